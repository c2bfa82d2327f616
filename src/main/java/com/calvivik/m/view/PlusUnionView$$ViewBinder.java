/*
 * Binds the plus control's three image buttons and its action container by looking them up in the
 * view hierarchy of source, and sends every button click to the target's onClick through a
 * debouncing listener. bind only creates the unbinder, and the unbinder's constructor does all the
 * lookups and the wiring. The unbinder keeps its own references to the clickable views, so unbind
 * can still detach their listeners after it has nulled the target's fields. Call unbind at most
 * once; a second call throws because target has been cleared.
 */
package com.calvivik.m.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class PlusUnionView$$ViewBinder<T extends PlusUnionView> implements ViewBinder<T> {
  /**
   * Each call returns a new unbinder, and that unbinder owns the bindings it has just made on
   * target.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new PlusUnionViewUnbinder<>(target, finder, source);
  }

  public static class PlusUnionViewUnbinder<T extends PlusUnionView> implements Unbinder {
    /**
     * Null after unbind, and that null is how a second unbind is detected.
     */
    public T target;

    public View plusButtonView;

    public View proposalView;

    public View customerView;

    public PlusUnionViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is absent, and the description string names the field
      // and method in that error message.
      view = finder.findRequiredView(source, R.id.inner_plus_union, "field 'mPlusButton' and method 'onClick'");
      target.mPlusButton = finder.castView(view, R.id.inner_plus_union, "field 'mPlusButton'");
      // Kept apart from target.mPlusButton so unbind can remove this listener even after the
      // target field has been nulled.
      plusButtonView = view;
      // The debouncing listener suppresses a click that arrives before the previous one has been
      // handled, so a double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.action_proposal, "field 'mPlusProposal' and method 'onClick'");
      target.mPlusProposal = finder.castView(view, R.id.action_proposal, "field 'mPlusProposal'");
      proposalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.action_customer, "field 'mPlusCustomer' and method 'onClick'");
      target.mPlusCustomer = finder.castView(view, R.id.action_customer, "field 'mPlusCustomer'");
      customerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The container takes no click handler, so it needs no saved view reference and no listener
      // to remove.
      target.mActionContainer = finder.findRequiredViewAsType(source, R.id.action_container, "field 'mActionContainer'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Target fields are cleared before the listeners so that the target no longer holds the
      // inflated views once unbinding ends.
      target.mPlusButton = null;
      target.mPlusProposal = null;
      target.mPlusCustomer = null;
      target.mActionContainer = null;

      plusButtonView.setOnClickListener(null);
      plusButtonView = null;
      proposalView.setOnClickListener(null);
      proposalView = null;
      customerView.setOnClickListener(null);
      customerView = null;

      this.target = null;
    }
  }
}
