/*
 * Adds a checked flag to CompatLinearLayout. setCheck redraws through the subclass's updateCheck
 * and notifies the listener, while updateCheckStatus only stores the flag.
 */
package com.calvivik.m.proposal_v2.widget.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <p>勾选性的View,可作为标签MIXIN功能而存在
 */
public abstract class RadioView extends CompatLinearLayout {

    public RadioView(Context context) {
        super(context);
    }

    public RadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private onRadioCheckChangedListener listener;
    /**
     * <p>实现该方法，处理勾选/取消勾选时的渲染
     */
    public abstract void updateCheck(boolean checked);
    public final boolean isChecked() {
        return isChecking;
    }

    /**
     * Acts only on a change. With the flag false, setCheck(true) calls updateCheck(true) and then
     * the listener with this view's id, and only then stores true; a repeat call does nothing.
     * isChecked still returns the old value during both calls.
     */
    public final void setCheck(boolean checked) {
        if (checked != isChecking) {
            updateCheck(checked);
            if (listener != null) {
                listener.onRadioCheckChanged(this.getId(), checked);
            }
            isChecking = checked;
        }
    }

    /**
     * Sets the flag without redrawing or notifying the listener.
     */
    public final void updateCheckStatus(boolean checked){
        this.isChecking = checked;
    }

    private boolean isChecking;

    public void setOnRadioCheckChangedListener(onRadioCheckChangedListener listener) {
        this.listener = listener;
    }

    public interface onRadioCheckChangedListener {
        void onRadioCheckChanged(int viewId, boolean isChecked);
    }
}
