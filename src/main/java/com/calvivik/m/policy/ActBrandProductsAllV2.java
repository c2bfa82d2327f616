/*
 * Shows a brand's products from the serializable "data" extra, with the brand logo, a title and an
 * optional row that opens the brand's insurance site. init derives the brand name and title, tags
 * items open for online insurance, fills the list and wires the login label to
 * PolicyRedirectHelper when the insure URL parses as PolicyRedirect JSON. init then opens a page
 * view record, which onDestroy updates only once its id differs from -1. The views bound in
 * onCreate must exist before init uses them.
 */
package com.calvivik.m.policy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.data.entity.ProductTag;
import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;
import com.calvivik.m.policy.bean.BrandProductTitle;
import com.calvivik.m.policy.bean.PolicyRedirect;
import com.calvivik.m.policy.bean.ResPageViewRecord;
import com.calvivik.m.policy.view.BrandsProductListAllViewV2;
import com.sunglink.jdzyj.R;

import app.util.DateUtils2;
import app.util.JsonUtils;
import app.ui.base.BaseToolbarActivity;
import app.policy.helper.PageViewRecorder;
import app.policy.helper.PolicyRedirectHelper;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActBrandProductsAllV2 extends BaseToolbarActivity {

    @BindView(R.id.brands_product_list)
    public BrandsProductListAllViewV2 brandsProductListAllView;
    @BindView(R.id.ivBrandLogo)
    public ImageView ivBrandLogo;
    @BindView(R.id.tvLoginName)
    public TextView tvLoginName;
    @BindView(R.id.rlLoginThird)
    public RelativeLayout rlLoginThird;

    /**
     * Starts with id -1; onDestroy treats -1 as meaning there is no record to update.
     */
    public ResPageViewRecord pageRecord = new ResPageViewRecord(-1);

    /**
     * The clicked item o is unused; the redirect was parsed once in init and is reused on every
     * click.
     */
    private void openInsuranceSite(BrandProductTitle data, PolicyRedirect redirect, Object o) {
        PolicyRedirectHelper.handlePolicyRedirect(getBaseContext(), getSupportFragmentManager(), data.getInsureUrl(), redirect);
    }

    @Override
    public void init() {
        super.init();
        Intent intent = getIntent();
        BrandProductTitle data = (BrandProductTitle) intent.getSerializableExtra("data");
        String fromPage = getIntent().getStringExtra("fromPage");
        String fromPageName = getIntent().getStringExtra("fromPageName");
        boolean isShowBottom = getIntent().getBooleanExtra("isShowBottom", false);
        // The row starts visible and is hidden only when the insure URL is empty or fails to
        // parse; with no data it stays visible.
        rlLoginThird.setVisibility(View.VISIBLE);
        List<ProductItemsBean> list = new ArrayList<>();
        if (data != null) {
            // The brand name prefers shortName, then name, while the title prefers name, then
            // shortName. E.g. shortName "ABC" with an empty name gives brandName "ABC" and title
            // "ABC"; if both are empty, brandName stays "" and the title is untouched.
            String brandName = "";
            if (!TextUtils.isEmpty(data.getShortName())) {
                brandName = data.getShortName();
                if (!TextUtils.isEmpty(data.getName())) {
                    setTitle(data.getName());
                } else {
                    setTitle(brandName);
                }
            } else if (!TextUtils.isEmpty(data.getName())) {
                brandName = data.getName();
                setTitle(data.getName());
            }

            List<ProductItemsBean> productItems = data.getProductItems();
            if (productItems != null) {
                for (ProductItemsBean bean : productItems) {
                    // Every item is stamped with the brand id, whether or not it is open for
                    // insurance.
                    bean.setBrandId(data.getBrandId());
                    // Only items whose isOpenInsurance equals 1 get the extra tag, appended after
                    // any existing tags; a new list is made when the item has none.
                    if (bean.getIsOpenInsurance() == 1) {
                        List<ProductTag> tagInfo = bean.getTagInfo();
                        if (tagInfo == null) {
                            tagInfo = new ArrayList<>();
                        }
                        ProductTag productTag = new ProductTag();
                        productTag.setTagName("在线投单");
                        // The window runs from one day before now to one day after, so it covers
                        // the current moment.
                        productTag.setTagStartTime(DateUtils2.offsetDate(DateUtils2.currentDate(), -1));
                        productTag.setTagEndTime(DateUtils2.offsetDate(DateUtils2.currentDate(), 1));
                        productTag.setBackColor("#ff8c3e");
                        productTag.setForeColor("#FFFFFF");
                        tagInfo.add(productTag);
                        // The cast needs getTagInfo to return an ArrayList or null; any other List
                        // type throws ClassCastException.
                        bean.setTagInfo((ArrayList<ProductTag>) tagInfo);
                    }
                }
                // The list holds the same bean objects, so the brand ids and tags set above reach
                // the view.
                list.addAll(productItems);
            }
            Glide.with(ActBrandProductsAllV2.this)
                    .load(data.getMinLogo())
                    .into(ivBrandLogo);

            if (TextUtils.isEmpty(data.getInsureUrl())) {
                rlLoginThird.setVisibility(View.GONE);
            } else {
                // With both names blank, brandName is "" and the label shows only the fixed
                // wording.
                tvLoginName.setText("登录" + brandName + "官网投保");
                // Malformed insure URL JSON is logged and the label is hidden.
                try {
                    PolicyRedirect redirect = JsonUtils.fromJson(data.getInsureUrl(), PolicyRedirect.class);
                    // throttleFirst passes the first click and drops any others within 500 ms, so
                    // a double tap opens the site once.
                    RxView.clicks(tvLoginName)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe(o -> openInsuranceSite(data, redirect, o));
                } catch (Exception e) {
                    e.printStackTrace();
                    rlLoginThird.setVisibility(View.GONE);
                }
            }
        }
        // This runs even without data, handing an empty list to the view.
        brandsProductListAllView.update(list);
        // Null or empty source extras are passed as empty strings.
        PageViewRecorder.createPageViewRecord(pageRecord, ActBrandProductsAllV2.class.getName(), getBaseTitle() + "-产品列表", TextUtils.isEmpty(fromPage) ? "" : fromPage, TextUtils.isEmpty(fromPageName) ? "" : fromPageName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_online_policy_product_all_v2);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        // An id of -1 means no record was obtained, so there is nothing to update.
        if (pageRecord.getId() != -1) {
            PageViewRecorder.updatePageViewRecord(pageRecord.getId());
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
