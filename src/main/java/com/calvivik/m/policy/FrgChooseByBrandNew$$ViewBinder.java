/*
 * Butter Knife view binder for FrgChooseByBrandNew that assigns the recycler_view_brand
 * BrandListViewV2 to the target on bind and clears it on unbind. The binding keeps its own target
 * reference, and unbind nulls it, so a repeated call throws IllegalStateException.
 */
package com.calvivik.m.policy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.policy.view.BrandListViewV2;
import com.sunglink.jdzyj.R;

public class FrgChooseByBrandNew$$ViewBinder<T extends FrgChooseByBrandNew> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FrgChooseByBrandNewBinding<>(target, finder, source);
    }

    public static class FrgChooseByBrandNewBinding<T extends FrgChooseByBrandNew> implements Unbinder {
        public T target;

        public FrgChooseByBrandNewBinding(T target, Finder finder, Object source) {
            this.target = target;

            // The quoted field name only labels the failure message raised when the view is
            // missing or of another type.
            target.recycler_view_brand = finder.findRequiredViewAsType(source, R.id.recycler_view_brand, "field 'recycler_view_brand'", BrandListViewV2.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.recycler_view_brand = null;

            this.target = null;
        }
    }
}
