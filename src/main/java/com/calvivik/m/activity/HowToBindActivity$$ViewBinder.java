/*
 * Connects the txt_kown field of HowToBindActivity to the view with that id and forwards debounced
 * clicks on it to the activity's onClick. unbind clears the field and the listener.
 */
package com.calvivik.m.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class HowToBindActivity$$ViewBinder<T extends HowToBindActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new HowToBindViewUnbinder<>(target, finder, source);
  }

  public static class HowToBindViewUnbinder<T extends HowToBindActivity> implements Unbinder {
    public T target;

    public View txtKownView;

    public HowToBindViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // The view stays untyped because the field is a plain View. It is also stored in txtKownView
      // so unbind can detach the listener.
      View view = finder.findRequiredView(source, R.id.txt_kown, "field 'txt_kown' and method 'onClick'");
      target.txt_kown = view;
      txtKownView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Fails on a second unbind, since the first one already cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txt_kown = null;

      txtKownView.setOnClickListener(null);
      txtKownView = null;

      this.target = null;
    }
  }
}
