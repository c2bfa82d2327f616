/*
 * Binds the four view fields of a MainProductItemView to children found in a source by resource
 * id, and clears them again. bind only constructs an InnerUnbinder, whose constructor does all the
 * lookups at once; its unbind nulls the same fields and drops its own target reference, so each
 * binder can be unbound exactly once.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class MainProductItemView$$ViewBinder<T extends MainProductItemView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends MainProductItemView> implements Unbinder {
        public T target;

        public InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required, so a layout missing one of these ids fails here; the string
            // only names the field in that failure message.
            target.mName = finder.findRequiredViewAsType(source, R.id.item_main_product_name, "field 'mName'", TextView.class);
            target.mBrandName = finder.findRequiredViewAsType(source, R.id.item_main_product_brand, "field 'mBrandName'", TextView.class);
            target.mState = finder.findRequiredViewAsType(source, R.id.item_main_product_state, "field 'mState'", ImageView.class);
            target.mLabelContainer = finder.findRequiredViewAsType(source, R.id.item_main_product_labelContainer, "field 'mLabelContainer'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Target is nulled at the end of unbind, so a second call lands here instead of
            // touching a view that is already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mName = null;
            target.mBrandName = null;
            target.mState = null;
            target.mLabelContainer = null;

            this.target = null;
        }
    }
}
