/*
 * A centered TextView label with theme text size and color and one of two background modes.
 * initCheckMode builds a normal and a pressed rounded drawable, which check and toggleCheck swap
 * between. initDefaultMode instead sets a press selector that reacts to touches by itself. check
 * and toggleCheck need initCheckMode to have run first.
 */
package com.calvivik.m.proposal_v2.widget.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.utils.ViewUtils;

/**
 * <p>自定义标签View
 */
public class LabelView extends TextView {

    private boolean isChecking;

    private static final int DEFAULT_PADDING_HORIZONTAL = 4;
    private static final int DEFAULT_PADDING_VERTICAL = 8;

    /**
     * 勾选模式下的背景和点击背景
     */
    private GradientDrawable backgroundOnCheckMode;
    private GradientDrawable backgroundPressOnCheckMode;
    private StateListDrawable backgroundSelectorOnDefaultMode;
    private Context mContext;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // setPadding takes pixels in left, top, right, bottom order, so this gives 4 px at the
        // sides and 8 px above and below.
        setPadding(DEFAULT_PADDING_HORIZONTAL, DEFAULT_PADDING_VERTICAL, DEFAULT_PADDING_HORIZONTAL, DEFAULT_PADDING_VERTICAL);
        setGravity(Gravity.CENTER);
        setTextSize(ThemeHelper.getTextSizeNormal(mContext));
        setTextColor(ThemeHelper.getPrimaryContentColor(mContext));
    }

    public void check(boolean checked) {
        // Throws NullPointerException until initCheckMode has built both drawables.
        if (backgroundPressOnCheckMode == null || backgroundOnCheckMode == null) {
            throw new NullPointerException("background resource is null, please call initCheckMode() to init background");
        } else {
            GradientDrawable current = checked ? backgroundPressOnCheckMode : backgroundOnCheckMode;
            ViewUtils.setBackgroundDrawable(this, current);
            isChecking = checked;
        }
    }

    /**
     * With the flag false, the flag becomes true and the pressed-color drawable is shown.
     */
    public void toggleCheck() {
        isChecking = !isChecking;
        check(isChecking);
    }

    /**
     * 初始化单选模式下的按钮颜色背景
     */
    public void initCheckMode(int color, int pressColor) {
        backgroundOnCheckMode = ViewUtils.createCornerDrawable(mContext, color);
        backgroundPressOnCheckMode = ViewUtils.createCornerDrawable(mContext, pressColor);
        // Shows the unchecked drawable without changing the checked flag.
        ViewUtils.setBackgroundDrawable(this, backgroundOnCheckMode);
    }


    /**
     * 初始化默认的按钮颜色背景
     */
    public void initDefaultMode(int color, int pressColor) {
        backgroundSelectorOnDefaultMode = ViewUtils.createCorneredPressSelector(mContext, color, pressColor);
        ViewUtils.setBackgroundDrawable(this, backgroundSelectorOnDefaultMode);
    }
}
