/*
 * Fetches the home screen's dynamics count, ads, user info and performance as four independent
 * requests. Each request is composed with RxUtils2.applySchedulersWithLifecycle(iView), and its
 * result goes to one DynamicsView method. Failures are logged and that same view method receives
 * null, so the view must accept null for each. User info is built by chaining an authentication
 * call with a card-info call.
 */
package app.dynamics;

import android.app.Activity;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.Advs;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;

import app.ApiClient;
import d.g.a.res.list.BasePresenter2;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.RxUtils2;

import java.util.List;

public class HomePresenter extends BasePresenter2<DynamicsView> {

    public HomePresenter(Activity context, DynamicsView view) {
        super(context, view);
    }

    public void loadDynamicsCount() {
        ApiClient.getEbtApi().getDynamicsCount()
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe(result -> onDynamicsCountLoaded(result),
                        e -> onDynamicsCountError(e));
    }

    private void onDynamicsCountLoaded(BaseDataResult result) {
        // A failed cast or a view exception is logged and replaced by a null call, the same as the
        // network-error path.
        try {
            DynamicsCountData data = (DynamicsCountData) result.getData();
            iView.showDynamicsCount(data);
        } catch (Exception e) {
            LogUtils.logException(e);
            iView.showDynamicsCount(null);
        }
    }

    private void onDynamicsCountError(Throwable e) {
        e.printStackTrace();
        iView.showDynamicsCount(null);
    }

    public void loadAds() {
        ApiClient.getEbtApi().getAdvs()
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe(advs -> onAdsLoaded(advs),
                        e -> onAdsError(e));
    }

    private void onAdsLoaded(Advs advs) {
        try {
            // A null advs throws here and is caught, so the view gets showAds(null).
            List<Advs.Adv> data = advs.getData();
            iView.showAds(data);
        } catch (Exception e) {
            LogUtils.logException(e);
            iView.showAds(null);
        }
    }

    private void onAdsError(Throwable e) {
        e.printStackTrace();
        iView.showAds(null);
    }

    public void loadUserInfo() {
        EBTAPI api = ApiClient.getEbtApi();
        api.isAuthenticate()
                .flatMap(result -> {
                    UserInfo user = result.getData();
                    return api.getERPCardInfo()
                            .onErrorReturn(e -> new BaseDataResult<>())
                            .map(new UserInfoMapper(user));
                })
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe(info -> onUserInfoLoaded(info),
                        e -> onUserInfoError(e));
    }

    private void onUserInfoError(Throwable e) {
        LogUtils.logError(e.getMessage());
        // Only this error path also shows the error to the user through NetworkUtils, using
        // mContext.
        NetworkUtils.showError(mContext, e);
        iView.showUserInfo(null);
    }

    private void onUserInfoLoaded(UserInfo info) {
        iView.showUserInfo(info);
    }

    public void loadPerformance() {
        ApiClient.getEbtApi().getPersonalPerformance()
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe(result -> onPerformanceLoaded(result),
                        e -> onPerformanceError(e));

    }

    private void onPerformanceLoaded(BaseDataResult result) {
        iView.showPerformance((PerformanceAll) result.getData());
    }

    private void onPerformanceError(Throwable e) {
        LogUtils.logError(e.getMessage());
        iView.showPerformance(null);
    }

    /**
     * Sets the card info on the given userInfo and returns that same object. A null result or null
     * data returns userInfo unchanged.
     */
    public static UserInfo mergeCardInfo(UserInfo userInfo, BaseDataResult result) {
        if (result == null || result.getData() == null) {
            return userInfo;
        }
        userInfo.setCardInfo((CardInfo) result.getData());
        return userInfo;
    }
}
