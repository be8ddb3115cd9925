/*
 * Keeps one eagerly created manager that owns a single FileBlockDbHelper and hands it to the item
 * and task DAO singletons, so both read and write the same SQLite database. init must run with a
 * Context before any DAO call, because the DAOs open the database only through the helper they
 * receive here.
 */
package com.welnelia.localfile.fileexplorer.upload.db;

import android.content.Context;

import com.welnelia.localfile.fileexplorer.upload.db.dao.Dao;
import com.welnelia.localfile.fileexplorer.upload.db.dao.FileItemDao;
import com.welnelia.localfile.fileexplorer.upload.db.dao.FileTaskDao;
import com.welnelia.localfile.fileexplorer.upload.db2.FileBlockDbHelper;
import com.welnelia.localfile.fileexplorer.upload.db.model.FileItem;
import com.welnelia.localfile.fileexplorer.upload.db.model.FileTask;

public class DbManager {

    private FileBlockDbHelper dbHelper;
    private Dao<FileItem> itemDao;
    private Dao<FileTask> taskDao;
    private  static DbManager instance = new DbManager();

    private DbManager() {
        itemDao = FileItemDao.getInstance();
        taskDao = FileTaskDao.getInstance();
    }

    public static DbManager getInstance(){
        return instance;
    }
    // dao层访问的是helper，因此我们对外公布一个synchronized的方法，来初始化helper
    public synchronized void init(Context context) {
        // Later init calls do nothing, so the DAOs keep the helper built from the first Context.
        if (dbHelper == null) {
            dbHelper = new FileBlockDbHelper(context);
            itemDao.setHelper(dbHelper);
            taskDao.setHelper(dbHelper);
        }
    }

    public Dao<FileItem> getItemDao() {
        return itemDao;
    }

    public Dao<FileTask> getTaskDao() {
        return taskDao;
    }

    public void close() {
        if (dbHelper != null)
            dbHelper.close();
    }
}
