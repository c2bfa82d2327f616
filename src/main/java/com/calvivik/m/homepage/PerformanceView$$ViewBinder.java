/*
 * Connects a PerformanceView to its layout: bind builds a PerformanceViewBinding, whose
 * constructor looks up seven required views by id, stores them in the target's public fields and
 * makes taps on the content view call target.onContentClick. The binding keeps the target and the
 * content view so that unbind can null every field it set and remove the click listener. bind must
 * run after the views exist in source, because each required lookup fails on a missing view.
 * unbind may run only once per binding: a second call finds target null and throws.
 */
package com.calvivik.m.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class PerformanceView$$ViewBinder<T extends PerformanceView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PerformanceViewBinding<>(target, finder, source);
  }

  public static class PerformanceViewBinding<T extends PerformanceView> implements Unbinder {
    public T target;

    /**
     * Held only so unbind can detach the click listener it installed.
     */
    public View contentView;

    public PerformanceViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.performanceTitle = finder.findRequiredViewAsType(source, R.id.performance_title, "field 'performanceTitle'", TextView.class);
      target.FYPCount = finder.findRequiredViewAsType(source, R.id.FYP_count, "field 'FYPCount'", TextView.class);
      target.FYCCount = finder.findRequiredViewAsType(source, R.id.FYC_count, "field 'FYCCount'", TextView.class);
      target.newcatractCount = finder.findRequiredViewAsType(source, R.id.newcatractCount, "field 'newcatractCount'", TextView.class);
      target.checkInCount = finder.findRequiredViewAsType(source, R.id.checkInCount, "field 'checkInCount'", TextView.class);
      target.issueCount = finder.findRequiredViewAsType(source, R.id.issueCount, "field 'issueCount'", TextView.class);
      // One lookup serves both the mContent field and the click handler, so the same view is cast
      // and listened to.
      View view = finder.findRequiredView(source, R.id.content, "field 'mContent' and method 'onContentClick'");
      target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
      contentView = view;
      // ButterKnife's debouncing listener ignores taps that follow too closely on an accepted one,
      // so a quick double tap calls onContentClick once.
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
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.performanceTitle = null;
      target.FYPCount = null;
      target.FYCCount = null;
      target.newcatractCount = null;
      target.checkInCount = null;
      target.issueCount = null;
      target.mContent = null;

      // Clearing the listener drops the anonymous listener's hold on target, so the view no longer
      // keeps the card reachable.
      contentView.setOnClickListener(null);
      contentView = null;

      this.target = null;
    }
  }
}
