/*
 * Connects a PhoneBindInstructionActivity to its layout. bind builds a
 * PhoneBindInstructionBindings that looks up the button and the phone text view, writes them into
 * the activity's fields, and routes button clicks to onChangePhoneBindNumberClicked. The bindings
 * object keeps the button view so that unbind can later clear the fields and detach the listener.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class PhoneBindInstructionActivity$$ViewBinder<T extends com.calvivik.m.activity.PhoneBindInstructionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PhoneBindInstructionBindings<>(target, finder, source);
  }

  public static class PhoneBindInstructionBindings<T extends com.calvivik.m.activity.PhoneBindInstructionActivity> implements Unbinder {
    public T target;

    public View buttonView;

    public PhoneBindInstructionBindings(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names both the field and the click method, so a missing view is
      // reported against both of them.
      view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onChangePhoneBindNumberClicked'");
      target.button = finder.castView(view, R.id.button, "field 'button'");
      buttonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onChangePhoneBindNumberClicked();
        }
      });
      target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind stops here, because every reference below has already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.button = null;
      target.tv_phone = null;

      buttonView.setOnClickListener(null);
      buttonView = null;

      this.target = null;
    }
  }
}
