/*
 * A title bar built on CompatLinearLayout, with a left button, a right button and a title text
 * bound from its layout. onBindView wires the left button to handleLeftClick. handleLeftClick
 * calls a listener set by setLeftClickListener, or else finishes the activity given to with.
 * Callers set the right button's icon, visibility and click handling.
 */
package com.calvivik.m.proposal_v2.widget.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.sunglink.jdzyj.R;

public class TopBar extends CompatLinearLayout {

    @BindView(R.id.leftBar)
    public ImageButton leftBar;

    @BindView(R.id.rightBar)
    public ImageButton rightBar;

    @BindView(android.support.v4.R.id.title)
    public TextView title;

    private Activity bindActivity;

    public TopBar(Context context) {
        super(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_top_bar;
    }

    @Override
    public void onBindView() {
        // This runs from the base constructor, so leftBar is already bound here.
        leftBar.setOnClickListener(this::handleLeftClick);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRightResource(int res) {
        rightBar.setImageResource(res);
    }

    public void setRightClickListener(OnRxClickListener clickListener) {
        RxUtils.click(rightBar, clickListener);
    }

    public void showLeft(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden button takes no space.
        leftBar.setVisibility(isShow? View.VISIBLE : View.GONE);
    }

    public void showRight(boolean isShow) {
        rightBar.setVisibility(isShow? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener leftClickListener;

    public void setLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
    }

    public void with(Activity activity) {
        this.bindActivity = activity;
    }

    /**
     * A set listener wins over finishing the activity and gets leftBar as its view. With neither
     * set, a click does nothing.
     */
    private void handleLeftClick(View v) {
        if (leftClickListener != null) {
            leftClickListener.onClick(leftBar);
        } else {
            if (bindActivity != null) {
                bindActivity.finish();
            }
        }
    }


}
