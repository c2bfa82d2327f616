/*
 * Keeps a second reference to the listener, typed to the wider interface, and forwards each
 * position from dispatchTouchMoved to it; the letter callbacks still come from the parent class.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Alphabet index that also reports the finger position (onTouchMoved), so the caller can move the
 * letter overlay along with it.
 */
public class VerticalStraightTextView2 extends VerticalStraightTextView {

    public interface OnTouchedCharListener extends VerticalStraightTextView.OnTouchedCharListener {
        void onTouchMoved(float y);
    }

    /**
     * Null unless the registered listener also implements onTouchMoved.
     */
    private OnTouchedCharListener movedListener;

    public VerticalStraightTextView2(Context context) {
        super(context);
    }

    public VerticalStraightTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalStraightTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chosen at compile time when the argument has the wider type; stores it for both kinds of
     * callbacks.
     */
    public void setOnTouchedCharListener(OnTouchedCharListener listener) {
        this.movedListener = listener;
        super.setOnTouchedCharListener(listener);
    }

    @Override
    public void setOnTouchedCharListener(VerticalStraightTextView.OnTouchedCharListener listener) {
        // A plain parent-type listener gets letter callbacks but no positions.
        this.movedListener = listener instanceof OnTouchedCharListener ? (OnTouchedCharListener) listener : null;
        super.setOnTouchedCharListener(listener);
    }

    @Override
    protected void dispatchTouchMoved(float y) {
        if (movedListener != null) {
            movedListener.onTouchMoved(y);
        }
    }
}
