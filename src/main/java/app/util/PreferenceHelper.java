/*
 * Shared access to the default SharedPreferences. The first getInstance call fixes both the
 * singleton and the preferences it wraps, and seeds wiki_corpfolder_visible as true when that key
 * has never been written. Later contexts are ignored, and every instance method relies on
 * getInstance having run first.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preference操作
 */
public class PreferenceHelper {
    public static PreferenceHelper instance;
    public static SharedPreferences prefs;

    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper();
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Seeding only when absent keeps a value the user has already changed.
            if (!prefs.contains("wiki_corpfolder_visible")) {
                prefs.edit().putBoolean("wiki_corpfolder_visible", true).commit();
            }
        }
        return instance;
    }


    /**
     * commit writes synchronously on the calling thread; putLong returns whether that write
     * succeeded.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean putLong(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    /**
     * Returns false when the key is missing.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * Returns null when the key is missing.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    /**
     * Returns 0 when the key is missing.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }
}
