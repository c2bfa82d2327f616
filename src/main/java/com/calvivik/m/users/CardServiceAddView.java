/*
 * List row that inflates the add-service layout into itself, binds its views, and opens
 * CardServiceEditActivity when its add button is tapped; the intent carries no extras, so the
 * editor starts in add mode.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

public class CardServiceAddView extends ListItemView {

    @BindView(R.id.action_add)
    public RelativeLayout actionAdd;
    @BindView(R.id.item_root)
    public LinearLayout itemRoot;


    public CardServiceAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardServiceAddView(Context context) {
        this(context, null);
    }

    public CardServiceAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ButterKnife.bind, because binding looks up action_add and
        // item_root among the inflated children.
        LinearLayout.inflate(context, R.layout.layout_cardservice_add, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.action_add)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), CardServiceEditActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void update(Object... objects) {

    }
}
