/*
 * Binds a PerformanceViewV3: the binding's constructor fills six text-view fields from required
 * lookups and routes taps on the content view to onContentClick. unbind nulls those fields,
 * removes the listener and clears the binding's own references. Unlike the other performance
 * binders, this one stores no content view on the target, since the view class has no mContent
 * field; the view is looked up only to receive the click handler. unbind throws if it is called
 * again after the target has been cleared.
 */
package com.calvivik.m.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class PerformanceViewV3$$ViewBinder<T extends PerformanceViewV3> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PerformanceViewV3Binding<>(target, finder, source);
  }

  public static class PerformanceViewV3Binding<T extends PerformanceViewV3> implements Unbinder {
    public T target;

    /**
     * The only reference to the content view, needed so unbind can detach the click listener.
     */
    public View contentView;

    public PerformanceViewV3Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.performanceTitle = finder.findRequiredViewAsType(source, R.id.performance_title, "field 'performanceTitle'", TextView.class);
      target.fyp_count_dy = finder.findRequiredViewAsType(source, R.id.fyp_count_dy, "field 'fyp_count_dy'", TextView.class);
      target.fyc_count_dy = finder.findRequiredViewAsType(source, R.id.fyc_count_dy, "field 'fyc_count_dy'", TextView.class);
      target.newcatractCount = finder.findRequiredViewAsType(source, R.id.newcatractCount, "field 'newcatractCount'", TextView.class);
      target.checkInCount = finder.findRequiredViewAsType(source, R.id.checkInCount, "field 'checkInCount'", TextView.class);
      target.issueCount = finder.findRequiredViewAsType(source, R.id.issueCount, "field 'issueCount'", TextView.class);
      // Still a required lookup: a layout without the content id fails here even though no field
      // receives the view.
      contentView = finder.findRequiredView(source, R.id.content, "method 'onContentClick'");
      contentView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onContentClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A cleared target marks a binding that has already been unbound, so repeating unbind is an
      // error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.performanceTitle = null;
      target.fyp_count_dy = null;
      target.fyc_count_dy = null;
      target.newcatractCount = null;
      target.checkInCount = null;
      target.issueCount = null;

      contentView.setOnClickListener(null);
      contentView = null;

      this.target = null;
    }
  }
}
