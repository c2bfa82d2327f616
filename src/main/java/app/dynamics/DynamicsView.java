/*
 * Display callbacks for the home screen. HomePresenter calls each one with loaded data, or with
 * null when its request or handling fails.
 */
package app.dynamics;

import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.apibean.Advs;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;

import d.g.a.res.list.LifeCycleBindable;

import java.util.List;

public interface DynamicsView extends LifeCycleBindable {
    void showDynamicsCount(DynamicsCountData data);
    void showAds(List<Advs.Adv> data);
    void showUserInfo(UserInfo userInfo);
    void showPerformance(PerformanceAll data);
}
