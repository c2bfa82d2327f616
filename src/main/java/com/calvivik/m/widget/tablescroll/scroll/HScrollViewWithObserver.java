/*
 * Extends a horizontal scroll view so that scroll-position changes are passed to a list of
 * listeners before the platform handling runs. The view creates one ScrollObservers in its
 * constructor. addScrollListener appends to that object, and onScrollChanged calls dispatchScroll,
 * which records the new position and then notifies the listeners in the order they were added.
 */
package com.calvivik.m.widget.tablescroll.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView that forwards scroll changes to registered listeners.
 */
public class HScrollViewWithObserver extends HorizontalScrollView {

  public ScrollObservers observers;

  public HScrollViewWithObserver(Context context, AttributeSet attrs) {
    super(context, attrs);
    observers = new ScrollObservers();
  }

  public interface ScrollListener {
    void onScrolled(int left, int top, int oldLeft, int oldTop);
  }

  public static class ScrollObservers {

    public List<ScrollListener> listeners = new ArrayList<ScrollListener>();
    /**
     * Set on each dispatch, even when there are no listeners, so it holds the latest left and top
     * offsets.
     */
    public Pair<Integer, Integer> lastPosition;

    public void addListener(ScrollListener listener) {
      listeners.add(listener);
    }

    public void dispatchScroll(int left, int top, int oldLeft, int oldTop) {
      lastPosition = new Pair<>(left, top);
      if (listeners == null || listeners.size() == 0) {
        return;
      }
      for (int i = 0; i < listeners.size(); i++) {
        // Null entries are skipped, so a null listener added earlier does no harm.
        if (listeners.get(i) != null) {
          listeners.get(i).onScrolled(left, top, oldLeft, oldTop);
        }
      }
    }
  }

  public void addScrollListener(ScrollListener listener) {
    observers.addListener(listener);
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    ScrollObservers scrollObservers = observers;
    if (scrollObservers != null) {
      scrollObservers.dispatchScroll(l, t, oldl, oldt);
    }
    super.onScrollChanged(l, t, oldl, oldt);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return super.onTouchEvent(ev);
  }
}
