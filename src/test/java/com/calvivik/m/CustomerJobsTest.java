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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.androidkun.xtablayout.XTabLayout;
import com.calvivik.m.customer.event.EventCustomerFloatingButtonAction;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.ActivityCustomerNote;
import com.calvivik.m.customer.ui.ActivityCustomerSearch;
import com.calvivik.m.customer.ui.FragmentCustomerProfile;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import org.robolectric.shadows.ShadowToast;
import com.sunglink.jdzyj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

    /** J28: the search box finds customers by part of the name and a result opens the 360° view; no match shows "没有搜索到客户". */
    @Test
    public void searchCustomerByName() {
        State.Account agent = storeLogin();
        String id = addCustomer(agent, "张三丰", 1);
        addCustomer(agent, "李四", 0);
        MainActivity main = startMain();
        FragmentCustomerMain tab = openCustomerTab(main);
        tab.searchView.performClick();
        ActivityCustomerSearch search = next(main, ActivityCustomerSearch.class);
        search.searchInput.setText("三丰");
        search.findViewById(R.id.btn_search).performClick();
        waitFor(() -> search.customers.size() == 1);
        assertEquals(Collections.singletonList("张三丰"), texts(laidOut(search.resultList)));
        search.resultList.getChildAt(0).findViewById(R.id.rl_item_view).performClick();
        ActivityCustomerAll c360 = next(search, ActivityCustomerAll.class);
        assertEquals(id, c360.customerUuid);

        search.searchInput.setText("王");
        search.showEmptyHint = true;
        search.searchByName("王");
        waitFor(() -> search.customers.isEmpty());
        waitFor(() -> "没有搜索到客户".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J31 + J32: the 360° view loads the customer, shows its header and six tabs that switch, the profile tab shows the fields, and the FAB menu opens the note editor. */
    @Test
    public void customer360WithTabsProfileAndFab() {
        State.Account agent = storeLogin();
        String id = addCustomer(agent, "赵敏", 0, "13800001111", "北京市海淀区");
        MainActivity main = startMain();
        FragmentCustomerMain tab = openCustomerTab(main);
        RecyclerView list = tab.contentView.recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        laidOut(list).getChildAt(1).findViewById(R.id.rl_item_view).performClick();
        ActivityCustomerAll c360 = next(main, ActivityCustomerAll.class);
        waitFor(() -> c360.contentView.viewPager != null && c360.contentView.viewPager.getAdapter() != null);
        assertTrue(texts(c360.headerView).toString(), texts(c360.headerView).contains("赵敏"));
        ViewPager pager = c360.contentView.viewPager;
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("资料", "保单", "计划书", "笔记", "附件", "动态"), tabTitles(c360.contentView.tabLayout));
        c360.contentView.tabLayout.getTabAt(5).select();
        assertEquals(5, pager.getCurrentItem());
        c360.contentView.tabLayout.getTabAt(0).select();
        FragmentCustomerProfile profile = c360.contentView.profileFragment;
        waitFor(() -> texts(profile.getView()).contains("13800001111"));
        assertTrue(texts(profile.getView()).toString(), texts(profile.getView()).contains("北京市海淀区"));

        c360.fab.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        c360.onEventMainThread(new EventCustomerFloatingButtonAction(1));
        Intent note = Shadows.shadowOf(c360).getNextStartedActivity();
        assertEquals(ActivityCustomerNote.class.getName(), note.getComponent().getClassName());
        assertEquals(id, note.getStringExtra("customerUuid"));
    }

    // ------------------------------------------------------------------ helpers

    private static List<String> tabTitles(XTabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    private String addCustomer(State.Account agent, String name, int sex, String phone, String address) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("sex", sex);
        c.addProperty("birthday", 631152000000L);
        JsonArray contacts = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("ctype", 1);
        p.addProperty("cvalue", phone);
        contacts.add(p);
        c.add("listCustomerContact", contacts);
        JsonArray addresses = new JsonArray();
        JsonObject a = new JsonObject();
        a.addProperty("details", address);
        addresses.add(a);
        c.add("listCustomerAddress", addresses);
        return CustomerRoutes.addCustomer(server.state, agent, c);
    }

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
