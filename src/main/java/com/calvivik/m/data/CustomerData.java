/*
 * Handles local SQLite storage for customers and their groups, notes, attachments, addresses and
 * contact entries, and reads phone contacts for import. Most methods open the shared
 * DatabaseManager, run SQL that is either built as a string or parameterized, and close the
 * manager in a finally block. On an exception they return null, 0, false or an empty list. Rows
 * carry a ChangeStatus column: soft deletes mark rows that are not in the added status, hard
 * deletes remove rows that still are, and most queries drop deleted rows with
 * DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE. Identity filters match customer and import records
 * to the logged-in user's id from AppContext, and also accept 0 or NULL. Phone contacts from the
 * contacts provider are merged with customer_from_contact records, and a set of names saved in
 * shared preferences lets the new-contact count skip contacts already seen.
 */
package com.calvivik.m.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.customer.db.CustomerDBManager;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.event.EventRefreshBadge;
import com.calvivik.m.customer.model.CustomerFromContact;
import com.calvivik.m.customer.model.CustomerModelDetail;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.ACustomerInfoItemContent;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.CustomerInfoItemContactContent;
import com.calvivik.m.data.entity.CustomerInfoItemEmailContent;
import com.calvivik.m.data.entity.CustomerInfoItemIMContent;
import com.calvivik.m.data.entity.DBConstant;
import com.calvivik.m.data.entity.EntityCustomerAddress;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.data.entity.EntityCustomerCGroup;
import com.calvivik.m.data.entity.EntityCustomerGroups;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.data.greendao.CustomerInteractionDao;
import com.calvivik.m.proposal_v2.utils.EnumProfession;
import com.sunglink.jdzyj.R;

import app.util.DateUtils2;
import customer.model.CustomerProfile;
import app.attach.CustomerSortUtils;
import app.attach.CustomerConverter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class CustomerData {
    private static final String TAG = "CustomerData";
    public static final int ORDER_ASC = 0;
    public static final int ORDER_DESC = 1;
    public static final int ORDER_BY_PREFIX = 0;
    public static final int ORDER_BY_AGE = 1;
    public static final int ORDER_BY_LEVEL = 2;
    public static final int ORDER_BY_DEMO = 3;
    public static final int ORDER_BY_REGULAR = 4;
    public static final int ORDER_BY_SEX = 5;

    public static final int WAIT_NEW = 100;
    public static final int WAIT_DELETE = 110;//等待删除
    public static final int WAIT_UPDATE = 120;

    /**
     * Obtained from DatabaseManager.getInstance; methods open it before each unit of work and
     * close it in finally. A method that calls other data methods (insertCustomerFromContact
     * calling insertObject and checkAndDeleteCustomerFromContact) therefore opens and closes it
     * several times in one call.
     */
    private DatabaseManager databaseManager;

    /**
     * Used for resources, shared preferences, the contacts content resolver and the interaction
     * DAO; the greenDAO counts take its application context.
     */
    private Context mContext;


    public CustomerData(Context _context) {
        this.databaseManager = DatabaseManager.getInstance(_context);
        this.mContext = _context;
    }

    /**
     * Seeds customer_groups from the customer_group_types string array, but only when the count of
     * non-deleted groups is zero, so repeated calls do not duplicate the seeded groups. Each
     * seeded row gets a fresh random UUID, remark "1" and the default change status, whereas
     * addANewGroup uses the added status. An exception is printed and swallowed, and rows inserted
     * before it stay.
     */
    public void initCustomerGroups() {
        try {
            String _countSql = "select count(*) from customer_groups where " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE;
            Cursor _cursor = null;

            databaseManager.open();
            _cursor = databaseManager.rawQuery(_countSql, null);
            // count(*) always yields exactly one row, so this check only guards against a null
            // cursor.
            if (_cursor != null && _cursor.getCount() > 0) {
                _cursor.moveToFirst();
                int i = _cursor.getInt(0);
                // Zero non-deleted groups; soft-deleted groups do not count, so a table holding
                // only deleted groups is seeded again.
                if (i == 0) {
                    String[] _group_array = mContext.getResources().getStringArray(R.array.customer_group_types);
                    String _group_uuid = null;
                    EntityCustomerGroups _entityCustomerGroup = null;
                    for (String s : _group_array) {
                        _entityCustomerGroup = new EntityCustomerGroups();
                        _group_uuid = UUID.randomUUID().toString();
                        _entityCustomerGroup.setUuid(_group_uuid);
                        _entityCustomerGroup.setName(s);
                        _entityCustomerGroup.setRemark("1");
                        _entityCustomerGroup.setChangeStatus(DBConstant.COLUMN_CHANGE_STATUS_DEFAULT);
                        databaseManager.insert("customer_groups", null, _entityCustomerGroup);
                    }
                }
            }
            if (_cursor != null) {
                _cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
    }

    /**
     * 通过客户属组的的名称获取UUID
     *
     * @param _groupName :客户属组名称
     * @return UUID--分组ID
     */
    public String getGroupUuidByName(String _groupName) {
        // Returns the uuid of the first non-deleted group whose name matches exactly, or null when
        // none matches or the query fails. A null name is bound as the text "null" through
        // String.valueOf, so it only matches a group literally named that.
        String _groupUuid = null;

        try {
            String _sql = "select customer_groups.uuid from customer_groups where name=? and " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE;

            databaseManager.open();
            Cursor _cursor = databaseManager.rawQuery(_sql, new String[]{String.valueOf(_groupName)});
            if (_cursor != null && _cursor.getCount() > 0) {
                _cursor.moveToFirst();
                _groupUuid = _cursor.getString(0);
            }
            if (_cursor != null) {
                _cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return _groupUuid;
    }

    /**
     * 增加一个客户属组
     *
     * @return 新添加的客户属组的UUID
     */
    public String addANewGroup(String strGroupName) {

        // The UUID is set before the insert and returned even if the insert throws, so a non-null
        // result alone does not show that a row was written. The added status lets hardDelete
        // remove this group outright later instead of soft-marking it.
        String _uuid = null;
        try {
            databaseManager.open();
            EntityCustomerGroups _entityCustomerGroups = new EntityCustomerGroups();
            _uuid = UUID.randomUUID().toString();
            _entityCustomerGroups.setUuid(_uuid);
            _entityCustomerGroups.setName(strGroupName);
            _entityCustomerGroups.setChangeStatus(DBConstant.COLUMN_CHANGE_STATUS_ADD);
            databaseManager.insert("customer_groups", null, _entityCustomerGroups);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return _uuid;
    }

    /**
     * Returns null, not an empty list, when the query throws; the cast relies on sql2VOList
     * producing an ArrayList.
     */
    public ArrayList<EntityCustomerGroups> getAllGroups() {
        try {
            String _sql = "select * from customer_groups where " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE;
            databaseManager.open();
            return (ArrayList<EntityCustomerGroups>) databaseManager.sql2VOList(_sql, new EntityCustomerGroups());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return null;
    }

    public EntityCustomerGroups getGroupByGroupUuid(String groupUuid) {
        // A null or empty uuid returns null without opening the database.
        if (!TextUtils.isEmpty(groupUuid)) {
            try {
                // The uuid is inlined as a quoted literal by sqlLiteral rather than bound as an
                // argument.
                String _sql = "select * from customer_groups where uuid =" + sqlLiteral(groupUuid) + " and " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE;
                databaseManager.open();
                return databaseManager.sql2VO(_sql, new EntityCustomerGroups());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (databaseManager != null) {
                    databaseManager.close();
                }
            }
        }
        return null;
    }

    /**
     * Returns the customer_c_group link row mapped by sql2VO; that table's groupUuid column is
     * what pretendDeleteGroupByUuid filters on. Deleted links are excluded, and null comes back on
     * an exception.
     */
    public EntityCustomerCGroup getGroupUuidByCustomerUuid(String customerUuid) {
        try {
            String _sql = "select * from customer_c_group where customerUUId =" + sqlLiteral(customerUuid) + " and " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE;
            databaseManager.open();
            return databaseManager.sql2VO(_sql, new EntityCustomerCGroup());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return null;
    }


    public boolean checkCustomerExist(String uuid) {
        boolean result = false;
        // Blank or whitespace-only uuids count as absent without a query.
        if (uuid == null || uuid.trim().length() == 0) {
            return result;
        }

        long _count = 0;

        try {
            databaseManager.open();

            StringBuilder sql = new StringBuilder("select count(*) from customer")
                    .append(" where uuid = ").append(sqlLiteral(uuid)).append(" and ")
                    .append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);

            String _sql = sql.toString();

            // A query failure leaves _count at 0, so errors also read as "does not exist".
            _count = databaseManager.getCount(_sql);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        if (_count > 0) {
            result = true;
        }

        return result;
    }

    public Customer getCustomerByUUID(String uuid) {
        try {
            // Soft-deleted customers are invisible here because of the change-status filter; an
            // exception yields null.
            databaseManager.open();
            String _sql = "select * from customer where uuid = " + sqlLiteral(uuid) + " and " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE;
            return databaseManager.sql2VO(_sql, new Customer());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return null;
    }

    /**
     * 清除数据表中的所有数据
     */
    public boolean clearTable(String tableName) {
        // Empties the table, then resets its row in sqlite_sequence, which SQLite uses for
        // AUTOINCREMENT counters, so new ids start again from 1. Returns false on a blank name or
        // when either statement throws; if the delete ran before a failure, the rows stay deleted.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        // The table name passes through sqlLiteral, so it appears quoted in both statements.
        String clearSql = "delete from " + sqlLiteral(tableName) + ";";
        String resetIdSql = "update sqlite_sequence set seq=0 where name=" + sqlLiteral(tableName) + ";";
        try {
            databaseManager.open();
            databaseManager.executeSql(clearSql);
            databaseManager.executeSql(resetIdSql);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return true;
    }

    /**
     * 根据customerUuid删除客户导入表中的相关数据
     */
    public void deleteCustomerFromContact(List<String> uuids) {
        // Hard-deletes import records for each customerUuid, whatever their ChangeStatus, using
        // one compiled statement reused inside a single transaction. A null or empty list does
        // nothing and does not open the database.
        if (uuids != null && uuids.size() > 0) {
            //删除语句拼接
            StringBuffer sqlStr = new StringBuffer();
            sqlStr.append("DELETE FROM customer_from_contact WHERE customerUuid=?;");
            DatabaseManager mDatabaseManager = DatabaseManager.getInstance(mContext);
            mDatabaseManager.open();
            SQLiteDatabase db = mDatabaseManager.getSqliteDatabase();
            // Compiled once and rebound for each uuid, so the SQL is parsed only once per batch.
            SQLiteStatement statement = db.compileStatement(sqlStr.toString());
            db.beginTransaction();
            try {
                for (int i = 0, len = uuids.size(); i < len; i++) {
                    statement.bindString(1, uuids.get(i));
                    statement.executeUpdateDelete();
                }
                // Reached only if every delete ran; if any one throws, this is skipped and
                // endTransaction rolls back the whole batch.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // endTransaction runs before the statement and manager are closed; it commits only
                // when setTransactionSuccessful was reached.
                db.endTransaction();
                statement.close();
                mDatabaseManager.close();
            }
        }
    }

    /*************************************start: 操作CustomerSimple表***************************************/
    public void insertCustomerToSimple(CustomerDetail detailInfo) {
        // Copies the five summary fields of a CustomerDetail into customer_simple, with a
        // transaction around the single insert. No existing-row check happens here;
        // isCustomerExisting and updateCustomerToSimple use the same customerId key.
        if (detailInfo == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("customerId", detailInfo.getCustomerId());
        values.put("name", detailInfo.getName());
        values.put("sex", detailInfo.getSex());
        values.put("tag", detailInfo.getTag());
        values.put("namePrefix", detailInfo.getNamePrefix());

        databaseManager.open();
        databaseManager.beginTransaction();
        databaseManager.insert(CustomerDBManager.TABLE_CUSTOMER_SIMPLE, "", values);
        databaseManager.setTransactionSuccessful();
        databaseManager.endTransaction();
        databaseManager.close();
    }

    /**
     * Rewrites all five columns, including customerId itself, on rows whose customerId matches;
     * with no matching row nothing changes and nothing is inserted.
     */
    public void updateCustomerToSimple(CustomerDetail detailInfo) {
        if (detailInfo == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("customerId", detailInfo.getCustomerId());
        values.put("name", detailInfo.getName());
        values.put("sex", detailInfo.getSex());
        values.put("tag", detailInfo.getTag());
        values.put("namePrefix", detailInfo.getNamePrefix());

        databaseManager.open();
        databaseManager.beginTransaction();
        databaseManager.update(CustomerDBManager.TABLE_CUSTOMER_SIMPLE, values, "customerId" + "=?", new String[]{detailInfo.getCustomerId()});
        databaseManager.setTransactionSuccessful();
        databaseManager.endTransaction();
        databaseManager.close();
    }

    public void deleteCustomerIfExists(String customerId) {
        // A null or empty id returns before the database is opened; a missing id deletes no rows.
        if (customerId == null || "".equals(customerId)) {
            return;
        }
        databaseManager.open();
        databaseManager.delete(CustomerDBManager.TABLE_CUSTOMER_SIMPLE, "customerId" + "=?", new String[]{customerId});
        databaseManager.close();
    }

    public boolean isCustomerExisting(String customerId) {
        // A null or empty id is reported as absent without a query.
        if (customerId == null || customerId.length() == 0) {
            return false;
        }
        //查找数据库中是否存在
        databaseManager.open();
        Cursor cursor = databaseManager.query(CustomerDBManager.TABLE_CUSTOMER_SIMPLE, new String[]{"customerId"}, "customerId" + "=?", new String[]{customerId});
        // Any row with this customerId counts; customer_simple has no change-status filter here.
        boolean exists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        databaseManager.close();
        return exists;
    }

    public List<CustomerSimple> getListOfCustomerSimple() {
        // Returns every customer_simple row with no status filter, or null when the query throws.
        String sql = "select * from customer_simple ;";
        try {
            databaseManager.open();
            return databaseManager.sql2VOList(sql, new CustomerSimple());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return null;
    }

    public Customer getCustomerSimpleByUUID(String customerId) {
        try {
            // Maps a customer_simple row onto the fuller Customer type, so only columns that exist
            // in customer_simple get values.
            databaseManager.open();
            String _sql = "select * from customer_simple where customerId = " + sqlLiteral(customerId) + ";";
            return databaseManager.sql2VO(_sql, new Customer());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return null;
    }

    /*************************************end: 操作CustomerSimple表***************************************/

    /*************************************start: 操作Customer_Note表***************************************/

    /**
     * 插入笔记信息
     *
     * @param _entity 笔记实体
     * @return 插入操作的返回值，实体为空或出现异常时为0
     */
    public long insertEntityCustomerNote(EntityCustomerNote _entity) {
        // Only non-null fields go into ContentValues, so omitted columns get the column default or
        // NULL. Returns the insert result, or 0 for a null entity or an exception.
        long result = 0;

        if (_entity == null) return result;

        try {
            //打开数据库
            databaseManager.open();

            ContentValues cv = new ContentValues();
            if (_entity.uuid != null)
                cv.put("uuid", _entity.uuid);
            if (_entity.customerUuid != null)
                cv.put("customerUuid", _entity.customerUuid);
            if (_entity.description != null)
                cv.put("description", _entity.description);
            if (_entity.typeUuid != null)
                cv.put("typeUuid", _entity.typeUuid);
            if (_entity.createTime != null)
                cv.put("createTime", _entity.createTime);
            // Stored as text in yyyy-MM-dd HH:mm:ss, whose string order matches time order, which
            // the ORDER BY lastUpdateTime in getListOfNoteByCustomerUuid relies on.
            if (_entity.lastUpdateTime != null)
                cv.put("lastUpdateTime", DateUtils2.formatDate(_entity.lastUpdateTime, "yyyy-MM-dd HH:mm:ss"));
            if (_entity.lastActiveTime2 != null)
                cv.put("lastActiveTime2", _entity.lastActiveTime2);
            if (_entity.ChangeStatus != null)
                cv.put("ChangeStatus", _entity.ChangeStatus);

            result = databaseManager.insert("customer_note", null, cv);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return result;
    }

    public List<EntityCustomerNote> getListOfNoteByCustomerUuid(String customerUuid) {
        // Non-deleted notes for one customer, newest first by lastUpdateTime; null on exception.
        try {
            databaseManager.open();
            String _sql = "select * from customer_note where customerUUId=" + sqlLiteral(customerUuid) + " and "
                    + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE + " ORDER BY lastUpdateTime DESC";
            return databaseManager.sql2VOList(_sql, new EntityCustomerNote());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return null;
    }

    public EntityCustomerNote getNoteByUuid(String uuid) {
        try {
            // Single note by uuid, or null when it is missing, soft-deleted or the query throws.
            databaseManager.open();
            String _sql = "select * from customer_note where uuid=" + sqlLiteral(uuid) + " and " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE;
            return databaseManager.sql2VO(_sql, new EntityCustomerNote());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return null;
    }

    public long updateThresholdTime(Long timeStamp) {
        // Keeps one type 0 row in customer_get holding thresholdTime. If none exists, a row is
        // inserted with a fresh uuid; otherwise thresholdTime is updated on every type 0 row. Only
        // the insert path sets result (to the new row id), so an update returns 0 even when it
        // changed a row, and a null timestamp also returns 0.
        if (timeStamp == null) {
            return 0;
        }
        long result = 0;
        Cursor _cursor = null;
        try {
            databaseManager.open();
            String sql = "select * from customer_get where type=0";
            _cursor = databaseManager.rawQuery(sql, null);

            if (_cursor != null) {
                ContentValues cv = new ContentValues();
                cv.put("thresholdTime", timeStamp);

                // The cursor is only counted here and stays open until finally, after the insert
                // or update.
                int count = _cursor.getCount();
                if (count == 0) {
                    cv.put("uuid", UUID.randomUUID().toString());
                    cv.put("type", "0");
                    result = databaseManager.insert("customer_get", null, cv);
                } else {
                    // The type condition is written into the clause, so no selection arguments are
                    // passed.
                    databaseManager.update("customer_get", cv, "type" + "=0", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (_cursor != null) {
                _cursor.close();
            }
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return result;
    }

    /**
     * 将笔记实体根据uuid插入客户笔记表或更新客户笔记表
     *
     * @param _entity 笔记实体
     * @return 如果插入或更新成功则返回为1，如果失败则返回0
     */
    public int updateEntityCustomerNoteWithChangeStatus(EntityCustomerNote _entity) {
        // Works as an upsert by uuid, done as delete plus insert rather than UPDATE, so any column
        // not set in cv is reset instead of kept. Trace: no row, then insert, and 1 if the row id
        // is positive. Stored status 1 with entity status 3: the row is deleted, nothing is
        // inserted and the result stays 0. Any other case, including a null entity status: delete,
        // then insert, and 1 on success. The lookup does not filter deleted rows, so a
        // soft-deleted note with this uuid is also replaced.
        int result = 0;

        if (_entity == null || _entity.uuid == null) return result;

        try {
            String _sql = null;
            ContentValues cv = new ContentValues();
            if (_entity.uuid != null)
                cv.put("uuid", _entity.uuid);
            if (_entity.customerUuid != null)
                cv.put("customerUuid", _entity.customerUuid);
            if (_entity.description != null)
                cv.put("description", _entity.description);
            if (_entity.typeUuid != null)
                cv.put("typeUuid", _entity.typeUuid);
            if (_entity.createTime != null)
                cv.put("createTime", _entity.createTime);
            if (_entity.lastUpdateTime != null)
                cv.put("lastUpdateTime", DateUtils2.formatDate(_entity.lastUpdateTime, "yyyy-MM-dd HH:mm:ss"));
            if (_entity.lastActiveTime2 != null)
                cv.put("lastActiveTime2", _entity.lastActiveTime2);
            if (_entity.ChangeStatus != null)
                cv.put("ChangeStatus", _entity.ChangeStatus);
            //打开数据库
            databaseManager.open();

            // Reads the stored ChangeStatus so the transition from the old status to the new one
            // can be decided below.
            _sql = "select uuid,ChangeStatus from customer_note where uuid=?;";

            Cursor _cursor = databaseManager.rawQuery(_sql, new String[]{_entity.uuid});
            if (_cursor == null || _cursor.getCount() == 0) {
                long insertId = databaseManager.insert("customer_note", null, cv);

                if (insertId > 0) {
                    result = 1;
                }
            } else {
                if (_cursor.moveToFirst()) {
                    //获取ChangeStatus
                    int changeStatusIndex = _cursor.getColumnIndex("ChangeStatus");
                    int changeStatus = _cursor.getInt(changeStatusIndex);
                    // The null check stops the unboxing comparison from throwing when the entity
                    // carries no status.
                    if (_entity.ChangeStatus != null && _entity.ChangeStatus != changeStatus) {
                        if (changeStatus == 1 && _entity.ChangeStatus == 3) {
                            // 如果原来状态是添加，而后点击删除的，则本地直接删除；
                            databaseManager.delete("customer_note", "uuid=?", new String[]{_entity.uuid});
                        } else {
                            //更新时，删除本地，再插入新数据
                            databaseManager.delete("customer_note", "uuid=?", new String[]{_entity.uuid});
                            long insertId = databaseManager.insert("customer_note", null, cv);
                            if (insertId > 0) {
                                result = 1;
                            }
                        }
                    } else {
                        //更新时，删除本地，再插入新数据
                        databaseManager.delete("customer_note", "uuid=?", new String[]{_entity.uuid});
                        long insertId = databaseManager.insert("customer_note", null, cv);
                        if (insertId > 0) {
                            result = 1;
                        }
                    }
                }
            }
            if (_cursor != null) {
                _cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return result;
    }

    /**
     * 软删除：将ChangeStatus置为删除状态，而不是直接删除表中的记录
     */
    public int softDelete(String tableName, String uuid) {

        // Marks rows with this uuid as deleted, skipping rows still in the added status so that
        // hardDelete can remove those instead. It returns the count the manager reports. No open
        // or close happens here; the pretendDelete methods call it between their own open and
        // close.
        return databaseManager.updateColumnByWhereClause(tableName, "ChangeStatus", DBConstant.COLUMN_CHANGE_STATUS_DELETE,
                "uuid=" + sqlLiteral(uuid) + " and ChangeStatus<>" + DBConstant.COLUMN_CHANGE_STATUS_ADD);
    }

    public int softDelete(String tableName, String columnName, String columnValue) {

        // Same rule keyed on an arbitrary column. The column name is inserted unquoted, so it must
        // be a real column name, while the value is escaped by sqlLiteral.
        return databaseManager.updateColumnByWhereClause(tableName, "ChangeStatus", DBConstant.COLUMN_CHANGE_STATUS_DELETE,
                columnName + "=" + sqlLiteral(columnValue) + " and ChangeStatus<>" + DBConstant.COLUMN_CHANGE_STATUS_ADD);
    }

    public int softDeleteWithExtraCondition(String tableName, String columnName, String columnValue) {

        // Builds the same clause as the three-argument softDelete.
        return databaseManager.updateColumnByWhereClause(tableName, "ChangeStatus", DBConstant.COLUMN_CHANGE_STATUS_DELETE,
                columnName + "=" + sqlLiteral(columnValue) + " and ChangeStatus<>" + DBConstant.COLUMN_CHANGE_STATUS_ADD);
    }

    public int hardDelete(String tableName, String uuid) {
        // Removes rows with this uuid that are still in the added status. For the customer table
        // it first also removes the row when identity is NULL or 0, whatever its status. The
        // result adds both counts; for example, a customer with identity 0 in the added status is
        // removed by the first call, so the second finds nothing and adds 0.
        int result = 0;
        if ("customer".equals(tableName)) {
            result += databaseManager.delete(tableName, "uuid=? and (identity is null or identity=0);", new String[]{String.valueOf(uuid)});
        }

        result += databaseManager.delete(tableName, "uuid=? and ChangeStatus=" + DBConstant.COLUMN_CHANGE_STATUS_ADD, new String[]{String.valueOf(uuid)});

        return result;
    }

    public int hardDelete(String tableName, String columnName, String columnValue) {
        // The value is bound as an argument; only rows in the added status are deleted, and the
        // column name is not escaped.
        return databaseManager.delete(tableName, columnName + "=? and ChangeStatus=" + DBConstant.COLUMN_CHANGE_STATUS_ADD, new String[]{String.valueOf(columnValue)});
    }

    public int hardDeleteWithExtraCondition(String tableName, String columnName, String columnValue) {
        int result = 0;
        // Same clause as the three-argument hardDelete.
        result += databaseManager.delete(tableName, columnName + "=? and ChangeStatus=" + DBConstant.COLUMN_CHANGE_STATUS_ADD, new String[]{String.valueOf(columnValue)});

        return result;
    }

    public int hardDeleteWithWhereClause(String tableName, String whereClause) {
        int result = 0;
        // The clause is passed with no bound arguments, so any values in it must already be
        // escaped, as removeIgnoredCustomerFromContact does with sqlLiteral.
        result += databaseManager.delete(tableName, whereClause, null);

        return result;
    }

    public long pretendDeleteAnObject(String tableName, String uuid) {
        // Soft delete, then hard delete, for one uuid. The two where clauses split rows on whether
        // ChangeStatus is the added status, so each row is either marked deleted or removed. The
        // exception is customer rows with no identity, which hardDelete also removes after
        // marking. The result adds both counts.
        long result = 0;
        try {
            databaseManager.open();

            result += softDelete(tableName, uuid);
            result += hardDelete(tableName, uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {

                databaseManager.close();
            }
        }

        return result;
    }

    public long pretendDeleteObjects(String tableName, List<String> listUUIds) {
        // Runs the soft/hard pair for each uuid inside one transaction. An exception anywhere, a
        // null list included, skips setTransactionSuccessful, so endTransaction rolls back the
        // earlier deletes in the batch, yet the count gathered so far is still returned.
        long result = 0;
        try {
            databaseManager.open();
            databaseManager.beginTransaction();

            for (String uuid : listUUIds) {
                result += softDelete(tableName, uuid);
                result += hardDelete(tableName, uuid);
            }
            databaseManager.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.endTransaction();
                databaseManager.close();
            }
        }

        return result;
    }

    public long pretendDeleteAnAttachment(String uuid) {
        // Attachment rows in the added status are removed; all others are marked deleted.
        long result = 0;
        try {
            databaseManager.open();

            //先将附件状态置为delete
            result += softDelete("customer_attachment", uuid);
            result += hardDelete("customer_attachment", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {

                databaseManager.close();
            }
        }

        return result;
    }

    public long pretendDeleteACustomerByUuid(String uuid) {
        // For customers, hardDelete also removes a row whose identity is NULL or 0, so such a
        // customer can be soft-marked and then removed in the same call, and both counts are
        // summed.
        long result = 0;
        try {
            databaseManager.open();

            result += softDelete("customer", uuid);
            result += hardDelete("customer", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {

                databaseManager.close();
            }
        }

        return result;
    }

    public long pretendDeleteAnAddress(String uuid) {
        // Addresses follow the same soft/hard split as pretendDeleteAnObject.
        long result = 0;
        try {
            databaseManager.open();

            result += softDelete("customer_address", uuid);
            result += hardDelete("customer_address", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {

                databaseManager.close();
            }
        }
        return result;
    }

    public long pretendDeleteAContact(String uuid) {
        // Contact rows follow the same soft/hard split as pretendDeleteAnObject.
        long result = 0;
        try {
            databaseManager.open();

            result += softDelete("customer_contact", uuid);
            result += hardDelete("customer_contact", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {

                databaseManager.close();
            }
        }
        return result;
    }

    public long pretendDeleteByUuid(String tableName, String uuid) {
        // Generic form of the soft/hard pair; with tableName "customer" it carries the
        // identity-based removal in hardDelete.
        long result = 0;
        try {
            databaseManager.open();

            result += softDelete(tableName, uuid);

            result += hardDelete(tableName, uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {

                databaseManager.close();
            }
        }
        return result;
    }

    public long pretendDeleteByColumeNameAndValue(String tableName, String columnName, String columnValue) {
        // Keyed on any column instead of uuid; the column name goes into SQL unescaped, so it must
        // be a known column.
        long result = 0;
        try {
            databaseManager.open();

            result += softDelete(tableName, columnName, columnValue);

            result += hardDelete(tableName, columnName, columnValue);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {

                databaseManager.close();
            }
        }
        return result;
    }

    public long pretendDeleteGroupByUuid(String uuid) {
        // Here the hard delete runs before the soft delete. Because the two clauses cover disjoint
        // status values, the order does not change which group rows are removed and which are
        // marked.
        long result = 0;
        try {
            databaseManager.open();

            result += hardDelete("customer_groups", uuid);
            result += softDelete("customer_groups", uuid);

            // Links in customer_c_group that point at the group through groupUuid are soft-marked;
            // links still in the added status are left as they are.
            result += softDeleteWithExtraCondition("customer_c_group", "groupUuid", uuid);
            result += softDeleteWithExtraCondition("customer_c_group", "groupUuid", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {

                databaseManager.close();
            }
        }
        return result;
    }

    public void removeIgnoredCustomerFromContact(CustomerProfile _customer) {
        // Hard-deletes the non-deleted import records for this contact's raw id that belong to the
        // current user or have identity 0 or NULL; a null profile or raw id does nothing.
        if (_customer != null && _customer.rawContactId != null) {
            String _condition = "contactRawId=" + sqlLiteral(_customer.rawContactId) + " and " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE + getIdentityWhereClauseString("identity");
            hardDeleteWithWhereClause("customer_from_contact", _condition);
        }
    }

    public String insertCustomerFromContact(Object customer, boolean isImport) {
        // Records a phone contact in customer_from_contact and, when importing, also creates the
        // matching customer row. A CustomerFromContact argument is used as given; a
        // CustomerProfile becomes a new record with a fresh uuid and ChangeStatus 1. For a
        // profile, an import returns the new customer's uuid, or null if that insert fails;
        // otherwise the import record's uuid comes back. Example: ignoring a contact that already
        // has a matching ignored record writes nothing and returns the fresh uuid set on the
        // unsaved record.
        String _customerUuid = null;
        CustomerFromContact _contactFromCustomer = null;
        if (customer instanceof CustomerFromContact) {
            _contactFromCustomer = (CustomerFromContact) customer;
        } else if (customer instanceof CustomerProfile) {
            CustomerProfile _contact = (CustomerProfile) customer;
            _contactFromCustomer = new CustomerFromContact();

            //准备导入时，增加一条记录，该记录为联系人记录，将其ChangeStatus设置为1，并保存其Uuid
            _contactFromCustomer.setUuid(UUID.randomUUID().toString());
            _contactFromCustomer.setChangeStatus(1);

            _contactFromCustomer.setContactName(_contact.name);
            _contactFromCustomer.setContactRawId(_contact.rawContactId);
            // The sort key string is copied to both the import record and, on import, the
            // customer, so both tables sort alike.
            _contactFromCustomer.setContactSortKey(_contact.sortKeyString);

            if (isImport) {
                //导入联系人时，同时在客户表中插入该客户信息
                Customer _customer = new Customer();
                // A positive user identity gives the customer ChangeStatus 1, otherwise 0; the
                // identity is stored on the customer either way.
                int _nIdentity = getCurrentUserIdentity();
                String _uuid = UUID.randomUUID().toString();
                _customer.setUuid(_uuid);
                _customer.setName(_contact.name);
                // The sort key character doubles as the namePrefix used by queries ordered by
                // lower(namePrefix).
                _customer.setNamePrefix(String.valueOf(_contact.sortKeyChar));
                if (_nIdentity > 0) {
                    _customer.setChangeStatus(1);
                } else {
                    _customer.setChangeStatus(0);
                }
                _customer.setIdentity(_nIdentity);
                _customer.setSortKeyString(_contact.sortKeyString);
                _customer.setSortKeyChar(String.valueOf(_contact.sortKeyChar));
                _customer.setImportContact("1");
                _customer.setCreateTime(new Date());
                _customer.setLastActiveTime2(System.currentTimeMillis());

                if(_customer.getCareerCategory() == null){
                    _customer.setCareerCategory(EnumProfession.ONE.value());//默认值
                }

                if(_customer.getSex() == null){
                    _customer.setSex(1);//默认值
                }

                if ( _customer.getBirthday() == null) {
                    _customer.setBirthday(DateUtils2.getDefaultBirthday());//默认值
                }

                if(_customer.getIsMarrage() == null){
                    _customer.setIsMarrage(0);//默认值
                }

                if (_customer.getState() == null) {
                    _customer.setState(1);//默认值
                }
                // If the customer insert fails, the method returns null before any import record
                // is written.
                if (this.insertObject("customer", _customer) <= 0) {
                    return null;
                }
                _customerUuid = _customer.getUuid();
                _contactFromCustomer.setCustomerName(_contact.name);
                _contactFromCustomer.setCustomerUuid(_uuid);
            } else {
                // Without import, no customer row is created; the record instead gets
                // contactIgnore 1.
                _contactFromCustomer.setContactIgnore(1);
            }
        }
        // Replaces any identity on a passed-in record with the current user's id, which
        // checkAndDeleteCustomerFromContact then matches on.
        _contactFromCustomer.setIdentity(getCurrentUserIdentity());

        // Clears duplicate records first; isExist is true when a record with the same name, raw
        // id, identity and contactIgnore value was kept.
        boolean isExist = checkAndDeleteCustomerFromContact(_contactFromCustomer);
        // A record is inserted when no match was kept or when a customer was just created, so an
        // import always gets its own record. Without import, the return switches to the record's
        // uuid only if that insert succeeded; otherwise it stays null.
        if (!isExist || _customerUuid != null) {
            if (this.insertObject("customer_from_contact", _contactFromCustomer) > 0 && !isImport) {
                _customerUuid = _contactFromCustomer.getUuid();
            }
        } else {
            _customerUuid = _contactFromCustomer.getUuid();
        }

        return _customerUuid;
    }

    /**
     * 检查导入表中是否已有忽略状态相同的同一联系人记录，保留第一条相同的记录，删除其余的重复记录。
     *
     * @return 存在忽略状态相同的记录时返回true
     */
    private boolean checkAndDeleteCustomerFromContact(CustomerFromContact source) {
        // Finds records with ChangeStatus other than 3 and the same contactName, contactRawId and
        // identity. It keeps the first whose contactIgnore equals the source's, as judged by
        // CustomerSortUtils.isEqualInteger, and deletes every other row found, including rows
        // whose ignore value differs. Trace with rows A(0), B(1), C(1) and source 1: A is queued,
        // B is kept, C is queued; A and C are deleted and true is returned. Null fields are bound
        // as the text "null".
        if (source == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            List<String> uuidList = new ArrayList<>();
            boolean check = true;
            databaseManager.open();
            String sql = "select uuid,contactIgnore from customer_from_contact where contactName=?"
                    + " and contactRawId=?"
                    + " and identity=?"
                    + " and ChangeStatus<>3";
            cursor = databaseManager.rawQuery(sql, new String[]{String.valueOf(source.contactName),
                    String.valueOf(source.contactRawId), String.valueOf(source.identity)});
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    if (check) {
                        // contactIgnore is read as null when the column is NULL, because getInt
                        // cannot report SQL NULL.
                        Integer oldIgnore = cursor.isNull(1) ? null : cursor.getInt(1);
                        Integer newIgnore = source.contactIgnore;
                        //找出相同会员信息
                        if (CustomerSortUtils.isEqualInteger(oldIgnore, newIgnore)) {
                            check = false;
                            continue;
                        }
                    }
                    // Rows before the first match and all rows after it are queued, so at most one
                    // row with this name, raw id and identity survives.
                    uuidList.add(cursor.getString(0));
                }
                cursor.close();
                //有重复项就删除数据
                for (String uuid : uuidList) {
                    databaseManager.delete("customer_from_contact", "uuid=?", new String[]{String.valueOf(uuid)});
                }
                // Reached only when the query found rows; true means a matching record was kept.
                // The manager is still closed by finally.
                return !check;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return false;
    }

    public long insertObject(String tableName, Object object) {
        // Generic insert through the manager's object mapping; returns its result, or 0 for a null
        // object or an exception.
        long result = 0;
        if (object == null) {
            return 0;
        }
        try {
            //打开数据库
            databaseManager.open();
            result = databaseManager.insert(tableName, null, object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return result;
    }

    /**
     * 根据uuid检测库中是否已有该条数据，有则更新（带changeStatus），否则插入（带changeStatus）。
     * @param object:传入Object类
     * @param uuid:比对库中有无现有数据
     */
    public int insertOrUpdateObjectWithChangeStatus(String tableName, Object object, String uuid) {
        // Chooses update or insert by whether any row has this uuid; the lookup has no status
        // filter, so soft-deleted rows also take the update path. The update path returns the
        // manager's count. The insert path returns the insert result cast to int, so a row id
        // above Integer.MAX_VALUE would not fit.
        int result = 0;
        if (object == null) {
            return 0;
        }
        try {
            //打开数据库
            databaseManager.open();
            Cursor cursor = databaseManager.query(tableName, new String[]{"uuid"}, "uuid" + "=?", new String[]{uuid}, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = databaseManager.updateWithChangeStatus(tableName, new String[]{"uuid"}, new String[]{uuid}, object);
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                result = (int) databaseManager.insertWithChangeStatus(tableName, null, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return result;
    }

    /**
     * 根据传入的对象及uuid更新相对应表中的数据（带changeStatus）。
     */
    public int updateObjectWithChangeStatus(String tableName, Object object, String uuid) {
        // Update only: a uuid with no row changes nothing and nothing is inserted; 0 for a null
        // object or an exception.
        int result = 0;
        if (object == null) {
            return 0;
        }
        try {
            //打开数据库
            databaseManager.open();
            result = databaseManager.updateWithChangeStatus(tableName, new String[]{"uuid"}, new String[]{uuid}, object);
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return result;
    }

    public boolean updateObjectWithoutChangeStatus(String tableName, Object object, String uuid) {
        // Same uuid-keyed update through the manager's plain update, which returns a boolean;
        // false also covers a null object or an exception.
        boolean result = false;
        if (object == null) {
            return false;
        }
        try {
            //打开数据库
            databaseManager.open();
            result = databaseManager.update(tableName, new String[]{"uuid"}, new String[]{uuid}, object);
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return result;
    }


    /**
     * 插入Attachment
     */
    public String insertEntityCustomerAttachment(EntityCustomerAttachment attachment, String customerUuid) {
        // Mutates the passed attachment. It is linked to customerUuid, given a random uuid when it
        // has none, and set to the added status, so pretendDeleteAnAttachment removes it outright
        // while that status holds. Returns the attachment's uuid when the insert result is
        // positive, else null; result starts at -1, so an exception also gives null.
        long result = -1;
        attachment.customerUUId = customerUuid;
        if (TextUtils.isEmpty(attachment.uuid)) {
            attachment.uuid = UUID.randomUUID().toString();
        }

        attachment.ChangeStatus = DBConstant.COLUMN_CHANGE_STATUS_ADD;
        try {
            databaseManager.open();
            result = databaseManager.insert("customer_attachment", null, attachment);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        if (result > 0) {
            return attachment.uuid;
        } else {
            return null;
        }
    }

    public EntityCustomerAttachment getAttachmentByUuid(String uuid) {
        // Single non-deleted attachment by uuid, or null.
        try {
            databaseManager.open();
            String _sql = "select * from customer_attachment where uuid=" + sqlLiteral(uuid) + " and " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE;
            return databaseManager.sql2VO(_sql, new EntityCustomerAttachment());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return null;
    }

    public List<EntityCustomerAttachment> getListOfAttachmentByCustomerUuid(String customerUuid) {
        // Non-deleted attachments of one customer, newest first by lastUpdateTime; null on
        // exception.
        try {
            databaseManager.open();
            String _sql = "select * from customer_attachment where customerUUId=" + sqlLiteral(customerUuid) + " and "
                    + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE + " ORDER BY lastUpdateTime DESC";
            return databaseManager.sql2VOList(_sql, new EntityCustomerAttachment());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return null;
    }

    public List<ACustomerInfoItemContent> getCustomerInfoItemAddressContentByCustomerUuid(String customerUuid) {
        // Always returns a list, empty when there are no rows or the query fails; address entities
        // are widened to the shared item-content type.
        List<ACustomerInfoItemContent> list = new ArrayList<>();
        try {
            databaseManager.open();
            String _sql = "select * from customer_address where customerUUId=" + sqlLiteral(customerUuid) + " and "
                    + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE;
            List<EntityCustomerAddress> addresses = databaseManager.sql2VOList(_sql, new EntityCustomerAddress());
            if (addresses != null) {
                list.addAll(addresses);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return list;
    }

    public List<ACustomerInfoItemContent> getCustomerInfoItemContactContentByCustomerUuid(String customerUuid) {
        // customer_contact rows with ctype '1', mapped as contact items, with rows that have a
        // higher isDefault first; an empty list on error.
        List<ACustomerInfoItemContent> list = new ArrayList<>();
        try {
            databaseManager.open();
            String _sql = "select * from customer_contact where customerUUId=" + sqlLiteral(customerUuid)
                    + " and customer_contact.ctype='1'  and " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE
                    + " ORDER BY customer_contact.isDefault DESC";
            List<CustomerInfoItemContactContent> contacts = databaseManager.sql2VOList(_sql, new CustomerInfoItemContactContent());
            if (contacts != null) {
                list.addAll(contacts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return list;
    }

    public List<ACustomerInfoItemContent> getCustomerInfoItemEmailContentByCustomerID(String customerUuid) {
        // Same query as the contact variant with ctype '2', mapped as email items; default entries
        // first.
        List<ACustomerInfoItemContent> list = new ArrayList<>();
        try {
            databaseManager.open();
            String _sql = "select * from customer_contact where customerUUId=" + sqlLiteral(customerUuid)
                    + " and customer_contact.ctype='2'  and " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE
                    + " ORDER BY customer_contact.isDefault DESC";
            List<CustomerInfoItemEmailContent> emails = databaseManager.sql2VOList(_sql, new CustomerInfoItemEmailContent());
            if (emails != null) {
                list.addAll(emails);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return list;
    }

    public List<ACustomerInfoItemContent> getCustomerInfoItemIMContentByCustomerID(String customerUuid) {
        // Same query with ctype '3', mapped as IM items; default entries first.
        List<ACustomerInfoItemContent> list = new ArrayList<>();
        try {
            databaseManager.open();
            String _sql = "select * from customer_contact where customerUUId=" + sqlLiteral(customerUuid)
                    + " and customer_contact.ctype='3'  and " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE
                    + " ORDER BY customer_contact.isDefault DESC";
            List<CustomerInfoItemIMContent> ims = databaseManager.sql2VOList(_sql, new CustomerInfoItemIMContent());
            if (ims != null) {
                list.addAll(ims);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return list;
    }

    /*********************************************查询操作********************************************/

    public List<CustomerModelDetail> getListOfCustomerNewInDateRegion(Date startDate, Date endDate) {
        // On exception nowList keeps this empty list, so the converter still gets a list.
        List<Customer> nowList = new ArrayList<>();
        try {
            SQLiteDatabase db = databaseManager.open();
            String sd = DateUtils2.dateToString(startDate);
            String ed = DateUtils2.dateToString(endDate);
            StringBuilder sb = new StringBuilder();
            // Picks non-deleted customers of the current user (or identity 0/NULL) whose
            // createTime lies strictly between the two dates. Both bounds are formatted by
            // DateUtils2.dateToString and compared as text, which orders correctly only while
            // stored values use the same format.
            sb.append("select * from customer where ")
                    .append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE)
                    .append(getIdentityWhereClauseString("identity"))
                    .append(" and createTime > '").append(sd).append("'")
                    .append(" and createTime < '").append(ed).append("';");
            String sql = sb.toString();
            // TYPE_NEW makes getCursorData copy each customer's lastActiveTime2 column, which
            // select * provides.
            nowList = getCursorData(db, sql, CustomerModelDetail.TYPE_NEW);
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return CustomerConverter.toCustomerModelDetails(nowList, CustomerModelDetail.TYPE_NEW);
    }

    public long getNumberOfCustomerNewInDateRegion(Date startDate, Date endDate) {
        long result = 0;
        Cursor cursor = null;
        try {
            databaseManager.open();
            String sd = DateUtils2.dateToString(startDate);
            String ed = DateUtils2.dateToString(endDate);

            // COUNT(createTime) counts rows whose createTime is not NULL, which the strict range
            // test already requires; the bounds match getListOfCustomerNewInDateRegion, so this
            // equals that list's size.
            String sql = "select COUNT(customer.createTime) from customer where "
                    + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE
                    + getIdentityWhereClauseString("identity")
                    + " and createTime > '" + sd + "'" +
                    " and createTime < '" + ed + "';";
            cursor = databaseManager.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return result;
    }

    /**
     * 获取互动过的客户
     */
    public List<CustomerModelDetail> getListOfCustomerIntouchInDateRegion(Date startDate, Date endDate) {
        // With no user identity, an empty list is returned without querying.
        int identity = getCurrentUserIdentity();
        if (identity == 0) {
            return new ArrayList<>();
        }
        List<Customer> nowList = null;
        try {


            // Joins customers to this user's interactions of category 6 or 8 with updateTime
            // strictly inside the range in milliseconds, leaving out customers with ChangeStatus
            // 3. group by c.uuid gives one row per customer; SQLite then takes ci.updateTime from
            // one of that customer's matching rows, which is not necessarily the latest.
            String sql = "select c.uuid,c.name,c.portraitPath,ci.updateTime  from customer c inner " +
                    "join customer_interaction ci on c.uuid=ci.customerUuid " +
                    "and (ci.category=6 or ci.category=8) " +
                    "and ci.UserIdentity=" + identity +
                    " and ci.updateTime>" + startDate.getTime() +
                    " and ci.updateTime<" + endDate.getTime() +
                    " and c.ChangeStatus<>3" +
                    " group by c.uuid";

            // TYPE_INTOUCH makes getCursorData take lastActiveTime2 from the joined updateTime
            // column.
            nowList = getCursorData(databaseManager.open(), sql, CustomerModelDetail.TYPE_INTOUCH);

        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
        } finally {

            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return CustomerConverter.toCustomerModelDetails(nowList, CustomerModelDetail.TYPE_INTOUCH);
    }

    /**
     * 获取操作过方案书的客户数量
     */
    public long getNumberOfCustomerProposalInDateRegion(Date startDate, Date endDate) {
        // The identity only decides whether to query at all; the count is not filtered by user.
        int identity = getCurrentUserIdentity();
        if (identity == 0) {
            return 0;
        }

        QueryBuilder<CustomerInteraction> queryBuilder
                = InteractionUtil.getInstance(mContext.getApplicationContext())
                .getInteractionDao().queryBuilder();
        // Counts interaction rows of category 4 or 5 with updateTime within the inclusive range,
        // for all users; a customer with several such rows is counted several times.
        Property category = CustomerInteractionDao.Properties.Category;
        WhereCondition proposal1 = category.eq(4);
        WhereCondition proposal2 = category.eq(5);

        WhereCondition cb = queryBuilder.or(
                proposal1, proposal2
        );
        Property updateTime = CustomerInteractionDao.Properties.UpdateTime;
        WhereCondition timeRegion = queryBuilder.and(updateTime.ge(startDate.getTime()), updateTime.le(endDate.getTime()));
        queryBuilder.where(cb, timeRegion);
        return queryBuilder.count();
    }

    /**
     * 获取操作过方案书的客户
     */
    public List<CustomerModelDetail> getListOfCustomerProposalInDateRegion(Date startDate, Date endDate) {
        // With no user identity, an empty list is returned.
        int identity = getCurrentUserIdentity();

        if (identity == 0) {
            return new ArrayList<>();
        }

        List<Customer> list = null;
        try {

            // Same join as the per-user variant, but with no UserIdentity filter; the bounds are
            // exclusive and group by gives one full customer row per uuid.
            String sql = "select c.* from customer c inner join"
                    + " customer_interaction ci on c.uuid=ci.customerUuid"
                    + " and (ci.category=4 or ci.category=5)"
                    + " and ci.updateTime>" + startDate.getTime()
                    + " and ci.updateTime<" + endDate.getTime()
                    + " and c.ChangeStatus<>3 group by c.uuid";

            databaseManager.open();
            // Uses full row mapping instead of getCursorData, so lastActiveTime2 keeps the
            // customer's stored value rather than the interaction time.
            list = databaseManager.sql2VOList(sql, new Customer());

        } catch (Exception e) {
            e.printStackTrace();

            if (databaseManager != null) {
                databaseManager.close();
            }
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return CustomerConverter.toCustomerModelDetails(list, CustomerModelDetail.TYPE_PROPOSAL);
    }

    /**
     * 获取当前用户操作过方案书的客户
     */
    public List<CustomerModelDetail> getListOfUserCustomerProposalInDateRegion(Date startDate, Date endDate) {
        // Per-user version: with no identity it returns an empty list; otherwise only this user's
        // interactions of category 4 or 5 count.
        int identity = getCurrentUserIdentity();

        if (identity == 0) {
            return new ArrayList<>();
        }

        List<Customer> list = null;
        try {

            String sql = "select c.uuid,c.name,c.portraitPath,ci.updateTime" +
                    " from customer c inner join" +
                    " customer_interaction ci on c.uuid=ci.customerUuid" +
                    " and (ci.category=4 or ci.category=5) " +
                    "and ci.UserIdentity=" + identity +
                    " and ci.updateTime>" + startDate.getTime() +
                    " and ci.updateTime<" + endDate.getTime() +
                    " and c.ChangeStatus<>3 group by c.uuid";

            SQLiteDatabase db = databaseManager.open();
            // TYPE_PROPOSAL makes getCursorData take lastActiveTime2 from the joined
            // ci.updateTime.
            list = getCursorData(db, sql, CustomerModelDetail.TYPE_PROPOSAL);
            if (list != null) {
                for (Customer customer : list) {
                    // Entries whose lastActiveTime2 is still null or 0 fall back to the customer's
                    // updateTime in milliseconds when one is set.
                    if (customer.getLastActiveTime2() == null || customer.getLastActiveTime2()==0 ) {
                        if (customer.getUpdateTime() != null) {
                            customer.setLastActiveTime2(customer.getUpdateTime().getTime());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            if (databaseManager != null) {
                databaseManager.close();
            }
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return CustomerConverter.toCustomerModelDetails(list, CustomerModelDetail.TYPE_PROPOSAL);
    }


    /**
     * 获取互动过的客户数量
     */
    public long getNumberOfCustomerIntouchInDateRegion(Date startDate, Date endDate) {
        // With no user identity the count is 0, without querying.
        int identity = getCurrentUserIdentity();
        if (identity == 0) {
            return 0;
        }

        QueryBuilder<CustomerInteraction> queryBuilder
                = InteractionUtil.getInstance(mContext.getApplicationContext())
                .getInteractionDao().queryBuilder();
        // Only category 6 (written 0x06) is counted, unlike the in-touch list query, which also
        // accepts 8. Bounds are inclusive and rows are filtered by this user's identity; each
        // matching interaction row counts, not each customer.
        WhereCondition interactCondition = CustomerInteractionDao.Properties.Category.eq(
                0x06
        );

        Property updateTime = CustomerInteractionDao.Properties.UpdateTime;
        WhereCondition timeRegion = queryBuilder.and(updateTime.ge(startDate.getTime()), updateTime.le(endDate.getTime()));
        WhereCondition uIdentity = CustomerInteractionDao.Properties.UserIdentity.eq(identity);
        queryBuilder.where(interactCondition, timeRegion, uIdentity);
        return queryBuilder.count();
    }

    private List<Customer> getCursorData(SQLiteDatabase db, String sql, int type) {
        // Null for a null database or empty SQL, and also for a null cursor below.
        if (db == null || TextUtils.isEmpty(sql)) {
            return null;
        }
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            List<Customer> list = new ArrayList<>();
            String uuid, name, path;
            long lastActive;
            Customer customer;
            while (cursor.moveToNext()) {
                // Columns are found by name, so every query passed in must return uuid, name and
                // portraitPath.
                uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                path = cursor.getString(cursor.getColumnIndex("portraitPath"));
                customer = new Customer();
                customer.setUuid(uuid);
                customer.setName(name);
                customer.setPortraitPath(path);
                lastActive = 0;
                // lastActiveTime2 comes from the lastActiveTime2 column for TYPE_NEW and from
                // updateTime for TYPE_PROPOSAL and TYPE_INTOUCH; any other type leaves it at 0.
                if (type == CustomerModelDetail.TYPE_NEW) {
                    lastActive = cursor.getLong(cursor.getColumnIndex("lastActiveTime2"));
                } else if (type == CustomerModelDetail.TYPE_PROPOSAL || type == CustomerModelDetail.TYPE_INTOUCH) {
                    lastActive = cursor.getLong(cursor.getColumnIndex("updateTime"));
                }
                customer.setLastActiveTime2(lastActive);
                list.add(customer);
            }
            cursor.close();
            return list;
        }
        return null;
    }

    /**
     * 当前用户或匿名用户（身份为0或为空）的过滤条件
     */
    public static String getIdentityWhereClauseString(String identityColumn) {
        // Begins with " and", so it must follow an existing condition. For user 42 and column
        // identity it yields " and (identity='42' or identity=0  or identity IS NULL) "; with no
        // user, the first test becomes identity='0'. The id is read again from AppContext on each
        // call.
        return " and (" + identityColumn + "='" + getCurrentUserIdentity() + "' or " + identityColumn + "=0  or " + identityColumn + " IS NULL) ";
    }

    //是否已登录
    public static boolean isLogin() {
        // Logged in means user info exists with a positive user id; a user id of 0 counts as
        // logged out.
        UserInfo _userInfo = AppContext.getUserInfo();
        if (_userInfo != null && _userInfo.getUserId() > 0)
            return true;

        return false;
    }

    public static int getCurrentUserIdentity() {

        // Returns the user id, or 0 with no user info; the identity filters in this file accept 0
        // together with the real id and NULL.
        UserInfo _userInfo = AppContext.getUserInfo();
        if (_userInfo != null) {
            return _userInfo.getUserId();
        }

        return 0;
    }

    public Customer setADefaultCustomer() {
        // Picks the first non-deleted customer with relationFlag 1, ordered by lower-cased
        // namePrefix, and sets isTopDemo 1 on it through updateWithChangeStatus. If that update
        // changes no row, null is returned. Other rows that already have isTopDemo 1 are not reset
        // here. Any exception also yields null.
        Customer customer = null;
        try {
            databaseManager.open();
            List<Customer> customers = new ArrayList<>();
            String sql = "select * from customer where relationFlag=1 and "
                    + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE
                    + " ORDER BY lower(namePrefix) asc limit 1";
            customers = databaseManager.sql2VOList(sql, new Customer());

            if (customers.size() > 0) {
                customer = customers.get(0);

                if (customer != null && !TextUtils.isEmpty(customer.getUuid())) {
                    ContentValues cv = new ContentValues();
                    cv.put("isTopDemo", 1);
                    int _flag = databaseManager.updateWithChangeStatus("customer", new String[]{"uuid"}, new String[]{customer.getUuid()}, cv);
                    if (_flag > 0) {
                        customer.setIsTopDemo(1);
                    } else {
                        customer = null;
                    }
                } else {
                    customer = null;
                }
            } else {
                // With no such customer, a default customer is built in memory and returned
                // without being inserted. It gets a new uuid, the added status, a fixed name, a
                // birthday from DateUtils2.getBirthdayByAge(30) and isTopDemo 1.
                customer = new Customer();
                String _uuid = UUID.randomUUID().toString();
                customer.setUuid(_uuid);
                customer.setIsRegular(1);
                customer.setChangeStatus(DBConstant.COLUMN_CHANGE_STATUS_ADD);
                customer.setIsDemo(0);
                customer.setName("帅哥");
                customer.setCareerCategory(1);
                customer.setSex(1);
                customer.setBirthday(DateUtils2.getBirthdayByAge(30));
                customer.setIsTopDemo(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            customer = null;
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return customer;
    }

    public Customer getDefaultDemonstrate() {
        // Returns the customer sql2VO maps from rows with isTopDemo 1, or null. The unsaved
        // default from setADefaultCustomer is only found here once a row carrying that flag is
        // stored.
        Customer _customer = null;

        try {
            String _sql = "select * from customer where isTopDemo = 1 and " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE;
            databaseManager.open();
            _customer = databaseManager.sql2VO(_sql, new Customer());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return _customer;
    }

    public List<Customer> getListOfCustomersByBirthday(String birthday) {
        try {
            // Substring match: a birthday of 05-12 becomes the quoted pattern '%05-12%'. Customers
            // with state 1 are left out while NULL state is kept, because state != 1 is not true
            // for NULL. Results are sorted by sortKeyString; null on exception.
            String _sql = "select * from customer where " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE
                    + " AND  birthday like " + sqlLiteral("%" + birthday + "%")
                    + " AND  ( state != 1 OR state IS NULL )  ORDER BY sortKeyString ASC;";
            databaseManager.open();
            return databaseManager.sql2VOList(_sql, new Customer());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return null;
    }

    public List<Customer> getListOfCustomersByIdentity(int nIdentity, boolean bIsDefault) {
        List<Customer> customers = null;

        StringBuilder _sql = new StringBuilder();
        _sql.append("select * from customer where ").append(DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE);

        // Worked cases: (5, true) allows identity '5', 0 or NULL; (0, true) allows 0 or NULL; (5,
        // false) allows only '5'; (0, false) adds no identity filter, so customers of all
        // identities come back.
        if (bIsDefault) {
            if (nIdentity > 0) {
                _sql.append(" and (identity='" + nIdentity + "' or identity=0  or identity IS NULL) ");
            } else {
                _sql.append(" and (identity=0  or identity IS NULL) ");
            }
        } else {
            if (nIdentity > 0) {
                _sql.append(" and identity='" + nIdentity + "' ");
            }
        }

        try {
            String sql = _sql.toString();
            // Sorted by sortKeyString; on exception the result stays null.
            sql += " ORDER BY sortKeyString ASC;";

            databaseManager.open();
            customers = databaseManager.sql2VOList(sql, new Customer());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return customers;
    }

    public List<CustomerFromContact> getListOfCustomerFromContact() {
        // Non-deleted import records of the current user or identity 0/NULL, sorted by
        // contactSortkey; null on exception.
        List<CustomerFromContact> customers = null;
        try {
            String sql = "select * from customer_from_contact where " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE + getIdentityWhereClauseString("identity") + " ORDER BY " +
                    "contactSortkey" + " ASC;";
            databaseManager.open();
            customers = databaseManager.sql2VOList(sql, new CustomerFromContact());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        return customers;
    }

    /**
     * 读取手机联系人，并与已导入的联系人记录合并
     */
    public List<CustomerProfile> getListOfContactForCustomerImport() {
        // Reads up to 5000 phone contacts and sorts them with itemComparator. When import records
        // exist, it sorts those with contactComparator, drops duplicates and merges them in with
        // mergeContacts(..., false, true). An exception makes the result null.
        List<CustomerProfile> mLists = new ArrayList<>();
        try {
            //打开数据库
            databaseManager.open();

            // getListOfContact goes through the content resolver, not this database; the open
            // manager is used by the import-record query that follows.
            mLists = this.getListOfContact(5000);
            if (mLists != null && mLists.size() != 0) {
                String _sql = "select * from customer_from_contact where " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE + getIdentityWhereClauseString("identity") + " ORDER BY " +
                        "contactSortkey" + " ASC;";

                List<CustomerFromContact> customerFromContacts = databaseManager.sql2VOList(_sql, new CustomerFromContact());

                Collections.sort(mLists, CustomerSortUtils.itemComparator);
                if (customerFromContacts != null && customerFromContacts.size() != 0) {
                    //排序
                    Collections.sort(customerFromContacts, CustomerSortUtils.contactComparator);

                    //去重
                    List<CustomerFromContact> totalIgnoreContact = CustomerSortUtils.removeDuplicateContacts(customerFromContacts);

                    //合并导入过的联系人
                    mLists = CustomerSortUtils.mergeContacts(mLists, totalIgnoreContact, false, true);
                }
            }

        } catch (Exception e) {
            mLists = null;
            e.printStackTrace();
            databaseManager.close();
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        // A contact marked hasImported keeps that mark only if its name is in the list from
        // CustomerDBManager.getSimpleCustomerNames; otherwise it is shown as not imported.
        if (mLists != null && mLists.size() > 0) {
            CustomerDBManager dbManager = CustomerDBManager.getInstance();
            List<String> list = dbManager.getSimpleCustomerNames(mContext);
            for (CustomerProfile contact : mLists) {
                if (contact.hasImported) {
                    if (!list.contains(contact.getName())) {
                        contact.hasImported = false;
                    }
                }
            }
        }
        return mLists;
    }

    /**
     * 读取手机联系人，并与已导入的联系人记录合并
     *
     * @return CustomerProfile
     */
    public List<CustomerProfile> getListOfContactForCustomerGet() {
        // Same pipeline as getListOfContactForCustomerImport, but with mergeContacts flags (true,
        // false).
        List<CustomerProfile> mLists;
        try {
            //打开数据库
            databaseManager.open();

            mLists = this.getListOfContact(5000);
            // The early returns stay inside try, so finally still closes the manager, but they
            // skip the hasImported name check at the end.
            if (mLists == null || mLists.size() == 0) {
                return mLists;
            } else {
                String _sql = "select * from customer_from_contact where " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE + getIdentityWhereClauseString("identity") + " ORDER BY " +
                        "contactSortkey" + " ASC;";

                List<CustomerFromContact> customerFromContacts = databaseManager.sql2VOList(_sql, new CustomerFromContact());

                //排序
                Collections.sort(mLists, CustomerSortUtils.itemComparator);
                if (customerFromContacts == null || customerFromContacts.size() == 0) {
                    return mLists;
                } else {
                    //排序
                    Collections.sort(customerFromContacts, CustomerSortUtils.contactComparator);

                    //去重
                    List<CustomerFromContact> totalIgnoreContact = CustomerSortUtils.removeDuplicateContacts(customerFromContacts);

                    //合并导入过的联系人
                    mLists = CustomerSortUtils.mergeContacts(mLists, totalIgnoreContact, true, false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
            mLists = null;
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }

        if (mLists != null && mLists.size() > 0) {
            CustomerDBManager dbManager = CustomerDBManager.getInstance();
            List<String> list = dbManager.getSimpleCustomerNames(mContext);
            for (CustomerProfile contact : mLists) {
                if (contact.hasImported) {
                    if (!list.contains(contact.getName())) {
                        contact.hasImported = false;
                    }
                }
            }
        }

        return mLists;
    }

    /**
     * 获取与已导入记录合并后的联系人数量
     */
    public long getNumberOfContactForCustomerGet() {
        // Counts the list built by the same pipeline with flags (false, false); with no import
        // records it counts the sorted raw contact list.
        List<CustomerProfile> mLists = new ArrayList<>();
        try {
            //打开数据库
            databaseManager.open();

            mLists = this.getListOfContact(5000);
            if (mLists == null || mLists.size() == 0) {
                return 0;
            } else {
                String _sql = "select * from customer_from_contact where " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE + getIdentityWhereClauseString("identity") + " ORDER BY " +
                        "contactSortkey" + " ASC;";

                List<CustomerFromContact> customerFromContacts = databaseManager.sql2VOList(_sql, new CustomerFromContact());

                Collections.sort(mLists, CustomerSortUtils.itemComparator);
                if (customerFromContacts == null || customerFromContacts.size() == 0) {
                    return mLists.size();
                } else {
                    //排序
                    Collections.sort(customerFromContacts, CustomerSortUtils.contactComparator);

                    //去重
                    List<CustomerFromContact> totalIgnoreContact = CustomerSortUtils.removeDuplicateContacts(customerFromContacts);

                    //合并导入过的联系人
                    mLists = CustomerSortUtils.mergeContacts(mLists, totalIgnoreContact, false, false);
                    // Every path without an exception returns inside try, so the last line runs
                    // only after an exception, when mLists is null and the result is 0.
                    return mLists.size();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
            mLists = null;
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        return mLists == null ? 0 : mLists.size();
    }

    public long getNumberOfContactForCustomerGetNew() {
        // Builds the merged list like getNumberOfContactForCustomerGet, then drops contacts whose
        // names setPassedName saved. Example: contacts A, B and one with no name, with saved set
        // {A}, count 1; with no saved set all 3 count.
        List<CustomerProfile> mLists = new ArrayList<>();
        try {
            //打开数据库
            databaseManager.open();

            mLists = this.getListOfContact(5000);
            if (mLists == null || mLists.size() == 0) {
                return 0;
            } else {
                String _sql = "select * from customer_from_contact where " + DBConstant.COLUMN_CHANGE_STATUS_NOT_DELETE + getIdentityWhereClauseString("identity") + " ORDER BY " +
                        "contactSortkey" + " ASC;";

                List<CustomerFromContact> customerFromContacts = databaseManager.sql2VOList(_sql, new CustomerFromContact());

                Collections.sort(mLists, CustomerSortUtils.itemComparator);
                if (customerFromContacts != null && customerFromContacts.size() != 0) {
                    //排序
                    Collections.sort(customerFromContacts, CustomerSortUtils.contactComparator);

                    //去重
                    List<CustomerFromContact> totalIgnoreContact = CustomerSortUtils.removeDuplicateContacts(customerFromContacts);

                    //合并导入过的联系人
                    mLists = CustomerSortUtils.mergeContacts(mLists, totalIgnoreContact, false, false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.close();
            mLists = null;
        } finally {
            if (databaseManager != null) {
                databaseManager.close();
            }
        }
        // An exception leaves mLists null, which getListContactsExceptPassed turns into an empty
        // list, so the count is 0.
        mLists = getListContactsExceptPassed(mLists);
        return mLists.size();
    }

    private List<CustomerProfile> getListContactsExceptPassed(List<CustomerProfile> mLists) {
        // A null input gives an empty list. A missing saved set returns the input unchanged,
        // contacts without names included. Otherwise both contacts without names and passed names
        // are dropped.
        List<CustomerProfile> mListsTemp = new ArrayList<>();
        if (mLists == null) {
            return mListsTemp;
        }
        Set<String> passedName = getPassedName();
        if (passedName == null) {
            return mLists;
        }
        for (CustomerProfile bean : mLists) {
            if (!TextUtils.isEmpty(bean.name)) {
                if (!passedName.contains(bean.name)) {
                    mListsTemp.add(bean);
                }
            }
        }
        return mListsTemp;
    }

    private Long getNotNullLong(Long value) {
        // Maps null to 0L.
        return value == null ? 0L : value.longValue();
    }

    private String getNotNullString(String value) {
        // Maps null to an empty string.
        return value == null ? "" : value;
    }

    private static String sqlLiteral(Object value) {
        // Quotes a value for inline SQL with DatabaseUtils.sqlEscapeString, which wraps it in
        // single quotes and doubles inner quotes: O'Neil becomes 'O''Neil'. String.valueOf turns
        // null into the text null, so a null argument becomes 'null'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private Set<String> getPassedName() {
        // Reads the name set stored under key "set" in the passed_contact preferences; null until
        // setPassedName has saved one.
        SharedPreferences spf = mContext.getSharedPreferences("passed_contact", Context.MODE_PRIVATE);
        return spf.getStringSet("set", null);
    }

    public void setPassedName() {
        // Takes the names of up to 5000 current phone contacts, skipping empty names and
        // collapsing duplicates in the HashSet, as the passed set. After this, only contacts with
        // names not yet present count in getNumberOfContactForCustomerGetNew.
        Set<String> passedName = new HashSet<>();
        List<CustomerProfile> contacts = getListOfContact(5000);
        // With no contacts nothing is saved and no event is posted, so an earlier saved set stays
        // in place.
        if (contacts != null && contacts.size() > 0) {
            for (CustomerProfile bean : contacts) {
                if (bean != null && !TextUtils.isEmpty(bean.name)) {
                    passedName.add(bean.name);
                }
            }
            setPassedName(passedName);
        }
    }

    private void setPassedName(Set<String> set) {
        SharedPreferences sp = mContext.getSharedPreferences("passed_contact", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putStringSet("set", set);
        // commit writes synchronously, so the new set is already stored when EventRefreshBadge is
        // posted to subscribers.
        edit.commit();
        EventBus.getDefault().post(new EventRefreshBadge());
    }

    /**
     * 直接获取手机中联系人，不判断是否已经导入
     */
    public List<CustomerProfile> getListOfContact(int maxCount) {
        List<CustomerProfile> customerProfiles = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Queries the contacts provider for display name and NAME_RAW_CONTACT_ID, newest raw
            // ids first, so when there are more than maxCount contacts, those with the highest raw
            // ids are kept.
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            String[] projection = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.NAME_RAW_CONTACT_ID};
            cursor = mContext.getContentResolver().query(uri, projection, null, null, ContactsContract.Contacts.NAME_RAW_CONTACT_ID + " desc");
            if (cursor != null) {
                int count = 0;
                // Stops after maxCount rows; a maxCount of 0 or less gives an empty list.
                while (count < maxCount && cursor.moveToNext()) {
                    customerProfiles.add(new CustomerProfile(cursor.getString(0), cursor.getString(1), false));
                    ++count;
                }
            }
        } catch (Exception e) {
            // Errors such as a SecurityException when contacts permission is missing are caught,
            // and the contacts read so far, possibly none, are returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return customerProfiles;
    }

}
