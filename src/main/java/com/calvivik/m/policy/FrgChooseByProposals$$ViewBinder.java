/*
 * Butter Knife view binder for FrgChooseByProposals that looks up pplistView as a
 * PolicyProposalListView on bind and stores it in the target. On unbind it clears that field and
 * the binding's target, so a second unbind throws IllegalStateException.
 */
package com.calvivik.m.policy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.policy.view.PolicyProposalListView;
import com.sunglink.jdzyj.R;

public class FrgChooseByProposals$$ViewBinder<T extends FrgChooseByProposals> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FrgChooseByProposalsBinding<>(target, finder, source);
    }

    public static class FrgChooseByProposalsBinding<T extends FrgChooseByProposals> implements Unbinder {
        public T target;

        public FrgChooseByProposalsBinding(T target, Finder finder, Object source) {
            this.target = target;

            // Binding fails if the layout passed as source has no pplistView id or the view is not
            // of that class.
            target.pplistView = finder.findRequiredViewAsType(source, R.id.pplistView, "field 'pplistView'", PolicyProposalListView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.pplistView = null;

            this.target = null;
        }
    }
}
