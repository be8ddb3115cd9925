/*
 * Generic table access contract: writes and reads filtered by an SQL where clause with ?
 * placeholders bound from selectionArgs, plus injection of the SQLiteOpenHelper each
 * implementation opens.
 */
package com.welnelia.localfile.fileexplorer.upload.db.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public interface Dao<T> {

    long insert(T t);

    int update(T t, String selection, String[] selectionArgs);

    int delete(String selection, String[] selectionArgs);

    int insertAll(List<T> list);

    List<T> queryAll();

    void setHelper(SQLiteOpenHelper dbHelper);

    void close();

    List<T> query(String selection, String[] selectionArgs);
}
