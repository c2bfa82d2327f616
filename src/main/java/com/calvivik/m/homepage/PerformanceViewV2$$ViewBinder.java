/*
 * Binds a PerformanceViewV2 the same way the first performance card is bound, but to the
 * fyp_count_dy and fyc_count_dy text views instead of the FYP and FYC ones. bind returns a
 * PerformanceViewV2Binding whose constructor fills the target's public view fields from required
 * lookups and routes content taps to onContentClick. unbind reverses this by nulling those fields,
 * removing the listener and dropping both stored references. A second unbind on the same binding
 * throws, because target has already been cleared.
 */
package com.calvivik.m.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class PerformanceViewV2$$ViewBinder<T extends PerformanceViewV2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PerformanceViewV2Binding<>(target, finder, source);
  }

  public static class PerformanceViewV2Binding<T extends PerformanceViewV2> implements Unbinder {
    public T target;

    /**
     * Kept so unbind can remove the listener from the exact view it was set on.
     */
    public View contentView;

    public PerformanceViewV2Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.performanceTitle = finder.findRequiredViewAsType(source, R.id.performance_title, "field 'performanceTitle'", TextView.class);
      target.fyp_count_dy = finder.findRequiredViewAsType(source, R.id.fyp_count_dy, "field 'fyp_count_dy'", TextView.class);
      target.fyc_count_dy = finder.findRequiredViewAsType(source, R.id.fyc_count_dy, "field 'fyc_count_dy'", TextView.class);
      target.newcatractCount = finder.findRequiredViewAsType(source, R.id.newcatractCount, "field 'newcatractCount'", TextView.class);
      target.checkInCount = finder.findRequiredViewAsType(source, R.id.checkInCount, "field 'checkInCount'", TextView.class);
      target.issueCount = finder.findRequiredViewAsType(source, R.id.issueCount, "field 'issueCount'", TextView.class);
      // The content view is fetched once and used for both the mContent field and the click
      // handler.
      View view = finder.findRequiredView(source, R.id.content, "field 'mContent' and method 'onContentClick'");
      target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
      contentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onContentClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind; every step below assumes the fields and contentView are
      // still set.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.performanceTitle = null;
      target.fyp_count_dy = null;
      target.fyc_count_dy = null;
      target.newcatractCount = null;
      target.checkInCount = null;
      target.issueCount = null;
      target.mContent = null;

      contentView.setOnClickListener(null);
      contentView = null;

      this.target = null;
    }
  }
}
