/*
 * Maps MyDownloadThreadInfoLocal objects to rows of a seven-column table keyed by a primitive long
 * id. Each row holds two int identifiers, a URI, and long start, end and progress values.
 * Statements are filled by the two bindValues overloads, and entities are rebuilt or refreshed
 * from a cursor by the readEntity methods. Property ordinals, the createTable column order, bind
 * positions and cursor offsets must all stay in the same sequence.
 */
package com.calvivik.m.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.cloud.bean.MyDownloadThreadInfoLocal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class MyDownloadThreadInfoLocalDao extends AbstractDao<MyDownloadThreadInfoLocal, Long> {

    public static final String TABLENAME = "MyDownloadThreadInfoLocal";

    /**
     * Properties of entity MyDownloadThreadInfoLocal.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property ThreadId = new Property(1, int.class, "threadId", false, "THREAD_ID");
        /**
         * Stored as a plain int column; createTable declares no foreign key, so the schema does
         * not tie this value to rows of any other table.
         */
        public final static Property DownloadInfoId = new Property(2, int.class, "downloadInfoId", false, "DOWNLOAD_INFO_ID");
        public final static Property Uri = new Property(3, String.class, "uri", false, "URI");
        public final static Property Start = new Property(4, long.class, "start", false, "START");
        public final static Property End = new Property(5, long.class, "end", false, "END");
        public final static Property Progress = new Property(6, long.class, "progress", false, "PROGRESS");
    }

    public MyDownloadThreadInfoLocalDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MyDownloadThreadInfoLocalDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // URI is the only nullable column; the others back primitive fields and are declared NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MyDownloadThreadInfoLocal\" (" +
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"THREAD_ID\" INTEGER NOT NULL ," + // 1: threadId
                "\"DOWNLOAD_INFO_ID\" INTEGER NOT NULL ," + // 2: downloadInfoId
                "\"URI\" TEXT," + // 3: uri
                "\"START\" INTEGER NOT NULL ," + // 4: start
                "\"END\" INTEGER NOT NULL ," + // 5: end
                "\"PROGRESS\" INTEGER NOT NULL );"); // 6: progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MyDownloadThreadInfoLocal\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MyDownloadThreadInfoLocal entity) {
        // clearBindings resets every parameter first, so a null uri that is skipped below ends up
        // as NULL rather than a value left over from a previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getThreadId());
        stmt.bindLong(3, entity.getDownloadInfoId());
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(4, uri);
        }
        // start, end and progress keep positions 5 to 7 whether or not uri was bound at 4.
        stmt.bindLong(5, entity.getStart());
        stmt.bindLong(6, entity.getEnd());
        stmt.bindLong(7, entity.getProgress());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MyDownloadThreadInfoLocal entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
        // same positions.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getThreadId());
        stmt.bindLong(3, entity.getDownloadInfoId());
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(4, uri);
        }
        stmt.bindLong(5, entity.getStart());
        stmt.bindLong(6, entity.getEnd());
        stmt.bindLong(7, entity.getProgress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MyDownloadThreadInfoLocal readEntity(Cursor cursor, int offset) {
        // Reading starts at offset so the entity can sit inside a wider row; with offset 2, uri
        // comes from column 5 and progress from column 8.
        MyDownloadThreadInfoLocal entity = new MyDownloadThreadInfoLocal(
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // threadId
            cursor.getInt(offset + 2), // downloadInfoId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uri
            cursor.getLong(offset + 4), // start
            cursor.getLong(offset + 5), // end
            cursor.getLong(offset + 6) // progress
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyDownloadThreadInfoLocal entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setThreadId(cursor.getInt(offset + 1));
        entity.setDownloadInfoId(cursor.getInt(offset + 2));
        entity.setUri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStart(cursor.getLong(offset + 4));
        entity.setEnd(cursor.getLong(offset + 5));
        entity.setProgress(cursor.getLong(offset + 6));
     }
    
    @Override
    public final Long updateKeyAfterInsert(MyDownloadThreadInfoLocal entity, long rowId) {
        // Because id is the row id alias, rowId equals the bound id; inserting with id 3 returns
        // 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MyDownloadThreadInfoLocal entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyDownloadThreadInfoLocal entity) {
        // Throws for every call; a primitive id means an entity is never without a key value.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true allows the library to write the row id back into the entity after an insert.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
