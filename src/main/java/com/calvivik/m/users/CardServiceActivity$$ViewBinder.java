/*
 * Finds the service-album screen's single content view by resource id and stores it in the
 * activity's cardView field. unbind clears it and may run once; a second call throws
 * IllegalStateException.
 */
package com.calvivik.m.users;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CardServiceActivity$$ViewBinder<T extends CardServiceActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    public static class Binding<T extends CardServiceActivity> implements Unbinder {
        public T target;

        public Binding(T target, Finder finder, Object source) {
            this.target = target;

            // The found view is cast to CardServiceContent to match the field.
            target.cardView = finder.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardServiceContent.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.cardView = null;

            this.target = null;
        }
    }
}
