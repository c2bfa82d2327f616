package com.calvivik.m.pellatia;

import android.content.Context;

/**
 * Message row of the tabbed message center (flat list, no date headers): same card as
 * TypeMsgItemView, the time shown on every row.
 */
public class TypeMsgItemViewV2 extends TypeMsgItemView {

    public TypeMsgItemViewV2(Context context) {
        super(context);
    }
}
