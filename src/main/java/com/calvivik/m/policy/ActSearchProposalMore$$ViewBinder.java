/*
 * Butter Knife view binder for ActSearchProposalMore. bind creates a binding object that looks up
 * the proposal_root FrameLayout in the source and stores it on the target. unbind clears that
 * field and the binding's own target reference.
 */
package com.calvivik.m.policy;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ActSearchProposalMore$$ViewBinder<T extends ActSearchProposalMore> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActSearchProposalMoreBinding<>(target, finder, source);
    }

    public static class ActSearchProposalMoreBinding<T extends ActSearchProposalMore> implements Unbinder {
        public T target;

        public ActSearchProposalMoreBinding(T target, Finder finder, Object source) {
            this.target = target;

            target.frameLayout = finder.findRequiredViewAsType(source, R.id.proposal_root, "field 'frameLayout'", FrameLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call finds target already null and throws, so each binding can be
            // released only once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.frameLayout = null;

            this.target = null;
        }
    }
}
