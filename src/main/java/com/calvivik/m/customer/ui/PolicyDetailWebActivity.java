/*
 * Shows policy details through WebBaseActivity and, after its onCreate, replaces the action bar's
 * up indicator with selector_back_arrow.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;

import com.calvivik.m.activity.WebBaseActivity;
import com.sunglink.jdzyj.R;

public class PolicyDetailWebActivity extends WebBaseActivity {

    private void applyHomeIndicator() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.selector_back_arrow);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyHomeIndicator();
    }
}
