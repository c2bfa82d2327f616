/*
 * Builds its content in code, with no layout file: a centred horizontal row with 12 dp padding
 * holding one themed 15 sp text. The tap is caught on the whole row through RxUtils.click. It
 * leaves the view only as an AddMoreInsuredEvent on the default EventBus, so it reaches only
 * subscribers registered there.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.proposal_v2.event.AddMoreInsuredEvent;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.sunglink.jdzyj.R;

import org.greenrobot.eventbus.EventBus;

/**
 * "添加被保人" row under the insured blocks of the making screen (shown only when the main
 * product allows several insured persons). A tap asks the screen for one more insured block.
 */
public class MoreInsuredView extends LinearLayout {

    /**
     * Each constructor chains to the three-argument one, so init runs exactly once for code-built
     * and inflated views alike.
     */
    public MoreInsuredView(Context context) {
        this(context, null);
    }

    public MoreInsuredView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreInsuredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp is converted to pixels for the current screen density, so at density 3.0 the
        // padding is 36 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setText("+ 添加被保人");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(getResources().getColor(R.color.PrimaryThemeColor));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The listener sits on the row itself, so taps on the padding count too. The posted event
        // carries no data about which insured block is concerned.
        RxUtils.click(this, new OnRxClickListener() {
            @Override
            public void onRxClick(View view) {
                EventBus.getDefault().post(new AddMoreInsuredEvent());
            }
        });
    }
}
