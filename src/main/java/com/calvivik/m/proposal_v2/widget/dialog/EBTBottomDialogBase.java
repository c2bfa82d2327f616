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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.commons.widgets.BaseRxDialogFragment;
import com.calvivik.m.commons.widgets.EBTProgress;
import com.sunglink.jdzyj.R;

import app.attach.DensityUtil;

/**
 * The bottom-sheet dialog base of the proposal screens (and of the customer attachment / note
 * dialogs): optional title with close button, a body view, an empty/error area, a progress view
 * and a negative/positive footer. Subclasses build themselves in init() through the setters.
 * Views are looked up by id, so subclasses need no view binder of their own.
 */
public abstract class EBTBottomDialogBase extends BaseRxDialogFragment {

    public RelativeLayout mRooterView;
    public RelativeLayout mDialogHeader;
    public TextView mDialogHeaderTitle;
    public ImageView mDialogHeaderClose;
    public View mHeaderDivider;
    public LinearLayout mDialogFooter;
    public Button mFooterBtnNegative;
    public Button mFooterBtnPositive;
    public View mFooterDivider;
    public LinearLayout mDialogContainer;
    public View mDialogEmpty;
    public ImageView mDialogEmptyImage;
    public TextView mDialogEmptyContent;
    public EBTProgress mDialogProgress;
    public LinearLayout emptyContainer; //暂无数据空白界面
    public RelativeLayout noNetContainer;//无网络空白界面
    public RelativeLayout netSlowContainer;//网速缓慢空白界面
    public TextView loadRefresh;//点击刷新
    public TextView loadRefreshNet;//点击刷新网络

    public final static String Arg_Data = "Data";

    public View mContentView;

    /**
     * Finds the views of dialog_fragment_bottom_base_insurance. Its agree box belongs to the
     * insurance statement dialog only and stays hidden here.
     */
    private void bindViews(View root) {
        mRooterView = (RelativeLayout) root.findViewById(R.id.root);
        mDialogHeader = (RelativeLayout) root.findViewById(R.id.dialog_header);
        mDialogHeaderTitle = (TextView) root.findViewById(R.id.dialog_header_title);
        mDialogHeaderClose = (ImageView) root.findViewById(R.id.dialog_header_right);
        mHeaderDivider = root.findViewById(R.id.dialog_header_divider);
        mDialogFooter = (LinearLayout) root.findViewById(R.id.dialog_footer);
        mFooterBtnNegative = (Button) root.findViewById(R.id.dialog_footer_negative);
        mFooterBtnPositive = (Button) root.findViewById(R.id.dialog_footer_positive);
        mFooterDivider = root.findViewById(R.id.dialog_footer_divider);
        mDialogContainer = (LinearLayout) root.findViewById(R.id.dialog_container);
        mDialogEmpty = root.findViewById(R.id.dialog_empty);
        mDialogEmptyImage = (ImageView) root.findViewById(R.id.product_empty_logo);
        mDialogEmptyContent = (TextView) root.findViewById(R.id.product_empty_content);
        mDialogProgress = (EBTProgress) root.findViewById(R.id.dialog_progress);
        emptyContainer = (LinearLayout) root.findViewById(R.id.empty_container);
        noNetContainer = (RelativeLayout) root.findViewById(R.id.no_net_container);
        netSlowContainer = (RelativeLayout) root.findViewById(R.id.net_slow_container);
        loadRefresh = (TextView) root.findViewById(R.id.load_refresh);
        loadRefreshNet = (TextView) root.findViewById(R.id.load_refresh_net);
        View agree = root.findViewById(R.id.cb_agree);
        if (agree != null) {
            agree.setVisibility(View.GONE);
        }
        View.OnClickListener refreshClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EBTBottomDialogBase.this.onClick(v);
            }
        };
        if (loadRefresh != null) {
            loadRefresh.setOnClickListener(refreshClick);
        }
        if (loadRefreshNet != null) {
            loadRefreshNet.setOnClickListener(refreshClick);
        }
    }
    private String mDialogTitle;
    private String mDialogNegativeText;
    private String mDialogPositiveText;
    private View.OnClickListener mDialogNegativeListener;
    private View.OnClickListener mDialogPositiveListener;
    private View mContainerChildView;

    private boolean isTitleHiden;
    private boolean isBottomHiden;
    private int dialogHeight;

    public abstract void init();

    public void addDialogBody(View body) {
        this.mContainerChildView = body;
    }


    /**
     * Needs bound views, so call it from init() or later. The same applies to setEmptyText,
     * setEmptyImageShown, the set*Shown methods and showProgress.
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


    public void setEmptyText(String string) {

        mDialogEmptyContent.setText(string);
    }

    public void setEmptyImageShown(boolean shown) {

        mDialogEmptyImage.setVisibility(shown ? View.VISIBLE : View.GONE);
    }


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
     * The empty area is always made visible. The flags only choose its sub-panels, so all false
     * leaves a blank area. The progress view and the body are not hidden here.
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
        // Inflation, binding, init() and bindData() run only once per instance, and the view is
        // reused on later onCreateView calls. Values from setTitle, setPositiveButton,
        // setNegativeButton, addDialogBody, hideTitle and hideBottom are therefore read only once,
        // so they must be set in init() or before the dialog is first shown.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.dialog_fragment_bottom_base_insurance, container, false);
            bindViews(mContentView);
            // init() runs after binding and before bindData(), so subclasses can touch bound views
            // here and have their setters applied.
            init();
            bindData();
        }
        // A reused view may still be attached to the previous dialog's window, and adding a view
        // that has a parent throws. This clears every child of that old parent, not only this
        // view.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return mContentView;
    }


    /**
     * This is 0 until the first onResume.
     */
    public int getDialogHeight() {
        return dialogHeight;
    }


    /**
     * The header is hidden when hideTitle() was called or the title is null or empty. In the
     * footer, an empty text keeps the layout's default label, and a null listener leaves that
     * button without one.
     */
    private void bindData() {
        if (isTitleHiden) {
            mDialogHeader.setVisibility(View.GONE);
        } else {
            if (mDialogTitle != null && mDialogTitle.length() > 0) {
                mDialogHeaderTitle.setText(mDialogTitle);
            } else {
                mDialogHeader.setVisibility(View.GONE);
            }
        }

        if (isBottomHiden) {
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

        // The body replaces any earlier children and fills the container.
        if (mContainerChildView != null) {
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
        removeBorder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onStart's removeBorder(), so the final height is 80% of the screen, not
        // WRAP_CONTENT. It also undoes resetDialogHeight on every resume.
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
        // A null drawable removes the window's default background.
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Clearing these flags lets inputs in the body take focus and show the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * The height set here lasts only until the next onResume, which resets it to 80%. This needs a
     * live dialog.
     */
    public void resetDialogHeight(int dialogheight) {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = dialogheight;
        dialog.getWindow().setAttributes(params);
    }

    public void hideTitle() {
        isTitleHiden = true;
    }

    public void hideBottom() {
        isBottomHiden = true;
    }

    public void onClick(View view) {
        refresh();
    }

    /**
     * No-op by default. Subclasses override it to reload after a tap on either refresh link.
     */
    public void refresh(){}
}
