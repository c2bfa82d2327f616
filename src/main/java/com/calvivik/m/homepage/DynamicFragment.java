/*
 * Home screen fragment showing the user, an activity summary, performance figures, proposals and a
 * product search list, all loaded through a HomePresenter that calls back into the DynamicsView
 * methods here. onAttach creates the presenter and subscribes to push and EventBus events.
 * onCreateView takes the views from the data binding, and onViewCreated hooks the app bar so the
 * toolbar and name colors blend as it collapses. Data is reloaded on resume, when the fragment is
 * shown again and when the network reconnects. Brand and search-label events rebind the search
 * list and the proposals.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.apibean.Advs;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;
import com.calvivik.m.jpush.JPushResult;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.pellatia.view.MsgCenterActivity;
import com.calvivik.m.utils.netstatus.NetChangedEvent;
import com.sunglink.jdzyj.R;

import app.util.EventTracker;
import app.download.UserStore;
import app.product.bridge.BrandHolder;
import app.log.LogUtils;
import app.ui.home.FragmentDynamicBinding;
import app.dynamics.DynamicsView;
import app.dynamics.HomePresenter;
import app.base.core.search.SearchLabelEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class DynamicFragment extends BaseRxFragment implements DynamicsView, JPushUtil.OnJPushReceivedListener {
    public HomePresenter dynamicPresenter;

    /**
     * These view references are copied out of the binding in onCreateView and are null before
     * that.
     */
    public ActiveView activeView;
    public PerformanceView performanceView;
    public HomeProposalContainer proposalContainer;
    public ProductSearchListView productSearchList;
    public ImageView messageIcon;
    public UserInfo userInfo;

    public FragmentDynamicBinding binding;

    /**
     * Interpolates each ARGB channel linearly between the two colors.
     */
    public static int blendColor(float ratio, int colorStart, int colorEnd) {
        // For example, ratio 0.5 from opaque white to opaque black gives 255,127,127,127, because
        // the cast truncates 127.5.
        int startRed = Color.red(colorStart);
        int startBlue = Color.blue(colorStart);
        int startGreen = Color.green(colorStart);

        int startAlpha = Color.alpha(colorStart);

        int endRed = Color.red(colorEnd);
        int endBlue = Color.blue(colorEnd);
        int endGreen = Color.green(colorEnd);

        int endAlpha = Color.alpha(colorEnd);
        // Each channel is computed on its own. A ratio of 0 returns the channels of colorStart,
        // and a ratio of 1 returns those of colorEnd.
        int alpha = (int) (startAlpha + ((float) (endAlpha - startAlpha) * ratio));
        int red = (int) (startRed + ((float) (endRed - startRed) * ratio));
        int green = (int) (startGreen + ((float) (endGreen - startGreen) * ratio));
        int blue = (int) (startBlue + ((float) (endBlue - startBlue) * ratio));
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so messageIcon and binding are already set.
        setupAppBarListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The push listener is removed in onDestroy and the EventBus subscription in onDetach.
        JPushUtil.registerJPushReceivedListener(this);
        dynamicPresenter = new HomePresenter(getActivity(), this);
        userInfo = AppContext.getUserInfo();
        // The result comes back later through showUserInfo.
        dynamicPresenter.loadUserInfo();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs the presenter from onAttach and the binding from onCreateView.
        refreshData();
        binding.setUser(userInfo);
        binding.setFragment(this);
    }

    public void onMessageCenterClick(View view) {
        EventTracker.onEventWithAgentId("message_center_v270");
        // Hides the new-message dot before opening the message center.
        messageIcon.setVisibility(View.GONE);
        startActivity(new Intent(getActivity(), MsgCenterActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDynamicBinding.inflate(inflater);
        LinearLayout root = binding.container;
        activeView = binding.activeView;
        performanceView = binding.performanceView;
        proposalContainer = binding.proposalContainer;
        productSearchList = binding.searchList;
        messageIcon =binding.newMessageView;
        productSearchList.setMode(99);
        return root;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JPushUtil.unregisterJPushReceivedListener(this);
    }

    @Override
    public void onJPushReceived(JPushResult jpushBean) {
        try {
            // Push type 1 shows the new-message dot. Any exception, for example a null messageIcon
            // before onCreateView, is logged instead of thrown.
            if (jpushBean.pushType == 1) {
                messageIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public final void setupAppBarListener() {
        // The dot starts hidden. The three colors are resolved once and captured by the listener,
        // which runs on every offset change of the app bar.
        messageIcon.setVisibility(View.GONE);
        final int toolbarColor = getResources().getColor(R.color.common_bg_bar);
        final int whiteColor = getResources().getColor(R.color.white);
        final int textColor = getResources().getColor(R.color.txt_color_333333);
        binding.appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            updateToolbarColors(toolbarColor, textColor, whiteColor, appBarLayout, verticalOffset);
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment becomes visible after being hidden, because onResume does not
        // run for a show or hide.
        if (!hidden) refreshData();
    }

    @Subscribe
    public void onNetChangedEvent(NetChangedEvent event) {
        // On reconnect, both the user and the screen data are loaded again.
        if (event.isConnected) {
            dynamicPresenter.loadUserInfo();
            refreshData();
        }
    }

    private void updateToolbarColors(int toolbarColor, int textColor, int whiteColor, AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // verticalOffset is 0 when the bar is fully expanded and -totalScrollRange when it is
        // collapsed, so a collapsed bar gives a ratio of 1. For example, a range of 400, an
        // activeView height of 500 and an offset of -200 give 1 - 200/500 = 0.6.
        float ratio = (float) (totalScrollRange + verticalOffset) * 1.0f;
        ratio = 1.0f - ratio / (float) activeView.getHeight();

        // Only negative values are clamped; the ratio goes below zero when the remaining scroll
        // exceeds the height of activeView.
        if (ratio < 0f) {
            ratio = 0f;
        }
        // Between 0.8 and 0.9, the current icon is kept.
        if (ratio < 0.8f) {
            binding.messageButton.setImageResource(R.drawable.ic_message_new);
        } else if (ratio > .9f) {
            binding.messageButton.setImageResource(R.drawable.ic_message_transparent);
        }
        // At ratio 0 the toolbar is white and the name uses textColor. At ratio 1 they reach
        // toolbarColor and white.
        int color = blendColor(ratio, Color.WHITE, toolbarColor);
        binding.toolbar.setBackgroundColor(color);

        color = blendColor(ratio, textColor, whiteColor);
        binding.nameText.setTextColor(color);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null user is ignored. A user without a registered company is logged out, and nothing
        // else is updated.
        if (userInfo == null) return;
        if (!userInfo.isRegisterCompany()) {
            AppContext.logoutToLogin(getActivity());
            return;
        }
        // Copies the fresh data into the shared user object, saves it, rebinds it, and then
        // refreshes the views that depend on the company.
        AppContext.getUserInfo().set(userInfo);
        UserStore.saveUserInfo(AppContext.getUserInfo());
        binding.setUser(AppContext.getUserInfo());

        refreshCompanyInfo();
    }

    public final void refreshCompanyInfo() {
        // Reads the userInfo field taken in onAttach, not the showUserInfo argument. The search
        // list updates only when company info is present.
        if (userInfo.getCompanyInfo() != null) {
            productSearchList.update();
        }
    }

    @Override
    public void showAds(List<Advs.Adv> ads) {

    }

    @Override
    public void showPerformance(PerformanceAll performance) {
        performanceView.bindPerformance(performance);
    }

    @Override
    public void showDynamicsCount(DynamicsCountData dynamicsCountData) {
        activeView.showData(dynamicsCountData);
    }


    public final void refreshData() {
        // Results come back through showPerformance and showDynamicsCount.
        dynamicPresenter.loadPerformance();
        dynamicPresenter.loadDynamicsCount();
    }

    @Subscribe
    public void onBrandSelected(BrandHolder holder) {
        productSearchList.update(holder.brand);
        proposalContainer.bindData(holder.brand);
        binding.appBar.setExpanded(false, true);
    }

    @Subscribe
    public void onSearchLabelUpdate(SearchLabelEvent event) {
        // EventBus delivers on the posting thread by default, so the proposal rebind is moved onto
        // the UI thread.
        getActivity().runOnUiThread(() -> applySearchLabel(event));
    }

    private void applySearchLabel(SearchLabelEvent event) {
        proposalContainer.bindData(event.brand);
    }
}
