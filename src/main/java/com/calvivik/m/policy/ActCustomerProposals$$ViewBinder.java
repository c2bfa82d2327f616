/*
 * Looks up the pclistView list in ActCustomerProposals' layout and assigns it to the activity's
 * field. unbind sets the field back to null and clears the target, so a second unbind throws
 * IllegalStateException.
 */
package com.calvivik.m.policy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.policy.view.PolicyCustomerProposalListView;
import com.sunglink.jdzyj.R;

public class ActCustomerProposals$$ViewBinder<T extends com.calvivik.m.policy.ActCustomerProposals> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  public static class ViewBinding<T extends com.calvivik.m.policy.ActCustomerProposals> implements Unbinder {
    public T target;

    public ViewBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Fails, naming the field, if the layout lacks R.id.pclistView or the view is not a
      // PolicyCustomerProposalListView.
      target.pclistView = finder.findRequiredViewAsType(source, R.id.pclistView, "field 'pclistView'", PolicyCustomerProposalListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.pclistView = null;

      this.target = null;
    }
  }
}
