package app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Abstract base. It has no single-context constructor, so a subclass needs attrs as well.
 */
public abstract class BaseFrameView extends FrameLayout {
    public BaseFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows performance data (a PerformanceAll); views that show none ignore it. */
    public void bindPerformance(Object... data) {
    }
}
