/*
 * Stores FileTask rows in the fileTask table through FileTaskMapper, with a single-row insert,
 * where-clause update and delete, and a query that walks the cursor into a list. The shared,
 * lazily created instance opens the database through the helper passed to setHelper, so that call
 * must come first, as DbManager.init does.
 */
package com.welnelia.localfile.fileexplorer.upload.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnelia.localfile.fileexplorer.upload.mapper.FileTaskMapper;
import com.welnelia.localfile.fileexplorer.upload.db.model.FileTask;

import java.util.ArrayList;
import java.util.List;

public class FileTaskDao implements Dao<FileTask> {

    private static FileTaskDao instance;

    private SQLiteOpenHelper helper;

    private FileTaskDao(){}

    public static synchronized FileTaskDao getInstance() {
        if (instance == null) {
            instance = new FileTaskDao();
        }
        return  instance;
    }

    @Override
    public List<FileTask> query(String selection, String[] selectionArgs) {
        List<FileTask> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Null columns select every column and the trailing nulls apply no grouping or
            // ordering; an empty result or a swallowed exception yields an empty or partial list,
            // never null.
            c = getWritableDb().query("fileTask", null, selection, selectionArgs, null, null, null);
            if (c!=null&&c.moveToFirst()){
                FileTask fileTask;
                do {
                    fileTask = FileTaskMapper.toFileTask(c);
                    list.add(fileTask);
                }while(c.moveToNext());
            }
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            if (c!=null){
                c.close();
            }
        }
        return list;
    }

    public SQLiteDatabase getWritableDb() {
        return helper.getWritableDatabase();
    }


    @Override
    public long insert(FileTask task) {
       // Returns the new row id, or -1 if SQLite rejects the row.
       return getWritableDb().insert("fileTask",null, FileTaskMapper.toTaskValues(task));
    }

    @Override
    public int update(FileTask task,String selection,String[] selectionArgs) {
        // Every column produced by toTaskValues is written into each row the selection matches.
        return getWritableDb().update("fileTask",
                                      FileTaskMapper.toTaskValues(task),
                                      selection,
                                      selectionArgs );
    }

    @Override
    public int delete(String selection, String[] selectionArgs) {
        return getWritableDb().delete("fileTask", selection, selectionArgs);

    }

    @Override
    public List<FileTask> queryAll() {
        return null;
    }
    @Override
    public int insertAll(List<FileTask> list) {
        return 0;
    }

    @Override
    public void close() {
    }

    @Override
    public void setHelper(SQLiteOpenHelper dbHelper) {
        this.helper = dbHelper;
    }
}
