/*
 * Lists brands as filter tags, titles and brand rows in grid or list form, and reacts to brand
 * taps that arrive over the default EventBus. The view registers with the bus in its constructor
 * and unregisters in onDetachedFromWindow, so brand events reach it only between those two points.
 * When a tapped brand has no products, the view follows the brand's insure URL redirect or shows a
 * toast. Otherwise the presenter loads the brand's products. showProductTitle opens the
 * all-products screen for the title it is given.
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

import app.policy.helper.PolicyRedirectHelper;
import app.policy.search.BrandPresenter;
import app.policy.search.view.BrandGridView;
import app.policy.search.view.BrandListView;
import app.policy.search.view.BrandProductContract;
import app.policy.search.view.CorpBrandTitleView;
import app.policy.search.view.PolicyBrandFilterView;
import app.attach.ToastMessages;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.util.JsonUtils;
import app.brand.picker.ProductFilterTagView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class BrandListViewV2 extends BaseListView<BrandPresenter> implements BrandProductContract {

    public BrandListViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandListViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRefreshLayout.setRefreshNeeded(false);
        mRefreshLayout.setRefreshEnable(false);
        // The @Subscribe method below only receives events while this registration is active.
        EventBus.getDefault().register(this);
    }


    @Override
    public void loadNext() {

    }

    @Override
    public void update(Object... args) {
        super.update(args);
        // args must hold at least two entries, and the second must be an Integer or the cast
        // throws; the presenter then receives the whole array.
        int chooseType = (Integer) args[1];
        mPresenter.loadNew(args);
    }

    /**
     * create item view
     */
    private ListItemView createItemView(int viewType) {
        // View types map to rows as follows: 0 filter tags, 1 brand grid, 2 brand list, 3 policy
        // brand filter, 4 company brand title.
        if (viewType == 0) {
            return new ProductFilterTagView(getContext());
        } else if (viewType == 4) {
            return new CorpBrandTitleView(getContext());
        } else if (viewType == 3) {
            return new PolicyBrandFilterView(getContext());

        } else if (viewType == 1) {
            return new BrandGridView(getContext());
        } else if (viewType == 2) {
            return new BrandListView(getContext());
        }
        return null;
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int viewType) {
                return BrandListViewV2.this.createItemView(viewType);
            }
        };
    }

    @Override
    public boolean createFootView() {
        // No footer row is added under this list.
        return false;
    }

    @Override
    public BrandPresenter createPresenter() {
        return new BrandPresenter(getContext(), this);
    }

    @Override
    public void showProductTitle(BrandProductTitle brandProductTitle) {

        boolean showBottom = false;

        // showBottom is true only when isOpenInsurance is 0 and either openState is 1, or
        // openState is 0 with at least one product. For example, openState 0, isOpenInsurance 0
        // and productCount 3 give true, the same with productCount 0 gives false, and any
        // isOpenInsurance of 1 gives false.
        if (!(brandProductTitle.getOpenState() == 1 && brandProductTitle.getIsOpenInsurance() == 1)//公司不可投保
                && (brandProductTitle.getOpenState() == 1 && brandProductTitle.getIsOpenInsurance() == 0
                || brandProductTitle.getOpenState() == 0 && brandProductTitle.getIsOpenInsurance() == 0
                && brandProductTitle.getProductCount() > 0)) {
            showBottom = true;
        }

        // The extras carry the title object as the serializable "data", the source page class and
        // its display name, and the bottom flag for the opened screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", brandProductTitle);
        bundle.putString("fromPage", FrgChooseByBrandNew.class.getName());
        bundle.putString("fromPageName", getContext().getString(R.string.byBrand));
        bundle.putBoolean("isShowBottom", showBottom);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getContext(), ActBrandProductsAllV2.class);
        getContext().startActivity(intent);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering balances the constructor's register, so the bus no longer holds this view
        // once it leaves the window.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventGetBrandProduct event) {
        //品牌点击事件
        Brand brand = event.brand;
        // A product count of 0 means the brand cannot be bought here. With an insure URL, that URL
        // is parsed as JSON into a PolicyRedirect and handed to the redirect helper along with the
        // raw URL; without one, a no-products toast is shown.
        if (brand.getProductCount() == 0) {//保险公司不可投保
            if (!TextUtils.isEmpty(brand.getInsureUrl())) {
                try {
                    // The host context is cast to FragmentActivity for its fragment manager; a
                    // parse or cast failure lands in the catch, which only prints the trace.
                    PolicyRedirect policyRedirect = JsonUtils.fromJson(brand.getInsureUrl(),
                            PolicyRedirect.class);
                    PolicyRedirectHelper.handlePolicyRedirect(getContext(),
                            ((FragmentActivity) getContext()).getSupportFragmentManager(), brand.getInsureUrl(), policyRedirect);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastMessages.showToast("暂无产品！");
            }
        } else {
            // The brand id, turned into a string, is the only query parameter, and the presenter
            // also receives the Brand itself.
            Map<String, String> map = new HashMap<>();
            map.put("brandId", brand.getBrandId() + "");
            mPresenter.loadBrandProducts(map, brand);
        }
    }

}
