/*
 * Shows a proposal section's header: a title, an import-customer link, an optional delete icon and
 * a one-time helper tip above the header container. Attributes set the title and whether the
 * import link shows. onBindView wires the delete icon to post an event on the default EventBus and
 * applies the stored showDelete flag. setHelperView, hideHelperView and dismissApplicantTip share
 * the helper view and the container's top margin. A shared-preference flag lets the tip appear
 * only until it has been shown once.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.event.DeleteMoreInsuredEvent;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.utils.SharePrefrenceUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;
import app.attach.DensityUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * proposal header view
 */
public class ProposalHeader extends CompatLinearLayout {

    @BindView(R.id.module_header_title)
    public TextView headerTitle;
    @BindView(R.id.module_header_import_customer)
    public TextView headerImportCustomer;
    @BindView(R.id.module_header_helper)
    public ProposalHelper proposalHelper;
    @BindView(R.id.bottom)
    public RelativeLayout mHeaderContainer;
    @BindView(R.id.delete_more_insured)
    public ImageView delete_more_insured;

    private boolean showDelete;//显示删除View

    /**
     * Reads no attributes, so the title stays empty and the import link keeps the visibility it
     * has in the layout.
     */
    public ProposalHeader(Context context) {
        super(context);
    }

    /**
     * headerTitle and headerImportCustomer must already be bound when super returns, because
     * setTitle and showRight or hideRight use them right away.
     */
    public ProposalHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The import flag defaults to true when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, ViewStyleables.proposalModuleHeader);
        String title = ta.getString(R.styleable.proposalModuleHeader_pmh_title);
        setTitle(title);
        boolean importEnable = ta.getBoolean(R.styleable.proposalModuleHeader_pmh_importEnable, true);
        ta.recycle();
        if (importEnable) showRight();
        else hideRight();
    }

    @Override
    public int setContentView() {
        return R.layout.proposal_v2_header;
    }

    @Override
    public void onBindView() {
        delete_more_insured.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries the icon view itself rather than an id.
                EventBus.getDefault().post(new DeleteMoreInsuredEvent(delete_more_insured));
            }
        });
        // Applies a showDelete value that was set before binding, when updateDeleteViewState had
        // no view to change.
        updateDeleteViewState();
    }

    public void setTitle(String title) {
        headerTitle.setText(title);
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void hideRight() {
        headerImportCustomer.setVisibility(GONE);
    }

    public void showRight() {
        headerImportCustomer.setVisibility(VISIBLE);
    }

    public void setImportEnabled(boolean enabled) {
        headerImportCustomer.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * When showHelperView is false nothing changes, so a tip already on screen stays until
     * hideHelperView runs. The flag defaults to true, and false is written right after the tip is
     * shown, so any later call takes the else branch and hides the helper.
     */
    public void setHelperView(boolean showHelperView) {
        if (showHelperView) { // helper tip show
            boolean isFirst = SharePrefrenceUtils.getDefault().getBoolean(Constant.SP_PROPOSAL_APPLICANT_TIP, true);
            if (isFirst) {
                // With a ratio of 3 the arrow's right margin is 170*3/3 = 170 and the top margin
                // is 166 - (135/3 + 0*30) = 121. With a ratio of 2 they come out as (int) 113.3 =
                // 113 and (int) 68.5 = 68.
                double scale = DensityUtil.getRatio(getContext());
                proposalHelper.setVisibility(VISIBLE);//设置可见
                proposalHelper.setDirectRightMargin((int) ((170 * scale) / 3));
                proposalHelper.setMessage(ThemeHelper.getString(getViewContext(), R.string.applicant_tip));//设置文本内容
                // The cast needs mHeaderContainer to sit in a FrameLayout; any other parent throws
                // ClassCastException here, and the same holds in hideHelperView and
                // dismissApplicantTip.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHeaderContainer.getLayoutParams();
                params.topMargin = (int) (166 - (135 / scale + (3 - scale) * 30));
                mHeaderContainer.setLayoutParams(params);
                proposalHelper.onDeleteListener(v -> dismissApplicantTip(v));
                SharePrefrenceUtils.getDefault().putBoolean(Constant.SP_PROPOSAL_APPLICANT_TIP, false);
            } else {
                proposalHelper.setVisibility(GONE);
            }
        }
    }

    public void hideHelperView() {
        proposalHelper.setVisibility(GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        params.topMargin = 0;
        mHeaderContainer.setLayoutParams(params);
    }

    /**
     * Runs the same steps as hideHelperView and also stores false under the tip key, so the tip is
     * not offered again.
     */
    private void dismissApplicantTip(View v) {
        SharePrefrenceUtils.getDefault().putBoolean(Constant.SP_PROPOSAL_APPLICANT_TIP, false);
        proposalHelper.setVisibility(GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        params.topMargin = 0;
        mHeaderContainer.setLayoutParams(params);
    }

    public void addImportCustomerListener(OnRxClickListener listener) {
        RxUtils.click(headerImportCustomer, listener);
    }

    /**
     * The flag is stored first, so onBindView can apply it if the icon is not bound yet.
     */
    public void showDelete(boolean showDelete) {
        this.showDelete = showDelete;
        updateDeleteViewState();
    }

    private void updateDeleteViewState() {
        if (delete_more_insured != null) {
            if (showDelete) {
                delete_more_insured.setVisibility(VISIBLE);
            } else {
                delete_more_insured.setVisibility(GONE);
            }
        }
    }
}
