/*
 * Dialog fragment anchored to the bottom of the screen that builds one shared layout (header, body
 * container, two-button footer) and lets subclasses fill it. Callers record the title, button text
 * and listeners, hide flags and a body view through the setters. onCreateView inflates and binds
 * the layout once, then calls the subclass's init and then bindData, which turns the recorded
 * settings into text, listeners and visibility. Setters called after the view exists therefore
 * have no effect. On resume the window is pinned full width at the bottom and can be cancelled.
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

public abstract class EBTBottomWrapDialogBase extends DialogFragment {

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
     * Body view held until bindData places it in mDialogContainer; when it is null, the layout's
     * own body content stays.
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
        // mContentView caches the built view, so inflation, binding, init and bindData happen only
        // on the first call. init runs before bindData, so settings a subclass makes in init are
        // already recorded when bindData reads them.
        if (mContentView == null) {
            // A window feature has to be requested before any content is set, so this comes before
            // inflation.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            mContentView = inflater.inflate(R.layout.dialog_ebt,container,false);
            ButterKnife.bind(this,mContentView);

            init();
            bindData();
        }

        // On later calls the cached view may still sit in its former parent. Emptying that parent
        // lets the same view be returned and attached again.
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
        // With the title hidden, the header and its divider both go and the body takes the white
        // header background. With a null or empty title, only the header goes and its divider
        // stays.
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
            // Null or empty text keeps the label from the layout; a null listener leaves the
            // button without a click handler.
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

            // Single-button mode hides the negative button and the middle line and restyles the
            // positive button. The negative text and listener set above remain on the hidden
            // button.
            if(isSingleButton) {
                mFooterMiddleLine.setVisibility(View.GONE);
                mFooterBtnNegative.setVisibility(View.GONE);
                mFooterBtnPositive.setBackgroundResource(R.drawable.selector_bottom_button);
            }
        }

        if (mContainerChildView != null) {
            // The supplied child replaces everything the layout had in the body and fills the
            // container in both directions.
            mDialogContainer.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mDialogContainer.addView(mContainerChildView, params);
        }

        // This runs after the child is added, so hiding the body hides any supplied child as well.
        if (isBodyHidden) {
            mDialogContainer.setVisibility(View.GONE);
            mHeaderDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        resizeDialog();
    }

    /**
     * MATCH_PARENT width with BOTTOM gravity stretches the window along the lower edge. The null
     * background removes the default window frame, and both back press and outside touch dismiss
     * the dialog.
     */
    private void resizeDialog() {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomDialogAnimation;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Runs from onStart, which comes before onResume, so resizeDialog sets width and height again
     * afterwards.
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
}
