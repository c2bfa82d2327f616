/*
 * A screen titled "保单客户" that hosts FragmentPolicyCustomer in frame_content, passing along the int
 * "from" extra it was started with.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sunglink.jdzyj.R;

import app.ui.base.BaseToolbarActivity;

public class ActivityCustomerPolicy extends BaseToolbarActivity {
    @BindView(R.id.frame_content)
    public FrameLayout frameContent;

    public int fromType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_policy);
        ButterKnife.bind(this);
        // The int "from" extra is read once here and passed to the fragment. getInt returns 0 if
        // the key is absent.
        fromType = getIntent().getExtras().getInt("from");
        initFragment();
    }

    public final void initFragment() {
        setTitle("保单客户");
        FragmentPolicyCustomer policyCustomerFragment = FragmentPolicyCustomer.newInstance(fromType);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes any fragment already in frame_content before adding the new one.
        transaction.replace(R.id.frame_content, policyCustomerFragment);
        transaction.commit();
    }
}
