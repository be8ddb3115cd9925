/*
 * Creates and caches the database connection for all repositories. A single lazily created
 * instance holds the context. The helper, master and session are static and built once on first
 * demand. init must run before the first getSession or getMaster, because getMaster passes the
 * stored context to the helper that opens the writable database file. After that first call, every
 * repository receives the same cached session.
 */
package app.database;

import android.content.Context;

import app.helper.DatabaseOpenHelper;

import com.welnelia.database.dao.DaoMaster;
import com.welnelia.database.dao.DaoSession;

public class DaoManager {
    private static final String DB_NAME = "ymkc.db";
    private static volatile DaoManager instance;
    private Context context;
    private static DatabaseOpenHelper dbHelper;
    private static DaoSession daoSession;
    private static DaoMaster daoMaster;

    /**
     * Double-checked locking on the volatile field ensures only one instance is created even when
     * several threads call this at once.
     */
    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public DaoManager init(Context context) {
        // Keeps the application context rather than the caller's context. Each call replaces the
        // stored context, but it is only read when the master is first built.
        this.context = context.getApplicationContext();
        return instance;
    }

    public DaoSession getSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public DaoMaster getMaster() {
        if (daoMaster == null) {
            // Opens the database named by DB_NAME for writing. The resulting master is kept for
            // later getSession calls.
            dbHelper = new DatabaseOpenHelper(context, DB_NAME, null);
            daoMaster = new DaoMaster(dbHelper.getWritableDatabase());
        }
        return daoMaster;
    }
}
