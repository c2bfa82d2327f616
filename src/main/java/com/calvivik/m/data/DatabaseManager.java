/*
 * Wraps a single shared SQLiteDatabase for the file at AppConstants.DB_PATH, behind a lazily
 * created singleton. open() must be called before the other methods, since they use the handle
 * directly. Callers group writes with beginTransaction followed by commit or rollback. Queries
 * either return a Cursor or map rows onto objects through DbRowMapper, creating each row object
 * from the class of a prototype instance the caller passes in. The change-status helpers tag
 * inserted and edited rows through a ChangeStatus column.
 */
package com.calvivik.m.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.data.entity.DBConstant;

import app.util.AppConstants;
import app.util.AppInitializer;


import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager{

	/**
	 * Created on the first getInstance call; that call's context is kept for good.
	 */
	private static DatabaseManager dbManager = null;
	/**
	 * Maps primitive types to wrappers so getBasicClass can return a type that has a String
	 * constructor.
	 */
	private static Map<Class, Class> basicMap = new HashMap<Class, Class>();
	private Context context = null;
	private SQLiteDatabase sqliteDatabase = null;
	/**
	 * Incremented by each open() call and reset to zero only by closeCompetely.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
	/**
	 * Holds the last cursor opened by the find and findAll overloads that assign it;
	 * closeCompetely closes it.
	 */
	private Cursor cursor = null;
	/**
	 * Converts cursor rows into objects and objects into ContentValues for the mapping, insert and
	 * update methods.
	 */
	public DbRowMapper rowMapper = null;

	static {
		basicMap.put(int.class, Integer.class);
		basicMap.put(long.class, Long.class);
		basicMap.put(float.class, Float.class);
		basicMap.put(double.class, Double.class);
		basicMap.put(boolean.class, Boolean.class);
		basicMap.put(byte.class, Byte.class);
		basicMap.put(short.class, Short.class);
	}

	private DatabaseManager( Context context ) {
		this.context = context;
		this.rowMapper = new DbRowMapper();
	}

	/**
	 * Example: int.class gives Integer.class, while String.class is not a key and comes back
	 * unchanged.
	 */
	public static Class<? extends Object> getBasicClass(Class cls){
		Class c = basicMap.get(cls);
		if(c != null){
			return c;
		}else{
			return cls;
		}
	}

	/**
	 * Synchronized, so concurrent first calls still build only one instance; the context passed to
	 * later calls is ignored.
	 */
	public static synchronized DatabaseManager getInstance(Context context) {
		if ( dbManager == null ) {
			dbManager = new DatabaseManager(context);
		}
		return dbManager;
	}
	/**
	 * Accepts the seven wrapper types plus String, which are the types setValues2Fields can build
	 * from a column string.
	 */
	private static boolean isBasicType(Class cls) {
		if (cls.equals(Integer.class) || cls.equals(Long.class)
				|| cls.equals(Float.class) || cls.equals(Double.class)
				|| cls.equals(Boolean.class) || cls.equals(Byte.class)
				|| cls.equals(Short.class) || cls.equals(String.class)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates mClass through its no-arg constructor and fills its public fields from the cursor's
	 * current row. A field whose name matches a column, ignoring case, is built from the column
	 * text through the type's String constructor. Example: an int field age with column AGE
	 * holding "42" is set to Integer("42"). A field of any other type is filled recursively from
	 * the same row.
	 */
	private static Object setValues2Fields(Cursor cursor, Class mClass)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException{
		String[] colNames = cursor.getColumnNames();
		// hold the object
		Object object = mClass.newInstance();
		// get the fields set to object
		Field[] fields = mClass.getFields();
		for (Field field : fields) {
			Class fieldType = field.getType();
			for (int i = 0; i < colNames.length; i++) {
				String columnName = colNames[i];
				// Primitives are mapped to wrappers first; otherwise an int field would fail
				// isBasicType and be treated as a nested object.
				fieldType = getBasicClass(fieldType);
				// nested object: fill it from the same cursor
				if (!isBasicType(fieldType)){
					Object obj = setValues2Fields(cursor, fieldType);
					field.set(object, obj);
					break;
				}
				if (columnName.equalsIgnoreCase(field.getName())) {
					int idx = cursor.getColumnIndex(columnName);
					String columnValue = cursor.getString(idx);
					// A SQL NULL column leaves the field at its default value.
					if (columnValue != null) {
						columnValue = columnValue == null ? "" : columnValue;
						Object obj = fieldType.getConstructor(String.class)
								.newInstance(columnValue);
						field.setAccessible(true);
						field.set(object, obj);
					}
					break;
				}
			}
		}

		return object;
	}

	/**
	 * Must be followed by commit or rollback on the same handle.
	 */
	public void beginTransaction() {
		sqliteDatabase.beginTransaction();
	}


	public synchronized void close() {
	}

	 /**
	  * After this call isOpen() is false, so the next open() creates a fresh connection.
	  */
	 public void closeCompetely(){
		 if ( cursor != null ) {
			 cursor.close();
		 }
		 if ( sqliteDatabase != null ) {
			 sqliteDatabase.close();
		 }
		 mOpenCounter.set( 0 );
	 }

	/**
	 * Marking the transaction successful before ending it is what makes the changes since
	 * beginTransaction persist.
	 */
	public void commit() {
		sqliteDatabase.setTransactionSuccessful();
		sqliteDatabase.endTransaction();
	}

	/**
	 * Maps only the first row into the caller's t, filling it in place. Returns null for a null
	 * cursor, an empty result or a mapping exception. The cursor is closed in every case.
	 */
	public <T> T cursor2VO( Cursor cursor, T t ) {
		if (cursor == null) {
			return null;
		}
		boolean result = true;
		try {
			result = cursor.moveToNext();
			if ( result ) {
				rowMapper.fillFromCursor( cursor, t );
			} else {
				t = null;
			}
		} catch ( Exception e ) {
			System.out.println( e );
			t = null;
		} finally {
			cursor.close();
		}
		return t;
	}

	/**
	 * Each row gets a new instance of t's class, so that class needs an accessible no-arg
	 * constructor. Any exception drops the whole result and returns null.
	 */
	public <T> List<T> cursor2VOList( Cursor cursor, T t ) {
		if ( cursor == null ) {
			return null;
		}
		List<T> list = new ArrayList<T>();

		try {
			boolean result = true;
			while ( result ) {
				result = cursor.moveToNext();
				if ( result ) {
					T v = ( T ) t.getClass().newInstance();
					rowMapper.fillFromCursor( cursor, v );
					list.add( v );
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			System.out.println( "ERROR @：cursor2VOList" );
			list = null;
		} finally {
			cursor.close();
		}

		return list;
	}

	/**
	 * Same contract as cursor2VOList, but rows go through fillFromCursorOverride.
	 */
	public <T> List<T> cursor2VOListOverride( Cursor cursor, T t ) {
		if ( cursor == null ) {
			return null;
		}
		List<T> list = new ArrayList<T>();

		try {
			boolean result = true;
			while ( result ) {
				result = cursor.moveToNext();
				if ( result ) {
					T v = ( T ) t.getClass().newInstance();
					rowMapper.fillFromCursorOverride( cursor, v );
					list.add( v );
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			System.out.println( "ERROR @：cursor2VOListOverride" );
			list = null;
		} finally {
			cursor.close();
		}

		return list;
	}

	/**
	 * The value is written into the where text rather than bound. Returns the number of rows
	 * deleted, or -1 when the delete throws.
	 */
	public  long delete(String tablename ,String keyString, long value){
		long rowId = -1;
		try {

			rowId=sqliteDatabase.delete(tablename, keyString + " = " + value, null);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("EBT-delete", "删除失败");
		}
		return rowId;

	}

	/**
	 * The id is bound as a string argument against the id column.
	 */
	public int deleteByKey(String tablename, long id) {
		return sqliteDatabase.delete(tablename, " id=?", new String[]{id+""});
	}



	/**
	 * Returns -1 when the delete throws; otherwise returns the number of rows removed.
	 */
	public long deleteByKeyAndValue( String tablename, String keyString, String value ) {
		long rowId = -1;
		try {
			rowId = sqliteDatabase.delete(tablename, keyString + " = ?", new String[]{String.valueOf(value)});
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("EBT-delete", "删除失败");
		}
		return rowId;
	}

	public int deleteByKeyUUID(String tablename, String uuid) {
		return sqliteDatabase.delete(tablename, " uuid=?", new String[]{uuid});
	}

	public int delete( String table, String whereClause, String[] whereArgs ) {
		return sqliteDatabase.delete( table, whereClause, whereArgs );
	}

	public void endTransaction() {
		sqliteDatabase.endTransaction();
	}

	/**
	 * DataBaseUpdate uses this to run its upgrade scripts.
	 */
	public void executeSql(String sql) {
		sqliteDatabase.execSQL(sql);

	}


	/**
	 * Returns an empty list when the query finds no rows. A row that fails to map is skipped, and
	 * the others are kept.
	 */
	public <T> List<T> find( String tableName, String[] pkeys, String[] pvalues, String[] keys, String sort, String limit, T t ) {
		// Example: pkeys {"a","b"} builds "a = ? and b = ?", so pvalues must match pkeys in count
		// and order. The query is DISTINCT.
		List<T> list = new ArrayList<T>();
		try{
		StringBuffer whereClause = new StringBuffer();
		for (int i = 0; i < pkeys.length; i++) {
			whereClause.append(pkeys[i]);
			whereClause.append(" = ?");
			if(i != pkeys.length - 1){
				whereClause.append(" and ");
			}
		}
		cursor = sqliteDatabase.query( true, tableName, keys, whereClause.toString(), pvalues, null, null, sort, limit );
		// The cursor stays in the cursor field and is not closed here; it is released by
		// closeCompetely.
		if ( cursor != null && cursor.getCount() > 0 ) {
			cursor.moveToFirst();
			for ( int i = 0; i < cursor.getCount(); i++ ) {
				cursor.moveToPosition( i );
				try {
					T v = ( T ) t.getClass().newInstance();
					rowMapper.fillFromCursor( cursor, v );
					list.add( v );
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
		}
		}catch(Exception e ){
			throw e;
		}
		return list;
	}

	/**
	 * The cursor comes back already on its first row, so a caller loop that starts with moveToNext
	 * begins at the second row.
	 */
	public Cursor findAll( String tableName, String[] keys ) {
		cursor = sqliteDatabase.query( tableName, keys, null, null, null, null, null );
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * The id is written into the selection text, and the cursor is returned unpositioned.
	 */
	public Cursor findById( String tableName, String key, int id, String[] keys ) {
		return sqliteDatabase.query( tableName, keys, key + " = " + id, null, null, null, null );
	}

	/**
	 * Reads column 0 of the first row as a long, so the query must return at least one row.
	 */
	public Long getCount(String sql){
		Cursor cursor = sqliteDatabase.rawQuery( sql, null );
		cursor.moveToFirst();
		long count = cursor.getLong( 0 );
		cursor.close();
		return count;
	}

	/**
	 * Goes through open(), which reopens the database if needed and increments the open counter.
	 */
	public int getDbVersion() {
		open();
		int dbVersion = sqliteDatabase.getVersion();
		close();
		return dbVersion;
	}

	/**
	 * Example: key values 1, 4 and 9 give 9. For an empty table max() is NULL and getLong reads it
	 * as 0.
	 */
	public long getMaxSquence(String tableName,String key){
		StringBuffer sql = new StringBuffer();
		sql.append("select max(").append(key).append(") from ").append(tableName);
		Cursor cursor = sqliteDatabase.rawQuery( sql.toString(), null );
		try {
			cursor.moveToFirst();
			if(cursor.moveToFirst()){
				return cursor.getLong(0);
			}else{
				return 0;
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * sqlite_sequence only has rows for AUTOINCREMENT tables after an insert; when there is no row
	 * the method returns 0.
	 */
	public long getTableSquence(String tableName){
		StringBuffer sql = new StringBuffer();
		sql.append("select  seq from sqlite_sequence WHERE name = ?");
		Cursor cursor = sqliteDatabase.rawQuery( sql.toString(), new String[]{String.valueOf(tableName)} );
		try {
			cursor.moveToFirst();
			if(cursor.moveToFirst()){
				return cursor.getLong(0);
			}else{
				return 0;
			}
		} finally {
			cursor.close();
		}
	}

	public synchronized SQLiteDatabase getSqliteDatabase() {
		return sqliteDatabase;
	}

	/**
	 * Returns the new row id, -1 when SQLite's insert reports failure, or 0 when an exception
	 * reaches this catch.
	 */
	public long insert( String table, String nullColumnHack, ContentValues v) {
		try {
			return sqliteDatabase.insert(table,
					nullColumnHack, v);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * The object is converted through rowMapper.toContentValues, and conversion errors also return
	 * 0.
	 */
	public long insert(String table, String nullColumnHack, Object t) {
		try {
			ContentValues cv = rowMapper.toContentValues(t);
			return insert(table, nullColumnHack, cv);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	//插入（带同步标示）
	public long insertWithChangeStatus(String table, String nullColumnHack, Object t){
		try {
			// ChangeStatus is removed and then set to the ADD constant, so the stored value never
			// comes from the object.
			ContentValues cv = rowMapper.toContentValues(t);
			//此处新增状态指为增
			cv.remove("ChangeStatus");
			cv.put("ChangeStatus", DBConstant.COLUMN_CHANGE_STATUS_ADD);

			return insert(table, nullColumnHack, cv);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public boolean isOpen(){
		return sqliteDatabase != null && sqliteDatabase.isOpen();
	}

	/**
	 * Copies the bundled database when the file is missing. It reuses the open connection and only
	 * opens a new one when the handle is null or closed. Foreign-key enforcement is a
	 * per-connection setting, so it is turned on after each new writable open. The counter is
	 * incremented on every call.
	 */
	public synchronized SQLiteDatabase open() {
		File dbFile = new File(AppConstants.DB_PATH);
		if(!dbFile.exists()){
			AppInitializer.copyDatabase(context);
		}

		if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
            sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            if (!sqliteDatabase.isReadOnly()){
                sqliteDatabase.execSQL("PRAGMA foreign_keys=ON;");
            }
        }
		mOpenCounter.incrementAndGet();
		return sqliteDatabase;
	}

	/**
	 * Every simple query overload ends in the five-argument form, with no grouping or having
	 * clause.
	 */
	public Cursor query( String table, long id ) {
		return query( table, null, " id=?", new String[]{id + ""} );
	}

	public Cursor query(String table ) {
		return query( table, null );
	}

	public Cursor queryWithOrder(String table, String orderBy) {
		return query(table, null, null, null, orderBy);
	}

	public Cursor query( String table, String columnKey, long id ) {
		return query( table, null, columnKey + "=?", new String[]{id + ""}, null );
	}

	public Cursor query( String table, String columnKey, long id, String orderBy ) {
		return query( table, null, columnKey + "=?", new String[]{id + ""}, orderBy );
	}

	public Cursor query(String table, String[] columns) {
		return query(table, columns, null, null, null);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
		return query(table, columns, selection, selectionArgs, null);
	}

    public Cursor query( String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return sqliteDatabase.query(table, columns, selection, selectionArgs, null, null,
                orderBy);
	}

	/**
	 * When distinct is true, duplicate result rows are dropped; there is no limit.
	 */
	public Cursor query(boolean distinct,
			String table, String[] columns, String selection,
			String[] selectionArgs, String sort) {
		return sqliteDatabase.query(distinct, table, columns, selection,
				selectionArgs, null, null, sort, null);

	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy,
						String limit) {
		return sqliteDatabase.query(table, columns, selection,
				selectionArgs, null, null, orderBy, limit);

	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return sqliteDatabase.rawQuery(sql, selectionArgs);
	}

	/**
	 * The value is appended as raw text after SET, so a string value must carry its own SQL
	 * quotes. selectionArgs only bind placeholders in the selection. Example: table t, column n,
	 * value 5 and selection "id = ?" give "UPDATE t SET n = 5 WHERE id = ?".
	 */
	public void rawUpdate(String table, String column, Object value,
			String selection, Object[] selectionArgs) {
		StringBuilder sb = new StringBuilder(120);
		sb.append("UPDATE ");
		sb.append(table);
		sb.append(" SET ");
		sb.append(column);
		sb.append(" = ");
		sb.append(value);
		if (!TextUtils.isEmpty(selection)) {
			sb.append(" WHERE ");
			sb.append(selection);
		}
		sqliteDatabase.execSQL(sb.toString(), selectionArgs);
	}

	/**
	 * Ending without setTransactionSuccessful discards every change made since beginTransaction.
	 */
	public void rollback() {
		sqliteDatabase.endTransaction();
	}

	/**
	 * Wraps setVersion in its own short transaction after making sure the database is open.
	 */
	public synchronized void setDbVersion(int version) {
		open();
		sqliteDatabase.beginTransaction();
		try {
			sqliteDatabase.setVersion(version);
			sqliteDatabase.setTransactionSuccessful();
		} finally {
			sqliteDatabase.endTransaction();
			close();
		}
	}

	public void setTransactionSuccessful() {
		sqliteDatabase.setTransactionSuccessful();
	}

	/**
	 * Runs the raw query and maps only the first row through cursor2VO, which closes the cursor.
	 */
	public <T> T sql2VO( String sql, T t ) {
		Cursor cursor = sqliteDatabase.rawQuery( sql, null );
		return cursor2VO( cursor, t );
	}

	public <T> T sql2VO( String sql, String[] selectionArgs, T t ) {
		Cursor cursor = sqliteDatabase.rawQuery( sql, selectionArgs );
		return cursor2VO( cursor, t );
	}

	/**
	 * Runs the raw query and maps every row through cursor2VOList; it returns null if any row
	 * fails.
	 */
	public <T> List<T> sql2VOList( String sql, T t ) {
		Cursor cursor = sqliteDatabase.rawQuery( sql, null );
		return cursor2VOList( cursor, t );
	}

	public <T> List<T> sql2VOList( String sql, String[] selectionArgs, T t ) {
		Cursor cursor = sqliteDatabase.rawQuery( sql, selectionArgs );
		return cursor2VOList( cursor, t );
	}


	public <T> List<T> sql2VOListOverride( String sql, T t ) {
		Cursor cursor = sqliteDatabase.rawQuery( sql, null );
		return cursor2VOListOverride( cursor, t );
	}

	/**
	 * Builds the same and-joined placeholder clause as find. Returns true only when at least one
	 * row changed; an exception gives false.
	 */
	public boolean udpate(String table, String[] keys, String[] values, ContentValues v) {
		int rowId = -1;
		try {
			StringBuffer whereClause = new StringBuffer();
			for (int i = 0; i < keys.length; i++) {
				whereClause.append(keys[i]);
				whereClause.append(" = ?");
				if(i != keys.length - 1){
					whereClause.append(" and ");
				}
			}
			rowId = sqliteDatabase.update(table, v, whereClause.toString(), values);
		} catch (Exception ex) {
			Log.e("EBT-db", "更新失败\n" + ex.getMessage());
			rowId = -1;
		}
		return rowId > 0;
	}

	/**
	 * Converts the object through rowMapper before updating, and follows the same true-or-false
	 * rule as udpate.
	 */
	public boolean update(String table, String[] keys, String[] values, Object t) {
		ContentValues v = rowMapper.toContentValues(t);
		int rowId = -1;
		try {
			StringBuffer whereClause = new StringBuffer();
			for (int i = 0; i < keys.length; i++) {
				whereClause.append(keys[i]);
				whereClause.append(" = ?");
				if(i != keys.length - 1){
					whereClause.append(" and ");
				}
			}
			rowId = sqliteDatabase.update(table, v, whereClause.toString(), values);
		} catch (Exception ex) {
			Log.e("EBT-db", "更新失败\n" + ex.getMessage());
			rowId = -1;
		}
		return rowId > 0;
	}

	  /**
     * 更新指定列
     */
    public int updateColumn(String tableName, String columnName, String value, String uuid) {
        // Matches rows by the uuid column and returns the number of rows changed.
        ContentValues values = new ContentValues();
        values.put(columnName, value);
        return sqliteDatabase.update(tableName, values, "uuid=?", new String[]{String.valueOf(uuid)});
    }


	public int updateColumn(String tableName, String columnName, Integer value, String uuid) {
		ContentValues values = new ContentValues();
		// A null Integer is stored as SQL NULL.
		values.put(columnName, value);
		return sqliteDatabase.update(tableName, values, "uuid=?", new String[]{String.valueOf(uuid)});
	}

	public int update(String table, ContentValues v, String whereClause, String[] whereArgs) {
		return sqliteDatabase.update( table, v, whereClause, whereArgs );
	}

	public void executeSql(String sql, Object[] _args) {
		sqliteDatabase.execSQL(sql, _args);
	}


	/**
	 * Like the two-argument findAll, but sorted; the cursor is again positioned on its first row
	 * and stored in the field.
	 */
	public Cursor findAll(String tableName, String[] keys, String sort) {
		cursor = sqliteDatabase.query( tableName, keys, null, null, null, null, sort );
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Builds the same and-joined clause as the list-returning find. The cursor is stored in the
	 * field and moved to its first row.
	 */
	public Cursor find( String tableName, String[] pkeys, String[] pvalues, String[] keys, String sort, String limit ) {
		StringBuffer whereClause = new StringBuffer();
		for (int i = 0; i < pkeys.length; i++) {
			whereClause.append(pkeys[i]);
			whereClause.append(" = ?");
			if(i != pkeys.length - 1){
				whereClause.append(" and ");
			}
		}
		try {
			cursor = sqliteDatabase.query( true, tableName, keys, whereClause.toString(), pvalues, null, null, sort, limit );
			cursor.moveToFirst();
			return cursor;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Fills t in place from the first matching row, returns null when nothing matches, and always
	 * closes the cursor.
	 */
	public <T> T findById(String tableName, String key, long id , String[] keys, T t ) {
		Cursor mCursor = sqliteDatabase.query( tableName, keys, key + " = " + id, null, null, null, null );
		try {
			boolean result = true;
			if ( result ) {
                result = mCursor.moveToNext();
                if (result) {
                    rowMapper.fillFromCursor(mCursor, t);
                } else {
                    t = null;
                }
            }
		} finally {
			mCursor.close();
		}

		return t;
	}

	/**
	 * An exception stops the loop but keeps the rows already mapped, and the cursor is closed at
	 * the end.
	 */
	public <T> List<T> findAll(String tableName, String[] keys, T t ) {
		List<T> list = new ArrayList<T>();
		cursor = sqliteDatabase.query( tableName, keys, null, null, null, null, null );
		try {
			while( cursor != null && cursor.moveToNext()){
				T v = ( T ) t.getClass().newInstance();
				rowMapper.fillFromCursor( cursor, v );
				list.add( v );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			if ( cursor != null ) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * A row that fails to map is skipped while the rest are kept, and the cursor is closed at the
	 * end.
	 */
	public <T> List<T> findAll(String tableName, String[] keys, String sort, T t ) {
		List<T> list = new ArrayList<T>();
		cursor = sqliteDatabase.query( tableName, keys, null, null, null, null, sort );
		if ( cursor != null && cursor.getCount() > 0 ) {
			for ( int i = 0; i < cursor.getCount(); i++ ) {
				cursor.moveToPosition( i );
				try {
					T v = ( T ) t.getClass().newInstance();
					rowMapper.fillFromCursor( cursor, v );
					list.add( v );
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
		}
		if ( cursor != null ) {
			cursor.close();
		}
		return list;
	}

	/**
	 * whereClause is appended after WHERE as given, and pvalues bind its ? placeholders.
	 */
	public Long getCount(String tableName, String whereClause, String[] pvalues) {
		// whereClause must not be empty, because "WHERE" is always appended.
		String sql = "SELECT COUNT(*) FROM " + tableName + " WHERE " + whereClause ;
		Cursor mcursor = sqliteDatabase.rawQuery(sql, pvalues );
		mcursor.moveToFirst();
		long count = mcursor.getLong( 0 );
		mcursor.close();
		return count;
	}

	/**
	 * 更新指定列
	 */
	public int updateColumnByWhereClause(String tableName, String columnName, Integer value, String whereClause) {
		ContentValues values = new ContentValues();
		values.put(columnName, value);
		// No arguments are bound, so whereClause must contain literal values.
		return sqliteDatabase.update(tableName, values, whereClause, null);
	}

	//更新（带同步标示）
	public int updateWithChangeStatus(String tableName, String[] keys, String[] values, Object t) {
		// A ContentValues argument is used directly, so the ChangeStatus edits below change the
		// caller's object.
		ContentValues v;
		if(t instanceof ContentValues){
			v = (ContentValues) t;
		}else{
			v  = rowMapper.toContentValues(t);
		}

		int rowId = -1;
		try {
			// Example: keys {"id"} build "id = ? and ", and the trailing "and" lets a ChangeStatus
			// condition follow.
			StringBuffer whereClausePrefix = new StringBuffer();
			for (int i = 0; i < keys.length; i++) {
				whereClausePrefix.append(keys[i]);
				whereClausePrefix.append(" = ?");
				whereClausePrefix.append(" and ");
			}

			// First pass: rows still marked ADD are updated without touching ChangeStatus, so they
			// stay marked ADD.
			String whereEditVClause = new StringBuffer(whereClausePrefix)
					.append("ChangeStatus")
					.append(" = " + DBConstant.COLUMN_CHANGE_STATUS_ADD).toString();
			v.remove("ChangeStatus");
			rowId = sqliteDatabase.update(tableName, v, whereEditVClause, values);

			if(rowId > 0)
				return rowId;

			// Second pass, reached only when the first pass matched nothing: rows not marked
			// DELETE are updated and marked EDIT. Rows marked DELETE are left unchanged, and the
			// method returns 0.
			String whereDVClause = new StringBuffer(whereClausePrefix)
					.append("ChangeStatus")
					.append(" <> " + DBConstant.COLUMN_CHANGE_STATUS_DELETE).toString();
			v.put("ChangeStatus", DBConstant.COLUMN_CHANGE_STATUS_EDIT);
			rowId = sqliteDatabase.update(tableName, v, whereDVClause, values);

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("EBT-db", "更新失败\n" + ex.getMessage());
			rowId = -1;
		}
		// Returns the number of rows changed, or -1 when an exception occurred.
		return rowId;
	}
}
