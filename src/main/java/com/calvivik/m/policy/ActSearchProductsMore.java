/*
 * Shows a "more products" page. init reads the "data" and "onSale" extras and places a
 * FrgChooseByProducts built from them into the product_root frame.
 */
package com.calvivik.m.policy;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sunglink.jdzyj.R;

import app.ui.base.BaseToolbarActivity;

public class ActSearchProductsMore extends BaseToolbarActivity {
    @BindView(R.id.product_root)
    public FrameLayout frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_online_policy_search_more_product);
        ButterKnife.bind(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void init() {
        super.init();
        // "data" is read as a Serializable and cast to String, so a non-String value throws
        // ClassCastException. Without it, init returns before setting the title or adding the
        // fragment.
        String data = (String) getIntent().getSerializableExtra("data");
        String onSale = getIntent().getStringExtra("onSale");
        if (data == null) return;
        setTitle("更多产品");

        FrgChooseByProducts fragment = FrgChooseByProducts.newInstance(data, onSale);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in product_root, so running init again still leaves
        // a single fragment there.
        transaction.replace(R.id.product_root, fragment);
        transaction.commit();
    }

}
