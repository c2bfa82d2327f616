/*
 * Builds a title-less dialog whose content comes from the subclass's createView in onCreate,
 * followed by bindView once the view is set. After each show the window is centred on a
 * transparent background and sized either to the explicit size from setDialog or to the measured
 * size of that view.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calvivik.m.proposal_v2.bean.ViewSize;
import com.calvivik.m.proposal_v2.utils.ViewUtils;

/**
 * 对话框基类
 */

public abstract class DialogBase extends Dialog {

    /**
     * Zero means "not set". If either dimension is zero, both are taken from the measured view.
     */
    private int mDialogHeight;
    private int mDialogWidth;

    private View mDialogView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mDialogView = createView();

        setContentView(mDialogView);

        bindView();
    }

    public DialogBase(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    public DialogBase(Context context, int theme) {
        super(context, theme);
    }

    public DialogBase(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();

        // Sizing runs after every show, so a size given through setDialog takes effect at the next
        // show.
        setDialogSize();

    }

    private void setDialogSize() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        // Example: setDialog(600, 0) still measures, and both width and height come from the
        // measured view.
        if (mDialogWidth == 0 || mDialogHeight == 0) {
            ViewSize sizeOfView = ViewUtils.measureView(mDialogView);
            attributes.width = sizeOfView.width;
            attributes.height = sizeOfView.height;
        } else {
            attributes.width = mDialogWidth;
            attributes.height = mDialogHeight;
        }
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
        // Both the window and its decor view are cleared, so only the content view's own
        // background is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }

    public void setDialog(int width, int height) {
        this.mDialogWidth = width;
        this.mDialogHeight = height;
    }

    /**
     * 创建对话框视图
     *
     * @return
     */
    public abstract View createView();

    /**
     * 绑定视图
     */
    public abstract void bindView();
}
