/*
 * Screen that shows a brand's products passed in through the intent's serializable "data" extra.
 * init fills brandsProductListAllView from the extra's product items and sets the title from its
 * name. It relies on the views that ButterKnife.bind attaches in onCreate, so binding must happen
 * before init touches the list.
 */
package com.calvivik.m.policy;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;
import com.calvivik.m.policy.bean.BrandProductTitle;
import com.calvivik.m.policy.view.BrandsProductListAllView;
import com.sunglink.jdzyj.R;

import app.ui.base.BaseToolbarActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ActBrandProductsAll extends BaseToolbarActivity {

    @BindView(R.id.brands_product_list)
    public BrandsProductListAllView brandsProductListAllView;

    @Override
    public void init() {
        super.init();
        Intent intent = getIntent();
        BrandProductTitle data = (BrandProductTitle) intent.getSerializableExtra("data");
        // Without a "data" extra the method returns before touching the list or the title, leaving
        // both as the layout and the base class set them.
        if (data == null) {
            return;
        }
        List<ProductItemsBean> productItemsBeans = data.getProductItems();
        brandsProductListAllView.update(productItemsBeans);
        setTitle(data.getName());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_online_policy_product_all);
        ButterKnife.bind(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
