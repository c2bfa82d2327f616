package com.calvivik.m.pellatia;

import android.content.Context;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

/** Date header between the day groups of a message list (list item type 3, data = date string). */
public class TypeMsgDateItemView extends ListItemView {

    private final TextView dateText;

    public TypeMsgDateItemView(Context context) {
        super(context);
        inflate(context, R.layout.item_type_msg_date, this);
        dateText = findViewById(R.id.tvMsgDate);
    }

    @Override
    public void update(Object... args) {
        dateText.setText(args[0] == null ? "" : String.valueOf(args[0]));
    }
}
