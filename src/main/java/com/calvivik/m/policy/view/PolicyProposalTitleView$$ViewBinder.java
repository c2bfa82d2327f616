/*
 * Binds and clears the name and more-link text views of a proposal title row. Binding happens in
 * the unbinder's constructor, which requires both ids to be present. unbind nulls the two fields
 * and throws if it is called a second time.
 */
package com.calvivik.m.policy.view;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class PolicyProposalTitleView$$ViewBinder<T extends com.calvivik.m.policy.view.PolicyProposalTitleView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new TitleViewUnbinder<>(target, finder, source);
    }

    public static class TitleViewUnbinder<T extends com.calvivik.m.policy.view.PolicyProposalTitleView> implements Unbinder {
        public T target;

        public TitleViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
            target.tv_more = finder.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call fails instead of passing
            // silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tv_name = null;
            target.tv_more = null;

            this.target = null;
        }
    }
}
