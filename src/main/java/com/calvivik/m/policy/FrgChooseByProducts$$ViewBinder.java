/*
 * Butter Knife view binder for FrgChooseByProducts. The binding finds list_view as a
 * ProductListView and assigns it to the target's listView; on unbind it clears that field and its
 * own target reference.
 */
package com.calvivik.m.policy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.policy.view.ProductListView;
import com.sunglink.jdzyj.R;

public class FrgChooseByProducts$$ViewBinder<T extends FrgChooseByProducts> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FrgChooseByProductsBinding<>(target, finder, source);
    }

    public static class FrgChooseByProductsBinding<T extends FrgChooseByProducts> implements Unbinder {
        public T target;

        public FrgChooseByProductsBinding(T target, Finder finder, Object source) {
            this.target = target;

            target.listView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ProductListView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The null check makes unbind single-use: the first call clears target, and any later
            // call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.listView = null;

            this.target = null;
        }
    }
}
