/*
 * Ties the greenDAO schema to SQLite. The constructor registers DbUserDao so that its config lands
 * in daoConfigMap, each newSession builds a DaoSession over that map, and OpenHelper creates the
 * table on a fresh database.
 */
package melvirio.com.zrp.model.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema (version 1: table DB_USER).
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DbUserDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The no-argument form uses a session-wide identity scope, so loads within one session
        // return the same cached DbUser for a key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            DbUserDao.createTable(db, false);
        }
    }
}
