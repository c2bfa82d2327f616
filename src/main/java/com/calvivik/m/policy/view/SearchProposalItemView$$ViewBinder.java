/*
 * Binds the eight views of a search result proposal row into the target's public fields, including
 * the extra person-name view. Binding happens eagerly: bind only builds an unbinder, and that
 * unbinder's constructor looks each view up in source through the Finder. unbind nulls every one
 * of those fields and then its own target reference. That reference is how a repeated unbind is
 * detected.
 */
package com.calvivik.m.policy.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class SearchProposalItemView$$ViewBinder<T extends com.calvivik.m.policy.view.SearchProposalItemView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new SearchItemViewUnbinder<>(target, finder, source);
    }

    public static class SearchItemViewUnbinder<T extends com.calvivik.m.policy.view.SearchProposalItemView> implements Unbinder {
        public T target;

        /**
         * Each lookup is required, so ButterKnife fails here if the layout lacks any of these ids
         * or a view has a different type.
         */
        public SearchItemViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
            target.tv_import = finder.findRequiredViewAsType(source, R.id.tv_import, "field 'tv_import'", TextView.class);
            target.tv_date = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
            target.tv_coverage = finder.findRequiredViewAsType(source, R.id.tv_coverage, "field 'tv_coverage'", TextView.class);
            target.tv_premium = finder.findRequiredViewAsType(source, R.id.tv_premium, "field 'tv_premium'", TextView.class);
            target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
            // This is the only view absent from the plain proposal item row; it comes from the
            // with-name layout.
            target.tv_personame = finder.findRequiredViewAsType(source, R.id.tv_personame, "field 'tv_personame'", TextView.class);
            target.iv_image = finder.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // After a first unbind, target is null, so calling unbind again throws instead of
            // doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ll_content = null;
            target.tv_import = null;
            target.tv_date = null;
            target.tv_coverage = null;
            target.tv_premium = null;
            target.tv_name = null;
            target.tv_personame = null;
            target.iv_image = null;

            // Clearing the reference marks the bindings as released for the check above.
            this.target = null;
        }
    }
}
