/*
 * Shows the honours list. onCreate inflates the layout and binds cardView. Every onResume posts a
 * refresh to that view, so the list reloads whenever the screen comes back to the front, such as
 * after an honour editor closes.
 */
package com.calvivik.m.users;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.base.BaseToolbarActivity;
import com.sunglink.jdzyj.R;

public class CardHonourActivity extends BaseToolbarActivity {
    @BindView(R.id.card_view)
    public CardHonourContent cardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cardhonour_list);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        setTitle("个人荣誉");
        ButterKnife.bind(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting runs the update later from the view's message queue, after the current resume
        // pass has returned.
        cardView.post(() -> refreshHonours());
    }

    private void refreshHonours() {
        cardView.update();
    }
}
