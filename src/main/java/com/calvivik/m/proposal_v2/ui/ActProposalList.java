package com.calvivik.m.proposal_v2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.calvivik.m.AppContext;
import com.calvivik.m.activity.LoginActivity;
import app.ui.common.BaseActivity;
import app.log.ToastUtils;
import com.calvivik.m.widget.statusbar.bar.StateAppBar;
import com.sunglink.jdzyj.R;

public class ActProposalList extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When not logged in, the activity shows a toast, opens the login screen and closes
        // before any layout or fragment is set.
        if (!AppContext.getUserInfo().isLogined()) {
            // 未登录
            ToastUtils.show(getApplicationContext(), "您还没有登录");
            gotoLogin();
            finish();
            return;
        }
        StateAppBar.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white));
        setContentView(R.layout.act_proposal_list);
        // A recreated activity gets its list fragment back from the saved state.
        if (savedInstanceState == null) {
            setDefaultFragment();
        }
    }

    private void gotoLogin(){
        startActivity(new Intent(this, LoginActivity.class));
    }


    private void setDefaultFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag lets the list fragment be found again through the fragment manager.
        transaction.add(R.id.content_frame, FragmentProposalList.newInstance(true), "proposal_list_fragment");
        // This commit is allowed even after state has been saved, at the price that the add can be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }



}
