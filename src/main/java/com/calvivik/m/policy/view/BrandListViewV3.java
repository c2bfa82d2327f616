/*
 * A list of brand rows backed by BrandPresenter that reacts to a brand being picked. Construction
 * turns off pull-to-refresh and registers on the default EventBus; detaching unregisters it. An
 * EventGetBrandProduct either follows the brand's insure URL when it has no products, or asks the
 * presenter for that brand's products. The contract callback showProductTitle opens
 * ActBrandProductsAllV2 with the title. update hands its params to loadNew; there is no paging and
 * no footer.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.policy.ActBrandProductsAllV2;
import com.calvivik.m.policy.FrgChooseByBrandNew;
import com.calvivik.m.policy.bean.BrandProductTitle;
import com.calvivik.m.policy.bean.EventGetBrandProduct;
import com.calvivik.m.policy.bean.PolicyRedirect;
import com.sunglink.jdzyj.R;

import app.log.ToastUtils;
import app.policy.search.BrandPresenter;
import app.policy.helper.PolicyRedirectHelper;
import app.brand.picker.BrandItemView;
import app.policy.search.view.BrandProductContract;
import app.brand.picker.BrandTitleView;
import app.core.shared.policy.view.DividerItemView;
import app.core.shared.policy.view.ProductTitleItemView;
import app.home.view.ProductItemView;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ListItemView;
import d.g.a.res.list.ItemViewFactory;
import app.core.shared.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 根据产品品牌
 */

public class BrandListViewV3 extends BaseListView<BrandPresenter> implements BrandProductContract {



    public BrandListViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both flags are cleared so the refresh layout neither triggers nor allows a refresh.
        mRefreshLayout.setRefreshNeeded(false);
        mRefreshLayout.setRefreshEnable(false); // remove the refresh

        // Registration happens only here and removal in onDetachedFromWindow, so after a detach
        // this instance receives no more events even if it is attached again.
        EventBus.getDefault().register(this);
    }

    public BrandListViewV3(Context context, AttributeSet attrs) {
        // This delegates with defStyleAttr 0, so the registration and refresh setup also run for
        // XML inflation.
        this(context, attrs, 0);


    }




    @Override
    public BrandPresenter createPresenter() {
        return new BrandPresenter(getContext(), this);
    }

    @Override
    public void loadNext() {

    }

    @Override
    public boolean createFootView() {
        // Returning false means no footer view is added below the list.
        return false;
    }


    @Override
    public ItemViewFactory createViewFactory() {
        return type -> createItemView(type);
    }

    /**
     * Maps view types to rows: 0 is a product item (built with 1), 1 a product title, 2 a brand
     * title, 3 a divider and 4 a brand item. Any other type yields null.
     */
    private ListItemView createItemView(int type) {
        if (type == 0) {
            return new ProductItemView(getContext(), 1);
        }
        if (type == 4) {
            return new BrandItemView(getContext());
        }

        if (type == 3) {
            return new DividerItemView(getContext());
        }
        if (type == 1) {
            return new ProductTitleItemView(getContext());
        }
        if (type == 2) {
            return new BrandTitleView(getContext());
        }

        return null;
    }


    @Override
    public void showProductTitle(BrandProductTitle title) {
        // 是否显示底部投保按钮
        boolean isShowNeedBuyBtnLayout = title.getOpenState() == 1 && title.getIsOpenInsurance() == 0
                || title.getOpenState() == 0 && title.getIsOpenInsurance() == 0 && title.getProductCount() > 0; // 产品的数量>0
        // The extras carry the title, the source page class and label, and the bottom-button flag
        // for the started activity.
        Bundle bundle = new Bundle();

        bundle.putSerializable("data", title);
        bundle.putString("fromPage", FrgChooseByBrandNew.class.getName());
        bundle.putString("fromPageName", getContext().getString(R.string.byBrand));

        bundle.putBoolean("isShowBottom", isShowNeedBuyBtnLayout);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getContext(), ActBrandProductsAllV2.class);
        getContext().startActivity(intent);
    }



    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventGetBrandProduct event){
        Brand brand = event.brand;
        // With no products, the brand's insure URL is parsed into a PolicyRedirect and handled;
        // with no URL either, a toast reports that there are no products.
        if (brand.getProductCount() == 0){
            if(!TextUtils.isEmpty(brand.getInsureUrl())) {
                try {
                    PolicyRedirect policyRedirect = UrlUtils.parse(brand.getInsureUrl(), PolicyRedirect.class);
                    // The cast holds only when the view's context is a FragmentActivity. A
                    // ClassCastException, like any parse or redirect error, is caught below and
                    // only printed.
                    PolicyRedirectHelper.handlePolicyRedirect( getContext(), ((FragmentActivity) getContext()).getSupportFragmentManager(), brand.getInsureUrl(),policyRedirect);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                ToastUtils.show("暂无产品！");
            }
        }else {
            Map<String,String> params = new HashMap<>();
            // The id is sent as a string built by concatenation, so a null id becomes "null".
            params.put("brandId",brand.getBrandId()+"");

            mPresenter.loadBrandProducts(params,brand);
        }
    }


    @Override
    public void update(Object... params) {
        super.update(params);
        // params must have at least two entries with an Integer at index 1; otherwise this throws
        // before loadNew runs.
        int action = (int) params[1];
        mPresenter.loadNew(params);
    }
}
