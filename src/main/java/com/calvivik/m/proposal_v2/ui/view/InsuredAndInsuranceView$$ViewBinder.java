/*
 * ButterKnife-style binder that wires the two child views of an InsuredAndInsuranceView. bind()
 * creates an InnerUnbinder, whose constructor looks up each required view by id in the source and
 * assigns it, cast, to the target's public field. unbind() nulls those fields and the stored
 * target, so a second call throws.
 */
package com.calvivik.m.proposal_v2.ui.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class InsuredAndInsuranceView$$ViewBinder<T extends InsuredAndInsuranceView>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends InsuredAndInsuranceView>
            implements Unbinder {
        public T target;

        public InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.mInsuredView = finder.findRequiredViewAsType(source, R.id.insured, "field 'mInsuredView'", InsuredView.class);
            target.mInsuranceView = finder.findRequiredViewAsType(source, R.id.insurance, "field 'mInsuranceView'", InsuranceView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so repeated unbinding fails fast instead of
            // silently passing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            target.mInsuredView = null;
            target.mInsuranceView = null;

            this.target = null;
        }
    }
}
