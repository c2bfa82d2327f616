/*
 * A list row that shows an introduction text. update expects that text as a String in its first
 * argument and puts it in the text view.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;
import app.log.LogUtils;

public class CardIntroductionView extends ListItemView {

    @BindView(R.id.carddata_introduction)
    public TextView carddataIntroduction;
    @BindView(R.id.item_root)
    public LinearLayout itemRoot;

    public CardIntroductionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before binding, so the lookups find its children.
        LinearLayout.inflate(context, R.layout.layout_carddata_introduction, this);
        ButterKnife.bind(this);
    }

    public CardIntroductionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardIntroductionView(Context context) {
        this(context, null);
    }

    @Override
    public void update(Object... objects) {
        try {
            // A non-String first argument or an empty argument array throws here and is only
            // logged, leaving the previous text in place.
            String introduction = (String) objects[0];
            carddataIntroduction.setText(introduction);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
