package com.calvivik.m;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.customer.db.CustomerDBManager;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.ui.FragmentCustomerMain;
import com.calvivik.m.data.bean.UserInfo;
import com.google.gson.JsonObject;
import com.sunglink.jdzyj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import app.download.UserStore;
import app.log.PreferenceUtils;
import stub.server.CustomerRoutes;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest extends AppTestSupport {

    /** J27: the customer tab lists the stand-in's customers A–Z with section letters and the index bar, and keeps them in customer_simple. */
    @Test
    public void customerListGroupedByInitial() {
        State.Account agent = storeLogin();
        addCustomer(agent, "王五", 1);
        addCustomer(agent, "Alice", 0);
        addCustomer(agent, "张三", 1);
        MainActivity main = startMain();
        FragmentCustomerMain tab = openCustomerTab(main);
        RecyclerView list = tab.contentView.recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        List<String> shown = texts(laidOut(list));
        assertTrue(shown.toString(), shown.indexOf("Alice") < shown.indexOf("王五") && shown.indexOf("王五") < shown.indexOf("张三"));
        assertTrue(shown.toString(), shown.contains("A") && shown.contains("W") && shown.contains("Z"));
        assertEquals(View.VISIBLE, tab.alphabetBar.getVisibility());
        waitFor(() -> CustomerDBManager.getInstance().getSimpleCustomers(main).size() == 3);
    }

    // ------------------------------------------------------------------ helpers

    /** Lays a list out on a phone-sized screen so its rows exist (RecyclerView binds rows only in layout). */
    private static <V extends View> V laidOut(V view) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private String addCustomer(State.Account agent, String name, int sex) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("sex", sex);
        return CustomerRoutes.addCustomer(server.state, agent, c);
    }

    /** Stores the login of the stand-in's agent 12 (company 3) the way a login does. */
    private State.Account storeLogin() {
        State.Account account = server.state.account(12);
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

    /** MainActivity after an earlier start (privacy agreed, permissions granted). */
    private MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.CAMERA);
        PreferenceUtils.putBoolean(app, "isShownPrivicy", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private FragmentCustomerMain openCustomerTab(MainActivity main) {
        main.bottomBar.tabViews.get(1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (FragmentCustomerMain) main.currentFragment;
    }
}
