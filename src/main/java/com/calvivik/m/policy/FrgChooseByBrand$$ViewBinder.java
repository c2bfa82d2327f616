/*
 * Butter Knife view binder for FrgChooseByBrand. The binding object finds the content_brand
 * FrameLayout and the list_view BrandsProductListView in the source and assigns them to the
 * target's fields. unbind nulls both fields and drops the target, so calling it twice throws
 * IllegalStateException.
 */
package com.calvivik.m.policy;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.policy.view.BrandsProductListView;
import com.sunglink.jdzyj.R;

public class FrgChooseByBrand$$ViewBinder<T extends FrgChooseByBrand> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FrgChooseByBrandBinding<>(target, finder, source);
    }

    public static class FrgChooseByBrandBinding<T extends FrgChooseByBrand> implements Unbinder {
        public T target;

        public FrgChooseByBrandBinding(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails when either id is absent from the inflated layout or
            // the view is not of the expected class, and it uses the quoted field name in its
            // message.
            target.contentBrand = finder.findRequiredViewAsType(source, R.id.content_brand, "field 'contentBrand'", FrameLayout.class);
            target.listView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", BrandsProductListView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.contentBrand = null;
            target.listView = null;

            this.target = null;
        }
    }
}
