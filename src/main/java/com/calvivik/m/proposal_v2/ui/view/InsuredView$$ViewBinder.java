/*
 * Binds the four child views of an InsuredView by resource id and later clears them. bind wraps
 * the work in an InnerUnbinder: its constructor looks up each required view in the source and
 * assigns it to the target's public field, and its unbind sets those same fields back to null.
 * unbind can run only once, because it drops its target reference when it finishes.
 */
package com.calvivik.m.proposal_v2.ui.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.proposal_v2.widget.view.ProposalHeader;
import com.calvivik.m.proposal_v2.widget.view.ProposalPerson;
import com.calvivik.m.proposal_v2.widget.view.ProposalPropertyItem;
import com.sunglink.jdzyj.R;

public class InsuredView$$ViewBinder<T extends InsuredView> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends InsuredView> implements Unbinder {
        public T target;

        public InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails when the id is missing or the view has the wrong type;
            // the quoted field name appears in that failure's message.
            target.proposalHeader = finder.findRequiredViewAsType(source, R.id.insured_header, "field 'proposalHeader'", ProposalHeader.class);
            target.proposalPerson = finder.findRequiredViewAsType(source, R.id.insured_person, "field 'proposalPerson'", ProposalPerson.class);
            target.propertyRelationWith = finder.findRequiredViewAsType(source, R.id.insured_relationWithInsured, "field 'propertyRelationWith'", ProposalPropertyItem.class);
            target.propertyCareer = finder.findRequiredViewAsType(source, R.id.insured_careerLevel, "field 'propertyCareer'", ProposalPropertyItem.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A second call finds target null and throws instead of passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.proposalHeader = null;
            target.proposalPerson = null;
            target.propertyRelationWith = null;
            target.propertyCareer = null;

            this.target = null;
        }
    }
}
