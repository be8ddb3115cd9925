/*
 * Passes context, database name and cursor factory unchanged to the generated DevOpenHelper, so
 * table creation and upgrade handling come entirely from that parent class.
 */
package app.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welnelia.database.dao.DaoMaster;

/**
 * 打开本地数据库（ymkc.db）。首次打开时由 DaoMaster.OpenHelper 建全部表；
 * 版本升级时由 DaoMaster.DevOpenHelper 删掉全部表再重建，旧的本地记录不保留。
 */
public class DatabaseOpenHelper extends DaoMaster.DevOpenHelper {

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
