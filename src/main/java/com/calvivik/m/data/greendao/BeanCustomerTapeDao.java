/*
 * Hooks that greenDAO's AbstractDao calls to move BeanCustomerTape objects in and out of SQLite.
 * bindValues fills an insert or update statement from an entity. The two readEntity overloads
 * build or refresh an entity from a cursor row, and the key hooks let the base class track rows by
 * _id. createTable must have run on the database before any of them. Properties, createTable, the
 * bind indexes and the cursor offsets share one column order, so all four change together.
 */
package com.calvivik.m.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.BeanCustomerTape;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Maps BeanCustomerTape rows of table BEAN_CUSTOMER_TAPE. The key is the nullable Long id
 * (INTEGER PRIMARY KEY AUTOINCREMENT); createTime is stored as epoch milliseconds.
 */
public class BeanCustomerTapeDao extends AbstractDao<BeanCustomerTape, Long> {

    /**
     * createTable uses the same literal name, so the two must stay identical.
     */
    public static final String TABLENAME = "BEAN_CUSTOMER_TAPE";

    /**
     * Properties of entity BeanCustomerTape. The first argument is the column position, matching
     * createTable and readEntity; bind indexes are that position plus one.
     */
    public static class Properties {
        /**
         * Key property mapped to _id; the true argument marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property NoteUuid = new Property(2, String.class, "noteUuid", false, "NOTE_UUID");
        public final static Property ServerId = new Property(3, String.class, "serverId", false, "SERVER_ID");
        public final static Property FilePath = new Property(4, String.class, "filePath", false, "FILE_PATH");
        /**
         * Declared as Date, but the column is an INTEGER that holds epoch milliseconds.
         */
        public final static Property CreateTime = new Property(5, java.util.Date.class, "createTime", false, "CREATE_TIME");
        /**
         * An int property, matching the NOT NULL column, so every tape has a duration, 0 by
         * default.
         */
        public final static Property TapeDuration = new Property(6, int.class, "tapeDuration", false, "TAPE_DURATION");
    }

    /**
     * Constructor that takes only the config, without a DaoSession.
     */
    public BeanCustomerTapeDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * Constructor that also hands the DaoSession to the base class.
     */
    public BeanCustomerTapeDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so running it on a database
        // that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids and never reuse those of deleted
        // rows; TAPE_DURATION is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"BEAN_CUSTOMER_TAPE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"NOTE_UUID\" TEXT," + // 2: noteUuid
                "\"SERVER_ID\" TEXT," + // 3: serverId
                "\"FILE_PATH\" TEXT," + // 4: filePath
                "\"CREATE_TIME\" INTEGER," + // 5: createTime
                "\"TAPE_DURATION\" INTEGER NOT NULL );"); // 6: tapeDuration
    }

    /**
     * Fills a greenDAO DatabaseStatement. The SQLiteStatement overload below does identical work,
     * greenDAO uses whichever matches the statement at hand, and both must be kept in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BeanCustomerTape entity) {
        // A null field is skipped rather than bound. Clearing first removes the previous entity's
        // values, otherwise a null field would inherit the last bound value.
        stmt.clearBindings();

        // A null id is left unbound, so an insert writes NULL and SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        String noteUuid = entity.getNoteUuid();
        if (noteUuid != null) {
            stmt.bindString(3, noteUuid);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(4, serverId);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }

        // The Date becomes epoch milliseconds; for example, a Date one second after the epoch
        // binds as 1000.
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime.getTime());
        }
        // The duration is always bound, 0 included, as its column is NOT NULL.
        stmt.bindLong(7, entity.getTapeDuration());
    }

    /**
     * Same binding for the Android SQLiteStatement path; any change to one overload must be copied
     * to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BeanCustomerTape entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        String noteUuid = entity.getNoteUuid();
        if (noteUuid != null) {
            stmt.bindString(3, noteUuid);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(4, serverId);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime.getTime());
        }
        stmt.bindLong(7, entity.getTapeDuration());
    }

    /**
     * Reads only the key column at the given offset and gives null for a NULL _id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the row. offset is where this entity's columns start in the cursor,
     * so with offset 3 the id is read from column 3 and tapeDuration from column 9.
     */
    @Override
    public BeanCustomerTape readEntity(Cursor cursor, int offset) {
        BeanCustomerTape entity = new BeanCustomerTape(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // noteUuid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serverId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // filePath
                cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // createTime
                cursor.getInt(offset + 6) // tapeDuration
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, nulls included, so no earlier
     * value survives.
     */
    @Override
    public void readEntity(Cursor cursor, BeanCustomerTape entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNoteUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The isNull check keeps a NULL column null instead of turning whatever getLong returns
        // into a Date.
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        // No isNull check is made, relying on the NOT NULL column.
        entity.setTapeDuration(cursor.getInt(offset + 6));
    }

    /**
     * Called after an insert: it stores the new row id in the entity, so later updates and deletes
     * find the row, and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BeanCustomerTape entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives null rather than throwing.
     */
    @Override
    public Long getKey(BeanCustomerTape entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so it must not be given null. It is true only once
     * an id is set, either by the caller or after an insert.
     */
    @Override
    public boolean hasKey(BeanCustomerTape entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells greenDAO that these entities may be updated, not only inserted and
     * read.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
