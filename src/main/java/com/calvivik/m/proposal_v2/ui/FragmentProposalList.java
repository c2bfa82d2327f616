/*
 * Hosts the proposal list as five swipeable pages under a tab strip. The inner pager adapter
 * creates each page as a ProposalListFragment view with its own index. Tab changes and refresh
 * requests travel over EventBus as ProposalListTabCheckedEvent: selecting a tab broadcasts its
 * position, and an event with position -1 makes this fragment post a delayed refresh for the
 * current page. Push messages can trigger the same refresh for some tabs. Listeners are registered
 * in onAttach and removed in onDetach, and initView must run from onCreateView before any handler
 * touches mVpContent.
 */
package com.calvivik.m.proposal_v2.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.calvivik.m.event.ProposalListTabCheckedEvent;
import com.calvivik.m.fragment.BaseFragment;
import com.calvivik.m.jpush.JPushResult;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.utils.Utils;
import com.sunglink.jdzyj.R;

import app.util.EventTracker;
import app.widget.ProposalListFragment;

import com.jakewharton.rxbinding2.view.RxView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.TimeUnit;

/**
 * 投保单列表页
 */

public class FragmentProposalList extends BaseFragment implements JPushUtil.OnJPushReceivedListener {

    public static final String SHOW_BACK = "SHOW_BACK";
    private XTabLayout mSlidingTabLayout;
    private ViewPager mVpContent;
    private String[] titles;
    private ImageView mNew;
    private FrameLayout mCancel;

    /**
     * initView reads SHOW_BACK to decide whether the close button is visible. A missing bundle
     * counts as false.
     */
    public static FragmentProposalList newInstance(boolean showBack) {
        FragmentProposalList fragment = new FragmentProposalList();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_BACK, showBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onNewClicked(Object view) {
        gotoNewProposal();
        EventTracker.onEventWithAgentId("proposal_list_new_v270");
    }

    /**
     * Finishes the whole host activity, so this assumes the fragment's context is an Activity.
     */
    private void onCancelClicked(Object view) {
        ((Activity) getContext()).finish();

    }

    /**
     * Posts through the pager's handler, so the event goes out on the main thread 500 ms later.
     */
    private void postRefresh(int status) {
        mVpContent.postDelayed(() -> EventBus.getDefault().post(new
                ProposalListTabCheckedEvent(status)), 500);
    }

    private void gotoNewProposal() {
        ProposalUtils.gotoMakeNewProposal(getContext());
    }

    public void initView() {
        mNew = (ImageView) findViewById(R.id.btn_new);
        mCancel = (FrameLayout) findViewById(R.id.btn_cancel);
        if (getArguments() != null && getArguments().getBoolean(SHOW_BACK)) {
            mCancel.setVisibility(View.VISIBLE);
        } else {
            mCancel.setVisibility(View.INVISIBLE);
        }
        // throttleFirst passes the first click and drops any further clicks within 500 ms. This
        // prevents a second new-proposal screen or a double finish.
        RxView.clicks(mNew).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(view -> {
            onNewClicked(view);
        });
        RxView.clicks(mCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(view -> {
            onCancelClicked(view);
        });
        mVpContent = (ViewPager) findViewById(R.id.vp_content);
        mSlidingTabLayout = (XTabLayout) findViewById(R.id.sliding_tab_layout);
        mVpContent.setAdapter(new ProposalPageAdapter());
        mSlidingTabLayout.setupWithViewPager(mVpContent);
        // A limit of 5 with only five pages keeps every page alive once created, so switching tabs
        // never rebuilds a list.
        mVpContent.setOffscreenPageLimit(5);
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Broadcasts the selected index to subscribers. This fragment's own subscriber
                // ignores it, because it acts only on -1.
                ProposalListTabCheckedEvent event = new ProposalListTabCheckedEvent();
                event.position = position;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected does not fire for the initial page, so position 0 is announced on the
        // next main-loop pass.
        mVpContent.post(() -> {
            ProposalListTabCheckedEvent event = new ProposalListTabCheckedEvent();
            event.position = 0;
            EventBus.getDefault().post(event);
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Titles are loaded here so they exist before the adapter asks for page titles. The array
        // needs at least five entries, or getPageTitle indexes out of bounds.
        titles = getResources().getStringArray(R.array.proposal_list_titles);
        // Both registrations are undone in onDetach. Without that, this fragment would keep
        // receiving events after it is gone.
        EventBus.getDefault().register(this);
        JPushUtil.registerJPushReceivedListener(this);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(inflater.inflate(R.layout.view_proposal_list, null));
        initView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        JPushUtil.unregisterJPushReceivedListener(this);
    }

    public class ProposalPageAdapter extends PagerAdapter {

        private ProposalPageAdapter() {
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key, so the object returned by instantiateItem is compared by
            // identity.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ProposalListFragment fragment = new ProposalListFragment(getContext(), position);
            container.addView(fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    @Subscribe
    public void onTabChangedEvent(ProposalListTabCheckedEvent event) {
        // -1 is the refresh request. It becomes a delayed refresh of whichever tab is showing now.
        if (event.position == -1) {
            Utils.print("draft", ">>fragment -> " + event);
            postRefresh(mVpContent.getCurrentItem());
        }
    }

    @Override
    public void onJPushReceived(JPushResult result) {
        // Only tabs 0, 3 and 4 refresh, and only on a ProposalView action under the
        // BusinessOpportunity topic. Other tabs and other messages are ignored.
        if (result != null && result.message != null) {
            if ("BusinessOpportunity".equals(result.message.topic) && "ProposalView"
                    .equals(result.message.action)) {
                //　投保单决定要不要刷新
                if (mVpContent.getCurrentItem() == 0
                        || mVpContent.getCurrentItem() == 3
                        || mVpContent.getCurrentItem() == 4) {
                    postRefresh(mVpContent.getCurrentItem());
                }
            }
        }
    }

}
