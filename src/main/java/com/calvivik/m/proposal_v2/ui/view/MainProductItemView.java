/*
 * A list row showing a product's name, brand, a checked-state icon and a row of colored tag
 * labels. update reads a ResponseMain, fills the texts, sets the name's enabled state, shows or
 * hides the label container and rebuilds the labels in it. A click either toasts the item's
 * warning when it is disabled or marks the row checked and passes the item, with the ParamGetRisks
 * given at construction, to a MainItemViewPresenter. Every constructor runs initView, which binds
 * the fields all other methods use; only the ParamGetRisks constructor sets param.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.LabelInfo;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.mvp.presenter.MainItemViewPresenter;
import app.util.DateUtils2;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;
import app.log.ToastUtils;

import java.util.List;

public class MainProductItemView extends ListItemView {

    @BindView(R.id.item_main_product_name)
    public TextView mName;

    @BindView(R.id.item_main_product_brand)
    public TextView mBrandName;

    @BindView(R.id.item_main_product_state)
    public ImageView mState;

    @BindView(R.id.item_main_product_labelContainer)
    public LinearLayout mLabelContainer;

    /**
     * Label padding in pixels, set in initView as 6dp horizontal and 3dp vertical; at density 2
     * that is 12px and 6px.
     */
    public int PADDING_HORIZONTAL, PADDING_VERTICAL;

    /**
     * Read by initLabelMode to show or hide the container, and by addLabelItems to skip building
     * labels entirely.
     */
    public boolean isLabelMode = true;

    /**
     * Gap of 10dp between neighbouring labels, e.g. 30px at density 3; as a field initializer it
     * runs after the super constructor, so getContext is available.
     */
    public final int LEFT_MARGIN = (int) (5 * 2 * ViewUtils.screenDensity(getContext()));

    private MainItemViewPresenter mPresenter;
    private ParamGetRisks param;
    private ResponseMain itemData;

    public MainProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only the name text changes state; super is not called, so the row itself stays enabled and
     * clicks still reach ItemClick, which needs them to toast the warning.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mName.setEnabled(enabled);
    }

    public MainProductItemView(Context context, ParamGetRisks param) {
        super(context);
        this.param = param;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root makes the layout's views children of this row, which is what
        // the binder then searches.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_main_product, this);
        ButterKnife.bind(this, view);

        setOnClickListener(new ItemClick());
        mPresenter = new MainItemViewPresenter(context);

        PADDING_HORIZONTAL = (int) (3 * 2 * ViewUtils.screenDensity(getContext()));
        PADDING_VERTICAL = (int) (3 * ViewUtils.screenDensity(getContext()));
    }

    @Override
    public void update(Object... data) {
        // Only the first argument is used; a null item also clears itemData, so later clicks do
        // nothing while the old texts stay shown.
        itemData = (ResponseMain) data[0];
        if (itemData == null) {
            return;
        }

        setName(itemData.name);
        setBrandName(itemData.brandShortName);
        //设置启用状态
        setEnabled(itemData.isEnable == 1);
        // Must run before addLabelItems, which returns early when the container is GONE.
        initLabelMode();
        addLabelItems(itemData.tagInfo);
    }

    /**
     * 创建标签
     */
    private TextView createLabelItemView(String name, int bgColor, int strokeColor) {
        LinearLayout.LayoutParams params = new LinearLayout.
                LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first label in the container gets no left margin so the row starts flush; each later
        // one gets LEFT_MARGIN.
        if (mLabelContainer.getChildCount() == 0) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = LEFT_MARGIN;
        }
        TextView labelItemView = new TextView(getContext());
        labelItemView.setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL);
        labelItemView.setGravity(Gravity.CENTER);
        //设置背景色
        ViewUtils.setBackgroundDrawable(labelItemView,
                ViewUtils.createCorneredStrokedDrawable(4, bgColor, strokeColor));
        labelItemView.setLayoutParams(params);
        labelItemView.setText(name);
        // Text color equals the stroke color, so each label is white with text and border in the
        // tag's color; Color.GRAY is the value passed to parseColor alongside the tag's color
        // string.
        labelItemView.setTextColor(strokeColor);
        // Plain setTextSize uses scaled pixels, so this is 10sp.
        labelItemView.setTextSize(10);
        return labelItemView;
    }

    /**
     * 添加标签
     */
    public void addLabelItems(List<LabelInfo> labels) {
        if (!isLabelMode) {
            return;
        }
        if (mLabelContainer.getVisibility() == GONE) {
            return;
        }
        // Old labels are removed before the null check, so an empty or null list leaves the
        // container empty rather than showing earlier labels.
        if (mLabelContainer.getChildCount() > 0) {
            mLabelContainer.removeAllViews();
        }
        if (labels == null || labels.size() == 0) {
            return;
        }
        //只展示有效期内
        for (LabelInfo info : labels) {
            // Null entries and tags with empty names are skipped as well as tags outside their
            // time window.
            if (info != null && !TextUtils.isEmpty(info.getTagName())) {
                if (!DateUtils2.isBetween(info.getTagStartTime(), info.getTagEndTime())) {
                    continue;
                }
                TextView view = createLabelItemView(info.getTagName(), Color.WHITE,
                        ViewUtils.parseColor(info.getBackColor(), Color.GRAY));
                mLabelContainer.addView(view);
            }
        }
    }

    public void initLabelMode() {
        if (isLabelMode) {
            mLabelContainer.setVisibility(VISIBLE);
        } else {
            mLabelContainer.setVisibility(GONE);
        }
    }

    public void setBrandName(String brandName) {
        mBrandName.setText(brandName == null ? "" : brandName);
    }

    public void setChecked(boolean isChecked) {
        // Nothing in this class calls this with false; it only hides the icon when a caller does.
        mState.setVisibility(isChecked ? VISIBLE : GONE);
    }

    public void setName(String name) {
        mName.setText(name == null ? "" : name);
    }

    public class ItemClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (itemData == null) {
                return;
            }
            // A disabled item without a warning message falls through and is still checked and
            // sent to the presenter.
            if (itemData.isEnable == 0
                    && !TextUtils.isEmpty(itemData.warnMsg)) {
                ToastUtils.show(getContext(), itemData.warnMsg);
                return;
            }
            setChecked(true);
            if (mPresenter != null) {
                mPresenter.onItemClick(itemData, param);
            }
        }
    }

}
