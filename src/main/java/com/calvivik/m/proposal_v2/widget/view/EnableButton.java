/*
 * Adds a debounced click that depends on an enabled flag. The constructor routes every click to
 * handleClick. handleClick ignores repeat taps for 500 ms, then either forwards the tap to the
 * listener from setClickListener or shows a tip built from unEnabledMsg through fragmentManager.
 * setEnableState switches both the flag and the background.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.sunglink.jdzyj.R;

public class EnableButton extends AppCompatButton {
    private OnClickListener onClickListener;
    
    private boolean isEnableState = false;
    private boolean allowClickAgain = true;

    private String unEnabledMsg;
    
    private FragmentManager fragmentManager;
    
    public EnableButton(Context context) {
        this(context, null);
    }
    
    /**
     * A message sent 500 ms after each accepted click re-arms allowClickAgain.
     */
    private Handler flagHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            allowClickAgain = true;
        }
    };

    /**
     * Taps within 500 ms of an accepted one are dropped, whether or not the button is enabled. A
     * disabled tap shows the tip, so setFragmentManager and setUnEnabledMessage should be called
     * first.
     */
    private void handleClick(View v) {
        if (allowClickAgain) {
            //简单地防止重复提交
            allowClickAgain = false;
            flagHandler.sendEmptyMessageDelayed(0, 500);
            if (isEnableState) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            } else {
                PickerHelper.tip(unEnabledMsg)
                        .show(fragmentManager, "tip");
            }
        }
    }

    /**
     * Use this rather than setOnClickListener, which would replace handleClick and lose both the
     * debounce and the enable check.
     */
    public void setClickListener(OnClickListener clickListener) {
        onClickListener = clickListener;
    }

    /**
     * Only the flag and the background change. The view stays clickable, so disabled taps still
     * reach handleClick and show the tip.
     */
    public void setEnableState(boolean enable) {
        isEnableState = enable;
        if (!enable) {
            setBackgroundColor(ThemeHelper.getColor(getContext(), R.color.color_bg_disable));
        } else {
            setBackgroundResource(R.drawable.selector_btn_orange);
        }
    }
    
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
    
    public void setUnEnabledMessage(String message) {
        unEnabledMsg = message;
    }

    public EnableButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       
        setOnClickListener(this::handleClick);
    }
}
