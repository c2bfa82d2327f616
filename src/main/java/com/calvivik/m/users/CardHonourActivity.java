package com.calvivik.m.users;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.base.BaseToolbarActivity;
import com.sunglink.jdzyj.R;

/**
 * Shows the honour list.
 */
public class CardHonourActivity extends BaseToolbarActivity {
    @BindView(R.id.card_view)
    public CardHonourContent cardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cardhonour_list);
        // DISPLAY_HOME_AS_UP | DISPLAY_SHOW_TITLE
        getSupportActionBar().setDisplayOptions(12);
        setTitle("个人荣誉");
        ButterKnife.bind(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up honours added or deleted in other screens. Posting
        // runs the refresh after onResume returns.
        cardView.post(() -> refreshHonours());
    }

    private void refreshHonours() {
        cardView.update();
    }
}
