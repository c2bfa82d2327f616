/*
 * Product search screen. The content frame first shows a history panel, and each search replaces
 * it with a result list built from the typed keyword, the user's company id and, when the
 * launching intent carried one, the age, sex and profession of a ParamGetRisks argument. Tapping a
 * history entry fills the field with the brand's short name and clicks the search button, so both
 * paths go through onViewClicked. Cancel finishes the activity. The presenter gets the application
 * context and this view.
 */
package com.calvivik.m.proposal_v2.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.Brand;
import app.ui.common.ActivityStack;
import com.calvivik.m.proposal_v2.dao.request.ParamBrandProducts;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.mvp.base.MVPCompatActivity;
import com.calvivik.m.proposal_v2.mvp.contract.SearchProductContract;
import com.calvivik.m.proposal_v2.mvp.presenter.SearchProductPresenter;
import com.calvivik.m.proposal_v2.ui.view.SpecProductSearchListView;
import com.calvivik.m.view.ClearEditText;
import com.sunglink.jdzyj.R;

import app.util.ValidateUtils;
import app.log.ToastUtils;
import app.policy.search.view.SearchHistoryView;
import app.core.common.support.tools.KeyboardUtils;

/**
 * 商品搜索界面
 */
public class SearchProductsActivity extends MVPCompatActivity<SearchProductPresenter>
        implements SearchProductContract.View {
    /**
     * Extras key for a serializable ParamGetRisks; when there are no extras, mArg stays null.
     */
    public static final String ARG_PARAM = "Param";

    @BindView(R.id.btn_cancel)
    public FrameLayout btnCancel;
    @BindView(R.id.btn_search)
    public FrameLayout btnSearch;
    @BindView(R.id.search_view)
    public ClearEditText searchView;
    @BindView(R.id.content)
    public FrameLayout content;
    @BindView(R.id.progress_bar)
    public ProgressBar mProgressBar;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    private SpecProductSearchListView specProductSearchListView;
    private SearchHistoryView specProductSearchHistories;
    private ParamGetRisks mArg;

    @Override
    public SearchProductPresenter createPresenter() {
        return new SearchProductPresenter(getApplicationContext(), this);
    }

    @Override
    public int setContentResource() {
        return R.layout.activity_search_products;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void setEmptyView(boolean isVisible) {

    }

    @Override
    public void initArguments() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mArg = (ParamGetRisks) extras.getSerializable(ARG_PARAM);
        }
    }

    @Override
    public void onActivityCreate() {
        // Arguments are read before anything uses mArg. The screen is registered in
        // ActivityStack here and removed in onActivityDestroy, so the stack holds it only
        // while it lives.
        initArguments();
        initHistories();
        ActivityStack.getInstance().add(this);
    }

    @Override
    public void onActivityDestroy() {
        ActivityStack.getInstance().remove(this);
    }

    /**
     * The keyword is trimmed, so "  abc " is sent as "abc". With no mArg, the age, sex and
     * profession fields keep whatever ParamBrandProducts starts with.
     */
    private ParamBrandProducts generateSelectionParams() {
        ParamBrandProducts param = new ParamBrandProducts();
        param.companyId = AppContext.getUserInfo().getCompanyInfo().getCompanyID();
        param.keyword = searchView.getText().toString().trim();
        if (mArg != null) {
            param.age = mArg.age;
            param.sex = mArg.sex;
            param.profession = mArg.profession;
        }
        return param;
    }

    private void initHistories() {
        // The frame is cleared first so the history panel is the only child.
        content.removeAllViews();
        specProductSearchHistories = new SearchHistoryView(this);
        content.addView(specProductSearchHistories);
        specProductSearchHistories.update(4);
        specProductSearchHistories.setOnHistoryItemClick(new SearchHistoryView.HistoryItemListener() {
            @Override
            public void onItemClick(Brand brand, int position) {
                // A null brand is ignored, so the field and the search are left untouched.
                if (brand == null) return;
                searchView.setText(brand.getBrandShortName());
                // performClick goes through the bound click listener to onViewClicked, so a
                // history pick runs the same search as the button.
                btnSearch.performClick();
            }
        });
    }

    private void search() {
        // The check runs on the trimmed text, so input of only spaces counts as empty and gets a
        // toast instead of a search.
        if (ValidateUtils.isEmpty(searchView.getText().toString().trim())) {
            ToastUtils.show(this, "请输入搜索关键字！");
            return;
        }
        // Each search builds a new list view that replaces whatever the frame held, whether
        // history or earlier results.
        specProductSearchListView = new SpecProductSearchListView(this, mArg);
        specProductSearchListView.update(generateSelectionParams());
        content.removeAllViews();
        content.addView(specProductSearchListView);
        //搜索键后隐藏键盘
        KeyboardUtils.hideSoftInput(this);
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
            // Clicks on the search field reach this method but take no action.
            case R.id.search_view:
                break;
        }
    }
}
