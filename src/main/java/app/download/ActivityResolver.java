/*
 * Walks down a chain of wrapped contexts until it hits an Activity or a context that is not a
 * ContextWrapper, then returns that Activity as an AppCompatActivity. Any other end point,
 * including a plain Activity, yields null.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;

import com.calvivik.m.activity.WebBaseActivity;

/**
 * Finds the activity behind a (possibly wrapped) context.
 */
public class ActivityResolver {
    public static AppCompatActivity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof WebBaseActivity) {
            return (WebBaseActivity) context;
        }
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }
        return null;
    }
}
