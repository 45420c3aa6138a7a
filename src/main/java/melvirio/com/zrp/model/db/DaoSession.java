/*
 * Gives access to the user DAO: the constructor copies DbUserDao's config from the master's map,
 * sets its identity scope and registers the DAO for DbUser.
 */
package melvirio.com.zrp.model.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DbUserDao dbUserDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // The config is cloned so each session keeps its own identity scope; the map must already
        // hold DbUserDao's config, which DaoMaster's constructor provides.
        DaoConfig dbUserDaoConfig = daoConfigMap.get(DbUserDao.class).clone();
        dbUserDaoConfig.initIdentityScope(type);
        dbUserDao = new DbUserDao(dbUserDaoConfig, this);
        registerDao(DbUser.class, dbUserDao);
    }

    public DbUserDao getDbUserDao() {
        return dbUserDao;
    }
}
