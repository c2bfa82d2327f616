/*
 * Home-screen grid of app modules: a five-column RecyclerView list whose data comes from a
 * ModuleListPresenter, with title rows spanning the whole width and module cells taking one column
 * each. update passes its arguments to the presenter's loadNew, and createItemView builds a view
 * for each item type. Taps on module cells go through itemClickListener, which filters out
 * unavailable modules and then picks an action by module name, then by id, and otherwise opens the
 * module's URL in a web page.
 */
package com.calvivik.m.homepage;

import app.ApiClient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.AppContext;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.apps.response.ModulesBean;
import com.calvivik.m.event.SwitchBottomTabEvent;
import com.calvivik.m.proposal_v2.ui.ActProposalList;
import com.sunglink.jdzyj.R;

import app.dynamics.ModuleListPresenter;
import app.home.view.HomeSpaceTitleView;
import app.home.view.HomeTitleView;
import app.util.EventTracker;
import app.log.ToastUtils;

import d.g.a.res.list.BaseMaxListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListAdapter;
import d.g.a.res.list.ListItemView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class AppsView4Home extends BaseMaxListView<ModuleListPresenter> implements ListAdapter.SpanSizeProvider {

    public AppsView4Home(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsView4Home(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Registering here lets the adapter ask getSpanSize for each item type.
        adapter.setSpanSizeProvider(this);
    }

    @Override
    public int getSpanSize(int itemType) {
        // Types 10 and 20 take all 5 columns, so a title fills its own row; other types take 1,
        // giving five module cells per row.
        int spanSize = 1;
        if (itemType == 10 || itemType == 20) {
            spanSize = 5;
        }
        return spanSize;
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return viewType -> {
            return createItemView(viewType);
        };
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // The column count 5 must match the full-row span used in getSpanSize.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        layoutManager.setAutoMeasureEnabled(true);
        return layoutManager;
    }

    @Override
    public ModuleListPresenter createPresenter() {
        return new ModuleListPresenter(getContext(), this);
    }

    @Override
    public void update(Object... datas) {
        // The base class's update runs first, then the same arguments go to loadNew.
        super.update(datas);
        presenter.loadNew(datas);
    }

    /**
     * Types 1 and 2 are module cells and get the shared click listener; title rows get none, and
     * any other type yields null.
     */
    private ListItemView createItemView(int type) {
        ListItemView itemView = null;
        switch (type) {
            case 10:
                itemView = new HomeSpaceTitleView(getContext());
                break;
            case 20:
                itemView = new HomeTitleView(getContext());
                break;
            case 1:
                itemView = new AppsViewItemHomeApps(getContext());
                itemView.setOnClickViewListener(itemClickListener);
                break;
            case 2:
                itemView = new AppsViewItemHomeService(getContext());
                itemView.setOnClickViewListener(itemClickListener);
                break;
        }
        return itemView;
    }

    /**
     * datas[0] must be a ModulesBean, and a null module is ignored.
     */
    public ListItemView.OnItemClickListener itemClickListener = new ListItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... datas) {
            ModulesBean module = (ModulesBean) datas[0];
            if (module == null) return;
            // Status 0 or 1 only shows the wait toast; status 2, for example, goes on to the name
            // checks.
            if(module.getStatus() <= 1) {
                ToastUtils.show(getContext(),getContext().getString(R.string.str_wait));
                return;
            }

            String url = module.getModuleUrl();
            String moduleName = module.getModuleName();
            int moduleId =   module.getId();
            // Names are checked before the id, so a module named 计划书 opens the proposal list even
            // if its id is 34.
            if(moduleName.equals("培训云")){
                SwitchBottomTabEvent switchBottomTabEvent = new SwitchBottomTabEvent();
                // The tab index travels in the event object posted through EventBus.
                switchBottomTabEvent.tabIndex = 2;
                EventBus.getDefault().post(switchBottomTabEvent);
            }else if(moduleName.equals("计划书")){
                Intent intent = new Intent(getContext(), ActProposalList.class);
                getContext().startActivity(intent);
                EventTracker.onEventWithAgentId("app_proposal_v270");
            }else if(moduleName.equals("寿险百科")){
                // Opens the wiki page with its title shown and the toolbar hidden, with the URL
                // passed through ApiClient.url.
                AppsView4Home.openWebPage(getContext(), false, "寿险百科", ApiClient.url("http://wiki.example/vue/#/wiki?isBack=true"), true);
                EventTracker.onEventWithAgentId("app_wiki_v270");
            }else if(moduleId == 34){
                SwitchBottomTabEvent switchBottomTabEvent = new SwitchBottomTabEvent();
                switchBottomTabEvent.tabIndex = 3;
                EventBus.getDefault().post(switchBottomTabEvent);
            }else{
                // Any other module opens its own URL with the title hidden. The tracked event is
                // app_zhanye_v270 when moduleType is 1 and app_service_v270 otherwise, tagged with
                // the user id and labelled with the module name.
                AppsView4Home.openWebPage(getContext(), true, moduleName, url, false);
                HashMap<String, String> map = new HashMap<>();
                map.put("agentId", String.valueOf(AppContext.getUserInfo().getUserId()));
                EventTracker.onEventWithMapAndLabel(module.getModuleType() == 1 ? "app_zhanye_v270" : "app_service_v270", map, module.getModuleName());
            }

        }
    };

    /**
     * Starts WebBaseActivity with fragment type 111. When hideTitle is true the title extra is "",
     * whatever title holds. FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not
     * an Activity.
     */
    public static void openWebPage(Context context, boolean hideTitle, String title, String url, boolean hideToolbar) {
        Intent mIntent = new Intent(context, WebBaseActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("web_type_title", hideTitle ? "" : title);
        mBundle.putInt("web_type_fragment", 111);
        mBundle.putBoolean("web_type_hide_toolbar", hideToolbar);
        mBundle.putString("web_type_link", url);
        mIntent.putExtras(mBundle);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }
}
