package com.calvivik.m.pellatia;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.pellatia.bean.TypeMsgItems;
import com.sunglink.jdzyj.R;

import app.attach.DensityUtil;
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
        setOrientation(VERTICAL);
        int pad = DensityUtil.dp2px(context, 12);
        setPadding(pad, pad / 2, pad, pad / 2);

        card = new LinearLayout(context);
        card.setId(R.id.rlItemViewMsg);
        card.setOrientation(VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(pad, pad, pad, pad);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(Color.parseColor("#333333"));
        card.addView(titleText);

        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentText.setTextColor(Color.parseColor("#666666"));
        contentText.setPadding(0, pad / 2, 0, 0);
        card.addView(contentText);

        timeText = new TextView(context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeText.setTextColor(Color.parseColor("#999999"));
        timeText.setPadding(0, pad / 2, 0, 0);
        card.addView(timeText);

        addView(card, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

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
