/*
 * One shared instance is created lazily from AppContext.getInstance(), so getDefault needs no
 * caller context. The synchronized check keeps two threads from building separate wrappers. Keys
 * and defaults are chosen by the callers.
 */
package com.calvivik.m.proposal_v2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvivik.m.AppContext;

/**
 * Flags of the proposal screens (e.g. whether a guide tip was already shown), kept in one
 * preferences file.
 */
public class SharePrefrenceUtils {

    private static final String PREF_NAME = "proposal_v2";
    private static SharePrefrenceUtils sDefault;

    private final SharedPreferences mPreferences;

    private SharePrefrenceUtils(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharePrefrenceUtils getDefault() {
        if (sDefault == null) {
            sDefault = new SharePrefrenceUtils(AppContext.getInstance());
        }
        return sDefault;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk later. A getBoolean
        // right after sees the new value.
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
