/*
 * Screen for filtering the exclusive product library by brand. onCreate inflates the layout and
 * binds filterView. init sets the title and the close icon, then passes the brand from the
 * "currentBrand" extra to the filter view.
 */
package com.calvivik.m.wiki;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.data.bean.Brand;
import com.sunglink.jdzyj.R;

import app.ui.base.BaseToolbarActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 专属产品库条件筛选
 **/
public class ActSpecProductLibFilter extends BaseToolbarActivity {

  @BindView(R.id.recycler_view) public SpecProductFilterView filterView;

  public Brand brand;

  @Override public void init() {
    super.init();
    initViews();
    applyBrandFilter();
  }

  public void initViews() {
    setTitle("筛选产品");

    setNaviIcon(R.drawable.icon_navi_wrong);
  }

  public void applyBrandFilter() {
    // brand stays null when the extra is absent, and the filter view is still updated with that
    // null.
    if (getIntent().getSerializableExtra("currentBrand") != null) {
      brand = (Brand)getIntent().getSerializableExtra("currentBrand");
    }
    filterView.update(brand, 2);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.product_spec_lib_filter);
    // Must follow setContentView so the views exist to be bound.
    ButterKnife.bind(this);
  }
}
