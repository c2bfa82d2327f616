/*
 * Hosts the filter screen as a list whose rows are group titles (view type 1) and option grids
 * (view type 2), filled by FilterPresenter after update calls loadNew. submitFilters collects the
 * checked item of each grid into a key-to-value map and posts it on the default EventBus.
 * clearFilters unchecks every grid.
 */
package app.policy.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.data.rxModel.apibean.FilterDataBeanItem;
import com.calvivik.m.policy.bean.EventPrams;

import app.policy.search.FilterPresenter;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class FilterPage extends BaseListView<FilterPresenter> {
    public FilterPage(Context context) {
        this(context, null);
    }

    public FilterPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Refresh is switched off on the inherited refresh layout. Loading happens through update
        // instead.
        mRefreshLayout.setRefreshNeeded(false);
    }

    /**
     * Any view type other than 1 or 2 yields null, so the presenter must emit only these two
     * types.
     */
    private ListItemView createFilterView(int viewType) {
        if (viewType == 1) {
            return new FilterTitleView(getContext());
        } else if (viewType == 2) {
            return new FilterListView(getContext());
        }
        return null;
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return this::createFilterView;
    }

    @Override
    public void loadNext() {

    }

    @Override
    public FilterPresenter createPresenter() {
        return new FilterPresenter(getContext(), this);
    }

    public void submitFilters() {
        HashMap data=new HashMap<>();
        // Counts up to the adapter's item count but reads attached children. getChildAt returns
        // null past the last attached one, and instanceof skips it.
        for (int i = 0; i < mLineAdpater.getItemCount(); i++) {
            View childAt = mRecyclerView.getChildAt(i);
            if (childAt instanceof FilterListView) {
                FilterDataBeanItem checked = ((FilterListView) childAt).getChecked();
                if(checked!=null){
                    // The value is stored in its string form. If two groups share a key, the later
                    // row overwrites the earlier one.
                    data.put(checked.getKey(),""+checked.getValue());
                }
            }
        }

        // Posted with code 0 even when the map is empty, so subscribers also receive a cleared
        // filter set.
        EventBus.getDefault().post(new EventPrams(0, data));
    }

    public void clearFilters() {
        for (int i = 0; i < mLineAdpater.getItemCount(); i++) {
            View childAt = mRecyclerView.getChildAt(i);
            if (childAt instanceof FilterListView) {
                ((FilterListView) childAt).clearChecked();
            }
        }
    }

    @Override
    public void update(Object... params) {
        super.update(params);
        mPresenter.loadNew();
    }
}
