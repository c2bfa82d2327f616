/*
 * Binds the single tvItem text view into ActVersionItem and clears it again on unbind. A layout
 * without that id makes binding throw, and unbinding twice throws IllegalStateException because
 * the target is already null.
 */
package com.calvivik.m.version;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ActVersionItem$$ViewBinder<T extends ActVersionItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActVersionItem$$ViewBinder.ItemBinding<>(target, finder, source);
  }

  public static class ItemBinding<T extends ActVersionItem> implements Unbinder {
    public T target;

    public ItemBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvItem = finder.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
    }

    @Override
    public void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvItem = null;

      this.target = null;
    }
  }
}
