/*
 * Shows the message center screen: it inflates its layout, binds messageView to that view with
 * ButterKnife, then asks the view to update.
 */
package com.calvivik.m.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.homepage.OpportunityContentView;
import com.sunglink.jdzyj.R;

import app.ui.base.BaseToolbarActivity;

public class MessageCenterActivity extends BaseToolbarActivity {

    @BindView(R.id.message_view)
    public OpportunityContentView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        setTitle("消息中心");
        View contentView = View.inflate(this, R.layout.layout_messagecenter, null);
        setContentView(contentView);
        // Binds against the inflated view, so that layout must contain message_view.
        ButterKnife.bind(this, contentView);

        // Posting queues the update on the view's message queue, so it runs after onCreate returns
        // instead of during it.
        messageView.post(() -> refreshMessageView());
    }

    private void refreshMessageView() {
        messageView.update();
    }
}
