package com.welnelia.localfile.fileexplorer.upload.db.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Table access with SQLiteDatabase-style selections; each "?" is bound from selectionArgs in
 * order.
 */
public interface Dao<T> {

    long insert2(T t);

    int update2(T t, String selection, String[] selectionArgs);

    int delete2(String selection, String[] selectionArgs);

    int insertAll(List<T> list);

    List<T> queryAll();

    void setHelper(SQLiteOpenHelper dbHelper);

    void close();

    List<T> query2(String selection, String[] selectionArgs);
}
