package com.calvivik.m;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

/** Helpers of the account and settings job tests: stored login, started screens, toasts, taps by text. */
public abstract class AccountTestSupport extends AppTestSupport {

    @Before
    public void grantPermissions() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** AppTestSupport.waitFor, telling the latest toast when the condition is not reached. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        try {
            AppTestSupport.waitFor(condition);
        } catch (AssertionError e) {
            throw new AssertionError("condition not reached in time; latest toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Stores the login of the stand-in's agent 12 in company 3 (as a login saves it) and returns the account. */
    protected State.Account storeLogin(String bindType) {
        return storeLogin(3, bindType, true);
    }

    /** Waits until an activity of the type was started (older starts are skipped) and returns its intent. */
    protected static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the start of an activity of the type and launches it through its lifecycle. */
    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Waits until the latest toast holds the text. */
    protected static void waitToast(String text) {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
        // lets the pending UI work run (e.g. ButterKnife's click debouncing re-enables taps on the next frame)
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
