/*
 * Centred dialog fragment that builds one shared layout (header, body container, two-button
 * footer) and lets subclasses fill it. The setters record the title, button text and listeners,
 * hide flags and a body view. onCreateView inflates and binds the layout once, then calls the
 * subclass's init followed by bindData, which applies those settings. Anything set after the view
 * exists is ignored. On resume the window is sized to its content, centred and made not
 * cancellable.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sunglink.jdzyj.R;

public abstract class EBTDialogBase extends DialogFragment {

    @BindView(R.id.EBTDialogHeader)
    public TextView mDialogHeader;

    @BindView(R.id.EBTDialogHeader_divider)
    public View mHeaderDivider;

    @BindView(R.id.EBTDialogFooter)
    public LinearLayout mDialogFooter;
    @BindView(R.id.EBTDialogFooter_negative)
    public Button mFooterBtnNegative;
    @BindView(R.id.EBTDialogFooter_positive)
    public Button mFooterBtnPositive;
    @BindView(R.id.EBTDialogFooter_divider)
    public View mFooterDivider;
    @BindView(R.id.EBTDialogFooter_button_middle_line)
    public View mFooterMiddleLine;

    @BindView(R.id.EBTDialogBody)
    public LinearLayout mDialogContainer;

    // === 可以设置的属性 === //
    private String mDialogTitle;
    private String mDialogNegativeText;
    private String mDialogPositiveText;

    private View.OnClickListener mDialogNegativeListener;
    private View.OnClickListener mDialogPositiveListener;

    private boolean isTitleHidden;
    private boolean isBottomHidden;
    private boolean isBodyHidden;
    private boolean isSingleButton;

    public static final String Arg_Data = "Data";
    // ===================== //
    private View mContentView;

    /**
     * Body view held until bindData adds it to mDialogContainer; when it is null, the layout's own
     * body content is left in place.
     */
    private View mContainerChildView;

    public void addDialogBody(View childView) {
        mContainerChildView = childView;
    }

    public void hideBody() {
        isBodyHidden = true;
    }

    public void hideBottom() {
        isBottomHidden = true;
    }

    public void hideTitle() {
        isTitleHidden = true;
    }

    public void setNegativeButton(String btnText, View.OnClickListener listener) {
        mDialogNegativeText = btnText;
        mDialogNegativeListener = listener;
    }

    public void setPositiveButton(String btnText, View.OnClickListener listener) {
        mDialogPositiveText = btnText;
        mDialogPositiveListener = listener;
    }

    public void setSingleButton(boolean isSingleButton) {
        this.isSingleButton = isSingleButton;
    }

    public void setTitle(String title) {
        mDialogTitle = title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached mContentView limits inflation, binding, init and bindData to the first call.
        // init comes before bindData so that settings made inside init are applied.
        if (mContentView == null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            mContentView = inflater.inflate(R.layout.dialog_ebt,container,false);
            ButterKnife.bind(this,mContentView);

            init();
            bindData();
        }

        // A cached view may still be attached to its old parent. Emptying that parent allows the
        // view to be returned and attached again.
        if(mContentView != null) {
            ViewGroup parent = (ViewGroup)mContentView.getParent();
            if(parent != null) {
                parent.removeAllViews();
            }
        }

        return mContentView;
    }

    public abstract void init();

    private void bindData() {
        // A hidden title removes the header and its divider and gives the body the white header
        // background. A missing or empty title removes only the header, and its divider stays
        // visible.
        if (isTitleHidden) {
            mDialogHeader.setVisibility(View.GONE);
            mDialogContainer.setBackgroundResource(R.drawable.bg_dialog_header_white);
            mHeaderDivider.setVisibility(View.GONE);
        } else {
            if (mDialogTitle != null && mDialogTitle.length() > 0) {
                mDialogHeader.setText(mDialogTitle);
            } else {
                mDialogHeader.setVisibility(View.GONE);
            }
        }

        if (isBottomHidden) {
            mDialogFooter.setVisibility(View.GONE);
            mFooterDivider.setVisibility(View.GONE);
        } else {
            // Null or empty button text keeps the layout's label; a null listener means no click
            // handler is attached.
            if (mDialogNegativeText != null && mDialogNegativeText.length() > 0) {
                mFooterBtnNegative.setText(mDialogNegativeText);
            }

            if (mDialogNegativeListener != null) {
                mFooterBtnNegative.setOnClickListener(mDialogNegativeListener);
            }

            if (mDialogPositiveText != null && mDialogPositiveText.length() > 0) {
                mFooterBtnPositive.setText(mDialogPositiveText);
            }

            if (mDialogPositiveListener != null) {
                mFooterBtnPositive.setOnClickListener(mDialogPositiveListener);
            }

            // Single-button mode leaves only the positive button, with the selector_bottom_button
            // background. The negative settings stay on the hidden button.
            if(isSingleButton) {
                mFooterMiddleLine.setVisibility(View.GONE);
                mFooterBtnNegative.setVisibility(View.GONE);
                mFooterBtnPositive.setBackgroundResource(R.drawable.selector_bottom_button);
            }
        }

        // The supplied child replaces all existing body content and fills the container.
        if (mContainerChildView != null) {
            mDialogContainer.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mDialogContainer.addView(mContainerChildView, params);
        }

        // Checked after the child is added, so hiding the body also hides the supplied child.
        if (isBodyHidden) {
            mDialogContainer.setVisibility(View.GONE);
            mHeaderDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        //重设弹出框的宽高
        resizeDialog();
    }

    /**
     * WRAP_CONTENT sizes and CENTER gravity shrink the window to its content in the middle of the
     * screen. Neither back press nor an outside touch dismisses it, and the null background
     * removes the default window frame.
     */
    private void resizeDialog() {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * onStart runs before onResume, so this MATCH_PARENT width is followed by resizeDialog setting
     * WRAP_CONTENT through the window attributes.
     */
    private void removeBorder() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setLayout(width, height);// 设置高度宽度
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        removeBorder();
    }

    /**
     * Null until onCreateView has run; after that, the same cached view is returned on every call.
     */
    public View getmContentView() {
        return mContentView;
    }
}
