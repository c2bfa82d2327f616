/*
 * Home screen fragment showing the user, an activity summary, an ad banner, an apps grid,
 * proposals and a dynamics list, loaded through a HomePresenter that calls back into the
 * DynamicsView methods. onAttach creates the presenter and subscribes to push and EventBus events.
 * onCreateView pulls the views from the data binding, and onViewCreated hides the message dot and
 * fills the apps grid. Reloads happen on resume, when the fragment is shown again and on
 * reconnect. onDestroy also releases the banner.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.commons.widgets.view.banner.Banner;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.apibean.Advs;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;
import com.calvivik.m.jpush.JPushResult;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.pellatia.view.MsgCenterActivityV2;
import com.calvivik.m.utils.netstatus.NetChangedEvent;
import com.sunglink.jdzyj.R;

import app.util.EventTracker;
import app.download.UserStore;
import app.base.core.util.image.banner.BannerImageLoader;
import app.product.bridge.BrandHolder;
import app.log.LogUtils;
import app.activity.util.listener.PositionListener;
import app.ui.home.FragmentDynamicV2Binding;
import app.ui.web.WebLauncher;
import app.dynamics.DynamicsView;
import app.dynamics.HomePresenter;
import app.base.core.search.SearchLabelEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragmentV2 extends BaseRxFragment implements DynamicsView, JPushUtil.OnJPushReceivedListener {
    public HomePresenter dynamicPresenter;

    public ActiveViewV2 activeView;
    public HomeProposalContainerV2 proposalContainer;
    public DynamicListViewV2 listView;
    public ImageView messageIcon;
    public UserInfo userInfo;
    public AppsView4Home appsView;

    public FragmentDynamicV2Binding binding;

    public Banner banner;
    /**
     * Holds a copy of the most recent ads passed to showAds and is replaced on each call.
     */
    public List<Advs.Adv> advList = new ArrayList<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The push listener is removed in onDestroy and the EventBus subscription in onDetach.
        JPushUtil.registerJPushReceivedListener(this);
        dynamicPresenter = new HomePresenter(getActivity(), this);
        userInfo = AppContext.getUserInfo();
        dynamicPresenter.loadUserInfo();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshData also updates listView, so onCreateView must already have run.
        refreshData();
        binding.setUser(userInfo);
        binding.setFragment(this);
    }

    public void onMessageCenterClick(View view) {
        EventTracker.onEventWithAgentId("message_center_v270");
        messageIcon.setVisibility(View.GONE);
        startActivity(new Intent(getActivity(), MsgCenterActivityV2.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDynamicV2Binding.inflate(inflater);
        LinearLayout root = binding.container;
        activeView = binding.activeView;
        proposalContainer = binding.proposalContainer;
        listView = binding.listView;
        messageIcon = binding.newMessageView;
        banner = binding.banner;

        listView.setItemLimit(99);

        appsView=binding.appsView;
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
        // The banner is released after the push listener is removed.
        banner.release();
    }

    @Override
    public void onJPushReceived(JPushResult jpushBean) {
        try {
            // Push type 1 shows the new-message dot. Any exception, such as a null messageIcon, is
            // logged rather than thrown.
            if (jpushBean.pushType == 1) {
                messageIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public final void setupViews() {
        // Called from onViewCreated, after onCreateView has set messageIcon and appsView.
        messageIcon.setVisibility(View.GONE);
        final int toolbarColor = getResources().getColor(R.color.common_bg_bar);
        final int whiteColor = ContextCompat.getColor(getContext(), R.color.white);
        final int textColor = ContextCompat.getColor(getContext(), R.color.white);
        appsView.update();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment is shown again, because hiding and showing does not call
        // onResume.
        if (!hidden) refreshData();
    }

    @Subscribe
    public void onNetChangedEvent(NetChangedEvent event) {
        if (event.isConnected) {
            dynamicPresenter.loadUserInfo();
            refreshData();
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo == null) return;
        // A user without a registered company is logged out, and nothing else is updated.
        if (!userInfo.isRegisterCompany()) {
            AppContext.logoutToLogin(getActivity());
            return;
        }
        AppContext.getUserInfo().set(userInfo);
        UserStore.saveUserInfo(AppContext.getUserInfo());
        binding.setUser(AppContext.getUserInfo());

        refreshCompanyInfo();
    }

    public final void refreshCompanyInfo() {
        // Uses the userInfo field from onAttach. listView updates only when company info exists.
        if (userInfo.getCompanyInfo() != null) {
            listView.update();
        }
    }

    @Override
    public void showAds(List<Advs.Adv> ads) {
        // A null list leaves the banner as it was. Otherwise advList and the cover list are
        // rebuilt in the same order, so banner position n maps to entry n of ads.
        if(ads!=null){
            advList.clear();
            advList.addAll(ads);
            List<String> images = new ArrayList<>();
            for (int i = 0; i < advList.size(); i++) {
                images.add(advList.get(i).getAdvertisementCover());
            }
            banner.setDelayTime(3500);
            banner.setOnBannerListener(new PositionListener() {
                @Override
                public void onPositionChanged(int position) {
                    // The click handler reads the ads argument captured here. An entry with an
                    // empty link opens nothing; any other link opens as a web page.
                    LogUtils.logError(ads.get(position).getAdvertisementLink());
                    if (TextUtils.isEmpty(ads.get(position).getAdvertisementLink())){
                        return;
                    }
                    WebLauncher.startWebPage(DynamicFragmentV2.this.getActivity(),
                            false,
                            "",
                            ads.get(position).getAdvertisementLink(),
                            false, false);

                }
            });
            // The images, loader, delay and listener are set before start, and each call sets the
            // banner up again.
            banner.setImages(images);
            banner.setImageLoader(new BannerImageLoader());
            banner.start();
        }
    }

    @Override
    public void showPerformance(PerformanceAll performance) {
    }

    @Override
    public void showDynamicsCount(DynamicsCountData dynamicsCountData) {
        activeView.showData(dynamicsCountData);
    }


    public final void refreshData() {
        // Results come back through showAds and showDynamicsCount. The list update passes no
        // brand, unlike onBrandSelected.
        dynamicPresenter.loadAds();
        dynamicPresenter.loadDynamicsCount();
        listView.update();
    }

    @Subscribe
    public void onBrandSelected(BrandHolder holder) {
        // Runs on the posting thread. It filters the list and proposals by the brand and then
        // collapses the app bar.
        listView.update(holder.brand);
        proposalContainer.bindData(holder.brand);
        binding.appBar.setExpanded(false, true);
    }

    @Subscribe
    public void onSearchLabelUpdate(SearchLabelEvent event) {
        // EventBus delivers on the posting thread by default, so the rebind is moved onto the UI
        // thread.
        getActivity().runOnUiThread(() -> applySearchLabel(event));
    }

    private void applySearchLabel(SearchLabelEvent event) {
        proposalContainer.bindData(event.brand);
    }

}
