/*
 * Shows a full-screen tab page that puts a ViewPager of customer-activity fragments under a
 * SlidingTabLayout, with a header title taken from CustomerTaskNames.names for the current page.
 * onCreate removes the title bar, reads the "from" extra, builds the views and then selects the
 * page given by the VIEW_PAGER_INDEX extra. After that, onPageSelected updates the header title as
 * the user swipes.
 */
package com.calvivik.m.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.calvivik.m.widget.SlidingTabLayout;
import com.sunglink.jdzyj.R;

import app.customer.adapter.TitledPagerAdapter;
import app.model.CustomerTaskNames;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActivityCustomerActive extends FragmentActivity implements ViewPager.OnPageChangeListener {

    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * fragments and titles are parallel lists that the pager adapter reads by the same index; only
     * the "全部" page is added.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public TitledPagerAdapter pagerAdapter;
    public int viewPagerIndex;
    public TextView titleView;
    public Intent intent;
    public int fromSource;

    private void onBackClicked(Object obj) {
        onBackPressed();
    }

    public final void initPageFromIntent() {
        intent = this.getIntent();
        if (intent != null) {
            // The index defaults to 0 when the extra is absent.
            viewPagerIndex = intent.getIntExtra("VIEW_PAGER_INDEX", 0);
        }

        // The index must be within CustomerTaskNames.names, or the array lookup throws.
        titleView.setText(CustomerTaskNames.names[viewPagerIndex]);
        viewPager.setCurrentItem(viewPagerIndex, false);
    }

    public final void disableTitleBar() {
        // requestWindowFeature must run before setContentView, which is why onCreate calls this
        // before initViews.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void initViews() {

        this.setContentView(R.layout.activity_customer_active);

        // throttleFirst passes only the first tap in each 500 ms window, so quick double taps
        // trigger one back navigation.
        RxView.clicks(findViewById(R.id.back)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onBackClicked);

        titleView = findViewById(R.id.tv_title);

        tabLayout = findViewById(R.id.sliding_tab_layout);
        viewPager = findViewById(R.id.view_pager);

        titles.add("全部");

        // fromSource must be read from the extras before this runs; onCreate does that before
        // calling initViews.
        fragments.add(FragmentActiveThirty.newInstance(fromSource));

        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(), titles, fragments);

        // Keeps up to four pages on each side of the current one alive instead of recreating them
        // on swipe.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);


        tabLayout.setDistributeEvenly(true);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.colorDefaultGreen));

        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // The tab strip is attached only after the pager has its adapter, because the tabs are
        // built from the adapter's pages and titles.
        tabLayout.setViewPager(viewPager);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableTitleBar();
        Bundle bundle = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the starting intent must carry extras; a
        // missing "from" reads as 0.
        fromSource = bundle.getInt("from");
        initViews();
        initPageFromIntent();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // The position indexes CustomerTaskNames.names, so each page needs a matching entry there.
        titleView.setText(CustomerTaskNames.names[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
