package com.calvivik.m;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.data.bean.UserInfo;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.download.UserStore;
import stub.server.CustomerRoutes;
import stub.server.State;

/** Shared steps of the notes / attachments / policies job tests: a stored login, a customer, its 360° view. */
public abstract class CustomerFilesSupport extends AppTestSupport {

    protected State.Account account;

    /** Stores the login of the stand-in's agent 12 (company 3) the way a login does. */
    protected State.Account login() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        account = server.state.account(12);
        State.Session session = server.state.login(account, 3, null);
        UserInfo user = new UserInfo();
        user.setUserId(account.userId);
        user.setUserName(account.userName);
        user.setAccessToken(session.token);
        user.setValidateStatus(1);
        UserInfo.CompanyInfo company = new UserInfo.CompanyInfo();
        company.setCompanyID(3);
        company.setCompanyName("华夏人寿");
        user.setCompanyInfo(company);
        UserStore.saveUserInfo(user);
        AppContext.userInfo = UserStore.loadUserInfo();
        return account;
    }

    /** A customer kept by the stand-in (as the customer form would create it); its id. */
    protected String newCustomer(String name) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("sex", 1);
        c.addProperty("birthday", 631152000000L);
        return CustomerRoutes.addCustomer(server.state, account, c);
    }

    /** The customer's 360° view opened on a tab (VIEW_PAGER_INDEX code: 5 policies, 2 notes, 3 attachments). */
    protected ActivityCustomerAll openCustomer(String customerId, int tab) {
        Intent intent = new Intent(AppContext.getInstance2(), ActivityCustomerAll.class);
        intent.putExtra("customerUuid", customerId);
        intent.putExtra("VIEW_PAGER_INDEX", tab);
        ActivityCustomerAll all = Robolectric.buildActivity(ActivityCustomerAll.class, intent).setup().get();
        waitUntil(() -> all.contentView.viewPager != null && all.contentView.viewPager.getAdapter() != null);
        return all;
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

    /** Clicks the visible TextView under root whose text is text. */
    protected static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        v.performClick();
    }

    protected static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The decor view of the dialog shown last. */
    protected static View latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** A touch event of the given action at (x, rawY) on view. */
    protected static void touch(View view, int action, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
