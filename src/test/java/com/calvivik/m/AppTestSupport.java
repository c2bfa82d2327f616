package com.calvivik.m;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.data.bean.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.download.UserStore;
import app.log.PreferenceUtils;
import app.util.CountdownManager;
import stub.server.CustomerRoutes;
import stub.server.State;
import stub.server.StubServer;

/**
 * Starts the server stand-in on a free local port and points the app at it (setting ebt.server); the steps the job
 * tests share: a stored login, the main screen, customers kept by the stand-in, waiting, layout, taps by text.
 */
public abstract class AppTestSupport {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        server.start();
        System.setProperty("ebt.server", "http://127.0.0.1:" + server.port());
        app.ApiClient.init(); // the Retrofit client of an earlier test still points at that test's port
        // ButterKnife takes one click per frame through a static flag that a view.post re-enables; a post left
        // over from an earlier test never runs, which would swallow this test's first click.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Likewise the shared 60 s SMS countdown (app.util.CountdownManager) outlives its test in the JVM, while
        // Robolectric drops the queued main-looper work that would end it.
        java.lang.reflect.Field countdown = CountdownManager.class.getDeclaredField("instance");
        countdown.setAccessible(true);
        countdown.set(null, null);
        // AppConstants keeps the external storage folder of the first test in static finals; later tests use the
        // same folder so that FileProvider (external-path) and the app's paths agree.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(app.util.AppConstants.photoPathPrefix));
    }

    @After
    public void stopServer() {
        System.clearProperty("ebt.server");
        if (server != null) {
            server.stop();
        }
        // A finished test's activities are never destroyed, so their EventBus subscribers would go on receiving and
        // acting on later tests' events (one JVM runs many tests): the next test starts with a new default bus.
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (work on Rx io threads comes back through it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The activity the given one started last, launched through its whole lifecycle. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** Stores the login of the stand-in's agent 12 in company 3 the way a login does and returns the account. */
    protected State.Account storeLogin() {
        return storeLogin(3, null, false);
    }

    /**
     * Stores the login of agent 12 in the company (named as the stand-in names it) the way a login does: bindType is
     * the session's third-party binding (null: none); withPhone also keeps the phone and bind type on the device.
     */
    protected State.Account storeLogin(int companyId, String bindType, boolean withPhone) {
        State.Account account = server.state.account(12);
        State.Session session = server.state.login(account, companyId, bindType);
        UserInfo user = new UserInfo();
        user.setUserId(account.userId);
        user.setUserName(account.userName);
        if (withPhone) {
            user.setPhone(account.phone);
            user.setBindType(bindType);
        }
        user.setAccessToken(session.token);
        user.setValidateStatus(1);
        UserInfo.CompanyInfo company = new UserInfo.CompanyInfo();
        company.setCompanyID(companyId);
        company.setCompanyName(server.state.companies.get(companyId).nameForZyj);
        user.setCompanyInfo(company);
        UserStore.saveUserInfo(user);
        AppContext.userInfo = UserStore.loadUserInfo();
        return account;
    }

    /** MainActivity of a returning user (agreement already accepted), with the given permissions granted. */
    protected static MainActivity startMain(String... granted) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(granted);
        PreferenceUtils.putBoolean(app, "isShownPrivicy", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A customer as the customer form posts it: name and sex (1 male, 0 female). */
    protected static JsonObject customerBody(String name, int sex) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("sex", sex);
        return c;
    }

    /** Adds a customer (name and sex) of the agent to the stand-in; its id. */
    protected String addCustomer(State.Account agent, String name, int sex) {
        return CustomerRoutes.addCustomer(server.state, agent, customerBody(name, sex));
    }

    /** waitFor that also lets the main looper's clock run (for postDelayed work). */
    public static void until(BooleanSupplier condition) {
        waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The customer's 360° view opened on a tab (VIEW_PAGER_INDEX code: 1 proposals, 2 notes, 3 attachments, 5 policies). */
    protected static ActivityCustomerAll openCustomer(String customerId, int tab) {
        Intent intent = new Intent(AppContext.getInstance(), ActivityCustomerAll.class);
        intent.putExtra("customerUuid", customerId);
        intent.putExtra("VIEW_PAGER_INDEX", tab);
        ActivityCustomerAll all = Robolectric.buildActivity(ActivityCustomerAll.class, intent).setup().get();
        until(() -> all.contentView.viewPager != null && all.contentView.viewPager.getAdapter() != null);
        return all;
    }

    /** Writes a small JPEG picture to f (a camera shot or a gallery file). */
    protected static void writePhoto(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A touch event of the given action at (10, y) on view. */
    protected static void touch(View view, int action, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Lays a view out on a phone-sized screen so list rows exist (RecyclerView binds rows only in layout). */
    protected static <V extends View> V laidOut(V view) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The first visible TextView under v showing exactly text, or null. */
    protected static View viewWithText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Clicks the visible TextView under root whose text is text. */
    protected static void clickText(View root, String text) {
        View v = viewWithText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        v.performClick();
    }

    /** Taps the visible view whose text is exactly the given one (or the nearest ancestor listening for clicks). */
    protected static void tap(View root, String text) {
        View v = viewWithText(root, text);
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

    /** The texts of the visible TextViews under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
