/*
 * Binds the single list view of ActBrandProductsAll. bind wraps the target in a Binding whose
 * constructor looks the view up by id and stores it in the target's field. unbind clears that
 * field and the stored target, so unbind may run once only; a second call throws
 * IllegalStateException.
 */
package com.calvivik.m.policy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.policy.view.BrandsProductListAllView;
import com.sunglink.jdzyj.R;

public class ActBrandProductsAll$$ViewBinder<T extends com.calvivik.m.policy.ActBrandProductsAll> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    public static class Binding<T extends com.calvivik.m.policy.ActBrandProductsAll> implements Unbinder {
        public T target;

        public Binding(T target, Finder finder, Object source) {
            this.target = target;

            // The lookup is required: a missing id or a view of another class makes construction
            // throw, and the quoted text names the field in that error.
            target.brandsProductListAllView = finder.findRequiredViewAsType(source, R.id.brands_product_list, "field 'brandsProductListAllView'", BrandsProductListAllView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.brandsProductListAllView = null;

            this.target = null;
        }
    }
}
