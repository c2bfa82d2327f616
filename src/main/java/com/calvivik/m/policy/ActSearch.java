/*
 * Runs product search. The content frame first holds a ProductSearchView of past searches, and
 * search() swaps it for a ProductSearchListView2 built from the typed keyword and the "onSale"
 * extra. A tapped history tag arrives as EventSearchTagClicked, fills the box and runs the same
 * search through the search button. EventFinishAct closes the page. The bus registration made in
 * onCreate is undone in onDestroy, and init adds the page to ActivityStack.
 */
package com.calvivik.m.policy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.policy.bean.EventFinishAct;
import com.calvivik.m.policy.bean.EventSearchTagClicked;
import app.ui.common.ActivityStack;
import com.calvivik.m.view.ClearEditText;
import com.sunglink.jdzyj.R;

import app.util.ValidateUtils;
import app.log.ToastUtils;
import app.ui.common.BaseActivity;
import app.core.common.support.tools.KeyboardUtils;
import app.policy.search.view.ProductSearchView;
import app.policy.search.view.ProductSearchListView2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActSearch extends BaseActivity {
    @BindView(R.id.btn_cancel)
    public FrameLayout btnCancel;
    @BindView(R.id.btn_search)
    public FrameLayout btnSearch;
    @BindView(R.id.search_view)
    public ClearEditText searchView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.content)
    public FrameLayout content;
    @BindView(R.id.progress_bar)
    public ProgressBar mProgressBar;

    public ProductSearchView historyView;
    public ProductSearchListView2 resultView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_online_policy_search);
        // Keeps the soft keyboard hidden when the page opens, even though searchView is in the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        // Receives the tapped history tag and the finish request of the online-insurance page.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init() {
        super.init();
        initHistories();

        // Add activity instance.
        ActivityStack.getInstance().add(this);
    }

    public final void initHistories() {
        // The frame is cleared first so that the history view is its only child.
        content.removeAllViews();
        historyView = new ProductSearchView(this);
        content.addView(historyView);
        historyView.update(5);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_search, R.id.search_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_search:
                search();
                break;
        }
    }

    public final void search() {
        // The keyword is trimmed, so input of only spaces counts as empty and just shows a toast.
        String keyword = searchView.getText().toString().trim();
        if (ValidateUtils.isEmpty(keyword)) {
            ToastUtils.show(this, "请输入搜索关键字！");
            return;
        }

        Intent intent = getIntent();
        if (intent == null) return;

        // onSale is null when the caller set no such extra. ActChoosePolicyNew sends "0".
        String onSale = intent.getStringExtra("onSale");
        // A new result view is built for each search and replaces whatever the frame held, whether
        // history or an earlier result.
        resultView = new ProductSearchListView2(this);
        resultView.update(keyword, onSale);

        content.removeAllViews();
        content.addView(resultView);

        KeyboardUtils.hideKeyboard(this);
    }

    @Subscribe
    public void onEvent(EventSearchTagClicked event) {
        if (event == null || event.getSearchHistory() == null) return;

        searchView.setText(event.getSearchHistory().getKeyword());
        // Puts the cursor at the end of the inserted keyword.
        searchView.setSelection(searchView.getText().toString().length());
        // Runs the button's click listener, which leads through onViewClicked to search() with
        // this keyword, as a user tap would.
        btnSearch.performClick();
    }

    @Subscribe
    public void onEvent(EventFinishAct event) {
        finish();
    }

}
