/*
 * Opens the SQLite file fileBlockUpload.db at schema version 1 and, only when the file is first
 * created, defines two tables: fileTask with one row per upload task and fileItem with per-block
 * progress rows.
 */
package com.welnelia.localfile.fileexplorer.upload.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FileBlockDbHelper extends SQLiteOpenHelper {
    private static final String logTag = FileBlockDbHelper.class.getSimpleName();

    public FileBlockDbHelper(Context context) {
        super(context, "fileBlockUpload.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(logTag, "下载任务的数据库执行 onCreate()");
        // taskLength is a text column rather than an integer one, so readers must parse it back
        // into a number.
        db.execSQL("create table fileTask(_id integer primary key autoincrement,url text,cloudPath text,filePath text,taskLength text,md5 text,fileResult text,totalBlockSize integer,state integer)");
        db.execSQL("create table fileItem(_id integer primary key autoincrement,startIndex integer,progressIndex integer,threadName text,currentBlockIndex integer,blockFinish integer,blockSize integer,taskId text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
