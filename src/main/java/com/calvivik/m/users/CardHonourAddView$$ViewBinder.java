/*
 * Binds the two views of a CardHonourAddView. actionAdd gets a debounced click listener that calls
 * the view's onViewClicked, and itemRoot is looked up as a LinearLayout. The binding keeps the
 * clickable view separately so unbind can remove its listener after clearing the target's fields,
 * and a second unbind throws.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CardHonourAddView$$ViewBinder<T extends CardHonourAddView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CardHonourAddBinding<>(target, finder, source);
  }

  public static class CardHonourAddBinding<T extends CardHonourAddView> implements Unbinder {
    public T target;

    /**
     * Survives the clearing of target.actionAdd so that unbind can still detach its listener.
     */
    public View viewActionAdd;

    public CardHonourAddBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.action_add, "field 'actionAdd' and method 'onViewClicked'");
      target.actionAdd = finder.castView(view, R.id.action_add, "field 'actionAdd'");
      viewActionAdd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked();
        }
      });
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.actionAdd = null;
      target.itemRoot = null;

      // Removing the listener drops the reference that the anonymous listener holds to target.
      viewActionAdd.setOnClickListener(null);
      viewActionAdd = null;

      this.target = null;
    }
  }
}
