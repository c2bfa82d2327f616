/*
 * Search screen for the exclusive product library. onCreate sets dark status-bar icons, binds the
 * views and shows a history list in the content frame; tapping a history brand fills the search
 * box and clicks search. search() replaces the history with a result list built from the trimmed
 * keyword and the user's company ID, or shows a toast when the box is blank. Cancel hides the
 * keyboard and closes the screen, and system back also posts an empty BrandHolder on the event
 * bus.
 */
package com.calvivik.m.wiki;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.rxModel.apibean.ProductSearchBean;
import com.calvivik.m.view.ClearEditText;
import com.sunglink.jdzyj.R;

import app.util.StatusBarUtil;
import app.util.ValidateUtils;
import app.ui.common.BaseActivity;
import app.policy.search.view.SearchHistoryView;
import app.wiki.view.ProductSearchListView2;
import app.product.bridge.BrandHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 专属产品库搜索界面
 **/
public class ActSpecProductLibSearch extends BaseActivity {

  @BindView(R.id.btn_cancel) public FrameLayout btnCancel;
  @BindView(R.id.btn_search) public FrameLayout btnSearch;
  @BindView(R.id.search_view) public ClearEditText searchView;
  @BindView(R.id.toolbar) public Toolbar toolbar;
  @BindView(R.id.content) public FrameLayout content;
  @BindView(R.id.progress_bar) public ProgressBar mProgressBar;
  public SearchHistoryView historyView;
  public ProductSearchListView2 resultView;
  public int searchFlag;

  @Override public void initViews() {
    super.initViews();
  }

  public final void setupHistory() {
    // Read before the history view is shown and later passed to the result list as its open mode;
    // 0 when the extra is absent.
    searchFlag = getIntent().getIntExtra("Flag", 0);
    // Clearing the frame first means repeated calls leave only one history view.
    content.removeAllViews();
    historyView = new SearchHistoryView(mContext);
    content.addView(historyView);
    historyView.update(2);
    historyView.setOnHistoryItemClick(new SearchHistoryView.HistoryItemListener() {
      @Override public void onItemClick(Brand brand, int position) {
        if (brand == null) {
          return;
        }
        searchView.setText(brand.getBrandShortName());
        // Goes through the bound click listener, so it runs onViewClicked and then search() with
        // the filled-in text.
        btnSearch.performClick();
      }
    });
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    EventBus.getDefault().post(new BrandHolder(null));
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setMeizuStatusBarDarkIcon(this, true);
    StatusBarUtil.setMiuiStatusBarDarkIcon(this, true);
    setContentView(R.layout.product_spec_lib_search);
    ButterKnife.bind(this);
    initViews();
    setupHistory();
  }

  @OnClick({ R.id.btn_cancel, R.id.btn_search, R.id.search_view }) public void onViewClicked(
      View view) {
    // Clicks on the search box match no case and do nothing here.
    switch (view.getId()) {
      case R.id.btn_cancel:
        closeInput();
        finish();
        break;
      case R.id.btn_search:
        search();
        break;
    }
  }

  public final void search() {
    // Whitespace-only input trims to empty, so "  " shows the toast and returns without touching
    // the content frame.
    if (ValidateUtils.isEmpty(searchView.getText().toString().trim())) {
      toast("请输入搜索条件！");
      return;
    }
    // Each search builds a new list that replaces the previous results or the history view.
    resultView = new ProductSearchListView2(getContext());
    resultView.update(buildSearchBean());
    resultView.setOpenMode(searchFlag);
    content.removeAllViews();
    content.addView(resultView);
    closeInput();
  }

  public final ProductSearchBean buildSearchBean() {
    ProductSearchBean bean = new ProductSearchBean();
    bean.setKeyword(searchView.getText().toString().trim());
    bean.setCompanyId(AppContext.getUserInfo().getCompanyInfo().getCompanyID());
    bean.setRequestFrom(2);
    return bean;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
