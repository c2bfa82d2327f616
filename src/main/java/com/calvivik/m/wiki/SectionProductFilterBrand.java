/*
 * A brand row in the brand filter list shows the brand's short name, a check mark when it matches
 * the selected brand, a divider and an insurance marker. update fills the row from a Brand and an
 * optional TempDividerBrand. A click marks the row and posts the brand on the default EventBus. It
 * posts a BrandFilterEvent, or, when finishOnSelect is set, a BrandHolder followed by closing the
 * hosting activity.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.bean.TempDividerBrand;
import com.calvivik.m.proposal_v2.event.BrandFilterEvent;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;
import app.product.bridge.BrandHolder;

import org.greenrobot.eventbus.EventBus;

public class SectionProductFilterBrand extends ListItemView {

    @BindView(R.id.brand_name)
    public TextView brandName;
    @BindView(R.id.iv_cb)
    public ImageView ivCb;
    @BindView(R.id.item_root)
    public RelativeLayout itemRoot;
    @BindView(R.id.divider)
    public View divider;
    @BindView(R.id.open_insurance)
    public View openInsurance;
    public Brand brand;
    /**
     * Set by the creating list when its mode is 2; false keeps the user on the current screen
     * after a selection.
     */
    public boolean finishOnSelect = false;
    public boolean selected;

    public SectionProductFilterBrand(Context context) {
        this(context, null);
    }

    public SectionProductFilterBrand(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionProductFilterBrand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.product_selection_item_4_brand, this);
        ButterKnife.bind(this);
    }

    @Override
    public void update(Object... data) {
        brand = (Brand) data[0];
        brandName.setText(brand.getBrandShortName());
        // Any failure in this block lands in the catch and hides the check mark, for example data
        // with only one element or a second element of another type. Steps done before the failure
        // stay applied.
        try {
            TempDividerBrand dividerBrand = (TempDividerBrand) data[1];
            Brand selectedBrand = dividerBrand.getSelectedBrand();
            // With no selected brand, neither selected nor the check mark changes, so both keep
            // whatever an earlier update or click left.
            if (null != selectedBrand) {
                selected = selectedBrand.getBrandId() == this.brand.getBrandId();
                ivCb.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
            divider.setVisibility(dividerBrand.isShowDivider() ? View.VISIBLE : View.GONE);
            openInsurance.setVisibility(brand.getIsOpenInsurance() == 1 ?
                    View.VISIBLE : View.GONE);
        } catch (Exception e) {
            //类型不对则忽略，用来做容错。
            ivCb.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.item_root)
    public void onViewClicked() {
        // Only the first click acts, since a row that is already selected ignores clicks. Other
        // rows' check marks are not cleared here.
        if (!selected) {
            selected = true;
            ivCb.setVisibility(selected ? View.VISIBLE : View.GONE);
            if (finishOnSelect) {
                // getContext must be an AppCompatActivity, or the cast that follows the post
                // throws.
                EventBus.getDefault().post(new BrandHolder(brand));
                ((AppCompatActivity) getContext()).finish();
            } else {
                EventBus.getDefault().post(new BrandFilterEvent(brand));
            }
        }
    }
}
