/*
 * Reads and writes the app's default SharedPreferences; a missing string comes back as an empty
 * string, a missing boolean as the given default.
 */
package app.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    public static SharedPreferences getDefaultPreferences(Context context){
        return  PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context,String key,boolean defaultValue){
        return getDefaultPreferences(context).getBoolean(key,defaultValue);
    }

    public static String getString(Context context,String key){
        return getDefaultPreferences(context).getString(key,"");
    }

    public static void putString(Context context,String key,String value){
        SharedPreferences.Editor editor = getDefaultPreferences(context).edit();
        editor.putString(key,value);
        // commit writes synchronously, blocking the calling thread until the value is stored; its
        // success result is ignored.
        editor.commit();
    }

    public static void putBoolean(Context context,String key,boolean value){
        SharedPreferences.Editor editor = getDefaultPreferences(context).edit();
        editor.putBoolean(key,value);
        editor.commit();
    }
}
