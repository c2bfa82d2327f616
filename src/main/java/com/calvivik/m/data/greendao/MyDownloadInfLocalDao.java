/*
 * Maps MyDownloadInfLocal objects to rows of an eight-column table keyed by a primitive long id: a
 * creation time, a URI, a path, size and progress counters, and int status and supportRanges
 * values. createTable and dropTable manage the schema. The two bindValues overloads fill insert or
 * update parameters from an entity, and the readEntity methods rebuild or refresh one from a
 * cursor. Property ordinals, createTable column order, bind positions and cursor offsets share one
 * sequence and must change together.
 */
package com.calvivik.m.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.cloud.bean.MyDownloadInfLocal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class MyDownloadInfLocalDao extends AbstractDao<MyDownloadInfLocal, Long> {

    public static final String TABLENAME = "MyDownloadInfLocal";

    /**
     * Properties of entity MyDownloadInfLocal.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        /**
         * Each Property's first argument is its ordinal: it is the cursor offset used in
         * readEntity, and one less than the bind position, so createAt (ordinal 1) binds at 2.
         */
        public final static Property CreateAt = new Property(1, long.class, "createAt", false, "CREATE_AT");
        public final static Property Uri = new Property(2, String.class, "uri", false, "URI");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Size = new Property(4, long.class, "size", false, "SIZE");
        public final static Property Progress = new Property(5, long.class, "progress", false, "PROGRESS");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property SupportRanges = new Property(7, int.class, "supportRanges", false, "SUPPORT_RANGES");
    }

    public MyDownloadInfLocalDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MyDownloadInfLocalDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only URI and PATH may hold NULL; every numeric column is NOT NULL and backs a primitive
        // field, which is why those values are bound and read without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"MyDownloadInfLocal\" (" +
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 1: createAt
                "\"URI\" TEXT," + // 2: uri
                "\"PATH\" TEXT," + // 3: path
                "\"SIZE\" INTEGER NOT NULL ," + // 4: size
                "\"PROGRESS\" INTEGER NOT NULL ," + // 5: progress
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"SUPPORT_RANGES\" INTEGER NOT NULL );"); // 7: supportRanges
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MyDownloadInfLocal\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MyDownloadInfLocal entity) {
        // clearBindings resets all parameters so that a skipped null uri or path becomes NULL
        // instead of keeping a value left over from the previous entity bound to this statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCreateAt());
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(3, uri);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        // These positions, 5 to 8, stay fixed whether or not uri or path was bound; the int status
        // and supportRanges widen to long for binding.
        stmt.bindLong(5, entity.getSize());
        stmt.bindLong(6, entity.getProgress());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSupportRanges());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MyDownloadInfLocal entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the two must keep
        // identical positions.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCreateAt());
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(3, uri);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getSize());
        stmt.bindLong(6, entity.getProgress());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSupportRanges());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MyDownloadInfLocal readEntity(Cursor cursor, int offset) {
        // With offset 0, status is read from column 6 and supportRanges from column 7; numeric
        // columns are read without an isNull test, relying on their NOT NULL declarations.
        MyDownloadInfLocal entity = new MyDownloadInfLocal(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // createAt
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uri
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.getLong(offset + 4), // size
            cursor.getLong(offset + 5), // progress
            cursor.getInt(offset + 6), // status
            cursor.getInt(offset + 7) // supportRanges
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyDownloadInfLocal entity, int offset) {
        // Fills an existing instance in place instead of creating one, reading the same columns at
        // the same offsets as the constructor form above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCreateAt(cursor.getLong(offset + 1));
        entity.setUri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSize(cursor.getLong(offset + 4));
        entity.setProgress(cursor.getLong(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setSupportRanges(cursor.getInt(offset + 7));
     }
    
    @Override
    public final Long updateKeyAfterInsert(MyDownloadInfLocal entity, long rowId) {
        // id is INTEGER PRIMARY KEY, so SQLite's row id is the id itself; an insert that bound id
        // 7 reports rowId 7, and the entity keeps 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MyDownloadInfLocal entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyDownloadInfLocal entity) {
        // Throws for every call; the primitive id means an entity always carries some key value.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells the library it may write the new row id back into the entity
        // through updateKeyAfterInsert.
        return true;
    }

}
