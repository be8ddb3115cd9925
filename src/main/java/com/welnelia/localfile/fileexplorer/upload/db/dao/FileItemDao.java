/*
 * Stores FileItem rows in the fileItem table, turning objects into ContentValues and cursor rows
 * back into objects through FileTaskMapper. One lazily created instance is shared, and setHelper
 * must be called before any database method, because each one opens the database through that
 * helper. Batch inserts run in one transaction that is rolled back if an exception escapes the
 * loop.
 */
package com.welnelia.localfile.fileexplorer.upload.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnelia.localfile.fileexplorer.upload.mapper.FileTaskMapper;
import com.welnelia.localfile.fileexplorer.upload.db.model.FileItem;

import java.util.ArrayList;
import java.util.List;

public class FileItemDao implements Dao<FileItem> {

    private SQLiteOpenHelper helper;
    private static FileItemDao instance;


    private FileItemDao() {}

    /**
     * SQLiteOpenHelper caches the open database, so repeated calls reuse one connection.
     */
    private SQLiteDatabase getWritableDb() {
        return helper.getWritableDatabase();
    }

    public static synchronized FileItemDao getInstance(){
        if (instance == null){
            instance = new FileItemDao();
        }
        return instance;
    }

    @Override
    public long insert(FileItem fileItem) {
        return 0;
    }

    @Override
    public int update(FileItem fileItem, String selection, String[] selectionArgs) {
       ContentValues cv =  FileTaskMapper.toBlockValues(fileItem);
        return getWritableDb().update("fileItem",cv,selection,selectionArgs);
    }

    @Override
    public int delete(String selection, String[] selectionArgs) {
        return getWritableDb().delete("fileItem",selection,selectionArgs);
    }

    @Override
    public int insertAll(List<FileItem> list) {
        SQLiteDatabase db = getWritableDb();
        try {
            // 开启事务
            db.beginTransaction();
            for (int i  = 0 ; i < list.size(); i++){
                FileItem item = list.get(i);
                ContentValues cv = FileTaskMapper.toBlockValues(item);
                db.insert("fileItem",null,cv);
            }
            // Marking success only after the loop means an exception leaves the transaction
            // unmarked, and endTransaction then rolls every row back; a null list fails the same
            // way and returns 0.
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }finally {
            db.endTransaction();
        }
        // The result is the list size, not a count of rows that SQLite accepted.
        return list.size();


    }

    @Override
    public List<FileItem> queryAll() {
        return null;
    }

    @Override
    public void setHelper(SQLiteOpenHelper dbHelper) {
        this.helper = dbHelper;
    }

    @Override
    public void close() {
    }

    @Override
    public List<FileItem> query(String selection, String[] selectionArgs) {
        List<FileItem> list = new ArrayList<FileItem>();
        Cursor c = null;
        try {
            c = getWritableDb().query("fileItem", null,
                    selection, selectionArgs, null, null, null, null);
            // An empty result makes moveToFirst false, so the list stays empty; errors are printed
            // and swallowed, so callers get the rows read so far and never null.
            if (c != null && c.moveToFirst()) {
                FileItem fileBlock;
                do {
                    fileBlock = FileTaskMapper.toBlockItem(c);
                    list.add(fileBlock);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
}
