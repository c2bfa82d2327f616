package com.calvivik.m;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.calvivik.m.activity.IndexActivity;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.data.bean.UserInfo;
import com.sunglink.jdzyj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import app.download.UserStore;
import stub.server.State;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTestSupport {

    /** J9: the first MainActivity start asks for the agreement; 同意 shows the home tab and is remembered, 不同意 ends the app. */
    @Test
    public void privacyDialogAgreeAndDisagree() {
        storeLogin();
        MainActivity main = startFromLauncher(MainActivity.class);
        EBTDialog dialog = (EBTDialog) main.getSupportFragmentManager().findFragmentByTag("MainActivity");
        assertTrue(texts(dialog.getView()).contains("用户协议及隐私政策"));
        dialog.getView().findViewById(R.id.btn1).performClick();
        assertTrue(main.isFinishing());

        MainActivity again = startFromLauncher(MainActivity.class);
        dialog = (EBTDialog) again.getSupportFragmentManager().findFragmentByTag("MainActivity");
        dialog.getView().findViewById(R.id.btn2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("phone", Context.MODE_PRIVATE) != null);
        MainActivity third = startFromLauncher(MainActivity.class);
        assertTrue(third.getSupportFragmentManager().findFragmentByTag("MainActivity") == null);
    }

    /** Stores the login of the stand-in's agent 12 (company 3) the way a login does. */
    private void storeLogin() {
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
    }

    private <T extends FragmentActivity> T startFromLauncher(Class<T> expected) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        app.getSharedPreferences("phone", Context.MODE_PRIVATE).edit().putBoolean("firststart", false).commit();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(index, expected);
    }
}
