/*
 * Hooks through which greenDAO's AbstractDao stores and loads CustomerInteraction objects.
 * bindValues writes an entity into an insert or update statement, and the readEntity overloads
 * create or refresh an entity from a cursor row. The key hooks tie each object to its _id.
 * category and updateTime are primitives with NOT NULL columns and are always bound, while the
 * text columns may be NULL. The table must exist, through createTable, before any statement runs.
 */
package com.calvivik.m.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.customer.db.CustomerInteraction;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Maps CustomerInteraction rows of table customer_interaction (also read by CustomerData's raw
 * SQL through the columns customerUuid, category, UserIdentity and updateTime, epoch ms).
 */
public class CustomerInteractionDao extends AbstractDao<CustomerInteraction, Long> {

    /**
     * createTable uses the same literal name, so the two must match.
     */
    public static final String TABLENAME = "customer_interaction";

    /**
     * Properties of entity CustomerInteraction. The first argument is the column position,
     * matching createTable and readEntity; bind indexes are that position plus one.
     */
    public static class Properties {
        /**
         * Key property mapped to _id; the true argument marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "uuid");
        public final static Property CustomerUuid = new Property(2, String.class, "customerUuid", false, "customerUuid");
        /**
         * category and updateTime are primitive properties, so their columns are NOT NULL and are
         * always written.
         */
        public final static Property Category = new Property(3, int.class, "category", false, "category");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "updateTime");
        /**
         * The property is named userIdentity but the column is UserIdentity; SQLite column names
         * ignore case, so either spelling finds it in a query.
         */
        public final static Property UserIdentity = new Property(6, String.class, "userIdentity", false, "UserIdentity");
    }

    /**
     * Constructor that takes only the config, with no DaoSession.
     */
    public CustomerInteractionDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * Constructor that also passes the DaoSession to the base class.
     */
    public CustomerInteractionDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so a second call on an existing table is
        // a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps ids increasing without reuse; category and updateTime are the NOT
        // NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"customer_interaction\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"uuid\" TEXT," + // 1: uuid
                "\"customerUuid\" TEXT," + // 2: customerUuid
                "\"category\" INTEGER NOT NULL ," + // 3: category
                "\"description\" TEXT," + // 4: description
                "\"updateTime\" INTEGER NOT NULL ," + // 5: updateTime
                "\"UserIdentity\" TEXT);"); // 6: userIdentity
    }

    /**
     * Fills a greenDAO DatabaseStatement. The SQLiteStatement overload below does the same,
     * greenDAO picks the one that matches its statement, and both must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerInteraction entity) {
        // Nulls are skipped rather than bound, so clearing first stops a null field from keeping
        // the previous entity's value.
        stmt.clearBindings();

        // An unbound id inserts NULL, which makes SQLite assign the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        String customerUuid = entity.getCustomerUuid();
        if (customerUuid != null) {
            stmt.bindString(3, customerUuid);
        }
        // Category is always bound, 0 included, to satisfy its NOT NULL column.
        stmt.bindLong(4, entity.getCategory());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        // Bound as the raw long with no conversion, unlike the Date field of BeanCustomerTapeDao.
        stmt.bindLong(6, entity.getUpdateTime());

        // Last column; a null value leaves it NULL.
        String userIdentity = entity.getUserIdentity();
        if (userIdentity != null) {
            stmt.bindString(7, userIdentity);
        }
    }

    /**
     * Same binding for the Android SQLiteStatement path; any change to one overload must be copied
     * to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerInteraction entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        String customerUuid = entity.getCustomerUuid();
        if (customerUuid != null) {
            stmt.bindString(3, customerUuid);
        }
        stmt.bindLong(4, entity.getCategory());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        stmt.bindLong(6, entity.getUpdateTime());

        String userIdentity = entity.getUserIdentity();
        if (userIdentity != null) {
            stmt.bindString(7, userIdentity);
        }
    }

    /**
     * Reads only the key column at the given offset and returns null when _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an entity from the row starting at offset. With offset 0 the columns are 0 to 6.
     * With offset 7, for example when this entity follows another one's seven columns in a joined
     * row, they are 7 to 13.
     */
    @Override
    public CustomerInteraction readEntity(Cursor cursor, int offset) {
        CustomerInteraction entity = new CustomerInteraction(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // customerUuid
                cursor.getInt(offset + 3), // category
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
                cursor.getLong(offset + 5), // updateTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // userIdentity
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place and overwrites every field, nulls included.
     */
    @Override
    public void readEntity(Cursor cursor, CustomerInteraction entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomerUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Read with getInt and no isNull check, relying on the NOT NULL column; updateTime below
        // is read the same way.
        entity.setCategory(cursor.getInt(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
        entity.setUserIdentity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * Called after an insert: writes the new row id into the entity so later updates and deletes
     * can find it, and returns that id as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(CustomerInteraction entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields null instead of an exception.
     */
    @Override
    public Long getKey(CustomerInteraction entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity, so it must not be null. It is true once an id is set by the caller or
     * by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(CustomerInteraction entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO update existing rows of this type, not only insert and read
     * them.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
