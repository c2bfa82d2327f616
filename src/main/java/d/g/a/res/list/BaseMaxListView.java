/*
 * Gives a lighter list screen around a MaxRecyclerView: no progress overlay, no pull-to-refresh
 * and no error or network-error placeholders. Data flows the same way as in the full list view:
 * the subclass supplies an ItemViewFactory and a presenter, and the presenter calls updateData,
 * updateDataAdd or errorData. Nothing in this class assigns footManager, so updateDataAdd and
 * setFootStatus need it set by a subclass first.
 */
package d.g.a.res.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calvivik.m.commons.buscomponent.listview.MaxRecyclerView;
import com.calvivik.m.commons.model.data.BaseDataResult;

import app.core.IdRes2;
import app.core.LayoutRes;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMaxListView<P extends ListPresenter> extends FrameLayout implements ListContract {

    public MaxRecyclerView recyclerView;
    public ListAdapter adapter;
    public FootManager footManager;
    public P presenter;

    public BaseMaxListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMaxListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, LayoutRes.layout_base_max_list, this);
        initView();

        presenter = createPresenter();
    }

    /**
     * 初始化列表
     */
    public final void initView() {
        recyclerView = findViewById(IdRes2.content_view);
        // Only an empty view is set, so after errorData getItemViewType finds neither errorView
        // nor netErrorView and the empty placeholder (-1) is shown.
        adapter = new ListAdapter(getContext(), new ArrayList<>(), createViewFactory());
        adapter.setEmptyView(createEmptyView());

        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    public View createEmptyView() {
        return LayoutInflater.from(getContext()).inflate(LayoutRes.layout_common_empty, null);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer() {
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
    public void showProgress(boolean show) {
    }

    @Override
    public void update(Object... args) {
    }

    @Override
    public void updateData(List<ListItem> data) {
        // Scrolls to the top first so replaced data is shown from its first row.
        recyclerView.scrollToPosition(0);
        adapter.setData(data);
    }

    @Override
    public void errorData() {
        recyclerView.scrollToPosition(0);
        adapter.setLoadError();
    }

    @Override
    public void updateCount(BaseDataResult.PageInfo pageInfo) {
    }

    @Override
    public void updateDataAdd(List<ListItem> data) {
        adapter.addData(data);
        footManager.setLoadingEnabled(true);
    }

    @Override
    public void setFootStatus(int status, boolean show) {
        // Posted to the UI thread so presenters can report footer state from any thread.
        post(() -> applyFootStatus(status, show));
    }

    private void applyFootStatus(int status, boolean show) {
        footManager.setFootState(status, show);
    }

    public void setEmptyView(View emptyView) {
        adapter.setEmptyView(emptyView);
    }

}
