package com.calvivik.m.pellatia;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.pellatia.bean.MsgTypeBean;
import com.sunglink.jdzyj.R;

import app.attach.DensityUtil;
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
        setOrientation(VERTICAL);
        int pad = DensityUtil.dp2px(context, 15);

        LinearLayout row = new LinearLayout(context);
        row.setId(R.id.rlItemViewMsg);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(pad, pad, pad, pad);

        nameText = new TextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameText.setTextColor(Color.parseColor("#333333"));
        row.addView(nameText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        ImageView arrow = new ImageView(context);
        arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_right_gray));
        row.addView(arrow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView(divider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));

        row.setOnClickListener(v -> {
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
