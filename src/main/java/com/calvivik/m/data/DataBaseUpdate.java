/*
 * Brings the SQLite database up to the schema version reported by DataLoader. It opens the shared
 * DatabaseManager and starts a transaction. When the stored user version is lower than the target,
 * it runs each VersionItem script above the stored version and then records the new version. Any
 * exception rolls the transaction back and is rethrown as an EBTException.
 */
package com.calvivik.m.data;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.calvivik.m.exception.EBTException.EBTException;

import app.data.DataLoader;
import app.data.VersionItem;
import app.log.LogUtils;

import java.util.List;

public class DataBaseUpdate {

    /**
     * Static and shared by every instance; each constructor reassigns it to the same singleton.
     */
    private static DatabaseManager dbManager = null;
    private Context mContext=null;

    public DataBaseUpdate(Context context) {
        mContext=context;
        dbManager = DatabaseManager.getInstance(mContext);
    }

    /**
     * 更新db脚本
     */
    public void updateEbtDataBase() throws EBTException {
        // open() must come first, because the manager's database handle is null until the first
        // open.
        dbManager.open();
        dbManager.beginTransaction();
        try {
            int dbVersion = dbManager.getSqliteDatabase().getVersion();
            // Example: stored version 3 and a reported "5" run the scripts above 3 and then set
            // the version to 5. A non-numeric string throws here and is rolled back by the generic
            // catch.
            int interVersion = Integer.parseInt(DataLoader.getDbVersion());
            if (interVersion > dbVersion) {
                List<VersionItem> list = DataLoader.getEbtItemsAbove(dbVersion);
                if (list.size() > 0) {
                    for (VersionItem item : list) {
                        LogUtils.logError(item.value);
                        dbManager.executeSql(item.value);
                    }
                }
                // Set inside the transaction, so the version commits or rolls back together with
                // the scripts.
                dbManager.getSqliteDatabase().setVersion(interVersion);
            }
            dbManager.commit();
        } catch (SQLiteException e){
            e.printStackTrace();
            dbManager.rollback();
            throw new EBTException(e.toString());

        } catch (Exception e) {
            e.printStackTrace();
            dbManager.rollback();
            throw new EBTException(e.toString());

        }finally {
            dbManager.close();
        }
    }
}
