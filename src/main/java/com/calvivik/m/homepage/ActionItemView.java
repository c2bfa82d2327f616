/*
 * Item view made of an icon, a title and two badge views, inflated from a layout. The constructor
 * reads the icon resource, title text and title color from styled attributes and applies them
 * once. setNum later decides whether the number badge shows, and it hides posView in every case.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;

public class ActionItemView extends RelativeLayout {


    public ImageView iconView;
    public TextView nameView;
    public TextView numView;
    public ImageView posView;

    /**
     * Placeholder icon, replaced in the constructor by the styled value, which falls back to the
     * same drawable.
     */
    public int iconRes = R.drawable.ic_avatar;
    public String titleText;
    public int titleColor;

    public ActionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Zero hides both badges; any other value, negative included, is shown in numView, so 7 shows
     * as "7".
     */
    public void setNum(int number) {
        if(number == 0) {
            ActionItemView.DisplayMode mode = ActionItemView.DisplayMode.NONE;
            numView.setVisibility(View.GONE);
            posView.setVisibility(View.GONE);
        } else {
            ActionItemView.DisplayMode mode = ActionItemView.DisplayMode.NUMBER;
            numView.setVisibility(View.VISIBLE);
            posView.setVisibility(View.GONE);
            numView.setText(number+"");
        }
    }

    public ActionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ActionItemView.DisplayMode mode = ActionItemView.DisplayMode.NONE;

        View.inflate(context, R.layout.layout_action_item, this);

        // The lookups run after inflate, since the four views come from that layout.
        iconView = findViewById(android.support.v4.R.id.action_image);
        nameView = findViewById(R.id.action_name);
        numView = findViewById(R.id.circle_num);
        posView = findViewById(R.id.circle_pos);

        // Attributes are read by index: 0 icon, 1 title, 2 display mode, 3 title color, with
        // defaults ic_avatar, null, 0 and #333333.
        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.ActionItemView, defStyleAttr, 0);

        iconRes = a.getResourceId(0, R.drawable.ic_avatar);
        titleText = a.getString(1);

        int displayMode = a.getInteger(2, 0);

        titleColor = a.getColor(3, Color.parseColor("#333333"));

        // The TypedArray is recycled only after all four reads, because it cannot be read once it
        // has been recycled.
        a.recycle();

        iconView.setBackgroundResource(iconRes);
        nameView.setText(titleText);
        nameView.setTextColor(titleColor);

        iconView.post(new Runnable() {
        @Override
        public void run() {

        }
    });
    }


    public enum DisplayMode {
        NUMBER,
        POS,
        NONE;
        DisplayMode(){}
    }
}
