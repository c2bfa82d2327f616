/*
 * Builds one database session that owns a DAO for each of five entity types and routes
 * entity-class lookups to them. The constructor clones a per-DAO configuration from the supplied
 * map and gives each clone the requested identity scope. It then creates each DAO on its clone,
 * with this session, and registers it under its entity class so the base session's generic
 * operations can find it. Each DAO's cache of loaded instances lives in its config, and clear
 * empties all five.
 */
package com.calvivik.m.data.greendao;

import com.calvivik.m.cloud.bean.MyBusinessInfLocal;
import com.calvivik.m.cloud.bean.MyDownloadInfLocal;
import com.calvivik.m.cloud.bean.MyDownloadThreadInfoLocal;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.data.bean.BeanCustomerTape;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the configs passed in; the DAOs below hold these same objects, so
     * clearing a scope here empties the cache each DAO works with.
     */
    private final DaoConfig myBusinessInfLocalDaoConfig;
    private final DaoConfig myDownloadInfLocalDaoConfig;
    private final DaoConfig myDownloadThreadInfoLocalDaoConfig;
    private final DaoConfig customerInteractionDaoConfig;
    private final DaoConfig beanCustomerTapeDaoConfig;

    private final MyBusinessInfLocalDao myBusinessInfLocalDao;
    private final MyDownloadInfLocalDao myDownloadInfLocalDao;
    private final MyDownloadThreadInfoLocalDao myDownloadThreadInfoLocalDao;
    private final CustomerInteractionDao customerInteractionDao;
    private final BeanCustomerTapeDao beanCustomerTapeDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType identityScopeType, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);

        // The map must hold an entry for each of the five DAO classes. A missing one makes get
        // return null, and the clone call then throws NullPointerException. initIdentityScope is
        // applied to the clone, so the map's own instance is left as it was.
        myBusinessInfLocalDaoConfig = map.get(MyBusinessInfLocalDao.class).clone();
        myBusinessInfLocalDaoConfig.initIdentityScope(identityScopeType);

        myDownloadInfLocalDaoConfig = map.get(MyDownloadInfLocalDao.class).clone();
        myDownloadInfLocalDaoConfig.initIdentityScope(identityScopeType);

        myDownloadThreadInfoLocalDaoConfig = map.get(MyDownloadThreadInfoLocalDao.class).clone();
        myDownloadThreadInfoLocalDaoConfig.initIdentityScope(identityScopeType);

        customerInteractionDaoConfig = map.get(CustomerInteractionDao.class).clone();
        customerInteractionDaoConfig.initIdentityScope(identityScopeType);

        beanCustomerTapeDaoConfig = map.get(BeanCustomerTapeDao.class).clone();
        beanCustomerTapeDaoConfig.initIdentityScope(identityScopeType);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // picks up the scope from its config when constructed; a scope set later would not reach
        // it.
        myBusinessInfLocalDao = new MyBusinessInfLocalDao(myBusinessInfLocalDaoConfig, this);
        myDownloadInfLocalDao = new MyDownloadInfLocalDao(myDownloadInfLocalDaoConfig, this);
        myDownloadThreadInfoLocalDao = new MyDownloadThreadInfoLocalDao(myDownloadThreadInfoLocalDaoConfig, this);
        customerInteractionDao = new CustomerInteractionDao(customerInteractionDaoConfig, this);
        beanCustomerTapeDao = new BeanCustomerTapeDao(beanCustomerTapeDaoConfig, this);

        // Registration is keyed by entity class, not DAO class: a generic session call such as
        // insert with a MyDownloadInfLocal instance is dispatched through this table to
        // myDownloadInfLocalDao.
        registerDao(MyBusinessInfLocal.class, myBusinessInfLocalDao);
        registerDao(MyDownloadInfLocal.class, myDownloadInfLocalDao);
        registerDao(MyDownloadThreadInfoLocal.class, myDownloadThreadInfoLocalDao);
        registerDao(CustomerInteraction.class, customerInteractionDao);
        registerDao(BeanCustomerTape.class, beanCustomerTapeDao);
    }
    
    /**
     * Empties the cached entity instances of all five DAOs without touching the database, so later
     * loads build fresh objects from the stored rows.
     */
    public void clear() {
        myBusinessInfLocalDaoConfig.clearIdentityScope();
        myDownloadInfLocalDaoConfig.clearIdentityScope();
        myDownloadThreadInfoLocalDaoConfig.clearIdentityScope();
        customerInteractionDaoConfig.clearIdentityScope();
        beanCustomerTapeDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO created in the constructor, so repeated calls yield the
     * same instance for the life of the session.
     */
    public BeanCustomerTapeDao getBeanCustomerTapeDao() {
        return beanCustomerTapeDao;
    }

    public CustomerInteractionDao getCustomerInteractionDao() {
        return customerInteractionDao;
    }

    public MyBusinessInfLocalDao getMyBusinessInfLocalDao() {
        return myBusinessInfLocalDao;
    }

    public MyDownloadInfLocalDao getMyDownloadInfLocalDao() {
        return myDownloadInfLocalDao;
    }

    public MyDownloadThreadInfoLocalDao getMyDownloadThreadInfoLocalDao() {
        return myDownloadThreadInfoLocalDao;
    }

}
