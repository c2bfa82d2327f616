package app.attach;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.greendao.BeanCustomerTapeDao;
import com.calvivik.m.data.greendao.DaoMaster;
import com.calvivik.m.data.greendao.DaoSession;

import java.util.List;

public class TapeDatabase {
    public AppContext appContext;
    public static TapeDatabase instance;
    public DaoMaster daoMaster;
    public DaoSession daoSession;

    public BeanCustomerTapeDao tapeDao;

    /**
     * Lazily creates the single shared instance, which holds no context until setAppContext is
     * called.
     */
    public static TapeDatabase getInstance() {
        if (instance == null) {
            synchronized (TapeDatabase.class) {
                if (instance == null) {
                    instance = new TapeDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Return AppContext Or throw IllegalArgumentException
     *
     * @return application-level app context provided by AppContext.
     */
    public AppContext getAppContext() {
        if (appContext == null) {
            throw new IllegalArgumentException("AccountManager getContext() == null. have you set setContext() for AccountManager before?");
        }
        return appContext;
    }

    /**
     * setAppContext must have been called first, or getAppContext throws
     * IllegalArgumentException. Master, session and DAO are each created once and reused
     * afterwards.
     */
    public BeanCustomerTapeDao getTapeDao() {
        if (daoMaster == null) {
            daoMaster = getAppContext().getDaoMaster();
        }
        if (daoSession == null) {
            daoSession = daoMaster.newSession();
        }
        if (tapeDao == null) {
            tapeDao = daoSession.getBeanCustomerTapeDao();
        }
        return tapeDao;
    }


    public List<BeanCustomerTape> getTapesByNote(String noteUuid) {
        BeanCustomerTapeDao beanCustomerTapeDao = getTapeDao();

        org.greenrobot.greendao.query.QueryBuilder<BeanCustomerTape> queryBuilder = beanCustomerTapeDao.queryBuilder();
        queryBuilder.where(BeanCustomerTapeDao.Properties.FilePath.isNotNull(),
                BeanCustomerTapeDao.Properties.NoteUuid.eq(noteUuid));
        queryBuilder.orderDesc(BeanCustomerTapeDao.Properties.CreateTime);
        return queryBuilder.list();
    }

    /**
     * @param context with application scope.
     *                Only the first context is kept.
     */
    public TapeDatabase setAppContext(AppContext context) {
        // Returns this so the call can be chained after getInstance(). A later call with a
        // different context is ignored.
        if (context == null) {
            throw new IllegalArgumentException("AccountManager setAppContext()'s argc is null.");
        }
        if (this.appContext == null) {
            this.appContext = context;
        }
        return this;
    }

}
