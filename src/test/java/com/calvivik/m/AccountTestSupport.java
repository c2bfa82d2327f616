package com.calvivik.m;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.data.bean.UserInfo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.download.UserStore;
import app.util.CountdownManager;
import app.log.PreferenceUtils;
import stub.server.State;

/** Helpers of the account and settings job tests: stored login, started screens, toasts, taps by text. */
public abstract class AccountTestSupport extends AppTestSupport {

    @Before
    public void grantPermissions() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Process-wide UI state a device loses with its process but the test JVM keeps, while Robolectric drops the
     * queued main-looper work that would end it: the shared 60 s SMS countdown (app.util.CountdownManager) and
     * ButterKnife's click debouncing (re-enabled by a posted runnable).
     */
    @Before
    public void resetProcessState() throws Exception {
        Field countdown = CountdownManager.class.getDeclaredField("instance");
        countdown.setAccessible(true);
        countdown.set(null, null);
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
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
        State.Account account = server.state.account(12);
        State.Session session = server.state.login(account, 3, bindType);
        UserInfo user = new UserInfo();
        user.setUserId(account.userId);
        user.setUserName(account.userName);
        user.setPhone(account.phone);
        user.setAccessToken(session.token);
        user.setBindType(bindType);
        user.setValidateStatus(1);
        UserInfo.CompanyInfo company = new UserInfo.CompanyInfo();
        company.setCompanyID(3);
        company.setCompanyName("华夏人寿");
        user.setCompanyInfo(company);
        UserStore.saveUserInfo(user);
        AppContext.userInfo = UserStore.loadUserInfo();
        return account;
    }

    /** MainActivity of a returning user (agreement already accepted). */
    protected static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putBoolean(app, "isShownPrivicy", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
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

    /** Taps the visible view whose text is exactly the given one (or the nearest ancestor listening for clicks). */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        // the row around a label often holds the listener
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && v != root) {
            v = (View) v.getParent();
        }
        v.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
