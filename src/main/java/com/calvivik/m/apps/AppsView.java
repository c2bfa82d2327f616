/*
 * Shows app modules as a RecyclerView grid and turns tile taps into navigation. The grid has four
 * columns. The item factory builds a title view for view type 0 and an AppsViewItem tile for types
 * 1 and 2. Each tile reports its ModulesBean back through itemClickListener. The presenter made in
 * createPresenter fills the list when update is called, and the constructor switches off
 * pull-to-refresh and footer paging, so the content changes only through update.
 */
package com.calvivik.m.apps;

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
import com.calvivik.m.policy.ActChoosePolicyNew;
import com.calvivik.m.proposal_v2.ui.ActProposalList;
import com.sunglink.jdzyj.R;

import app.util.EventTracker;
import app.log.ToastUtils;
import app.ui.module.ModulesPresenter;
import app.ui.module.ModuleTitleView;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ListAdapter;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

import java.util.HashMap;

/**
 * Four-column grid of app modules. Position 0 spans the full row through getSpanSize. Tile clicks
 * are routed by module status first, then by name, then by id.
 */
public class AppsView extends BaseListView<ModulesPresenter> implements ListAdapter.SpanSizeProvider {
    public AppsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts WebBaseActivity with its options packed in a Bundle. When isBlankTitle is true, the
     * title argument is replaced by an empty string before it is stored, so the passed title is
     * ignored. FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
     */
    public static void openWebPage(Context context, boolean isBlankTitle, String title, String url, boolean isHideToolbar) {
        Intent intent = new Intent(context, WebBaseActivity.class);
        Bundle bundle = new Bundle();
        if (isBlankTitle) {
            title = "";
        }
        bundle.putString("web_type_title", title);
        bundle.putInt("web_type_fragment", 111);
        bundle.putBoolean("web_type_hide_toolbar", isHideToolbar);
        bundle.putString("web_type_link", url);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return viewType -> createItemView(viewType);
    }

    /**
     * Maps the adapter's view types: 0 gives the full-width title view, and 1 or 2 give a
     * clickable tile. Any other type returns null, so the presenter must supply only these three
     * types.
     */
    private ListItemView createItemView(int viewType) {

        if (viewType == 0) {
            return new ModuleTitleView(getContext());
        } else if (viewType == 1 || viewType == 2) {
            AppsViewItem itemView = new AppsViewItem(getContext());
            itemView.setOnClickViewListener(itemClickListener);
            return itemView;
        }
        return null;
    }

    /**
     * The handler expects args[0] to be the ModulesBean set by AppsViewItem.onClick. Modules with
     * a status of 1 or lower only show the waiting toast. Higher statuses are routed in this
     * order: the two fixed titles, then id 34, then a generic web page.
     */
    public ListItemView.OnItemClickListener itemClickListener = new ListItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... args) {
            ModulesBean module = (ModulesBean) args[0];
            if (module == null)
                return;
            if (module.getStatus() <= 1) {
                ToastUtils.show(getContext(), getContext().getString(R.string
                        .str_wait));
            } else {
                String link = module.getModuleUrl();
                String title = module.getModuleName();
                int moduleId = module.getId();
                if (title.equals("计划书")) {
                    Intent intentProposal = new Intent(getContext(), ActProposalList.class);
                    getContext().startActivity(intentProposal);
                    EventTracker.onEventWithAgentId("app_proposal_v270");
                } else if (title.equals("寿险百科")) {
                    openWebPage(getContext(), false, "寿险百科", ApiClient.url("http://wiki.example/vue/#/wiki?isBack=true"), true);
                    EventTracker.onEventWithAgentId("app_wiki_v270");
                } else if (moduleId == 34) {
                    Intent intentPolicy = new Intent(getContext(), ActChoosePolicyNew.class);
                    intentPolicy.putExtra("POLICY_TITLE", title);
                    intentPolicy.putExtra("POLICY_URL", link);
                    getContext().startActivity(intentPolicy);
                    EventTracker.onEventWithAgentId("app_wiki_v270");
                } else {
                    // This is the fallback for every other active module. The page opens with a
                    // blank title and a visible toolbar, and the event name depends on whether
                    // moduleType equals 1.
                    openWebPage(getContext(), true, title, link, false);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("agentId", String.valueOf(AppContext.getUserInfo().getUserId()));
                    EventTracker.onEventWithMapAndLabel(module.getModuleType() == 1 ? "app_zhanye_v270" : "app_service_v270", map, module.getModuleName());
                }

            }

        }
    };

    @Override
    public RecyclerView.LayoutManager generateLayoutManager() {
        return new GridLayoutManager(getContext(), 4);
    }

    @Override
    public ModulesPresenter createPresenter() {
        return new ModulesPresenter(getContext(), this);
    }

    @Override
    public void update(Object... args) {
        // The base class handles the arguments first, then they go unchanged to the presenter's
        // loadNew.
        super.update(args);
        mPresenter.loadNew(args);
    }

    @Override
    public void loadNext() {
    }

    @Override
    public boolean createFootView() {
        return false;
    }

    /**
     * Both steps need the fields the base constructor created. Registering this view as the span
     * provider is what makes getSpanSize take effect.
     */
    public AppsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRefreshLayout.setRefreshNeeded(false);
        mLineAdpater.setSpanSizeProvider(this);
    }


    @Override
    public int getSpanSize(int position) {
        switch (position) {
            case 0:
                return 4;
        }
        return 1;
    }
}
