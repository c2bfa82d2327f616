/*
 * Manages the list's footer row: it inflates one footer holding loading, end and error sub-views,
 * hands it to the ListAdapter, and listens for scrolling. States are numbered 1 to 5 (hidden,
 * ready/loading, end, failed, fetching next). When scrolling stops at the bottom in state 2 or 4,
 * or the error view is tapped, triggerLoadNext calls the listener and moves to state 5. The footer
 * then stays there until the presenter sets 1, 2, 3 or 4. The RecyclerView's adapter must already
 * be set when this is constructed.
 */
package d.g.a.res.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import app.core.IdRes2;
import app.core.LayoutRes;

/**
 * 底部FootView管理器
 */
public class FootManager extends RecyclerView.OnScrollListener implements View.OnClickListener {
    public View footView;
    /**
     * Holds one of 1 to 5 as listed on setFootState; other values are stored but change no views.
     */
    public int footState;
    public View loadingView;
    public View endView;
    public View errorView;
    public LoadNextListener loadNextListener;
    public ImageView loadingImage;
    public Animation loadingAnimation;

    public FootManager(Context context, RecyclerView recyclerView) {
        // The animation must exist before any state change can start it on the loading image.
        initAnimation();
        footView = View.inflate(context, LayoutRes.layout_footer, null);
        // Each ViewStub is inflated once here and replaced by its layout, so the three sub-views
        // are kept in fields rather than looked up again.
        loadingView = ((ViewStub) footView.findViewById(IdRes2.loading_viewstub)).inflate();
        loadingImage = loadingView.findViewById(IdRes2.iv_progress);
        endView = ((ViewStub) footView.findViewById(IdRes2.end_viewstub)).inflate();
        errorView = ((ViewStub) footView.findViewById(IdRes2.error_viewstub)).inflate();
        errorView.setOnClickListener(this);
        // Does nothing if the adapter is missing or not a ListAdapter; the footer is then never
        // shown.
        FootViewAttacher.attachFootView(recyclerView, footView);

        recyclerView.addOnScrollListener(this);
        // Starts in state 2 with the loading view visible, so reaching the bottom can trigger the
        // first load-more.
        setFootState(2, true);
    }

    public final void initAnimation() {
        // Two full turns around a pivot at half the width and 30% of the height, over 1500 ms at
        // constant speed, repeating until cleared.
        loadingAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.3f);
        loadingAnimation.setDuration(1500);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setRepeatMode(Animation.RESTART);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * 检测底部是否出现，使尝试加载更多
     *
     * @param recyclerView recyclerView
     * @return boolean
     */
    public boolean isAtBottom(RecyclerView recyclerView) {
        // True once the visible part reaches the content end: extent 800 plus offset 1200 against
        // range 2000 is true; content shorter than the view is always at the bottom.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >=
                recyclerView.computeVerticalScrollRange();
    }

    /**
     * 触发加载更多
     */
    public final void triggerLoadNext() {
        // A retry after a failure first switches back to the loading view.
        if (loadingView != null && footState == 4) {
            setFootState(2, true);
        }
        if (loadingImage != null) {
            loadingImage.clearAnimation();
            loadingImage.startAnimation(loadingAnimation);
        }
        if (loadNextListener != null) {
            // Moves to state 5 after the callback, which blocks further triggers; BaseListView
            // posts the presenter's reply, so that later state replaces this one.
            loadNextListener.loadNext();
            setFootState(5, true);
        }

    }


    /**
     * 设置Foot状态，决定Foot区域的显示情况：
     * 1 全部隐藏，2 加载中，3 已到底部，4 加载失败，5 正在加载下一页
     *
     * @param status       要设置的状态
     * @param show         是否显示该状态对应的View
     */
    public void setFootState(int status, boolean show) {
        footState = status;
        // setLoadingEnabled has an empty body here, so these calls only take effect through an
        // override.
        setLoadingEnabled(true);
        switch (status) {
            case 1:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingImage.clearAnimation();
                }
                if (endView != null)
                    endView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                break;
            case 2:
                // State 2 hides end and error and shows loading if show is true; the spin is
                // started by triggerLoadNext, not here.
                setLoadingEnabled(false);
                if (endView != null)
                    endView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                if (loadingView != null) {
                    loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
                break;
            case 4:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingImage.clearAnimation();
                }
                if (endView != null)
                    endView.setVisibility(View.GONE);
                if (errorView != null) {
                    errorView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
                break;
            case 3:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingImage.clearAnimation();
                }
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                if (endView != null) {
                    endView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
                break;
            case 5:
                // State 5 only records the state; the views stay as they were, usually showing the
                // loading spinner.
                setLoadingEnabled(false);
                break;
        }
    }

    public void setLoadingEnabled(boolean loading) {
    }

    @Override
    public void onClick(View view) {
        // Only errorView is registered, so this runs on a tap of the failure row and retries
        // regardless of the current state.
        triggerLoadNext();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // With no rows there is nothing to page past, so an idle empty list never triggers a
            // load.
            if (recyclerView.getAdapter().getItemCount() < 1) {
                return;
            }
            if (isAtBottom(recyclerView)) {
                // States 3 (end reached) and 5 (already fetching) never trigger; 1 (hidden) does
                // not either.
                if (footState == 2 || footState == 4) {
                    triggerLoadNext();
                }
            }
        }
    }

    public void setLoadNextListener(LoadNextListener listener) {
        // A null listener is ignored and any previously set one is kept.
        if (listener != null) {
            this.loadNextListener = listener;
        }
    }

    /**
     * 滚动到底部或点击加载失败区域时触发此接口
     */
    public interface LoadNextListener {
        /**
         * 加载更多数据
         */
        void loadNext();
    }
}
