/*
 * The service-album screen. It shows a CardServiceContent and refreshes it each time the activity
 * resumes.
 */
package com.calvivik.m.users;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sunglink.jdzyj.R;

import app.ui.base.BaseToolbarActivity;

public class CardServiceActivity extends BaseToolbarActivity {

    @BindView(R.id.card_view)
    public CardServiceContent cardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cardservice_list);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        setTitle("服务相册");
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting defers the refresh until the view's queue runs after layout. This happens on the
        // first start and on every return to the foreground.
        cardView.post(() -> refresh());
    }

    private void refresh() {
        cardView.update();
    }
}
