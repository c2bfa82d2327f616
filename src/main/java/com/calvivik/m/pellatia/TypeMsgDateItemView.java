package com.calvivik.m.pellatia;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.attach.DensityUtil;
import d.g.a.res.list.ListItemView;

/** Date header between the day groups of a message list (list item type 3, data = date string). */
public class TypeMsgDateItemView extends ListItemView {

    private final TextView dateText;

    public TypeMsgDateItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = DensityUtil.dp2px(context, 10);
        setPadding(0, pad, 0, pad / 2);
        dateText = new TextView(context);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        dateText.setTextColor(Color.parseColor("#999999"));
        addView(dateText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void update(Object... args) {
        dateText.setText(args[0] == null ? "" : String.valueOf(args[0]));
    }
}
