/*
 * Shows a recommended product list with a back button: onCreate sets the layout, binds the views
 * and calls update on the list, onResume refreshes it, and the back button finishes the activity.
 */
package com.calvivik.m.homepage;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sunglink.jdzyj.R;

import app.ui.common.BaseActivity;

public class ActRecommendProduct extends BaseActivity {

    @BindView(R.id.iv_msg_top_back)
    public ImageView ivMsgTopBack;
    @BindView(R.id.search_list)
    public ProductSearchListViewV2 search_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_product);
        // bind must come after setContentView so the list and the back button already exist.
        ButterKnife.bind(this);
        search_list.update();
    }

    @Override
    public void onResume() {
        super.onResume();
        search_list.onRefresh();
    }

    @OnClick(R.id.iv_msg_top_back)
    public void onViewClicked() {
        finish();
    }
}
