/*
 * Lays out a header image view and one content view over the same padded area, shifting only the
 * content down by mCurrentOffsetTop. Touch passes from onInterceptTouchEvent, which claims a
 * downward drag only while the content is at its top, to onTouchEvent, which turns finger travel
 * into an offset and a pull progress. Release goes through animateOffsetTo, whose ValueAnimator
 * moves the offset with setOffsetTop and, when it ends, starts or stops the header drawable and
 * may call the listener. The refreshing flag, the offset and the single animator are the shared
 * state, and each new animation cancels the one before it.
 */
package com.calvivik.m.commons.buscomponent.listview.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import app.ui.refresh.PullRefreshDrawable;

/**
 * Pull-to-refresh container. It holds one content view (the first child added besides its own
 * header); pulling the content down past {@link #getTotalDragDistance()} and releasing starts a
 * refresh: the header ({@link PullRefreshDrawable}) animates and the
 * {@link OnRefreshListener} is called. The caller ends it with setRefreshing(false).
 *
 * setRefreshNeeded(false) turns the feature off for a screen; setRefreshEnable toggles it while
 * the screen runs (e.g. off while a list is loading or empty). Pulling needs both.
 */
public class PullToRefreshView extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Pull threshold in dp, turned into pixels in the constructor: 100 dp at density 3 gives 300
     * px.
     */
    private static final int DRAG_MAX_DISTANCE_DP = 100;
    /**
     * Finger travel is halved to become offset, so a 240 px drag moves the content 120 px.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Duration in ms of every offset animation, both to the refresh position and back to 0.
     */
    private static final long RETURN_DURATION = 300;

    /**
     * Added as the first child in the constructor; layout gives it the whole padded area and never
     * shifts it.
     */
    private final ImageView mRefreshView;
    private PullRefreshDrawable mRefreshDrawable;
    /**
     * Content view, resolved lazily by ensureTarget as the first child that is not the header.
     */
    private View mTarget;
    private final int mTotalDragDistance;
    private final int mTouchSlop;

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mRefreshNeeded = true;
    private boolean mRefreshEnable = true;

    /**
     * Current downward shift of the content in px: 0 at rest, mTotalDragDistance while refreshing,
     * and possibly more during a drag.
     */
    private int mCurrentOffsetTop;
    /**
     * Y of the down event, moved back when a touch takes over a running animation so the offset
     * continues without a jump.
     */
    private float mInitialMotionY;
    /**
     * Only the first pointer of the gesture is followed; other pointers are ignored.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    private boolean mIsBeingDragged;
    /**
     * The one offset animation, kept so a new animation, a new touch or detaching can cancel it.
     */
    private ValueAnimator mAnimator;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTotalDragDistance = Math.round(DRAG_MAX_DISTANCE_DP * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshView = new ImageView(context);
        // A ViewGroup skips its own drawing by default; this turns it back on.
        setWillNotDraw(false);
        // Added before any inflated children, so at first the header is child 0.
        addView(mRefreshView);
        try {
            mRefreshDrawable = new PullRefreshDrawable(this);
            mRefreshView.setImageDrawable(mRefreshDrawable);
        } catch (RuntimeException e) {
            // The header is decoration: without its drawable the container still refreshes.
            mRefreshDrawable = null;
        }
        // Without this flag getChildDrawingOrder below is never consulted.
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Pixel offset the content must reach for a release to start a refresh; it is also the offset
     * held while refreshing.
     */
    public int getTotalDragDistance() {
        return mTotalDragDistance;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Whether this screen offers pull-to-refresh at all. */
    public void setRefreshNeeded(boolean needed) {
        mRefreshNeeded = needed;
        // Turning the feature off during a refresh also slides the content back, without calling
        // the listener.
        if (!needed && mRefreshing) {
            setRefreshing(false);
        }
    }

    /** Turns pulling on or off for now (a running refresh is not stopped). */
    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    /**
     * The view's own enabled state counts as well as both switches.
     */
    private boolean canPull() {
        return mRefreshNeeded && mRefreshEnable && isEnabled();
    }

    /** Shows or ends the refreshing state; setting it does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        // Repeating the current value is ignored, so the offset is not animated again.
        if (mRefreshing == refreshing) {
            return;
        }
        setRefreshing(refreshing, false);
    }

    /**
     * notify is true only from a release past the threshold in onTouchEvent, so only a user pull
     * reaches the listener.
     */
    private void setRefreshing(boolean refreshing, boolean notify) {
        mRefreshing = refreshing;
        // Refreshing may be set before the first layout has resolved the content.
        ensureTarget();
        if (refreshing) {
            if (mRefreshDrawable != null) {
                // The header is shown fully pulled before the content slides to the refresh
                // position.
                mRefreshDrawable.setPullProgress(1f, true);
            }
            animateOffsetTo(mTotalDragDistance, notify);
        } else {
            animateOffsetTo(0, false);
        }
    }

    /**
     * Keeps the cached content while it is still a child; otherwise picks the first non-header
     * child, or null when there is none.
     */
    private void ensureTarget() {
        if (mTarget != null && mTarget.getParent() == this) {
            return;
        }
        mTarget = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshView) {
                mTarget = child;
                break;
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The header is drawn first, under the content that slides over it.
        int headerIndex = indexOfChild(mRefreshView);
        // Header not attached: keep the normal order.
        if (headerIndex < 0) {
            return i;
        }
        // Example with three children and the header at index 1: drawing steps 0, 1, 2 map to
        // children 1, 0, 2, so the header comes first and the rest keep their order.
        if (i == 0) {
            return headerIndex;
        }
        return i <= headerIndex ? i - 1 : i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass sets this view's own size; children are then made to fill the padded area
        // exactly.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Clamped at 0 so padding larger than the view cannot give a negative size.
        int w = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        mRefreshView.layout(left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshView) {
                // Re-applying mCurrentOffsetTop keeps dragged or refreshing content in place when
                // a layout pass happens mid-gesture.
                child.layout(left, top + mCurrentOffsetTop, right, bottom + mCurrentOffsetTop);
            }
        }
    }

    /**
     * -1 asks whether the content can still scroll toward its top; while it can, the drag belongs
     * to the content.
     */
    private boolean canChildScrollUp() {
        return mTarget != null && mTarget.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        // While refreshing, or while the content is not at its top, every touch goes straight to
        // the content.
        if (!canPull() || mRefreshing || mTarget == null || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mIsBeingDragged = false;
                mInitialMotionY = ev.getY();
                if (mAnimator != null && mAnimator.isRunning()) {
                    // Take over from the running return animation at its current offset.
                    mAnimator.cancel();
                    // Moves the start point up by offset/DRAG_RATE so the next move resumes from
                    // the current offset: at offset 60 px the start moves 120 px up.
                    mInitialMotionY -= mCurrentOffsetTop / DRAG_RATE;
                    // Grabbing content still shown below the top continues the drag at once,
                    // without waiting for the touch slop.
                    mIsBeingDragged = mCurrentOffsetTop > 0;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // If the tracked pointer is missing from this event, the gesture is not taken.
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                float dy = ev.getY(index) - mInitialMotionY;
                // Only a downward move beyond the touch slop starts a drag; upward moves stay with
                // the content.
                if (dy > mTouchSlop && !mIsBeingDragged) {
                    mIsBeingDragged = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        // true takes the rest of the gesture from the content and sends it to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                // Example with a 300 px threshold: a 700 px finger drag gives overScroll 350,
                // percent about 1.17, extra 50 and target min(350, 325) = 325.
                float overScroll = (ev.getY(index) - mInitialMotionY) * DRAG_RATE;
                float percent = overScroll / mTotalDragDistance;
                // Above the start point the offset is left as it is and the event is not consumed.
                if (percent < 0) {
                    return false;
                }
                // Past the full distance the pull continues more and more slowly.
                float extra = Math.max(0, overScroll - mTotalDragDistance);
                int target = (int) Math.min(overScroll, mTotalDragDistance + extra / 2);
                if (mRefreshDrawable != null) {
                    // Capped at 1, so the header shows a full pull beyond the threshold.
                    mRefreshDrawable.setPullProgress(Math.min(1f, percent), true);
                }
                setOffsetTop(target);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mIsBeingDragged = false;
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                // Only a release, not a cancel, at or past the threshold starts a refresh;
                // anything else slides the content back.
                if (mCurrentOffsetTop >= mTotalDragDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true, true);
                } else {
                    // Cleared before animateOffsetTo, which reads the flag when it starts.
                    mRefreshing = false;
                    animateOffsetTo(0, false);
                }
                return false;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the content and the header drawable by the change from the stored offset rather than
     * to an absolute position, so mCurrentOffsetTop has to match the content's actual shift.
     */
    private void setOffsetTop(int offset) {
        int delta = offset - mCurrentOffsetTop;
        if (delta == 0) {
            return;
        }
        mCurrentOffsetTop = offset;
        if (mTarget != null) {
            mTarget.offsetTopAndBottom(delta);
        }
        if (mRefreshDrawable != null) {
            mRefreshDrawable.offsetTopAndBottom(delta);
        }
        invalidate();
    }

    /**
     * Animates from the current offset to the given one; what happens at the end depends on
     * mRefreshing when the animation starts, not when it ends.
     */
    private void animateOffsetTo(final int to, final boolean notify) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Captured now so a later change of mRefreshing does not change what this animation does
        // when it finishes.
        final boolean refreshing = mRefreshing;
        mAnimator = ValueAnimator.ofInt(mCurrentOffsetTop, to);
        mAnimator.setDuration(RETURN_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator(2f));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffsetTop((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // cancel() reports both onAnimationCancel and onAnimationEnd; this flag keeps a
            // cancelled animation from starting or stopping the header or calling the listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // At the refresh position the header animates and, for a user pull, the listener
                // is told.
                if (refreshing) {
                    if (mRefreshDrawable != null) {
                        mRefreshDrawable.start();
                    }
                    if (notify && mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    // Back at rest, the header is reset to unpulled.
                    if (mRefreshDrawable != null) {
                        mRefreshDrawable.stop();
                        mRefreshDrawable.setPullProgress(0f, false);
                    }
                }
            }
        });
        // When sliding back, the header animation stops at once instead of running during the
        // slide.
        if (!refreshing && mRefreshDrawable != null) {
            mRefreshDrawable.stop();
        }
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling keeps the animator from calling into this view after it leaves the window;
        // its end actions are skipped through the cancelled flag.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
