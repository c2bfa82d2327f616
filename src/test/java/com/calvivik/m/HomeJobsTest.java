package com.calvivik.m;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.customer.ui.ActivityCustomerActive;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.ActivityCustomerDetail;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.homepage.DynamicFragmentV2;
import com.calvivik.m.policy.ActChoosePolicyNew;
import com.calvivik.m.proposal_v2.ui.ActProposalList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import app.download.UserStore;
import app.log.PreferenceUtils;
import app.util.TimelineClickableSpan;
import d.g.a.res.list.ListItem;
import stub.server.CustomerRoutes;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTestSupport {

    /** J19: the five tabs hide and show their fragments; the "+" menu opens 新建客户 and 投保计划. */
    @Test
    public void switchTabsAndPlusMenu() {
        MainActivity main = openHome();
        String[] tags = {"customer", "train", "product", "mine", "dynamic"};
        int[] tabs = {1, 2, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.bottomBar.tabViews.get(tabs[i]).performClick();
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(tags[i], shown.isVisible());
            assertTrue(main.currentFragment == shown);
        }
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("mine").isHidden());

        main.plusUnionView.mPlusCustomer.performClick();
        Intent add = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCustomerDetail.class.getName(), add.getComponent().getClassName());
        assertEquals("customer_detail_add", add.getStringExtra("customer_detail"));
        assertEquals(View.GONE, main.plusUnionView.getVisibility());
        main.centerButtonClick(null);
        main.plusUnionView.mPlusProposal.performClick();
        Intent plan = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ActChoosePolicyNew.class.getName(), plan.getComponent().getClassName());
        assertEquals("投保计划", plan.getStringExtra("POLICY_TITLE"));
    }

    /** J20: the home counts come from the stand-in's dynamics log; tapping the customer count opens the active customers. */
    @Test
    public void homeStatisticsFromDynamics() {
        State.Account a = server.state.account(12);
        String id = CustomerRoutes.addCustomer(server.state, a, customer("王芳"));
        CustomerRoutes.addCustomer(server.state, a, customer("李强"));
        server.state.addDynamic(12, id, "王芳", 7, json("talkTime", "02:10"));
        server.state.addDynamic(12, id, "王芳", 3, json("proposalName", "安康计划"));
        server.state.addDynamic(12, id, "王芳", 1, json("policyName", "华夏福"));
        server.state.addDynamic(12, id, "王芳", 1, json("policyName", "常青树"));
        DynamicFragmentV2 home = home(openHome());
        waitFor(() -> "2".equals(home.activeView.customerCountView.getText().toString()));
        assertEquals("1", home.activeView.phoneCountView.getText().toString());
        assertEquals("1", home.activeView.proposalCountView.getText().toString());
        assertEquals("2", home.activeView.policyCountView.getText().toString());
        assertTrue(((String) home.activeView.customerCountView.getTag()).contains("/onlineVote/policyList"));

        home.activeView.gotoCustomerLayout.performClick();
        Intent active = Shadows.shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ActivityCustomerActive.class.getName(), active.getComponent().getClassName());
        assertEquals(200, active.getIntExtra("from", 0));
        home.activeView.gotoProposalLayout.performClick();
        assertEquals(ActProposalList.class.getName(), Shadows.shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    private static JsonObject customer(String name) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("sex", 1);
        return c;
    }

    private static JsonObject json(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static DynamicFragmentV2 home(MainActivity main) {
        return (DynamicFragmentV2) main.getSupportFragmentManager().findFragmentByTag("dynamic");
    }

    /** Stores the login of agent 12 (company 3) with the agreement accepted, and opens the main screen on its home tab. */
    private MainActivity openHome() {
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
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "isShownPrivicy", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home(main).isVisible());
        return main;
    }
}
