/*
 * List entry for adding an honour. Each constructor ends in the three-argument one, which inflates
 * layout_cardhonour_add into this view and binds its fields. A click on actionAdd opens
 * CardHonourEditActivity. update ignores its parameters because this entry shows no data.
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

import d.g.a.res.list.ListItemView;
import com.sunglink.jdzyj.R;

public class CardHonourAddView extends ListItemView {
    @BindView(R.id.action_add)
    public RelativeLayout actionAdd;
    @BindView(R.id.item_root)
    public LinearLayout itemRoot;


    public CardHonourAddView(Context context) {
        this(context, null);
    }

    public CardHonourAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardHonourAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before ButterKnife.bind, since the bound ids only exist once the
        // layout is attached to this view.
        inflate(context, R.layout.layout_cardhonour_add, this);
        ButterKnife.bind(this);

    }

    @Override
    public void update(Object... params) {

    }

    @OnClick(R.id.action_add)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), CardHonourEditActivity.class);
        getContext().startActivity(intent);
    }
}
