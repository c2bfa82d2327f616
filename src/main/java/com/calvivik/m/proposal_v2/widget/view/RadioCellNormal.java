/*
 * A radio option cell whose background and label color follow its checked state. The two-argument
 * constructor reads rc_text and rc_checked from the RadioCell attributes, sets the label and
 * passes the flag to setCheck. updateCheck swaps between the checked and normal rounded
 * backgrounds and the theme and content text colors. getTag reports the trimmed label, so the
 * label text serves as the option's value.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.calvivik.m.proposal_v2.widget.base.RadioView;
import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;

public class RadioCellNormal extends RadioView {

    @BindView(R.id.radioText)
    public TextView radioText;
    @BindView(R.id.radioCell)
    public RelativeLayout radio;


    @Override
    public int setContentView() {
        return R.layout.radio_cell_normal;
    }

    @Override
    public void onBindView() {

    }

    public RadioCellNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The initial checked state defaults to false. radioText must already be bound when this
        // runs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.RadioCell);
        // This is null when rc_text is not set in XML, which leaves the label empty.
        String text = typedArray.getString(R.styleable.RadioCell_rc_text);
        radioText.setText(text);
        boolean checked = typedArray.getBoolean(R.styleable.RadioCell_rc_checked, false);
        // Recycling is safe here because both attribute values have already been read out.
        typedArray.recycle();
        setCheck(checked);
    }

    public void setText(String text) {
        // Null keeps the current label, while an empty string clears it.
        if (text != null) {
            radioText.setText(text);
        }
    }

    /**
     * Without attributes, neither the label text nor the checked state is set here.
     */
    public RadioCellNormal(Context context) {
        super(context);
    }

    @Override
    public Object getTag(){
        // This ignores any tag set with setTag and returns the label; for example, " A " gives
        // "A".
        return radioText.getText().toString().trim();
    }

    @Override
    public void updateCheck(boolean isCheck) {
        //单选
        ViewUtils.setBackgroundDrawable(radio, isCheck ? ThemeHelper.getDrawable(getViewContext(), R.drawable.bg_radio_check_corner10) : ThemeHelper.getDrawable(getViewContext(), R.drawable.bg_radio_normal_corner10));
        // Both colors are resolved through ThemeHelper on every call, so each state change picks
        // up the current theme values.
        int selectColor = ThemeHelper.getColor(getContext(), R.color.PrimaryThemeColor);
        int notSelectColor = ThemeHelper.getColor(getContext(), R.color.PrimaryContentColor);
        radioText.setTextColor(isCheck ? selectColor : notSelectColor);
    }

}
