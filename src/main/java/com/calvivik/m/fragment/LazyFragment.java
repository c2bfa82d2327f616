package com.calvivik.m.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fragment whose real view is built only once it becomes visible to the user (pages of a
 * ViewPager). Subclasses build the view in {@link #onCreateViewLazy(Bundle)} with setContentView
 * and call {@link #onDataSyncPost()} when the data can be loaded; {@link #onDataSyncStart()} then
 * runs on the main thread as soon as the fragment is visible.
 */
public class LazyFragment extends BaseFragment {

    private boolean isInit;
    private boolean syncPending;
    private Bundle savedState;
    private FrameLayout layout;

    private final Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            if (syncPending && isInit && getUserVisibleHint() && contentView != null) {
                syncPending = false;
                onDataSyncStart();
            }
        }
    };

    @Override
    public final void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        savedState = savedInstanceState;
        isInit = false;
        syncPending = false;
        if (getUserVisibleHint()) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        } else {
            // placeholder until the page is shown
            layout = new FrameLayout(inflater.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            super.setContentView(layout);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isInit && contentView != null && inflater != null) {
            isInit = true;
            onCreateViewLazy(savedState);
        }
        if (isVisibleToUser && syncPending && contentView != null) {
            contentView.post(syncRunnable);
        }
    }

    @Override
    public void setContentView(View view) {
        if (layout != null && view != layout && view.getParent() == null) {
            layout.removeAllViews();
            layout.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layout != null) {
            setContentView(inflater.inflate(layoutResID, layout, false));
        } else {
            super.setContentView(layoutResID);
        }
    }

    /** Asks for {@link #onDataSyncStart()} to run once the view is shown. */
    public void onDataSyncPost() {
        syncPending = true;
        if (contentView != null) {
            contentView.post(syncRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (syncPending && contentView != null) {
            contentView.post(syncRunnable);
        }
    }

    @Override
    public void onDestroyView() {
        if (contentView != null) {
            contentView.removeCallbacks(syncRunnable);
        }
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        syncPending = false;
        layout = null;
        super.onDestroyView();
    }

    /** Hook: build the real view (setContentView). */
    public void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /** Hook: load/show the data; runs on the main thread after onDataSyncPost. */
    public void onDataSyncStart() {
    }

    /** Hook: the lazily built view is being destroyed. */
    public void onDestroyViewLazy() {
    }
}
