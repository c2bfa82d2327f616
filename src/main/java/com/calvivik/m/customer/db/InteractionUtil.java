/*
 * Keeps one shared greenDAO CustomerInteraction DAO, built on the database that DatabaseManager
 * opens, and wraps its writes so exceptions are printed instead of thrown. insert and update post
 * a CustomerEvent on the default EventBus after writing, so subscribers can reload;
 * insertWithNoNotify writes without posting.
 */
package com.calvivik.m.customer.db;

import android.content.Context;

import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.greendao.CustomerInteractionDao;
import com.calvivik.m.data.greendao.DaoMaster;
import com.calvivik.m.data.greendao.DaoSession;
import com.calvivik.m.homepage.CustomerEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.Query;

import java.util.List;

public class InteractionUtil {
    private static InteractionUtil instance;
    private CustomerInteractionDao interactionDao;

    /**
     * Opens the database through DatabaseManager and keeps only the DAO; the DaoMaster and session
     * are not stored in fields.
     */
    private InteractionUtil(Context context) {
        DaoMaster daoMaster = new DaoMaster(DatabaseManager.getInstance(context).open());

        DaoSession daoSession = daoMaster.newSession();

        interactionDao = daoSession.getCustomerInteractionDao();
    }

    /**
     * Synchronized so two threads cannot both build an instance; the Context is used only on the
     * first call, and later calls ignore it.
     */
    public synchronized static InteractionUtil getInstance(Context context) {
        if (instance == null) {
            instance = new InteractionUtil(context);
        }
        return instance;
    }

    public CustomerInteractionDao getInteractionDao() {
        return this.interactionDao;
    }

    public void insert(CustomerInteraction interaction) {
        try {
            long rowID = interactionDao.insert(interaction);
            // insert returns the new row id, and the event is posted only when that id is nonzero.
            if (rowID != 0)
                EventBus.getDefault().post(new CustomerEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void insertWithNoNotify(CustomerInteraction interaction) {
        try {
            interactionDao.insert(interaction);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the given query as is, without this DAO, and does not catch exceptions the way the
     * write methods do.
     */
    public List<CustomerInteraction> query(Query<CustomerInteraction> query) {
        return query.list();
    }

    public void update(CustomerInteraction interaction) {
        try {
            interactionDao.update(interaction);
            // Posted whenever update returns without throwing, whether or not any row changed.
            EventBus.getDefault().post(new CustomerEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
