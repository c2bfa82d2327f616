/*
 * A selectable row with a label, a background and a sub-image whose look follows its checked
 * state. The constructor that takes attributes reads the label text and the initial checked value
 * from the RadioCell styleable, then passes that value to setCheck from the base RadioView.
 * updateCheck repaints the row for a given state. getTag returns the trimmed label, so the label
 * text also serves as the cell's value.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.calvivik.m.proposal_v2.widget.base.RadioView;
import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;

public class RadioCell extends RadioView {
    public RadioCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, ViewStyleables.RadioCell);
        String text = ta.getString(R.styleable.RadioCell_rc_text);
        // radioText is used right after super returns, so the base constructor must already have
        // bound the views by this point.
        radioText.setText(text);
        boolean check = ta.getBoolean(R.styleable.RadioCell_rc_checked, false);
        ta.recycle();
        setCheck(check);
    }


    /**
     * A null text leaves the current label unchanged, while an empty string still replaces it.
     */
    public void setText(String text) {
        if (text != null) {
            radioText.setText(text);
        }
    }

    @BindView(R.id.radioText)
    public TextView radioText;
    @BindView(R.id.radioCell)
    public RelativeLayout radio;
    @BindView(R.id.radioSub)
    public ImageView radioSub;

    @Override
    public void updateCheck(boolean check) {
        ViewUtils.setBackgroundDrawable(radio, check ? ThemeHelper.getDrawable(getViewContext(),R.drawable.bg_radio_check)
                : ThemeHelper.getDrawable(getViewContext(),R.drawable.bg_radio_normal));
        // When unchecked, the sub-image is GONE rather than just invisible, so it takes no space
        // in the row.
        radioSub.setVisibility(check ? VISIBLE : GONE);
        int mainColor = ThemeHelper.getColor(getContext(), R.color.PrimaryThemeColor);
        int subColor = ThemeHelper.getColor(getContext(),R.color.PrimaryContentColor);
        radioText.setTextColor(check ? mainColor : subColor);
    }

    @Override
    public Object getTag() {
        // For a label of "  Yes " this returns "Yes". It overrides View.getTag, so a tag stored
        // with setTag is never returned here.
        return radioText.getText().toString().trim();
    }

    @Override
    public void onBindView() {

    }

    public RadioCell(Context context) {
        super(context);
    }

    @Override
    public int setContentView() {
        return R.layout.radio_cell;
    }
}
