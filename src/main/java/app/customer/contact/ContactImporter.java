/*
 * Imports address-book entries as customers. For each given profile it reads the phone, email and
 * instant-messaging rows of its raw contact from the Contacts provider, stores them in the local
 * customer_contact table, and builds a CustomerDetail for the server. After the loop, saveContacts
 * sends all details in one batch request. The batch callback then matches the returned customer
 * ids back to the profiles by their note string and writes customer_from_contact rows on a new
 * thread. The shared instance must get setContext and setContacts before run starts, and the
 * public status field tracks progress.
 */
package app.customer.contact;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.AppContext;
import com.calvivik.m.customer.entity.CustomerContact;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.widget.MaterialishProgressDialog;

import app.ApiClient;
import app.attach.ToastMessages;
import customer.model.CustomerProfile;
import app.util.DateUtils2;
import app.util.JsonUtils2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * A Runnable driver for one import. run sets status 1, markFinished sets 2, and a failed local
 * insert sets 3, which markFinished never overwrites.
 */
public class ContactImporter implements Runnable {

    /**
     * Created lazily by getInstance and shared by all callers, so context, contacts and status
     * carry over from one import to the next.
     */
    public static ContactImporter instance;
    public int status = 0 ;
    public Context context;
    /**
     * Profiles to import. run refuses null, and saveContacts appends every provider row it reads
     * to these profiles as a field.
     */
    public ArrayList<CustomerProfile> contacts ;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setContacts(ArrayList<CustomerProfile> contacts) {
        this.contacts = contacts;
    }

    /**
     * Checks the field twice, once outside and once inside the class lock, so two threads racing
     * on the first call do not each create an instance.
     */
    public static ContactImporter getInstance() {
        if (instance == null) {
            synchronized (ContactImporter.class) {
                if (instance == null) {
                    instance = new ContactImporter();
                }
            }
        }
        return instance;
    }

    @Override
    public void run() {
        // A null contacts list sets status 2 and throws IllegalArgumentException before any
        // provider or database access.
        status = 1 ;
        if(contacts == null){
            status = 2 ;
            throw new IllegalArgumentException("given ArrayList<Contact> contactsWithCUuid which should not be null ");
        }
        saveContacts(context,contacts);
        // Runs after saveContacts returns. The batch callback calls it again, and a repeated call
        // leaves the value unchanged.
        markFinished();
    }

    public final void saveContacts(Context context, ArrayList<CustomerProfile> contacts) {

        // The database is opened once for all contacts and closed after the loop, before the batch
        // request is made.
        DatabaseManager dbManager = DatabaseManager.getInstance(context);
        dbManager.open();

        SQLiteDatabase db = dbManager.getSqliteDatabase();
        // Every customer in one import gets the same birthday: the import time in milliseconds.
        long birth = DateUtils2.toMillis(DateUtils2.now().getTime());
        List<CustomerDetail> customerDetails = new ArrayList<CustomerDetail>();
        for (CustomerProfile contact : contacts) {

            CustomerDetail customerDetail = new CustomerDetail();
            customerDetail.setName(contact.name);
            // The prefix is the first character of the name. A null or empty name leaves the
            // prefix unset, and that detail is then left out of the server batch.
            if (!TextUtils.isEmpty(contact.name) && contact.name.length() > 0) {
                customerDetail.setNamePrefix(String.valueOf(contact.name.charAt(0)));
            }

            customerDetail.setMarriage(0);
            customerDetail.setBirthday(birth);
            customerDetail.setIsConfirm(0);
            customerDetail.setSex(1);
            customerDetail.setRelationFlag(1);
            // The profile's note goes to the server as the import marker. saveContactLinks later
            // matches the reply to the profile by this same string.
            customerDetail.setImportContact(contact.note);
            customerDetail.setCareerCategory(0);

            // Hold the first non-empty number and address found. They become the customer's single
            // phone and email entries.
            String phone = null;
            String email = null;

            String rawContactId = contact.getRawContactId();

            // Rows are selected by this profile's raw contact id, passed as a bound argument.
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE}, ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = ?", new String[]{rawContactId}, null);
            if (cursor != null) {

                if (cursor.moveToFirst()) {

                    do {
                        String phoneNr = cursor.getString(0);
                        String labelID = cursor.getString(1);
                        // Only the first non-empty number becomes the main phone, but every row,
                        // empty or not, is added as a field below.
                        if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phoneNr)){
                            phone = phoneNr;
                        }

                        String labelString  = null;
                        // The phone TYPE code is looked up in primaryLabels, and codes missing
                        // from that map get the fallback label.
                        if(CustomerProfile.primaryLabels.containsKey(labelID)){
                            labelString = CustomerProfile.primaryLabels.get(labelID);
                        }else{
                            labelString = "其它";
                        }

                        // The third argument is 1 for phone rows, 2 for email rows and 3 for
                        // instant-messaging rows.
                        CustomerProfile.ContactField relatedField = // create related field
                                new CustomerProfile.ContactField(phoneNr, labelID , 1 , labelString);
                        contact.addField(relatedField);

                    } while (cursor.moveToNext());
                }
                // Closed inside the null check, because the same variable is reused for the email
                // query.
                cursor.close();
            }

            /* import the contacts email */
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Email.ADDRESS,ContactsContract.CommonDataKinds.Email.TYPE},
                    ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID + " = ?", new String[]{rawContactId}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String emailAddress = cursor.getString(0);
                        if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(emailAddress)){
                            email = emailAddress;
                        }


                        String labelID = cursor.getString(1);
                        String labelString = null;
                        // Email TYPE codes use the secondaryLabels map, with the same fallback
                        // label for unknown codes.
                        if(CustomerProfile.secondaryLabels.containsKey(labelID)){
                            labelString = CustomerProfile.secondaryLabels.get(labelID);
                        }else{
                            labelString = "其它";
                        }

                        CustomerProfile.ContactField relatedField = // create related field
                                new CustomerProfile.ContactField(emailAddress,labelID, 2 , labelString);
                        contact.addField(relatedField);
                    } while (cursor.moveToNext());

                }
                cursor.close();
            }

            /**
             * 导入即时通讯账号
             */
            Cursor imCursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Im.DATA,
                            ContactsContract.CommonDataKinds.Im.PROTOCOL,
                            ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,
                    },
                    ContactsContract.Data.RAW_CONTACT_ID + "=?" + " AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE + "'",
                    new String[]{rawContactId}, null);

            // The query goes to the generic Data table, so the MIME type condition limits it to
            // instant-messaging rows of this raw contact.
            if (imCursor != null) {
                if (imCursor.moveToFirst()) {
                    do {
                        String account = imCursor.getString(0);
                        String labelID = imCursor.getString(1);
                        String labelString;
                        // In ContactsContract, -1 is the custom protocol code. For it, the
                        // user-entered name in CUSTOM_PROTOCOL becomes the label; any other code
                        // is looked up in imServices.
                        if ("-1".equals(labelID)) {
                            labelString = imCursor.getString(2);
                        } else {
                            if (CustomerProfile.imServices.containsKey(labelID)) {
                                labelString = CustomerProfile.imServices.get(labelID);
                            } else {
                                labelString = "其它";
                            }
                        }

                        CustomerProfile.ContactField relatedField = // create related field
                                new CustomerProfile.ContactField(account, labelID, 3, labelString);
                        contact.addField(relatedField);

                    } while (imCursor.moveToNext());
                }
                imCursor.close();
            }

            // Always holds two entries, phone with ctype 1 and email with ctype 2, even when
            // nothing was found and the value is null.
            ArrayList<CustomerContact> customerContacts = new ArrayList<>() ;
            addContact(customerContacts ,1 , phone);
            addContact(customerContacts ,2 , email);
            customerDetail.setListCustomerContact(customerContacts);
            // Only details with a non-empty name go into the batch, but the provider fields of
            // every contact are still stored locally below.
            if (!TextUtils.isEmpty(customerDetail.getNamePrefix())) {
                customerDetails.add(customerDetail);
            }

            // Each contact gets its own compiled statement and transaction, so a failure rolls
            // back only that contact's rows.
            String insertSql = new StringBuffer()
                    .append("INSERT INTO customer_contact(uuid,ctype,cvalue,classification,description,customerUUId,ChangeStatus,isDefault)")
                    .append(" VALUES( ?, ?, ?, ?, ?, ?, ?, ?)")
                    .toString();
            SQLiteStatement insert = db.compileStatement(insertSql);
            db.beginTransaction();

            try {
                ArrayList<CustomerProfile.ContactField> relatedFields = contact.contactFields;
                if(relatedFields != null ) {
                    for (CustomerProfile.ContactField field : relatedFields) {
                        // Every field row gets a fresh random UUID as its key.
                        insert.bindString(1, UUID.randomUUID().toString());

                        int type = field.kind;
                        insert.bindLong(2, type);
                        String value = field.label ;
                        insert.bindString(3, value);
                        // Integer.valueOf throws on a null or non-numeric value. The exception
                        // lands in the catch, and this contact's rows are rolled back.
                        int classification = Integer.valueOf(field.value).intValue();
                        insert.bindLong(4, classification);
                        String description = field.key;
                        insert.bindString(5, description);
                        // bindString throws on null, so a profile without a customerUuid also
                        // fails its whole transaction.
                        String customerUUId = contact.customerUuid;
                        insert.bindString(6, customerUUId);
                        long changeStatus = 1;
                        insert.bindLong(7, changeStatus);
                        long isDefault = 0;
                        insert.bindLong(8, isDefault);

                        insert.executeInsert();

                    }
                }
                // Marked successful only after all fields are inserted. endTransaction in finally
                // then commits, or rolls back after an exception.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d("tag", "===============insert to db exception ! e is " + e.getMessage());
                // Records that at least one contact failed locally. The outer loop still goes on
                // with the next contact.
                status = 3 ;
                e.printStackTrace();
            } finally {
                db.endTransaction();
                insert.close();
            }
        }

        // Important : Please close the database after using it !
        dbManager.close();

        // The batch is sent even if some local inserts failed. It holds only the details with a
        // non-empty name.
        createBatch(customerDetails, contacts);
    }



    /**
     * Logs the request, then subscribes the batchCallback observer. The profile list is passed on
     * so the reply can be linked back to it.
     */
    public final void createBatch(List<CustomerDetail> customerDetails, ArrayList<CustomerProfile> contactsWithCUuid) {

        JsonUtils2.logObjectWithTag("create batch customerDetails ====> ", customerDetails);
        ApiClient.getApi().createBatchCustomer(customerDetails).subscribe(batchCallback(contactsWithCUuid));
    }


    /**
     * Posts a progress-dialog event carrying false. Every failure path of the batch callback calls
     * this.
     */
    public final void hideProgress() {
        EventBus.getDefault().post(new MaterialishProgressDialog.MaterialishProgressDialogEvent(false));
    }

    /**
     * Every path of onError and onNext calls markFinished. Errors, a null reply and a reply
     * without data show a toast where there is an error, hide the progress dialog and return. A
     * reply with data instead stores the contact links and posts a list refresh event.
     */
    public final Observer<CustomerCRUDRetJson> batchCallback(final ArrayList<CustomerProfile> contactsWithCUuid) {
        return new Observer<CustomerCRUDRetJson>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                ToastMessages.showToast("客户批量创建失败" + e.getMessage());

                /* remove wait progress bar */
                hideProgress() ;
                markFinished();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerCRUDRetJson returnJson) {


                if (returnJson == null) {
                    markFinished();
                    hideProgress();
                    return;
                }
                if (returnJson.error != null) {
                    ToastMessages.showToast("客户批量创建失败 \n出错代码为:" + returnJson.error.message);
                    markFinished();
                    hideProgress();
                    return;
                } else if (returnJson.error == null) {
                    if (returnJson.data == null) {
                        markFinished();
                        hideProgress();
                        return;

                    } else {


                        markFinished();

                        // The returned entries pair each importContact marker with the customerId
                        // the server created for it.
                        List<CustomerCRUDRetJson.CustomerBatch> customerBatch = returnJson.data.customerBatch;
                        saveContactLinks(contactsWithCUuid,customerBatch);

                        refreshCustomerList() ;

                    }

                }
            }
        };
    }

    /**
     * Maps each returned importContact to its customerId and skips empty markers; when two entries
     * share a marker, the later one wins. On a new thread it then inserts one
     * customer_from_contact row for each profile whose note is in the map. Example: a profile with
     * note "n1" and a reply entry with importContact "n1" and customerId "c9" give a row with
     * customerUuid "c9". A profile with a null or unmatched note gets no row.
     */
    public final void saveContactLinks(final ArrayList<CustomerProfile> contacts ,
                                  List<CustomerCRUDRetJson.CustomerBatch> customerBatch) {

        // Nothing is stored for an empty profile list or an empty reply.
        if(contacts == null || contacts.size() == 0){
            return ;
        }
        if(customerBatch == null || customerBatch.size() == 0){
            return ;
        }
        final HashMap<String ,String> customerIdByNote =new HashMap<>();
        for(CustomerCRUDRetJson.CustomerBatch customer :  customerBatch){
            if(TextUtils.isEmpty(customer.importContact)) {
                continue;
            }
            customerIdByNote.put(customer.importContact ,  customer.customerId  ) ;
        }


        new Thread() {
            @Override
            public void run() {
                // The current user identity is read once and written into every row.
                int identity = CustomerData.getCurrentUserIdentity() ;
                String insertSql = new StringBuffer()
                        .append("INSERT INTO customer_from_contact(uuid,customerName,customerUuid,contactName,contactRawId,contactSortkey,ChangeStatus,identity)")
                        .append(" VALUES( ?, ?, ?, ?, ?, ?, ?, ?)")
                        .toString() ;
                // Opens the database through the application context, not through the importer's
                // context field.
                DatabaseManager db = DatabaseManager.getInstance(AppContext.getInstance().getApplicationContext());
                db.open();
                SQLiteDatabase sqlDB = db.getSqliteDatabase();
                SQLiteStatement insertStmt = sqlDB.compileStatement(insertSql.toString());

                // All rows share one transaction. An exception skips setTransactionSuccessful, so
                // none of the links are kept.
                sqlDB.beginTransaction();
                try {
                    int size = contacts.size() ;
                    for (int i = 0; i < size; i++) {
                        CustomerProfile contact = contacts.get(i);
                        String key = contact.note;
                        if(key == null){
                            continue;
                        }

                        String customerId = customerIdByNote.get(key) ;
                        if(customerId == null){
                            continue;
                        }
                        insertStmt.bindString(1, UUID.randomUUID().toString());
                        // bindString rejects null, so a name, raw id or sort key that may be null
                        // is bound as NULL instead.
                        DatabaseUtils.bindObjectToProgram(insertStmt, 2, contact.name);
                        insertStmt.bindString(3, customerId);
                        // customerName and contactName both receive the profile's name.
                        DatabaseUtils.bindObjectToProgram(insertStmt, 4, contact.name);
                        DatabaseUtils.bindObjectToProgram(insertStmt, 5, contact.rawContactId);
                        DatabaseUtils.bindObjectToProgram(insertStmt, 6, contact.sortKeyString);

                        insertStmt.bindLong(7, 1); // insert
                        insertStmt.bindLong(8, identity); // identity

                        // execute the insert statement.
                        insertStmt.executeInsert();
                    }


                    sqlDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    sqlDB.endTransaction();
                }
                // Closes the database after the transaction ends, whether it was committed or not.
                db.close() ;

            }
        }.start() ;
    }

    /**
     * Posts EventCustomerListRefresh for subscribed screens. Only the success branch of the batch
     * callback calls this.
     */
    public final void refreshCustomerList() {
        EventBus.getDefault().post(new EventCustomerListRefresh()) ;
    }

    /**
     * Appends one CustomerContact with the given type and value. A null value is stored as it is.
     */
    public final void addContact(List<CustomerContact> customerContacts, int typeOfContact, String contactDetail) {

        CustomerContact customerContact = new CustomerContact() ;
        customerContact.ctype = typeOfContact ;
        customerContact.cvalue = contactDetail ;
        customerContacts.add(customerContact) ;
    }

    /**
     * Sets status 2 unless a local insert already set 3, so a failure survives later finish calls.
     */
    public final void markFinished() {
        if(status != 3){
            status = 2 ;
        }
    }
}
