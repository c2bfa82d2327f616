/*
 * Scroller that runs every startScroll over its own duration field, which is 800 ms unless
 * setDuration changes it.
 */
package app.activity.util;

import android.content.Context;
import android.widget.Scroller;

/*
 * 固定时长的Scroller，忽略调用方传入的时长
 */
public class FixedDurationScroller extends Scroller {
    public int duration = 800;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    /**
     * Applies from the next startScroll; a scroll already running keeps the duration it started
     * with.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
