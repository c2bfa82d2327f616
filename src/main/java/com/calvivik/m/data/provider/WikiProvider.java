/*
 * Stores and lists the persons most recently calculated for, in one SQLite table. Each public call
 * opens the database through DatabaseManager, creates the table if it is missing, does its work
 * and closes the database in a finally block. Errors are printed and swallowed.
 */
package com.calvivik.m.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.bean.CommonCustomer;

import java.util.ArrayList;
import java.util.List;

/**
 * Local data of the wiki calculator: the persons last calculated for ("common customers"), kept
 * in table common_customer of the app database, one row per (sex, age, profession).
 */
public class WikiProvider {

    private static final String TABLE = "common_customer";

    private final DatabaseManager databaseManager;

    public WikiProvider(Context context) {
        this.databaseManager = DatabaseManager.getInstance(context);
    }

    /**
     * Runs before every query and write, so a database that lacks the table still works.
     */
    private void ensureTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, sex INTEGER, age INTEGER, pro INTEGER, updateTime INTEGER)");
    }

    /** The most recently used persons, newest first, at most limit of them. */
    public List<CommonCustomer> getCommonCustomerList(int limit) {
        List<CommonCustomer> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = databaseManager.open();
            ensureTable(db);
            // limit is bound as a parameter. SQLite treats a negative limit as no limit, and a
            // limit of 0 returns no rows.
            cursor = db.rawQuery("select sex, age, pro, updateTime from " + TABLE
                    + " order by updateTime desc limit ?", new String[]{String.valueOf(limit)});
            while (cursor.moveToNext()) {
                CommonCustomer c = new CommonCustomer();
                c.sex = cursor.getInt(0);
                c.age = cursor.getInt(1);
                c.pro = cursor.getInt(2);
                c.updateTime = cursor.getLong(3);
                list.add(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closed on every path, paired with the open above.
            databaseManager.close();
        }
        return list;
    }

    /** Saves the person; an equal person only gets its time refreshed. */
    public void saveCommonCustomer(CommonCustomer customer) {
        // A null customer is ignored without touching the database.
        if (customer == null) {
            return;
        }
        try {
            SQLiteDatabase db = databaseManager.open();
            ensureTable(db);
            ContentValues cv = new ContentValues();
            cv.put("sex", customer.sex);
            cv.put("age", customer.age);
            cv.put("pro", customer.pro);
            cv.put("updateTime", customer.updateTime);
            String[] args = {String.valueOf(customer.sex), String.valueOf(customer.age), String.valueOf(customer.pro)};
            // Updates first and inserts only when no row matched. Saving sex 1, age 30, pro 2
            // twice leaves one row carrying the second updateTime.
            int n = db.update(TABLE, cv, "sex=? and age=? and pro=?", args);
            if (n == 0) {
                db.insert(TABLE, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseManager.close();
        }
    }
}
