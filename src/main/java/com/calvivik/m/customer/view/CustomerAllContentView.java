/*
 * Hosts six customer fragments in a ViewPager linked to a tab strip, all for one customer. init
 * must be called after inflation: it stores the arguments, then builds the adapter with the
 * hosting FragmentActivity's support fragment manager and selects the starting page. The profile
 * fragment is kept so that getCustomerDetail can read the detail it currently holds.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.ui.FragmentCustomerAttachment;
import com.calvivik.m.customer.ui.FragmentCustomerInteraction;
import com.calvivik.m.customer.ui.FragmentCustomerNote;
import com.calvivik.m.customer.ui.FragmentCustomerPolicy;
import com.calvivik.m.customer.ui.FragmentCustomerProfile;
import com.calvivik.m.customer.ui.FragmentCustomerPropose;
import com.sunglink.jdzyj.R;

import app.ui.brand.adapter.TabPagerAdapter;

import java.util.ArrayList;

public class CustomerAllContentView extends FrameLayout {

    public XTabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;

    public ViewPager viewPager;
    public CustomerDetail customerDetail;
    public String customerSource;
    public String customerId;
    public String customerName;
    public int selectedTab;
    public FragmentCustomerProfile profileFragment;

    public CustomerAllContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_customer_all_content, this);
    }

    /**
     * The list order sets the page indices: 0 profile, 1 policy, 2 propose, 3 note, 4 attachment,
     * 5 interaction. getTitles and selectInitialTab depend on this order.
     */
    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(profileFragment = FragmentCustomerProfile.newInstance(customerDetail, customerSource, customerId, true, false));
        fragments.add(FragmentCustomerPolicy.newInstance(customerId));
        fragments.add(FragmentCustomerPropose.newInstance(customerId, customerName));
        fragments.add(FragmentCustomerNote.newInstance(customerId));
        fragments.add(FragmentCustomerAttachment.newInstance(customerId));
        fragments.add(FragmentCustomerInteraction.newInstance(customerId));
        return fragments;
    }

    /**
     * Titles pair with fragments by position, so both lists must change together.
     */
    private ArrayList<String> getTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("资料");
        titles.add("保单");
        titles.add("计划书");
        titles.add("笔记");
        titles.add("附件");
        titles.add("动态");
        return titles;
    }

    public final void findViews() {
        viewPager = findViewById(R.id.fragment_customer_all_view_pager);
        tabLayout = findViewById(R.id.sliding_tab_layout);
    }

    public final void createAdapter() {
        // The context is cast to FragmentActivity, so this view must be hosted in one.
        pagerAdapter = new TabPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), getTitles(), getFragments());
    }

    public final void setupViews() {
        findViews();
        createAdapter();
        setupPager();
        bindTabs();
        selectInitialTab();
    }

    public final void bindTabs() {
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void setupPager() {
        // A limit of 6 covers every other page, so all six fragments stay alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(pagerAdapter);
    }

    public final void applyArguments(CustomerDetail customerDetail, String customerSource, String customerId, int selectedTab) {
        this.customerDetail = customerDetail;
        // customerDetail must be non-null here because its name is read.
        this.customerName = customerDetail.getName();
        this.customerId = customerId;
        this.customerSource = customerSource;
        this.selectedTab = selectedTab;
    }

    public final void selectInitialTab() {
        // Maps the caller's tab code to a page index: codes 1 to 4 open propose, note, attachment
        // and interaction, and code 5 opens policy. Code 0 and any unknown code leave the pager on
        // its first page.
        switch (selectedTab) {
            case 0:
                viewPager.setCurrentItem(0, false);
                break;
            case 1:
                viewPager.setCurrentItem(2, false);
                break;
            case 2:
                viewPager.setCurrentItem(3, false);
                break;
            case 3:
                viewPager.setCurrentItem(4, false);
                break;
            case 4:
                viewPager.setCurrentItem(5, false);
                break;
            case 5:
                viewPager.setCurrentItem(1, false);
                break;
        }
    }

    public CustomerDetail getCustomerDetail() {
        // Stays null until setupViews has built the fragments.
        if (profileFragment == null) return null;
        return profileFragment.getDetail();
    }

    public void init(CustomerDetail customerDetail, String customerSource, String customerId, int selectedTab) {
        // The arguments are applied first because setupViews creates the fragments from them.
        applyArguments(customerDetail, customerSource, customerId, selectedTab);
        setupViews();
    }
}
