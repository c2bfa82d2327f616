package com.calvivik.m.customer.db;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the customer list (table customer_simple), used when the list cannot be loaded
 * from the server, and the new-contacts badge count.
 */
public class CustomerDBManager {
    public static final String TABLE_CUSTOMER_SIMPLE = "customer_simple";

    private static CustomerDBManager instance;

    private CustomerDBManager() {
    }

    public static synchronized CustomerDBManager getInstance() {
        if (instance == null) {
            instance = new CustomerDBManager();
        }
        return instance;
    }

    /**
     * Every row of customer_simple; an empty list when the table cannot be read.
     */
    public List<CustomerSimple> getSimpleCustomers(Context context) {
        DatabaseManager db = DatabaseManager.getInstance(context);
        try {
            db.open();
            ensureTable(db);
            List<CustomerSimple> list = db.sql2VOList("select * from " + TABLE_CUSTOMER_SIMPLE + ";", new CustomerSimple());
            return list == null ? new ArrayList<CustomerSimple>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        } finally {
            db.close();
        }
    }

    /**
     * Names of the locally stored customers (used to tell which contacts are already customers).
     */
    public List<String> getSimpleCustomerNames(Context context) {
        List<String> names = new ArrayList<>();
        for (CustomerSimple simple : getSimpleCustomers(context)) {
            if (!TextUtils.isEmpty(simple.name)) {
                names.add(simple.name);
            }
        }
        return names;
    }

    /**
     * Appends the given customers to customer_simple in one transaction (callers clear it first).
     */
    public void saveSimpleCustomers(Context context, List<CustomerSimple> customers) {
        if (customers == null || customers.isEmpty()) {
            return;
        }
        DatabaseManager db = DatabaseManager.getInstance(context);
        try {
            db.open();
            ensureTable(db);
            db.beginTransaction();
            for (CustomerSimple simple : customers) {
                if (simple == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("customerId", simple.customerId);
                values.put("name", simple.name);
                values.put("portraitPath", simple.portraitPath);
                values.put("sex", simple.sex);
                values.put("tag", simple.tag);
                values.put("namePrefix", simple.namePrefix);
                db.insert(TABLE_CUSTOMER_SIMPLE, "", values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception ignored) {
            }
            db.close();
        }
    }

    /**
     * Deletes every row of the given table.
     */
    public void clearTable(Context context, String table) {
        DatabaseManager db = DatabaseManager.getInstance(context);
        try {
            db.open();
            if (TABLE_CUSTOMER_SIMPLE.equals(table)) {
                ensureTable(db);
            }
            db.delete(table, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Number of phone contacts that are neither imported nor ignored nor already seen on the
     * import screen (shown as the badge of the import entry).
     */
    public long getBadgeViewNum(Context context) {
        try {
            return new CustomerData(context).getNumberOfContactForCustomerGetNew();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static void ensureTable(DatabaseManager db) {
        db.executeSql("CREATE TABLE IF NOT EXISTS " + TABLE_CUSTOMER_SIMPLE
                + " (customerId TEXT, name TEXT, portraitPath TEXT, sex INTEGER, tag INTEGER, namePrefix TEXT,"
                + " activeTime INTEGER, activeType INTEGER, sortKeyChar TEXT, sortKeyString TEXT);");
    }
}
