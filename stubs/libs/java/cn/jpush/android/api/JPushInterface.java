// Stand-in for the JPush SDK (not served): a local push service without network. It keeps the alias,
// tags and local notifications it is given (readable by a test), answers callbacks with code 0 and
// hands out one registration id per install (kept in SharedPreferences).
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import cn.jpush.android.data.JPushLocalNotification;

public final class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "jpush_standin";
    private static final String KEY_REG_ID = "registration_id";
    // JPush accepts tags/aliases of letters, digits, '_', '-', '@', '#', CJK; max 40 bytes each.
    private static final Pattern VALID_TAG = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_\\-@#!$&*+=.|]{1,40}$");

    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;
    private static Set<String> tags = new LinkedHashSet<String>();
    private static final List<JPushLocalNotification> localNotifications = new ArrayList<JPushLocalNotification>();

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only sets a flag and makes sure a registration id exists; the real SDK starts its push
     * service and registers with its servers here.
     */
    public static void init(Context context) {
        initialized = true;
        getRegistrationID(context);
    }

    /**
     * Makes up an 18-hex-character id on the first call and keeps it in this class's own
     * preferences, so the id is never empty. The real SDK returns an empty string until
     * registration has succeeded.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_REG_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            sp.edit().putString(KEY_REG_ID, id).commit();
        }
        return id;
    }

    /**
     * Answers at once, on the caller's thread, with code 0 whatever the alias; the real SDK checks
     * the alias and answers asynchronously once its server has replied.
     */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            alias = newAlias;
        }
        if (callback != null) {
            callback.gotResult(0, newAlias, getTags());
        }
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            tags = newTags == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(newTags);
        }
        if (callback != null) {
            callback.gotResult(0, getAlias(), getTags());
        }
    }

    /** Keeps only tags JPush would accept (non-empty, allowed characters, at most 40 chars). */
    public static Set<String> filterValidTags(Set<String> in) {
        Set<String> out = new LinkedHashSet<String>();
        if (in == null) {
            return out;
        }
        for (String tag : in) {
            if (tag != null && VALID_TAG.matcher(tag).matches()) {
                out.add(tag);
            }
        }
        return out;
    }

    /**
     * Only keeps the notification in the list; the real SDK schedules it and shows it.
     */
    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        synchronized (localNotifications) {
            localNotifications.add(notification);
        }
    }

    public static void clearAllNotifications(Context context) {
        synchronized (localNotifications) {
            localNotifications.clear();
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    public static void clearNotificationById(Context context, int notificationId) {
        synchronized (localNotifications) {
            for (int i = localNotifications.size() - 1; i >= 0; i--) {
                if ((int) localNotifications.get(i).getNotificationId() == notificationId) {
                    localNotifications.remove(i);
                }
            }
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notificationId);
        }
    }

    // ---- read-back for tests ----

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
    }

    public static List<JPushLocalNotification> getLocalNotifications() {
        synchronized (localNotifications) {
            return new ArrayList<JPushLocalNotification>(localNotifications);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
