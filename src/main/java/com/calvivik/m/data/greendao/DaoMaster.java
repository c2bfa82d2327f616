package com.calvivik.m.data.greendao;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of schema version {@link #SCHEMA_VERSION}: knows the five DAOs and creates their
 * tables. The callers open the database with their own helpers (no DevOpenHelper), so the
 * constructor creates any missing table.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MyBusinessInfLocalDao.createTable(db, ifNotExists);
        MyDownloadInfLocalDao.createTable(db, ifNotExists);
        MyDownloadThreadInfoLocalDao.createTable(db, ifNotExists);
        CustomerInteractionDao.createTable(db, ifNotExists);
        BeanCustomerTapeDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MyBusinessInfLocalDao.class);
        registerDaoClass(MyDownloadInfLocalDao.class);
        registerDaoClass(MyDownloadThreadInfoLocalDao.class);
        registerDaoClass(CustomerInteractionDao.class);
        registerDaoClass(BeanCustomerTapeDao.class);
        createAllTables(db, true);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
