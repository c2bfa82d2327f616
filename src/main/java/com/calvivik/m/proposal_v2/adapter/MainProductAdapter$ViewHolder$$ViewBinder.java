/*
 * Attaches and detaches the four views of a MainProductAdapter.ViewHolder that carry BindView
 * annotations. bind builds an InnerUnbinder whose constructor looks up each view by id in source
 * through the Finder and stores it in the matching holder field. unbind later sets those fields,
 * and the unbinder's own target, to null.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class MainProductAdapter$ViewHolder$$ViewBinder<T extends MainProductAdapter.ViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Simple implementation of {@link Unbinder} that just nulls-out all the fields.
     *
     * @param <T> The view holder type to unbind.
     */
    public static class InnerUnbinder<T extends MainProductAdapter.ViewHolder> implements Unbinder {
        public T target;

        public InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup throws, naming the field, if the id is missing from source or the view
            // is not of the requested type.
            target.mName = finder.findRequiredViewAsType(source, R.id.item_main_product_name, "field 'mName'", TextView.class);
            target.mBrandName = finder.findRequiredViewAsType(source, R.id.item_main_product_brand, "field 'mBrandName'", TextView.class);
            target.mState = finder.findRequiredViewAsType(source, R.id.item_main_product_state, "field 'mState'", ImageView.class);
            target.mLabelContainer = finder.findRequiredViewAsType(source, R.id.item_main_product_labelContainer, "field 'mLabelContainer'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The target is nulled at the end of the first unbind, so a second call reaches this
            // check and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mName = null;
            target.mBrandName = null;
            target.mState = null;
            target.mLabelContainer = null;

            // Dropping the target marks this unbinder as spent and releases the holder.
            this.target = null;
        }
    }
}
