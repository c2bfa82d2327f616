package app.ui.refresh;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;

/**
 * Base of the pull-to-refresh header drawables: knows its PullToRefreshView, is driven by pull progress and
 * offsets, and animates while refreshing.
 */
public abstract class PullRefreshDrawableBase extends Drawable implements Drawable.Callback, Animatable {

    private final PullToRefreshView mRefreshLayout;

    public PullRefreshDrawableBase(PullToRefreshView layout) {
        mRefreshLayout = layout;
    }

    public Context getContext() {
        return mRefreshLayout != null ? mRefreshLayout.getContext() : null;
    }

    /** percent: 0..1 of the drag distance (may go beyond while pulling). */
    public abstract void setPullProgress(float percent, boolean animate);

    /** The header moved by offset pixels. */
    public abstract void offsetTopAndBottom(int offset);

    @Override
    public void invalidateDrawable(Drawable who) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
