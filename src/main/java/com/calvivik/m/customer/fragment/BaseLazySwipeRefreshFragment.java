/*
 * Lazy fragment whose view is a fixed layout holding a PullToRefreshView. The subclass supplies a
 * content layout id, which is inflated into that refresh view, plus a content initialiser and an
 * onRefresh handler. The scroll helpers keep pull-to-refresh enabled only while a list is scrolled
 * to its top, by calling refreshToggle. startRefresh and stopRefresh change the spinner only when
 * its state actually differs.
 */
package com.calvivik.m.customer.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.sunglink.jdzyj.R;

public abstract class BaseLazySwipeRefreshFragment extends BaseLazyFragment {
    /**
     * Assigned only by setupListViewScroll; until then the RecyclerView helper's listener does
     * nothing.
     */
    public RefreshToggleListener refreshToggle;
    public PullToRefreshView refreshView;

    public interface RefreshToggleListener {
        void disableRefresh();

        void enableRefresh();
    }

    /**
     * Installs refreshToggle and replaces any scroll listener already on the list; it does nothing
     * for a null list.
     */
    public void setupListViewScroll(final AbsListView listView) {
        if (listView != null) {
            this.refreshToggle = new RefreshToggleListener() {
                @Override
                public void enableRefresh() {
                    BaseLazySwipeRefreshFragment.this.refreshView.setEnabled(true);
                }

                @Override
                public void disableRefresh() {
                    BaseLazySwipeRefreshFragment.this.refreshView.setEnabled(false);
                }
            };
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public int lastVisibleIndex;
                public boolean loadMore;
                public int totalItemCount;

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // One past the last visible position, so it equals totalItemCount when the
                    // last row is on screen. For example, first 10, 5 visible and 15 total give
                    // 15.
                    this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
                    this.totalItemCount = totalItemCount;
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (this.totalItemCount == this.lastVisibleIndex && scrollState == SCROLL_STATE_IDLE && !this.loadMore) {
                        this.loadMore = true;
                    }
                    // The list counts as at the top only when position 0 is the first child and
                    // its top is not above the list's top padding, so a partly scrolled first row
                    // still disables refresh.
                    if (BaseLazySwipeRefreshFragment.this.refreshToggle != null && view.getChildCount() > 0
                            && view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop()) {
                        BaseLazySwipeRefreshFragment.this.refreshToggle.enableRefresh();
                    } else {
                        BaseLazySwipeRefreshFragment.this.refreshToggle.disableRefresh();
                    }
                }
            });
        }
    }

    /**
     * Unlike the ListView helper, this does not create refreshToggle, so it depends on one being
     * set elsewhere. It is checked only when the scroll state changes.
     */
    public void setupRecyclerViewScroll(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (BaseLazySwipeRefreshFragment.this.refreshToggle != null) {
                        // canScrollVertically(-1) is true while content can still move down,
                        // meaning the list is not at its top.
                        if (recyclerView.canScrollVertically(-1)) {
                            BaseLazySwipeRefreshFragment.this.refreshToggle.disableRefresh();
                        } else {
                            BaseLazySwipeRefreshFragment.this.refreshToggle.enableRefresh();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * Null check allows a call before onCreateView; the isRefreshing check avoids re-triggering an
     * active spinner.
     */
    public void startRefresh() {
        if (this.refreshView != null && !this.refreshView.isRefreshing()) {
            this.refreshView.setRefreshing(true);
        }
    }

    public void stopRefresh() {
        if (this.refreshView != null && this.refreshView.isRefreshing()) {
            this.refreshView.setRefreshing(false);
        }
    }

    public abstract int getLayoutId();

    public abstract void initContentView(View view, Bundle savedInstanceState);

    public abstract void onRefresh(PullToRefreshView pullToRefreshView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // refreshView must be assigned here before inflateContent runs, because inflateContent
        // adds the content to it.
        View view = inflater.inflate(R.layout.fragment_base_lazy_swipe, null);
        this.refreshView = view.findViewById(R.id.swipe_layout);
        setRefreshListener(this.refreshView);
        // The content is inflated into refreshView and then handed to the subclass; the returned
        // outer view wraps both.
        initContentView(inflateContent(inflater, getLayoutId()), savedInstanceState);
        return view;
    }

    /**
     * Inflates without a parent and then adds the content as a child of the refresh view, so the
     * refresh view's own layout params apply.
     */
    public final View inflateContent(LayoutInflater inflater, int layoutResId) {
        View vContent = inflater.inflate(layoutResId, null);
        this.refreshView.addView(vContent);
        return vContent;
    }

    /**
     * Forwards the pull gesture to the subclass's onRefresh along with the layout that fired it.
     */
    public void setRefreshListener(final PullToRefreshView refreshLayout) {
        refreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseLazySwipeRefreshFragment.this.onRefresh(refreshLayout);
            }
        });
    }
}
