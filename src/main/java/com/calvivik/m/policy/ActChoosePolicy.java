/*
 * Screen for choosing a policy by brand, product or proposal, with one tab for each and a filter
 * panel above them. initViews builds the three fragments in tab order and wires the pager, the
 * tabs and the filter controls. filterValues is shared by all tabs: it is replaced when an
 * EventPrams arrives and applied to the current tab, and every tab switch applies it again. The
 * filter page is created the first time the panel opens, and a touch outside the panel or the back
 * key closes it. The views must be bound before initViews, which onCreate ensures.
 */
package com.calvivik.m.policy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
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

import com.calvivik.m.data.event.EPageOperate;
import com.calvivik.m.policy.bean.EventFinishAct;
import com.calvivik.m.policy.bean.EventPrams;
import com.calvivik.m.widget.SlidingTabLayout;
import com.sunglink.jdzyj.R;

import app.ui.common.BaseActivity;
import app.policy.search.view.FilterPage;
import app.ui.brand.adapter.TabPagerAdapter;
import com.jakewharton.rxbinding2.view.RxView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 选择投保单主界面
 */
public class ActChoosePolicy extends BaseActivity {

    @BindView(R.id.btn_cancel)
    public FrameLayout btnCancel;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.btn_to_search)
    public ImageView btnToSearch;
    @BindView(R.id.sliding_tab_layout)
    public SlidingTabLayout slidingTabLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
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

    /**
     * Index of the selected tab (0 brand, 1 product, 2 proposal), matching the order in
     * createFragments and createTabTitles. It starts at 0 and changes only in onPageSelected.
     */
    public int currentTab;
    public FrgChooseByBrand brandFragment;
    public FrgChooseByProducts productFragment;
    public FrgChooseByProposals proposalFragment;
    /**
     * Null until the panel is first opened; submitFilters and clearFilters call it directly, so
     * the footer buttons require the panel to have been opened once.
     */
    public FilterPage filterView;
    /**
     * Current filter pairs; onEvent(EventPrams) empties and refills it, and applyFilterToTab and
     * toggleFilterPanel read it.
     */
    public HashMap<String, String> filterValues = new HashMap<>();

    /**
     * Each fragment is also stored in a field so that applyFilterToTab can reach it by index; the
     * order here must match createTabTitles and the cases in applyFilterToTab.
     */
    public final ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        brandFragment = FrgChooseByBrand.newInstance();
        productFragment = FrgChooseByProducts.newInstance("", null);
        proposalFragment = FrgChooseByProposals.newInstance("");

        list.add(brandFragment);
        list.add(productFragment);
        list.add(proposalFragment);
        return list;
    }

    public final ArrayList<String> createTabTitles() {
        ArrayList<String> list = new ArrayList<>();
        list.add("品牌");
        list.add("产品");
        list.add("计划书");
        return list;
    }

    private void onPositiveClicked(Object o) {
        submitFilters();
    }

    private void onNegativeClicked(Object o) {
        clearFilters();
    }

    /**
     * 触摸点是否位于指定视图内
     */
    public final boolean isTouchInside(View panel, MotionEvent ev) {
        // The panel's position from getLocationOnScreen is compared with the event's x and y, and
        // the edges count as inside. E.g. a 50x40 panel at (100,200) accepts x from 100 to 150 and
        // y from 200 to 240.
        int[] loc = new int[2];
        panel.getLocationOnScreen(loc);
        int pX = loc[0];
        int pY = loc[1];

        if (ev.getX() < pX
                || ev.getX() > pX + panel.getWidth()
                || ev.getY() < pY
                || ev.getY() > pY + panel.getHeight()) {
            return false;
        } else {
            return true;
        }
    }

    public final void submitFilters() {
        filterView.submitFilters();
    }

    public final void clearFilters() {
        filterView.clearFilters();
    }

    /**
     * 对当前页面内容进行过滤
     */
    public final void applyFilterToTab(int currentTab) {
        // The first two tabs rebuild their lists and the proposal tab refreshes; any other index
        // matches no case and does nothing.
        switch (currentTab) {
            case 0:
                brandFragment.updateList(filterValues);
                break;
            case 1:
                productFragment.updateList(filterValues);
                break;
            case 2:
                proposalFragment.refresh(filterValues);
                break;
        }
    }

    /**
     * 显示或隐藏过滤面板
     */
    public final void toggleFilterPanel() {
        // On closing, the checkbox stays checked only while filters are set, so it marks an active
        // filter; on opening it is always checked.
        if (filterContainer.getVisibility() == View.VISIBLE) {
            filterContainer.setVisibility(View.GONE);
            if (filterValues.size() > 0) {
                toFilter.setChecked(true);
            } else {
                toFilter.setChecked(false);
            }
        } else {
            filterContainer.setVisibility(View.VISIBLE);
            toFilter.setChecked(true);
            // FilterPage is built, filled and added to listContainer on the first opening only,
            // then reused.
            if (filterView == null) {
                filterView = new FilterPage(getContext());
                filterView.update();
                listContainer.addView(filterView);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches on the checkbox pass straight through so that its own click can toggle the panel
        // without the outside-touch rule closing it first.
        if (isTouchInside(toFilter, ev)) {
            return super.dispatchTouchEvent(ev);
        }

        // 如果点击过滤面板之外的屏幕，隐藏过滤面板
        if (filterContainer.getVisibility() == View.VISIBLE && ev.getAction() == MotionEvent.ACTION_DOWN && !isTouchInside(filterContainer, ev)) {
            // Hiding here leaves the checkbox state unchanged, unlike toggleFilterPanel.
            filterContainer.setVisibility(View.GONE);
        }
        // dispatch the touch normally
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initViews() {
        super.initViews();

        // The fragments are created here, so their fields are set before any page change or filter
        // event calls applyFilterToTab.
        final TabPagerAdapter adapter = new TabPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), createTabTitles(), createFragments());
        viewPager.setAdapter(adapter);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
        // A limit of 3 keeps each of the three pages in memory while switching between them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                // Each switch reapplies the shared filter to the newly shown tab.
                applyFilterToTab(currentTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // throttleFirst lets one click per 500 ms through: the negative button clears the filters
        // and the positive button submits them.
        RxView.clicks(btnNegative).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onNegativeClicked(o));
        RxView.clicks(btnPositive).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onPositiveClicked(o));
        // This replaces any click listener set on toFilter before, since a View holds only one.
        toFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFilterPanel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the panel is open, back closes it instead of leaving the screen.
        if (filterContainer.getVisibility() == View.VISIBLE) {
            toggleFilterPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_policy);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        // Posts an EPageOperate naming this class so that subscribers learn this screen is
        // closing; it is sent before super.onDestroy.
        EPageOperate operate = new EPageOperate();
        operate.from = ActChoosePolicy.class.getName();
        EventBus.getDefault().post(operate);
        super.onDestroy();
    }

    /**
     * Replaces filterValues with the entries of the map sent in the event, applies them to the
     * current tab, then toggles the panel, which closes it when it is open. A null map leaves
     * filterValues empty, which clears the filter.
     */
    @Subscribe
    public void onEvent(EventPrams ep) {
        if (ep == null)
            return;
        filterValues.clear();
        Map<String, String> newMap = ep.map;

        if (newMap != null) {
            for (String key : newMap.keySet()) {
                filterValues.put(key, newMap.get(key));
            }
        }

        applyFilterToTab(currentTab);
        toggleFilterPanel();
    }

    @Subscribe
    public void onEvent(EventFinishAct eventFinishAct) {
        // Any EventFinishAct closes this screen, whatever it contains.
        this.finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with "exit" set to true finishes the reused instance; a null intent or a
        // missing extra changes nothing.
        if (intent != null && intent.getBooleanExtra("exit", false)) {
            this.finish();
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_to_search, R.id.to_filter})
    public void onViewClicked(View view) {
        // The filter checkbox id also reaches this method but matches no case; the panel toggling
        // comes from the listener set in initViews.
        switch (view.getId()) {
            case R.id.btn_cancel:
                this.finish();
                break;
            case R.id.btn_to_search:
                gotoActivity(ActSearch.class);
                break;
        }
    }


}
