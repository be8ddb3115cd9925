/*
 * Translates between rows of the fileTask and fileItem tables and FileTask and FileItem models,
 * reading the current cursor row through builders and writing model fields into ContentValues for
 * the database. Columns and fields pair by this mapping, not by name: the url column holds the
 * task id, filePath holds the URL, and startIndex holds the item id. Every writer mirrors its
 * reader, so a model written and read back keeps the same values.
 */
package com.welnelia.localfile.fileexplorer.upload.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.welnelia.localfile.fileexplorer.upload.db.model.FileItem;
import com.welnelia.localfile.fileexplorer.upload.db.model.FileTask;

public class FileTaskMapper {

    /**
     * Reads whatever row the cursor is positioned on, so the caller must move the cursor before
     * each call.
     */
    public static FileItem toBlockItem(Cursor cursor) {
        return new FileItem.Builder()
                .withId((long) cursor.getInt(cursor.getColumnIndex("startIndex")))
                .withThreadName(cursor.getString(cursor.getColumnIndex("threadName")))
                .withDownloadedBytes((long) cursor.getInt(cursor.getColumnIndex("progressIndex")))
                .withThreadIndex(cursor.getInt(cursor.getColumnIndex("currentBlockIndex")))
                .withState(cursor.getInt(cursor.getColumnIndex("blockFinish")))
                .withBlockCount(cursor.getInt(cursor.getColumnIndex("blockSize")))
                .withFilePath(cursor.getString(cursor.getColumnIndex("taskId")))
                .build();
    }

    /**
     * taskLength comes back as text and is parsed with Long.valueOf, so a stored "1048576" gives
     * 1048576, and a null or non-numeric value throws NumberFormatException.
     */
    public static FileTask toFileTask(Cursor cursor) {
        return new FileTask.Builder()
                .withTotalSize(Long.valueOf(cursor.getString(cursor.getColumnIndex("taskLength"))).longValue())
                .withTaskId(cursor.getString(cursor.getColumnIndex("url")))
                .withFileName(cursor.getString(cursor.getColumnIndex("cloudPath")))
                .withUrl(cursor.getString(cursor.getColumnIndex("filePath")))
                .withSavePath(cursor.getString(cursor.getColumnIndex("fileResult")))
                .withMd5(cursor.getString(cursor.getColumnIndex("md5")))
                .withThreadCount(cursor.getInt(cursor.getColumnIndex("totalBlockSize")))
                .withStatus(cursor.getInt(cursor.getColumnIndex("state")))
                .build();
    }

    /**
     * _id is never put, so an insert gets a new autoincrement id and an update leaves the existing
     * one unchanged.
     */
    public static ContentValues toBlockValues(FileItem fileItem) {
        ContentValues values = new ContentValues();
        values.put("taskId", fileItem.getFilePath());
        values.put("startIndex", Long.valueOf(fileItem.getId()));
        values.put("currentBlockIndex", Integer.valueOf(fileItem.getThreadIndex()));
        values.put("progressIndex", Long.valueOf(fileItem.getDownloadedBytes()));
        values.put("blockSize", Integer.valueOf(fileItem.getBlockCount()));
        values.put("threadName", fileItem.getThreadName());
        values.put("blockFinish", Integer.valueOf(fileItem.getState()));
        return values;
    }

    public static ContentValues toTaskValues(FileTask fileTask) {
        ContentValues values = new ContentValues();
        values.put("url", fileTask.getTaskId());
        values.put("cloudPath", fileTask.getFileName());
        values.put("filePath", fileTask.getUrl());
        values.put("md5", fileTask.getMd5());
        // Stored as a decimal string to match the text column, which toFileTask parses back.
        values.put("taskLength", String.valueOf(fileTask.getTotalSize()));
        values.put("state", Integer.valueOf(fileTask.getStatus()));
        values.put("totalBlockSize", Integer.valueOf(fileTask.getThreadCount()));
        values.put("fileResult", fileTask.getSavePath());
        return values;
    }
}
