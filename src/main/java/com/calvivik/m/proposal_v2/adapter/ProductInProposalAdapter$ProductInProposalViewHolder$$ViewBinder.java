/*
 * Wires the holder's productView field to the product_label view found in the source, and clears
 * it again on unbind. bind only creates an InnerUnbinder, whose constructor does the lookup and
 * keeps the target so that unbind can null the field later.
 */
package com.calvivik.m.proposal_v2.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.proposal_v2.widget.view.CompoundTextView;
import com.sunglink.jdzyj.R;

public class ProductInProposalAdapter$ProductInProposalViewHolder$$ViewBinder<T extends ProductInProposalAdapter.ProductInProposalViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends ProductInProposalAdapter.ProductInProposalViewHolder> implements Unbinder {
        public T target;

        public InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws if the row layout lacks product_label or that view is
            // not a CompoundTextView, so a bad layout fails at bind time rather than later.
            target.productView = finder.findRequiredViewAsType(source, R.id.product_label, "field 'productView'", CompoundTextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws, so each unbinder can be
            // unbound only once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.productView = null;

            this.target = null;
        }
    }
}
