package com.calvivik.m.pellatia;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.pellatia.bean.TypeMsgItems;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

/**
 * One message of a message type (white card: title, content, time; unread messages show a bold
 * title). A tap reports view id rlItemViewMsg with the row's TypeMsg.
 */
public class TypeMsgItemView extends ListItemView {

    protected final LinearLayout card;
    protected final TextView titleText;
    protected final TextView contentText;
    protected final TextView timeText;
    protected TypeMsgItems.TypeMsg data;

    public TypeMsgItemView(Context context) {
        super(context);
        inflate(context, R.layout.item_type_msg, this);
        card = findViewById(R.id.rlItemViewMsg);
        titleText = findViewById(R.id.tvMsgTitle);
        contentText = findViewById(R.id.tvMsgContent);
        timeText = findViewById(R.id.tvMsgTime);

        card.setOnClickListener(v -> {
            if (mOnclickListner != null && data != null) {
                mOnclickListner.onItemClick(v, data);
                // Opening a message marks it read on the server; show it read at once.
                data.setStatus(0);
                showReadState();
            }
        });
    }

    @Override
    public void update(Object... args) {
        data = (TypeMsgItems.TypeMsg) args[0];
        titleText.setText(data.getTitle());
        contentText.setText(data.getContent());
        contentText.setVisibility(TextUtils.isEmpty(data.getContent()) ? View.GONE : View.VISIBLE);
        timeText.setText(data.getTime());
        timeText.setVisibility(TextUtils.isEmpty(data.getTime()) ? View.GONE : View.VISIBLE);
        showReadState();
    }

    private void showReadState() {
        titleText.getPaint().setFakeBoldText(data.getStatus() == 1);
        titleText.invalidate();
    }
}
