/*
 * Maps MyBusinessInfLocal objects to rows of a four-column table keyed by a primitive long id, for
 * use through the greenDAO base class. createTable and dropTable manage the schema, and the
 * bindValues overloads write an entity into statement parameters. The readEntity methods rebuild
 * an entity from cursor columns, and the key methods tie the id to SQLite's row id. Property
 * ordinals, the column order in createTable, bind positions and cursor offsets all follow one
 * sequence, so any change must be made to all of them together.
 */
package com.calvivik.m.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.cloud.bean.MyBusinessInfLocal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class MyBusinessInfLocalDao extends AbstractDao<MyBusinessInfLocal, Long> {

    public static final String TABLENAME = "MyBusinessInfLocal";

    /**
     * Properties of entity MyBusinessInfLocal.
     */
    public static class Properties {
        /**
         * The column name is the lowercase "id" while the others are upper case; this string must
         * match createTable exactly for generated queries to find the column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
    }

    public MyBusinessInfLocalDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MyBusinessInfLocalDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring id as INTEGER PRIMARY KEY makes it SQLite's row id alias, which is why
        // updateKeyAfterInsert can copy the returned row id into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"MyBusinessInfLocal\" (" +
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ICON\" TEXT," + // 2: icon
                "\"URL\" TEXT);"); // 3: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MyBusinessInfLocal\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MyBusinessInfLocal entity) {
        // Clearing first matters because null strings are skipped rather than bound; without it, a
        // reused statement would keep the previous entity's value at that position. Positions are
        // 1-based, one above each Property ordinal, so url (ordinal 3) binds at 4.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MyBusinessInfLocal entity) {
        // Same bindings for Android's own statement type; both overloads must keep identical
        // positions.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MyBusinessInfLocal readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward so the entity can start anywhere in a wider row;
        // with offset 4, name comes from column 5 and url from column 7.
        MyBusinessInfLocal entity = new MyBusinessInfLocal(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyBusinessInfLocal entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    public final Long updateKeyAfterInsert(MyBusinessInfLocal entity, long rowId) {
        // Since id is the row id alias, rowId equals the id that was bound; inserting an entity
        // with id 42 returns 42 and leaves the field unchanged.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MyBusinessInfLocal entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyBusinessInfLocal entity) {
        // Throws for every call; with a primitive id, an entity is never without a key value.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
