/*
 * Lazily created singleton over the greenDAO DAOs for download state and per-file name and icon.
 * The constructor creates the three cache tables if absent before taking the DAOs, so the first
 * getInstance call needs the app's DaoMaster to be ready. Most methods catch greenDAO's runtime
 * errors, print them and return null or do nothing. Only createOrUpdateMyDownloadInfo rethrows, as
 * a checked SQLException, and findAllDownloadInfo lets errors pass to its caller.
 */
package com.calvivik.m.cloud.db;

import com.calvivik.m.AppContext;
import com.calvivik.m.cloud.bean.MyBusinessInfLocal;
import com.calvivik.m.cloud.bean.MyDownloadInfLocal;
import com.calvivik.m.data.greendao.DaoSession;
import com.calvivik.m.data.greendao.MyBusinessInfLocalDao;
import com.calvivik.m.data.greendao.MyDownloadInfLocalDao;
import com.calvivik.m.data.greendao.MyDownloadThreadInfoLocalDao;

import org.greenrobot.greendao.database.Database;

import java.sql.SQLException;
import java.util.List;

/**
 * Storage of the course cache: download state (MyDownloadInfLocal) and the name/icon of each
 * cached file (MyBusinessInfLocal), both keyed by the url's hashCode. Uses the app's greenDAO
 * database; the three cache tables are created here when missing.
 */
public class DBController {

    private static DBController instance;

    private final MyBusinessInfLocalDao businessDao;
    private final MyDownloadInfLocalDao downloadDao;

    private DBController(DaoSession session) {
        Database db = session.getDatabase();
        // Passing true makes the create conditional (IF NOT EXISTS), so running it on every launch
        // leaves existing rows alone.
        MyBusinessInfLocalDao.createTable(db, true);
        MyDownloadInfLocalDao.createTable(db, true);
        MyDownloadThreadInfoLocalDao.createTable(db, true);
        businessDao = session.getMyBusinessInfLocalDao();
        downloadDao = session.getMyDownloadInfLocalDao();
    }

    /**
     * synchronized so two threads arriving at once cannot build two instances with separate
     * sessions.
     */
    public static synchronized DBController getInstance() {
        if (instance == null) {
            // Opens one DaoSession that this instance keeps for the life of the process.
            instance = new DBController(AppContext.getInstance().getDaoMaster().newSession());
        }
        return instance;
    }

    /** Saves (insert or replace) the name/icon record of a cached file. */
    public void createOrUpdateMyDownloadInfo(MyBusinessInfLocal info) throws SQLException {
        try {
            businessDao.insertOrReplace(info);
        } catch (RuntimeException e) {
            throw new SQLException(e);
        }
    }

    /**
     * Returns null both when no row has this id and when the load fails.
     */
    public MyBusinessInfLocal findMyBusinessInfo(long id) {
        try {
            return businessDao.load(id);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void deleteMyBusinessInfo(long id) {
        try {
            businessDao.deleteByKey(id);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdateDownloadInfo(MyDownloadInfLocal info) {
        try {
            downloadDao.insertOrReplace(info);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public List<MyDownloadInfLocal> findAllDownloadInfo() {
        // No catch here: a database error reaches the caller, and DownloadManager.ensureLoaded
        // catches it.
        return downloadDao.loadAll();
    }

    public void deleteDownloadInfo(long id) {
        try {
            downloadDao.deleteByKey(id);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
