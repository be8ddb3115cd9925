/*
 * Gives each repository the DAO session: the constructor initializes the DaoManager singleton with
 * the context and takes its shared session.
 */
package app.database;

import android.content.Context;

import com.welnelia.database.dao.DaoSession;

public class BaseRepository {
    public DaoManager daoManager;
    public DaoSession daoSession;

    public BaseRepository(Context context) {
        daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getSession();
    }
}
