/*
 * Builds a list screen inside a FrameLayout: it inflates a layout holding a RecyclerView, a
 * progress overlay and a pull-to-refresh container, then wires a ListAdapter whose rows come from
 * the subclass's ItemViewFactory. The presenter pushes results back through the ListContract
 * callbacks: update shows progress, updateData replaces rows, updateDataAdd appends a page,
 * errorData shows a failure placeholder and setFootStatus drives the footer. Pull-to-refresh and
 * both retry buttons all call the presenter's refresh. The subclass hooks run inside the super
 * constructor, so subclass fields are still unset when createViewFactory and createPresenter run.
 */
package d.g.a.res.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.commons.model.data.BaseDataResult;

import app.core.IdRes2;
import app.core.LayoutRes;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

/**
 * P is the presenter type; onRefresh and the retry clicks call refresh() on it, which
 * ListPresenter provides through Refreshable.
 */
public abstract class BaseListView<P extends ListPresenter>
        extends FrameLayout
        implements ListContract, FootManager.LoadNextListener, PullToRefreshView.OnRefreshListener {

    public RecyclerView mRecyclerView;
    public PullToRefreshView mRefreshLayout;
    public RelativeLayout mProgressBar;
    public ListAdapter mLineAdpater;
    public P mPresenter;

    /**
     * Set only when createFootView() returns true; updateDataAdd and setFootStatus dereference it,
     * so a subclass that calls them must enable the footer.
     */
    public FootManager footManger;

    public BaseListView(Context context) {
        this(context, null);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be attached to this view first, because initView looks its children up
        // with findViewById.
        inflate(context, LayoutRes.layout_base_list, this);
        initView();

        // The presenter is created after initView, so mPresenter is still null while initView
        // runs; the retry lambdas read it only later, when clicked.
        mPresenter = createPresenter();
    }

    private void initView() {
        mRecyclerView = findViewById(IdRes2.content_view);
        mProgressBar = findViewById(IdRes2.progress_bar);
        List<ListItem> list = new ArrayList<>();
        // The adapter starts in its loading state and reports zero rows until setData or
        // setLoadError is called on it.
        mLineAdpater = new ListAdapter(getContext(), list, createViewFactory());
        mLineAdpater.setEmptyView(configEmptyView());
        mLineAdpater.setNetErrorView(configNetErrorView());
        mLineAdpater.setErrorView(configErrorView());
        // The layout manager is set before the adapter, because
        // ListAdapter.onAttachedToRecyclerView reads it to install a grid span lookup.
        mRecyclerView.setLayoutManager(generateLayoutManager());
        mRecyclerView.setAdapter(mLineAdpater);
        // FootManager must be built after setAdapter: FootViewAttacher reads
        // recyclerView.getAdapter() and attaches the footer only when it finds a ListAdapter.
        if (createFootView()) {
            footManger = new FootManager(getContext(), mRecyclerView);
            footManger.setLoadNextListener(this);
        }
        mRefreshLayout = findViewById(IdRes2.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until updateData delivers a non-empty list.
        mRefreshLayout.setRefreshEnable(false);
        mRecyclerView.setBackgroundColor(setListviewColor());
    }

    /**
     * 获取RecyclerView的背景颜色
     */
    public int setListviewColor() {
        // Fully opaque white as an ARGB int; subclasses override this to change the list
        // background.
        return 0xffffffff;
    }

    public RecyclerView.LayoutManager generateLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public View configEmptyView() {
        return LayoutInflater.from(getContext()).inflate(LayoutRes.layout_common_empty, null);
    }

    public View configErrorView() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.layout_error_view, null);
        view.findViewById(IdRes2.load_refresh).setOnClickListener(v -> onRefreshClick(v));
        return view;
    }

    public View configNetErrorView() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.layout_net_error_view, null);
        view.findViewById(IdRes2.load_refresh_net).setOnClickListener(v -> onNetRefreshClick(v));
        return view;
    }

    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer() {
        // Binds Rx streams to this view's attachment, so subscriptions composed with it end when
        // the view is detached from its window.
        return RxLifecycleAndroid.bindView(this);
    }

    /**
     * 创建ItemViewFactory
     *
     * @return ItemViewFactory
     */
    public abstract ItemViewFactory createViewFactory();

    /**
     * 创建Presenter
     *
     * @return P 类型
     */
    public abstract P createPresenter();

    @Override
    public void onRefresh() {
        mPresenter.refresh();
    }

    @Override
    public void showProgress(boolean show) {
        // Only the progress overlay is toggled; the refresh container's visibility is left
        // unchanged.
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void update(Object... args) {
        // Starting a reload shows the overlay and blocks pull gestures so a second refresh cannot
        // start mid-load.
        mProgressBar.setVisibility(View.VISIBLE);
        mRefreshLayout.setRefreshEnable(false);
    }

    @Override
    public void updateData(List<ListItem> data) {
        // Jumps to the top before swapping data, so a replaced list is shown from its first row.
        mRecyclerView.scrollToPosition(0);
        mProgressBar.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mRefreshLayout.setRefreshing(false);
        mLineAdpater.setData(data);
        // Pull is re-enabled only when rows arrived: 20 items turns it on, while null or an empty
        // list leaves it off with the empty placeholder showing.
        if (data != null && data.size() != 0) {
            mRefreshLayout.setRefreshEnable(true);
        } else {
            mRefreshLayout.setRefreshEnable(false);
        }
    }

    @Override
    public void errorData() {
        mRecyclerView.scrollToPosition(0);
        mProgressBar.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setRefreshEnable(false);
        // Clears the adapter's items, so the list shows a single error, network-error or empty
        // placeholder row.
        mLineAdpater.setLoadError();
    }

    public boolean createFootView() {
        // Override to return true to get the load-more footer and its LoadNextListener callbacks.
        return false;
    }

    @Override
    public void updateCount(BaseDataResult.PageInfo pageInfo) {
    }

    @Override
    public void updateDataAdd(List<ListItem> data) {
        mRefreshLayout.setRefreshing(false);
        mLineAdpater.addData(data);
        // FootManager.setLoadingEnabled has an empty body there, so this call only matters if
        // FootManager is subclassed.
        footManger.setLoadingEnabled(true);
    }

    @Override
    public void setFootStatus(int status, boolean show) {
        // Posting runs the change on the UI thread after FootManager's own triggerLoadNext has set
        // state 5, so the presenter's state wins even when it answers at once.
        post(() -> applyFootStatus(status, show));
    }

    private void applyFootStatus(int status, boolean show) {
        footManger.setFootState(status, show);
    }

    private void onRefreshClick(View view) {
        // A tap on the error placeholder acts like a pull: the spinner is cleared, the overlay
        // shown and the presenter reloads from the start.
        mRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mPresenter.refresh();
    }

    private void onNetRefreshClick(View view) {
        mRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mPresenter.refresh();
    }

    public void scrollToTop() {
        // Skips scrolling while the adapter reports zero rows, which is the case until the first
        // data or error arrives.
        if (mLineAdpater.getItemCount() > 0)
            mRecyclerView.scrollToPosition(0);
    }

    public void setEmptyView(View emptyView) {
        mLineAdpater.setEmptyView(emptyView);
    }
}
