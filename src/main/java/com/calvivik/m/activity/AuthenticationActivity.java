/*
 * Screen that sends an authenticating user on to company search or lets them log out. The button
 * forwards the login details found in this screen's intent extras (phone, login type, login and
 * third-party parameters, company list) unchanged to SearchCompanyActivity. Any toolbar menu item
 * other than the up arrow asks for confirmation and then logs out through AppContext. A progress
 * dialog is created in onCreate and dismissed in onDestroy.
 */
package com.calvivik.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.data.rxModel.apibean.GetAccountCompanyParam;
import com.calvivik.m.data.rxModel.apibean.ParamsThirdPart;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.users.SearchCompanyActivity;
import com.sunglink.jdzyj.R;

import app.ui.base.BaseToolbarActivity;

import java.util.ArrayList;

public class AuthenticationActivity extends BaseToolbarActivity {

    @BindView(R.id.action_authentication)
    public Button actionAuthentication;
    public EBTProgressDialog progressDialog;
    /**
     * The clicked view is ignored; logging out and returning to login is left to AppContext.
     */
    private void logout(View v) {
        AppContext.logoutToLogin(this);
    }

    @OnClick(R.id.action_authentication)
    public void onViewClicked() {
        startSearchCompany();
    }

    /**
     * Does nothing when the intent carries no extras at all. Each extra is copied one to one into
     * the search intent.
     */
    public final void startSearchCompany() {
        Bundle extras = getIntent().getExtras();
        if (null == extras) {
            return;
        }
        // getInt yields 0 when the extra is absent.
        int loginType = extras.getInt("loginType");
        String phone = extras.getString("phone");
        GetAccountCompanyParam loginParams = (GetAccountCompanyParam) extras.getSerializable("loginParams");
        ParamsThirdPart paramsThirdPart = (ParamsThirdPart) extras.getSerializable("paramsThirdPart");
        // Passed on as a raw list, so its element type is not checked here.
        ArrayList realCompanys = (ArrayList) extras.getSerializable("realCompanys");
        Intent intent = new Intent(this, SearchCompanyActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("loginType", loginType);
        intent.putExtra("loginParams", loginParams);
        intent.putExtra("paramsThirdPart", paramsThirdPart);
        intent.putExtra("realCompanys", realCompanys);
        startActivity(intent);
    }

    /**
     * Created but not shown here; tapping outside cannot dismiss it.
     */
    public final void initProgressDialog() {
        progressDialog = new EBTProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        ButterKnife.bind(this);

        setTitle(getResources().getString(R.string.app_name));
        // setDisplayOptions replaces every display flag, leaving only the title shown.
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_TITLE);
        initProgressDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_authentication, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Every menu item but the up arrow opens the logout confirmation, whatever its id. The item is
     * then still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        EBTDialog dialog = new EBTDialog();
        dialog.setMessage("确定要退出登录吗？");
        // Confirming logs out; the fallback button only closes the dialog.
        dialog.setSecondaryButton("退出", (v) -> {
            logout(v);
        });
        dialog.setFallbackButton("取消", (v) -> {
            dialog.dismiss();
        });
        dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
        return super.onOptionsItemSelected(item);
    }
}
