/*
 * Runs a product-picking screen with three tabs in a ViewPager and a filter panel laid over the
 * list. Filter values arrive as an EventPrams event. They are copied into filterParams and handed
 * to the tab that pageIndex names. The panel is opened and closed by the filter checkbox, the back
 * key, a tap outside it, or a received filter event. The screen also opens the policy reference
 * page on EventOpenPolicyUrl, fetching the address from the server when the intent brings none. It
 * closes on EventFinishAct or an "exit" intent. The bus registration made in onCreate is undone in
 * onDestroy.
 */
package com.calvivik.m.policy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.apps.AppsView;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.event.EPageOperate;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.policy.bean.EventFinishAct;
import com.calvivik.m.policy.bean.EventOpenPolicyUrl;
import com.calvivik.m.policy.bean.EventPrams;
import com.calvivik.m.widget.SlidingTabLayout;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.ui.common.BaseActivity;
import app.log.LogUtils;
import app.log.RxUtils2;
import app.policy.search.view.FilterPage;
import app.ui.brand.adapter.TabPagerAdapter;
import com.jakewharton.rxbinding2.view.RxView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ActChoosePolicyNew extends BaseActivity {

    /**
     * createTabFragments sets these three, and applyTabFilter calls into them, so they must exist
     * before any page change or filter event.
     */
    public FrgChooseByBrandNew brandFragment;
    public FrgChooseByRecommendProduct recommendFragment;
    public FrgChooseByProposals proposalFragment;

    @BindView(R.id.btn_cancel)
    public FrameLayout btnCancel;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.sliding_tab_layout)
    public SlidingTabLayout slidingTabLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    @BindView(R.id.to_filter)
    public CheckBox toFilter;
    @BindView(R.id.btn_to_search)
    public ImageView btnToSearch;
    @BindView(R.id.filter_container)
    public LinearLayout filterContainer;
    @BindView(R.id.list_container)
    public FrameLayout listContainer;
    @BindView(R.id.dialog_footer_negative)
    public Button btnNegative;
    @BindView(R.id.dialog_footer_positive)
    public Button btnPositive;

    /**
     * Index of the selected tab, from 0 to 2 in the order of createTabFragments. It starts at 0,
     * the brand tab, until onPageSelected changes it.
     */
    public int pageIndex;

    /**
     * Built on the first opening of the filter panel and reused after that. submitFilters needs it
     * to be set.
     */
    public FilterPage filterView;
    /**
     * Holds the filters from the last EventPrams and is replaced whole on each event. Its size
     * decides whether toFilter stays checked when the panel closes.
     */
    public HashMap<String, String> filterParams = new HashMap<>();
    // 投保参考页面地址
    public String policyUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before binding, and binding happens before initViews, because
        // initViews uses the bound views.
        setContentView(R.layout.act_choose_policy_new);
        ButterKnife.bind(this);
        initViews();
        // Receives the submitted filters, the 投保单查询 link and the finish request.
        EventBus.getDefault().register(this);

        // When the intent carries no address, policyUrl keeps the intent's null or empty value
        // until loadPolicyUrl's response sets it.
        policyUrl = getIntent().getStringExtra("POLICY_URL");
        String title = getIntent().getStringExtra("POLICY_TITLE");
        tv_title.setText(TextUtils.isEmpty(title) ? "" : title);
        if (TextUtils.isEmpty(policyUrl)) {
            loadPolicyUrl();
        }
    }

    public void loadPolicyUrl() {
        // The request goes through RxUtils2.applySchedulersWithLifecycle(this). A failure is only
        // printed and leaves policyUrl unchanged.
        ApiClient.getApi().getDynamicsCount()
                .compose(RxUtils2.applySchedulersWithLifecycle(this))
                .subscribe(result -> handlePolicyUrlResult(result),
                        throwable -> throwable.printStackTrace());
    }

    /**
     * policyUrl is overwritten only when the payload is a non-null DynamicsCountData, and an empty
     * server address becomes "". A payload of another type throws ClassCastException, which is
     * logged and leaves policyUrl as it was.
     */
    private void handlePolicyUrlResult(BaseDataResult dataResult) {
        try {
            DynamicsCountData data = (DynamicsCountData) dataResult.getData();
            if (data != null)
                policyUrl = TextUtils.isEmpty(data.getPolicyUrl()) ? "" : data.getPolicyUrl();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * The list order sets the tab positions (0 brand, 1 recommended products, 2 proposals), and
     * applyTabFilter's cases rely on it. Each call makes new instances and repoints the three
     * fields.
     */
    public final ArrayList<Fragment> createTabFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        brandFragment = FrgChooseByBrandNew.newInstance();
        recommendFragment = FrgChooseByRecommendProduct.newInstance();
        proposalFragment = FrgChooseByProposals.newInstance("");

        fragments.add(brandFragment);
        fragments.add(recommendFragment);
        fragments.add(proposalFragment);

        return fragments;
    }

    /**
     * Titles pair with createTabFragments by position, so both lists must keep the same order and
     * length.
     */
    public final ArrayList<String> createTabTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("按品牌");
        titles.add("热门产品");
        titles.add("计划书导入");
        return titles;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel. It leaves the screen only when the panel is
        // hidden.
        if (filterContainer.getVisibility() == View.VISIBLE) {
            toggleFilterContainer();
        } else
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Tells EPageOperate subscribers which page is closing, using this class's full name,
        // before this activity stops receiving events.
        EPageOperate operate = new EPageOperate();
        operate.from = ActChoosePolicyNew.class.getName();
        EventBus.getDefault().post(operate);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Compares the event's x and y with the view's rectangle from getLocationOnScreen, edges
     * included. Example: for a view at (100, 200) sized 50 by 30, x from 100 to 150 and y from 200
     * to 230 count as inside, so x = 151 is outside.
     */
    public final boolean isTouchInside(View view, MotionEvent ev) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        return !(ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev
                .getY() > (y + view.getHeight()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // 如果点击筛选按钮，则优先克制filter_container，防止在它的touch事件下又显示
        if (isTouchInside(toFilter, ev))
            return super.dispatchTouchEvent(ev);

        // Only an ACTION_DOWN outside the open panel hides it. The event is still dispatched, so
        // the same tap also reaches the view beneath.
        if (filterContainer.getVisibility() == View.VISIBLE && ev.getAction() == MotionEvent.ACTION_DOWN)
            if (!isTouchInside(filterContainer, ev)) {
                filterContainer.setVisibility(View.GONE);
            }
        return super.dispatchTouchEvent(ev);
    }

    private void onPositiveClicked(Object obj) {
        submitFilters();
    }

    private void onNegativeClicked(Object obj) {
        onNegativeAction();
    }

    public final void onNegativeAction() {

    }

    /**
     * Hands submission to filterView, which exists only after the panel has been opened once.
     */
    public final void submitFilters() {
        filterView.submitFilters();
    }

    /**
     * Positions outside 0 to 2 match no case and do nothing. Each tab is given the activity's own
     * filterParams map.
     */
    public final void applyTabFilter(int position) {
        switch (position) {
            case 0:
                brandFragment.recordPageView(filterParams);
                break;
            case 1:
                recommendFragment.updateList(filterParams);
                break;
            case 2:
                proposalFragment.refresh(filterParams);
                break;
        }
    }

    public final void toggleFilterContainer() {
        // On closing, toFilter stays checked only while filters are active. For example, two
        // entries keep it checked and an empty map unchecks it.
        if (filterContainer.getVisibility() == View.VISIBLE) {
            filterContainer.setVisibility(View.GONE);
            if (filterParams.size() > 0)
                toFilter.setChecked(true);
            else
                toFilter.setChecked(false);
        } else {
            // Opening always checks toFilter. The FilterPage is built, updated and added to
            // listContainer only the first time, so later openings show the same instance with its
            // earlier state.
            filterContainer.setVisibility(View.VISIBLE);
            toFilter.setChecked(true);
            if (filterView == null) {
                filterView = new FilterPage(getContext());
                filterView.update();
                listContainer.addView(filterView);
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // getContext() is cast to FragmentActivity to reach its support FragmentManager, and the
        // cast fails if it returns anything else.
        FragmentActivity activity = (FragmentActivity) getContext();
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager(), createTabTitles(), createTabFragments());
        viewPager.setAdapter(adapter);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
        // A limit of 3 covers the two other pages, so all three tab fragments stay alive while
        // swiping and can take applyTabFilter at any time.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected tab gets the current filterParams at once, so filters carry
                // across tabs.
                pageIndex = position;
                applyTabFilter(pageIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // throttleFirst lets the first click in each 500 ms window through and drops the rest.
        // Clicks at 0, 200 and 600 ms give two calls, at 0 and 600.
        RxView.clicks(btnNegative).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(obj -> onNegativeClicked(obj));
        RxView.clicks(btnPositive).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(obj -> onPositiveClicked(obj));

        // This replaces any click listener set on toFilter during binding, so its taps toggle the
        // panel instead of reaching onViewClicked.
        toFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterContainer();
            }
        });
    }

    @Subscribe
    public void onEvent(EventPrams event) {
        if (event == null) return;

        // The map is cleared before copying so that keys absent from the new event do not linger.
        // A null map leaves no filters at all.
        filterParams.clear();

        // 更新筛选参数
        Map<String, String> params = event.map;
        if (params != null) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                filterParams.put(key, params.get(key));
            }
        }

        // The filters are applied to the current tab before toggling. With the panel open, the
        // toggle closes it and sets toFilter from the new count. An event that arrives while the
        // panel is hidden opens it.
        applyTabFilter(pageIndex);
        toggleFilterContainer();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_to_search, R.id.to_filter})
    public void onViewClicked(View view) {
        // to_filter has no case here because its clicks go to the listener set in initViews.
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_to_search:
                Bundle bundle = new Bundle();
                // ActSearch.search reads onSale "0" and passes it with the keyword to its result
                // list.
                bundle.putString("onSale", "0");
                gotoActivity(ActSearch.class, bundle);
                break;
        }
    }


    @Subscribe(priority = 1)
    public void onEvent(EventOpenPolicyUrl event) {
        // The product tab behind this screen listens too; only this screen, on top, opens the page.
        EventBus.getDefault().cancelEventDelivery(event);
        // policyUrl can still be null or empty here if the intent had none and the fetch has not
        // yet set it.
        AppsView.openWebPage(getContext(), true, getStr(R.string.localPolicy), policyUrl, false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to this running instance with exit=true closes it.
        if (intent != null && intent.getBooleanExtra("exit", false)) {
            finish();
        }
    }

    @Subscribe
    public void onEvent(EventFinishAct event) {
        finish();
    }
}
