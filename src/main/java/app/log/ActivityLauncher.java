/*
 * Builds an explicit Intent for a class and starts it from any Context. The three-argument
 * startActivity does the work, and every other method forwards to it, so extras and flags are
 * handled in one place.
 */
package app.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity by class, optionally with extras.
 */
public class ActivityLauncher {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // An Activity keeps the new screen in its own task. Any other Context, such as an
        // application or service, has no task to join, so the start needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityWithBundle(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public static void start(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public static void launch(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }
}
