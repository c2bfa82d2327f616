package com.calvivik.m.pellatia;

import android.content.Context;
import android.widget.TextView;

import com.calvivik.m.pellatia.bean.MsgTypeBean;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

/**
 * Row of the message center: one message category. A tap reports view id rlItemViewMsg with the
 * row's MsgTypeBean.
 */
public class MsgItemView extends ListItemView {

    private final TextView nameText;
    private MsgTypeBean data;

    public MsgItemView(Context context) {
        super(context);
        inflate(context, R.layout.item_msg_type, this);
        nameText = findViewById(R.id.tvMsgTypeName);

        findViewById(R.id.rlItemViewMsg).setOnClickListener(v -> {
            if (mOnclickListner != null && data != null) {
                mOnclickListner.onItemClick(v, data);
            }
        });
    }

    @Override
    public void update(Object... args) {
        data = (MsgTypeBean) args[0];
        nameText.setText(data.getName());
    }
}
