/*
 * Binds four views of ActBrandProductsAllV2 by id into the target's public fields: the product
 * list, the brand logo, the login label and the row around it. Binding keeps the target so that
 * unbind can reach it and set each field back to null. Clearing the stored target afterwards makes
 * a second unbind throw IllegalStateException.
 */
package com.calvivik.m.policy;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.policy.view.BrandsProductListAllViewV2;
import com.sunglink.jdzyj.R;

public class ActBrandProductsAllV2$$ViewBinder<T extends com.calvivik.m.policy.ActBrandProductsAllV2> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    public static class Binding<T extends com.calvivik.m.policy.ActBrandProductsAllV2> implements Unbinder {
        public T target;

        public Binding(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required: a missing id or a view of another class makes construction
            // throw, so the layout must hold all four ids.
            target.brandsProductListAllView = finder.findRequiredViewAsType(source, R.id.brands_product_list, "field 'brandsProductListAllView'", BrandsProductListAllViewV2.class);
            target.ivBrandLogo = finder.findRequiredViewAsType(source, R.id.ivBrandLogo, "field 'ivBrandLogo'", ImageView.class);
            target.tvLoginName = finder.findRequiredViewAsType(source, R.id.tvLoginName, "field 'tvLoginName'", TextView.class);
            target.rlLoginThird = finder.findRequiredViewAsType(source, R.id.rlLoginThird, "field 'rlLoginThird'", RelativeLayout.class);
        }

        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.brandsProductListAllView = null;
            target.ivBrandLogo = null;
            target.tvLoginName = null;
            target.rlLoginThird = null;

            this.target = null;
        }
    }
}
