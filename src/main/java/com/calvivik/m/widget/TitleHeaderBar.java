/*
 * Builds a header in code: a padded left container holding a back arrow, pinned to the left edge
 * at full height, and a single-line title centred in the bar. The container has a fixed resource
 * id and is returned by getLeftViewContainer, so callers can set its click listener or change its
 * content. setTitle changes only the text.
 */
package com.calvivik.m.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

/** Title bar: back arrow in a left container (click target) and a centred title. */
public class TitleHeaderBar extends RelativeLayout {

    private FrameLayout leftViewContainer;
    private TextView titleText;

    public TitleHeaderBar(Context context) {
        super(context);
        init(context);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // A background set through XML attributes is kept; only a view without one gets white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // At least 48 dip tall, e.g. 144 px at density 3.0.
        setMinimumHeight((int) (48 * density));

        leftViewContainer = new FrameLayout(context);
        // The fixed id lets other code find the container with findViewById.
        leftViewContainer.setId(R.id.lib_base_header_bar_left);
        int pad = (int) (12 * density);
        leftViewContainer.setPadding(pad, 0, pad, 0);
        ImageView back = new ImageView(context);
        back.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selector_back_arrow));
        leftViewContainer.addView(back, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        // Full height together with the 12 dip side padding gives the back arrow a larger touch
        // area than the icon itself.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftViewContainer, leftParams);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar rather than in the space beside the container.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public FrameLayout getLeftViewContainer() {
        return leftViewContainer;
    }
}
