/*
 * Holds one greenDAO session on zrp.db, opened writable through DaoMaster's OpenHelper.
 * getInstance is synchronized and rebuilds the instance whenever MeApplication.getContext()
 * returns a different object from the one it was built with, so each such context gets its own
 * session.
 */
package melvirio.com.zrp.util.greendao;

import android.content.Context;

import melvirio.com.zrp.model.db.DaoMaster;
import melvirio.com.zrp.model.db.DaoSession;
import melvirio.com.zrp.ui.MeApplication;

/**
 * 数据库(zrp.db)会话, 每个应用实例一个
 */
public class GreenDaoManager {

    private static GreenDaoManager mInstance;
    private final Context context;
    private final DaoSession mDaoSession;

    private GreenDaoManager(Context context) {
        this.context = context;
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, "zrp.db");
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized GreenDaoManager getInstance() {
        if (mInstance == null || mInstance.context != MeApplication.getContext()) {
            mInstance = new GreenDaoManager(MeApplication.getContext());
        }
        return mInstance;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }
}
