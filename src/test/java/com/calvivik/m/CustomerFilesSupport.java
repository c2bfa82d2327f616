package com.calvivik.m;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.google.gson.JsonObject;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.CustomerRoutes;
import stub.server.State;

/** Shared steps of the notes / attachments / policies job tests: a stored login, a customer, its 360° view. */
public abstract class CustomerFilesSupport extends AppTestSupport {

    protected State.Account account;

    /** Stores the login of the stand-in's agent 12 (company 3) the way a login does. */
    protected State.Account login() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        account = storeLogin();
        return account;
    }

    /** A customer kept by the stand-in (as the customer form would create it); its id. */
    protected String newCustomer(String name) {
        JsonObject c = customerBody(name, 1);
        c.addProperty("birthday", 631152000000L);
        return CustomerRoutes.addCustomer(server.state, account, c);
    }

    /** The 360° view's tab fragment of the given type. */
    protected static <F extends Fragment> F tab(ActivityCustomerAll all, Class<F> type) {
        for (Fragment f : all.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Like waitFor, but lets the main looper's clock run (delayed posts such as lazy tab loads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The keys the stand-in's OSS store holds in the agents' bucket (ebt-agent). */
    protected java.util.Set<String> agentObjects() {
        java.util.Set<String> keys = new java.util.TreeSet<>();
        for (State.StoredObject o : server.state.objects.values()) {
            if ("ebt-agent".equals(o.bucket)) keys.add(o.key);
        }
        return keys;
    }

    /** Waits until a toast with this text was shown. */
    protected static void waitToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** The decor view of the dialog shown last. */
    protected static View latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
