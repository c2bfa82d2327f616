/*
 * Activity that hosts a proposal list fragment inside its proposal_root frame, fed by a "data"
 * string extra from the intent that launched it. onCreate inflates the layout, binds views and
 * registers with the default EventBus, and onDestroy unregisters. Any EventFinishAct posted in
 * between closes the activity.
 */
package com.calvivik.m.policy;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.policy.bean.EventFinishAct;
import com.sunglink.jdzyj.R;

import app.ui.base.BaseToolbarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActSearchProposalMore extends BaseToolbarActivity {
    @BindView(R.id.proposal_root)
    public FrameLayout frameLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_online_policy_search_more_proposal);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventFinishAct event) {
        finish();
    }



    @Override
    public void init() {
        super.init();
        // init returns early when the extra is missing, which leaves the title unset and the frame
        // empty; otherwise the string becomes the fragment's search word.
        String data = (String) getIntent().getSerializableExtra("data");
        if (data == null) {
            return;
        }
        setTitle("更多计划书");
        FrgChooseByProposals frgChooseByProposals = FrgChooseByProposals.newInstance(data);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.proposal_root, frgChooseByProposals);
        ft.commit();
    }
}
