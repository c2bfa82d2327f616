/*
 * Binds the three child views of a RadioCell by resource id and clears them again. bind creates an
 * InnerUnbinder whose constructor looks up each view through the Finder and stores it in the
 * target's public fields. unbind sets those fields and the held target to null, so calling it a
 * second time throws.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class RadioCell$$ViewBinder<T extends RadioCell> implements ViewBinder<T> {

    public static class InnerUnbinder<T extends RadioCell> implements Unbinder {
        public T target;

        public InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.radioText = finder.findRequiredViewAsType(source, R.id.radioText, "field 'radioText'", TextView.class);
            // The id radioCell fills the field named radio; for the other two fields the id and
            // the field name match.
            target.radio = finder.findRequiredViewAsType(source, R.id.radioCell, "field 'radio'", RelativeLayout.class);
            target.radioSub = finder.findRequiredViewAsType(source, R.id.radioSub, "field 'radioSub'", ImageView.class);

        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means the bindings were already cleared, so unbind can succeed only
            // once after each bind.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.radioText = null;
                target.radio = null;
                target.radioSub = null;
                this.target = null;
            }
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new RadioCell$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }
}
