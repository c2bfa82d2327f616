/*
 * Finds the introduction row's root layout and text view by resource id and stores them in the
 * row's fields. There are no click listeners, so the Binding keeps only the target. unbind clears
 * both fields and may run once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.calvivik.m.users;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CardIntroductionView$$ViewBinder<T extends CardIntroductionView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    public static class Binding<T extends CardIntroductionView> implements Unbinder {
        public T target;

        public Binding(T target, Finder finder, Object source) {
            this.target = target;

            // Each required lookup fails when the layout has no view with the id.
            target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
            target.carddataIntroduction = finder.findRequiredViewAsType(source, R.id.carddata_introduction, "field 'carddataIntroduction'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.itemRoot = null;
            target.carddataIntroduction = null;

            this.target = null;
        }
    }
}
