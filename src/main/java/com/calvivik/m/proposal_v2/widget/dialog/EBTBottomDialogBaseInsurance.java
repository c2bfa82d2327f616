/*
 * Abstract bottom dialog fragment that gives subclasses a shared frame to fill: a header with
 * title and close icon, a footer with two buttons and an agree checkbox, a body container, a
 * progress view and three empty-state panels. On the first onCreateView it inflates the layout,
 * binds the fields through ButterKnife and calls the subclass's init. bindData then applies
 * whatever init stored through setTitle, the button setters, addDialogBody, hideTitle and
 * hideBottom. Those setters only record values, so they take effect only if called before or
 * inside init. onStart and onResume then size the window as a full-width panel anchored at the
 * bottom.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.commons.widgets.BaseRxDialogFragment;
import com.calvivik.m.commons.widgets.EBTProgress;
import com.sunglink.jdzyj.R;

import app.attach.DensityUtil;

public abstract class EBTBottomDialogBaseInsurance extends BaseRxDialogFragment {

    @BindView(R.id.root)
    public RelativeLayout mRooterView;
    @BindView(R.id.dialog_header)
    public RelativeLayout mDialogHeader;
    @BindView(R.id.dialog_header_title)
    public TextView mDialogHeaderTitle;
    @BindView(R.id.dialog_header_right)
    public ImageView mDialogHeaderClose;
    @BindView(R.id.dialog_header_divider)
    public View mHeaderDivider;
    @BindView(R.id.dialog_footer)
    public LinearLayout mDialogFooter;
    @BindView(R.id.dialog_footer_negative)
    public Button mFooterBtnNegative;
    @BindView(R.id.dialog_footer_positive)
    public Button mFooterBtnPositive;
    @BindView(R.id.cb_agree)
    public CheckBox cb_agree;
    @BindView(R.id.dialog_footer_divider)
    public View mFooterDivider;
    @BindView(R.id.dialog_container)
    public LinearLayout mDialogContainer;
    @BindView(R.id.dialog_empty)
    public View mDialogEmpty;
    @BindView(R.id.product_empty_logo)
    public ImageView mDialogEmptyImage;
    @BindView(R.id.product_empty_content)
    public TextView mDialogEmptyContent;
    @BindView(R.id.dialog_progress)
    public EBTProgress mDialogProgress;
    @BindView(R.id.empty_container)
    public LinearLayout emptyContainer; //暂无数据空白界面
    @BindView(R.id.no_net_container)
    public RelativeLayout noNetContainer;//无网络空白界面
    @BindView(R.id.net_slow_container)
    public RelativeLayout netSlowContainer;//网速缓慢空白界面
    @BindView(R.id.load_refresh)
    public TextView loadRefresh;//点击刷新
    @BindView(R.id.load_refresh_net)
    public TextView loadRefreshNet;//点击刷新网络

    public final static String Arg_Data = "Data";

    public View mContentView;
    private String mDialogTitle;
    private String mDialogNegativeText;
    private String mDialogPositiveText;
    private View.OnClickListener mDialogNegativeListener;
    private View.OnClickListener mDialogPositiveListener;
    private View mContainerChildView;

    private boolean isTitleHidden;
    private boolean isBottomHidden;
    private int dialogHeight;

    /**
     * Runs once, after binding and before bindData, so the bound views can be used here and setter
     * values recorded here are applied.
     */
    public abstract void init();

    /**
     * Only stores the view; bindData adds it to mDialogContainer and replaces any children, so a
     * body set after the first onCreateView is never shown.
     */
    public void addDialogBody(View body) {
        this.mContainerChildView = body;
    }


    /**
     * Acts on the bound view at once, so it must run after binding, for example inside init;
     * before that the field is null.
     */
    public void addCloseButton() {
        mDialogHeaderClose.setVisibility(View.VISIBLE);
        mDialogHeaderClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        this.mDialogTitle = title;
    }


    /**
     * Unlike setTitle, this method and the visibility helpers below write straight to bound views,
     * so they work at any time after binding.
     */
    public void setEmptyText(String string) {

        mDialogEmptyContent.setText(string);
    }

    public void setEmptyImageShown(boolean shown) {

        mDialogEmptyImage.setVisibility(shown ? View.VISIBLE : View.GONE);
    }


    /**
     * Text and listener are applied in bindData; an empty text keeps the layout's own label, and a
     * null listener sets no listener on the button.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        this.mDialogPositiveText = text;
        this.mDialogPositiveListener = listener;

    }

    public void setPositiveShown(boolean shown) {
        mFooterBtnPositive.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        this.mDialogNegativeText = text;
        this.mDialogNegativeListener = listener;
    }

    public void setNegativeShown(boolean shown) {
        mFooterBtnNegative.setVisibility(shown ? View.VISIBLE : View.GONE);

    }


    public void showProgress(boolean show) {
        mDialogProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Each flag controls its panel separately, and mDialogEmpty is always made visible, so three
     * false values show an empty area with no panel; nothing in this class hides it again.
     */
    public void showEmpty(boolean dataEmpty, boolean netEmpty, boolean netSlow) {
        mDialogEmpty.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(dataEmpty ? View.VISIBLE : View.GONE);
        noNetContainer.setVisibility(netEmpty ? View.VISIBLE : View.GONE);
        netSlowContainer.setVisibility(netSlow ? View.VISIBLE : View.GONE);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once per fragment instance, and later calls return
        // that same view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.dialog_fragment_bottom_base_insurance, container, false);
            ButterKnife.bind(this, mContentView);
            init();
            bindData();
        }
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            // A cached view may still be attached to its previous parent, and a view that has a
            // parent cannot be added again, so it is detached before being returned.
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return mContentView;
    }


    /**
     * Stays 0 until onResume has run once, because only resizeDialog assigns it.
     */
    public int getDialogHeight() {
        return dialogHeight;
    }


    private void bindData() {
        // The header is hidden either by hideTitle or when no non-empty title was set; an empty
        // string counts as no title.
        if (isTitleHidden) {
            mDialogHeader.setVisibility(View.GONE);
        } else {
            if (mDialogTitle != null && mDialogTitle.length() > 0) {
                mDialogHeaderTitle.setText(mDialogTitle);
            } else {
                mDialogHeader.setVisibility(View.GONE);
            }
        }

        // Hiding the footer also hides its divider, so no stray line is left behind.
        if (isBottomHidden) {
            mDialogFooter.setVisibility(View.GONE);
            mFooterDivider.setVisibility(View.GONE);
        } else {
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

        }

        if (mContainerChildView != null) {
            // Making the body MATCH_PARENT on both axes lets it fill the container.
            mDialogContainer.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            mDialogContainer.addView(mContainerChildView, params);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart only widens the window to full width; onResume sets the height and position.
        removeBorder();
    }

    @Override
    public void onResume() {
        super.onResume();
        resizeDialog();
    }

    private void removeBorder() {

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void resizeDialog() {

        Dialog dialog = getDialog();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 80% of the screen height
        dialogHeight = (int) (DensityUtil.getScreenSize(getActivity())[1] * 0.8);
        params.height =dialogHeight;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomDialogAnimation;
        dialog.getWindow().setAttributes(params);
        // With the window background removed, only the layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Clearing these flags lets the window take focus and show the soft keyboard;
        // ADJUST_RESIZE shrinks the window for the keyboard, and STATE_HIDDEN keeps the keyboard
        // closed when the dialog opens.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Changes only the window and not dialogHeight, and the next onResume puts the 80% height
     * back.
     */
    public void resetDialogHeight(int height) {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = height;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Reads the footer checkbox directly, so the views must already be bound.
     */
    public boolean isAgree(){
        return cb_agree.isChecked();
    }

    public void hideTitle() {
        isTitleHidden = true;
    }

    public void hideBottom() {
        isBottomHidden = true;
    }

    /**
     * Both refresh labels share this handler; refresh does nothing in this class, and a subclass
     * can override it to reload.
     */
    @OnClick({R.id.load_refresh, R.id.load_refresh_net})
    public void onClick(View view) {
        refresh();
    }

    public void refresh(){}
}
