/*
 * Wires InsuranceFormView's content view to its onContentClick method. bind creates a Binding that
 * looks up the required R.id.content view from the source and attaches a debouncing click listener
 * that calls the target. unbind removes that listener and drops both references. A second unbind
 * throws IllegalStateException because the target is already null.
 */
package com.calvivik.m.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class InsuranceFormView$$ViewBinder<T extends InsuranceFormView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  public static class Binding<T extends InsuranceFormView> implements Unbinder {
    public T target;

    public View contentView;

    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is absent, and the description string names the bound
      // method in that error.
      view = finder.findRequiredView(source, R.id.content, "method 'onContentClick'");
      contentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onContentClick();
        }
      });
    }

    @Override
    public void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      contentView.setOnClickListener(null);
      contentView = null;

      this.target = null;
    }
  }
}
