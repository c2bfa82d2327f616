/*
 * Hosts the policy selection screen: three tab pages (by brand, hot products, proposal import) in
 * a ViewPager, plus a filter panel that opens over the list. Views are bound in onCreateView, and
 * each onResume rebuilds the tabs and fetches the regulator URL. The panel's submit button asks
 * FilterPage to submit; the resulting EventPrams arrives over EventBus, replaces filterParams,
 * pushes them to the page recorded in selectedPage and closes the panel. Switching tabs pushes the
 * same filterParams to the newly selected page, so one filter set is shared by all three tabs.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.calvivik.m.apps.AppsView;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.data.event.EPageOperate;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.policy.ActChoosePolicyNew;
import com.calvivik.m.policy.ActSearch;
import com.calvivik.m.policy.FrgChooseByBrandNew;
import com.calvivik.m.policy.FrgChooseByProposals;
import com.calvivik.m.policy.FrgChooseByRecommendProduct;
import com.calvivik.m.policy.bean.EventOpenPolicyUrl;
import com.calvivik.m.policy.bean.EventPrams;
import com.jakewharton.rxbinding2.view.RxView;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.log.LogUtils;
import app.log.RxUtils2;
import app.ui.brand.adapter.TabPagerAdapter;
import app.policy.search.view.FilterPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 保险保单
 */

public class FragmentPolicy extends BaseRxFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; every method below that touches these views
     * assumes that bind has run.
     */
    @BindView(R.id.btn_to_search)
    public View btnToSearch;
    @BindView(R.id.sliding_tab_layout)
    public XTabLayout slidingTabLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    /**
     * Used as the filter toggle: toggleFilterContainer sets its checked state to show whether the
     * panel is open or filters are active, overwriting whatever the tap itself toggled.
     */
    @BindView(R.id.to_filter)
    public CheckBox toFilter;
    @BindView(R.id.filter_container)
    public LinearLayout filterContainer;
    @BindView(R.id.list_container)
    public FrameLayout listContainer;
    @BindView(R.id.dialog_footer_negative)
    public Button btnNegative;
    @BindView(R.id.dialog_footer_positive)
    public Button btnPositive;

    //筛选面板
    public FilterPage filterView;
    //筛选条件
    public HashMap<String,String> filterParams = new HashMap<>();
    //按品牌fragment
    public FrgChooseByBrandNew brandFragment;
    // 推荐产品 fragment
    public FrgChooseByRecommendProduct recommendProductFragment;

    /**
     * Like the other two tab fragments, null until setupTabs runs; applyFilters dereferences it
     * for page 2.
     */
    public FrgChooseByProposals proposalsFragment;
    // 当前选中的页
    public int selectedPage;
    // 保监会网址
    public String policyUrl;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_policy, container, false);
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so the two @Subscribe handlers
        // receive events only while the view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the adapter and the three tab fragments are rebuilt each time
        // the fragment returns to the foreground.
        setupTabs();
        loadDynamicsCount();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Announces through EventBus that the page is closing, labelled with ActChoosePolicyNew's
        // class name rather than this fragment's.
        EPageOperate event = new EPageOperate();
        event.from = ActChoosePolicyNew.class.getName();
        EventBus.getDefault().post(event);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick({R.id.btn_to_search, R.id.to_filter})
    public void onViewClicked(View view) {
        // Only the search button acts here; the filter toggle's id falls to default, and setupTabs
        // replaces that view's listener anyway.
        switch (view.getId()) {
            case R.id.btn_to_search:
                Bundle bundle = new Bundle();
                bundle.putString("onSale", "0");
                startActivity(new Intent(getContext(), ActSearch.class), bundle);
                break;
            default:
                break;
        }
    }




    public void setupTabs(){
        ArrayList<String> titles = createTabTitles();
        ArrayList<Fragment> fragments = createTabFragments();
        // Titles and fragments are built as parallel lists, so index i of each describes the same
        // tab; applyFilters relies on the same 0 to 2 order.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        slidingTabLayout.setupWithViewPager(viewPager);
        // A limit of 3 on each side covers all three pages, so no tab fragment is torn down while
        // swiping between them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page so a later EventPrams refresh targets it, then pushes the
                // current filterParams to the newly shown page.
                selectedPage = position;
                applyFilters(selectedPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // throttleFirst lets the first tap in each 500 ms window through and drops the rest: taps
        // at 0, 200 and 600 ms call the handler at 0 and 600.
        RxView.clicks(btnNegative).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(this::onNegativeClicked);
        RxView.clicks(btnPositive).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(this::onPositiveClicked);
        // Replaces the listener the view binder attached, so taps on the toggle open or close the
        // panel rather than reaching onViewClicked.
        toFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterContainer();
            }
        });
    }

    /**
     * 设置tab页标题
     */
    public final ArrayList<String> createTabTitles(){
        ArrayList<String> list = new ArrayList<>();
        list.add("按品牌");
        list.add("热门产品");
        list.add("计划书导入");
        return list;
    }

    /**
     * 设置tab页的fragment
     */
    public final ArrayList<Fragment> createTabFragments(){
        // The created fragments are also stored in fields so applyFilters can reach them directly;
        // each call replaces the previous instances.
        ArrayList<Fragment> list = new ArrayList<>();
        brandFragment = FrgChooseByBrandNew.newInstance();
        recommendProductFragment = FrgChooseByRecommendProduct.newInstance();
        proposalsFragment = FrgChooseByProposals.newInstance("");
        list.add(brandFragment);
        list.add(recommendProductFragment);
        list.add(proposalsFragment);
        return list;
    }

    public final void onNegativeAction(){
    }

    private void onNegativeClicked(Object object){
        onNegativeAction();
    }

    /**
     * Only asks the filter panel to submit; filterParams changes later, when the panel's
     * EventPrams arrives in onEvent.
     */
    private void onPositiveClicked(Object object){
        // view submit点击，提交参数
        refreshFilterView();
    }

    @Subscribe
    public void onEvent(EventOpenPolicyUrl event){
        // policyUrl is whatever loadPolicyUrl last stored: null before any response, empty text
        // when the response carried none.
        AppsView.openWebPage(getContext(), true, getContext().getString(R.string.localPolicy), policyUrl, false);
    }

    /**
     * 筛选面板刷新。
     * 此处并未将筛选条件添加到hashmap中，而是在filterview中操作
     */
    public final void refreshFilterView() {
        // filterView exists only after toggleFilterContainer has opened the panel once.
        filterView.submitFilters();
    }

    // 更新hashmap后执行
    @Subscribe
    public void onEvent(EventPrams eventPrams){
        // A null event leaves filterParams, the page and the panel untouched.
        if (eventPrams == null){
            return;
        }
        // The incoming map replaces the old filters wholesale; a null map leaves filterParams
        // empty, which unchecks the toggle when the panel then closes.
        filterParams.clear();
        Map map = eventPrams.map;
        if (map != null){
            Set<String> keys = map.keySet();
            for (String key : keys){
                ((HashMap) filterParams).put(key, map.get(key));
            }
        }
        //页面重新刷新
        applyFilters(selectedPage);
        // 隐藏筛选面板
        toggleFilterContainer();
    }

    /**
     * 对应页面应用筛选参数
     */
    public final void applyFilters(int selectedPage) {
        // Positions 0, 1 and 2 follow the tab order from createTabFragments; any other value is
        // ignored. Each page receives the shared map itself rather than a copy.
        switch (selectedPage){
            case 0:
                //按品牌页面刷新
                brandFragment.recordPageView(filterParams);
                break;
            case 1:
                //热门产品页面刷新
                recommendProductFragment.updateList(filterParams);
                break;
            case 2:
                //计划书导入
                proposalsFragment.refresh(filterParams);
                break;
        }
    }

    /**
     * 是否显示筛选面板
     */
    public final void toggleFilterContainer() {
        // Closing: the toggle stays checked only while filters are active, e.g. two entries in
        // filterParams keep it checked and an empty map unchecks it.
        if (filterContainer.getVisibility() == View.VISIBLE){
            filterContainer.setVisibility(View.GONE);
            // 当hashmap有值的时候，图标显示为选中，否则显示为未选中。
            if (filterParams.size() > 0) {
                toFilter.setChecked(true);
            } else {
                toFilter.setChecked(false);
            }
        } else {
            // Opening: the toggle is always checked, and the FilterPage is built, updated and
            // added to listContainer only on the first open; later opens reuse it without calling
            // update again.
            filterContainer.setVisibility(View.VISIBLE);
            toFilter.setChecked(true);
            if (filterView == null){
                filterView = new FilterPage(getContext());
                // 视图更新
                filterView.update();
                listContainer.addView(filterView);
            }
        }
    }

    /**
     * 获取动态页面摘要数据
     */
    public void loadDynamicsCount() {
        // On success the result goes to loadPolicyUrl; failures are only printed.
        ApiClient.getApi().getDynamicsCount()
                .compose(RxUtils2.applySchedulersWithLifecycle(this))
                .subscribe(x->loadPolicyUrl(x), th->th.printStackTrace());
    }

    /**
     * 获取保监会网址
     */
    private void loadPolicyUrl(BaseDataResult result) {
        try {
            // Data of any other type throws here and is logged by the catch; null data keeps the
            // previous policyUrl.
            DynamicsCountData countData = (DynamicsCountData) result.getData();
            if (countData != null) {
                // TextUtils.isEmpty treats null and zero-length text alike, so either one is
                // stored as empty text.
                policyUrl = TextUtils.isEmpty(countData.getPolicyUrl())?"":countData.getPolicyUrl();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


}
