/*
 * Records and removes customer interaction rows through the greenDAO DAO held by InteractionUtil.
 * Each new row is stamped with the current time and the current user identity from CustomerData.
 * Per-customer rows carry the customer uuid, while the row from addBatchInteraction packs several
 * customer uuids into its description as a comma list. removeCustomerInteractions deletes a
 * customer's own rows and can then strip that uuid from a category 7 row's description with
 * removeMatchedText. The generic methods cast each item to CustomerUuidHolder, so every item must
 * implement it.
 */
package app.attach;

import android.content.Context;

import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.greendao.CustomerInteractionDao;

import customer.callback.CustomerUuidHolder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomerInteractionHelper {


    /**
     * judge if two String objects are equal with null checked
     * @param value1 String 1
     * @param value2 String 2
     * @return true if two objects are equal, or false
     */
    public static boolean isEqualString(String value1, String value2) {
        if (value1 == null) {
            return value2 == null;
        } else {
            return value1.equals(value2);
        }
    }

    /**
     * delete the interactions of a customer.
     *
     * @param customerUuids customer uuid
     * @param isBatch       also update the first category 7 interaction whose description contains the uuid
     */
    public static void removeCustomerInteractions(Context c, String customerUuids, boolean isBatch) {
        InteractionUtil interactionUtil = InteractionUtil.getInstance(c);
        QueryBuilder<CustomerInteraction> builder = interactionUtil.getInteractionDao().queryBuilder();
        builder.where(CustomerInteractionDao.Properties.CustomerUuid.eq(customerUuids));
        // Deletes every row whose customerUuid equals the argument, with no filter on user
        // identity.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();

        if (isBatch) {
            builder = interactionUtil.getInteractionDao().queryBuilder();
            // Only category 7 rows of the current user are searched for the uuid in their
            // description.
            builder.where(CustomerInteractionDao.Properties.Category.eq(7), CustomerInteractionDao.Properties.UserIdentity.eq(String.valueOf(CustomerData.getCurrentUserIdentity())));
            List<CustomerInteraction> interactions = builder.list();
            if (interactions == null) return;
            for (CustomerInteraction ci : interactions) {
                // The contains test is plain text, while removeMatchedText compiles the uuid as a
                // regular expression.
                if (ci != null && ci.getDescription() != null && ci.getDescription().contains(customerUuids)) {
                    String desc = removeMatchedText(ci.getDescription(), customerUuids);
                    // If stripping changed the text, a non-empty remainder is saved back and an
                    // empty one deletes the row: "u1,u2" minus "u2" saves "u1", while "u2" alone
                    // removes the row. The break means only the first changed row is touched.
                    if (!isEqualString(desc, ci.getDescription())) {
                        if (desc != null && desc.length() > 0) {
                            ci.setDescription(desc);
                            interactionUtil.getInteractionDao().insertOrReplace(ci);
                        } else {
                            builder = interactionUtil.getInteractionDao().queryBuilder();
                            builder.where(CustomerInteractionDao.Properties.Uuid.eq(ci.getUuid()));
                            builder.buildDelete().executeDeleteWithoutDetachingEntities();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes the first regex match plus one neighbouring character: the one before it when the
     * match is not at the start, else the one after. With "b", "a,b,c" gives "a,c", "b,c" gives
     * "c" and "a,b" gives "a". With no match the source comes back unchanged, which isEqualString
     * detects in removeCustomerInteractions.
     */
    public static String removeMatchedText(String source, String pattern) {
        Matcher m = (Pattern.compile(pattern)).matcher(source);
        if (m.find()) {
            int from = m.start();
            int to = m.end();
            String first = source.substring(0, from);
            String last = source.substring(to);
            if (first.length() > 0) {
                first = first.substring(0, first.length() - 1);
            } else if (last.length() > 0) {
                last = last.substring(1, last.length());
            }
            return first + last;
        }
        return source;
    }

    /**
     * add interaction
     * @param c context
     * @param uuid uuid of the interaction and the customer
     * @param category category
     * @param description des
     */
    public static void addInteraction(Context c, String uuid, int category, String description) {
        // The same uuid is used as both the interaction uuid and the customer uuid.
        long timestamp = System.currentTimeMillis();
        InteractionUtil interactionUtil = InteractionUtil.getInstance(c);
        String currentUserIdentity = String.valueOf(CustomerData.getCurrentUserIdentity());
        // service data
        CustomerInteraction item = new CustomerInteraction();
        item.setDescription(description);
        item.setUpdateTime(timestamp);
        item.setCategory(category);
        item.setUuid(uuid);
        item.setCustomerUuid(uuid);
        // service relation data
        item.setUserIdentity(currentUserIdentity);
        interactionUtil.insert(item);
    }

    public static <E> void addInteractionsForItems(Context c, ArrayList<E> items, int category, String description) {
        long timestamp = System.currentTimeMillis();
        InteractionUtil interactionUtil = InteractionUtil.getInstance(c);
        String currentUserIdentity = String.valueOf(CustomerData.getCurrentUserIdentity());
        // All rows share one timestamp, and each row's uuid is its customer uuid; an item that is
        // not a CustomerUuidHolder fails with ClassCastException.
        for (E item : items) {
            // interaction information
            CustomerInteraction interaction = new CustomerInteraction();
            interaction.setDescription(description);
            interaction.setUpdateTime(timestamp);
            interaction.setCategory(category);
            CustomerUuidHolder holder = (CustomerUuidHolder) item;
            interaction.setUuid(holder.getCustomerUuid());

            interaction.setCustomerUuid(holder.getCustomerUuid());
            // service relation data
            interaction.setUserIdentity(currentUserIdentity);
            interactionUtil.insert(interaction);
        }
    }

    public static <E> void addBatchInteraction(Context c, ArrayList<E> items, int category) {
        long timestamp = System.currentTimeMillis();
        InteractionUtil interactionUtil = InteractionUtil.getInstance(c);
        StringBuilder sb = new StringBuilder();
        for (E item : items) {
            CustomerUuidHolder holder = (CustomerUuidHolder) item;
            sb.append(holder.getCustomerUuid() + ",");
        }
        String ids = sb.toString();
        // Drops the trailing comma, so uuids u1 and u2 give "u1,u2"; an empty list gives an empty
        // description.
        String uuids = ids.length() > 0 ? ids.substring(0, ids.length() - 1) : ids;
        String currentUserIdentity = String.valueOf(CustomerData.getCurrentUserIdentity());
        // the description holds the comma separated customer uuids
        CustomerInteraction interaction = new CustomerInteraction();
        interaction.setDescription(uuids);
        interaction.setUpdateTime(timestamp);
        interaction.setCategory(category);
        interaction.setUserIdentity(currentUserIdentity);
        // The row gets a random uuid, and no customerUuid is set on it.
        interaction.setUuid(UUID.randomUUID().toString());
        interactionUtil.insert(interaction);
    }

    /**
     * insert one interaction per item in a single DAO transaction
     * @param c c
     * @param items items
     * @param category category
     * @param <E> t
     */
    public static <E> void addInteractionsInTx(Context c, ArrayList<E> items, int category) {
        // A null list inserts nothing.
        if (items == null) return;
        final long timestamp = System.currentTimeMillis();
        InteractionUtil interactionUtil = InteractionUtil.getInstance(c);
        String currentUserIdentity = String.valueOf(CustomerData.getCurrentUserIdentity());
        AbstractDao<CustomerInteraction, ?> dao = interactionUtil.getInteractionDao();
        int size = items.size();
        int index = 0;
        // Rows are collected first so that insertInTx writes them all in one DAO transaction; each
        // gets its own random uuid, the shared timestamp and the fixed description text.
        List<CustomerInteraction> interactions = new ArrayList<>(size);
        for (index = 0; index < size; index++) {
            // 写入Item的数据
            CustomerInteraction interaction = new CustomerInteraction();
            interaction.setDescription("导入客户");
            interaction.setUpdateTime(timestamp);
            interaction.setCategory(category);
            interaction.setUserIdentity(currentUserIdentity);
            interaction.setUuid(UUID.randomUUID().toString());

            E element = items.get(index);
            interaction.setCustomerUuid(((CustomerUuidHolder) element).getCustomerUuid());
            interactions.add(interaction);
        }
        dao.insertInTx(interactions);
    }
}
