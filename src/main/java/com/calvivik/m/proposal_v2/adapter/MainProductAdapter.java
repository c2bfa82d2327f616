/*
 * Lists products from ResponseMain items in a RecyclerView. Each row shows a trimmed name, an
 * optional brand short name, a marker on the single selected row and, in label mode, a row of
 * small coloured tag labels. The host sets the display switches showBrand and isLabelMode, and
 * they take effect on the next bind. A click on a usable row records positionCheck, redraws the
 * list and hands the data, the position and the ParamGetRisks given at construction to a
 * MainItemPresenter built from the activity. Label views are created in code with pixel sizes
 * taken from screen density, and are rebuilt on every bind.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.base.CompatRecyclerAdapter;
import com.calvivik.m.proposal_v2.base.CompatRecyclerViewHolder;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.LabelInfo;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.mvp.presenter.MainItemPresenter;
import app.util.DateUtils2;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.sunglink.jdzyj.R;

import app.log.ToastUtils;

import java.util.List;

public class MainProductAdapter extends CompatRecyclerAdapter<ResponseMain, MainProductAdapter.ViewHolder> {

    /**
     * Label padding in pixels: 6 units horizontally and 3 vertically, times density; at density
     * 2.0 that gives 12 and 6 pixels.
     */
    public int PADDING_HORIZONTAL;
    public int PADDING_VERTICAL;
    public boolean showBrand;
    public boolean isLabelMode;
    public MainItemPresenter mPresenter;
    /**
     * -1 matches no position, so no row shows the marker until the first accepted click.
     */
    public int positionCheck = -1;
    /**
     * Gap in pixels between consecutive labels, 10 times density, truncated by the cast; at
     * density 1.5 it is 15.
     */
    public final int LEFT_MARGIN = (int) (10 * ViewUtils.screenDensity(this.mContext));
    public ParamGetRisks mParam;

    public MainProductAdapter(Activity activity, List<ResponseMain> data, ParamGetRisks param) {
        super(activity, data);
        this.mPresenter = new MainItemPresenter(activity);
        this.mParam = param;
        this.PADDING_HORIZONTAL = (int) (6 * ViewUtils.screenDensity(mContext));
        this.PADDING_VERTICAL = (int) (3 * ViewUtils.screenDensity(mContext));
    }

    public void clearData() {
        mData = null;
        notifyDataSetChanged();
    }

    public void setLabelMode(boolean isLabelMode) {
        // Only the flag is stored; rows already on screen change after the next rebind.
        this.isLabelMode = isLabelMode;
    }

    public void showBrandLabel(boolean showBrand) {
        this.showBrand = showBrand;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.inflater.inflate(R.layout.adapter_main_product, parent, false));
    }

    @Override
    public void onBindViewHolder(MainProductAdapter.ViewHolder holder, int position) {
        // A null item returns before any setter runs, so the holder keeps the content from its
        // previous bind.
        ResponseMain item = this.mData.get(position);
        if (null == item)
            return;
        holder.setName(item.name);
        holder.setBrandName(item.brandShortName);
        holder.setChecked(positionCheck == position);
        // Only isEnable equal to 1 enables the name view.
        holder.setEnabled(item.isEnable == 1);
        holder.clickItem(position);
        // initLabelMode must run before addLabelItems, because addLabelItems returns early while
        // the container is GONE. Setting visibility first lets labels be built in label mode.
        holder.initLabelMode();
        holder.initShowBrand();
        holder.addLabelItems(item.tagInfo, item.isOpenInsurance);
    }

    public class ViewHolder extends CompatRecyclerViewHolder {

        @BindView(R.id.item_main_product_name)
        public TextView mName;

        @BindView(R.id.item_main_product_brand)
        public TextView mBrandName;

        @BindView(R.id.item_main_product_state)
        public ImageView mState;

        @BindView(R.id.item_main_product_labelContainer)
        public LinearLayout mLabelContainer;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        private TextView createLabelItemView(String name, int bgColor, int strokeColor) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first label sits flush left and later ones get LEFT_MARGIN. This depends on each
            // label being added right after it is created, one at a time.
            if (mLabelContainer.getChildCount() == 0)
                layoutParams.leftMargin = 0;
            else
                layoutParams.leftMargin = LEFT_MARGIN;
            TextView label = new TextView(mContext);
            label.setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL);
            label.setGravity(Gravity.CENTER);
            // White fill with a stroke in the tag colour and 4.0F corners; the text below uses
            // that same stroke colour.
            ViewUtils.setBackgroundDrawable(label, ViewUtils.createCorneredStrokedDrawable(4.0F, bgColor, strokeColor));
            label.setLayoutParams(layoutParams);
            label.setText(name);
            label.setTextColor(strokeColor);
            // The int overload of setTextSize uses scaled pixels, so labels follow the user's font
            // scale.
            label.setTextSize(10);
            return label;
        }

        public void addLabelItems(List<LabelInfo> labelInfo, Integer isOpenInsurance) {
            // Labels are built only when label mode is on and the container is not GONE.
            if (!isLabelMode || mLabelContainer.getVisibility() == View.GONE) return;
            if (mLabelContainer.getChildCount() > 0) {
                // Clearing first keeps labels from an earlier bind of this recycled holder from
                // piling up.
                mLabelContainer.removeAllViews();
            }
            if (null != labelInfo && labelInfo.size() > 0) {
                for (LabelInfo info : labelInfo) {
                    // Null entries and entries with an empty tag name are skipped.
                    if (info == null || (info != null && TextUtils.isEmpty(info.getTagName())))
                        continue;
                    // A tag is added only when DateUtils2.isBetween returns true for its start and
                    // end time. Its colour comes from parsing its back colour string, with
                    // Color.GRAY passed as the second argument.
                    if (DateUtils2.isBetween(info.getTagStartTime(), info.getTagEndTime())) {
                        TextView label = createLabelItemView(info.getTagName(), Color.WHITE,
                                ViewUtils.parseColor(info.getBackColor(), Color.GRAY));
                        mLabelContainer.addView(label);
                    }
                }
            }
            // A fixed open-for-insurance label is appended after all tags whenever isOpenInsurance
            // is above 0; null or 0 adds none.
            if (null != isOpenInsurance && isOpenInsurance > 0) {
                TextView openInsuranceTV = createLabelItemView("可投单", Color.WHITE, ViewUtils.parseColor("", 0xFFFDAE14));
                mLabelContainer.addView(openInsuranceTV);
            }
        }

        public void clickItem(int position) {
            // A fresh ItemClick per bind carries the position this holder was bound to.
            itemView.setOnClickListener(new ItemClick(position));
        }

        public void initLabelMode() {
            if (isLabelMode)
                mLabelContainer.setVisibility(View.VISIBLE);
            else
                mLabelContainer.setVisibility(View.GONE);
        }

        public void initShowBrand() {
            if (showBrand)
                mBrandName.setVisibility(View.VISIBLE);
            else
                mBrandName.setVisibility(View.GONE);
        }

        public void setChecked(boolean checked) {
            mState.setVisibility(checked ? View.VISIBLE : View.GONE);
        }

        public void setEnabled(boolean enable) {
            mName.setEnabled(enable);
        }

        public void setName(String name) {
            mName.setText(null == name ? "" : name.trim());
        }

        public void setBrandName(String brandName) {
            mBrandName.setText(null == brandName ? "" : brandName);
        }

        public class ItemClick implements View.OnClickListener {

            public int position;

            public ItemClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // The item is looked up at click time from the current data, not from the object
                // seen at bind time.
                ResponseMain item = mData.get(position);
                if (null == item)
                    return;
                // A disabled item blocks the click only when it has a non-empty warnMsg. With
                // isEnable 0 and no message, the click goes on to select the row.
                if (0 == item.isEnable && !TextUtils.isEmpty(item.warnMsg)) {
                    ToastUtils.show(mContext, item.warnMsg);
                    return;
                }
                // The selection is stored before the redraw, so the rebind moves the marker to
                // this row.
                positionCheck = position;
                MainProductAdapter.this.notifyDataSetChanged();
                // The presenter gets the whole list plus the position, not just the clicked item.
                if (null != mPresenter)
                    mPresenter.onItemClick(mData, position, mParam);
            }
        }
    }
}
