/*
 * Binds a CardServiceAddView's add button and root layout by resource id, and sends taps on the
 * button to the view's click handler. bind creates a bindings object whose constructor looks up
 * both required views and installs a debouncing listener. unbind reverses this by clearing the
 * target's fields and the listener, and it can be called only once.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CardServiceAddView$$ViewBinder<T extends CardServiceAddView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new CardServiceAddView$$ViewBinder.CardServiceAddViewBindings<>(target, finder, source);
    }

    public static class CardServiceAddViewBindings<T extends CardServiceAddView> implements Unbinder {
        public T target;

        /**
         * Kept so that unbind can detach the click listener after the target's actionAdd field has
         * been set to null.
         */
        public View viewActionAdd;

        public CardServiceAddViewBindings(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            view = finder.findRequiredView(source, R.id.action_add, "field 'actionAdd' and method 'onViewClicked'");
            target.actionAdd = finder.castView(view, R.id.action_add, "field 'actionAdd'");
            viewActionAdd = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked();
                }
            });
            target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws instead of touching fields that
            // were cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.actionAdd = null;
            target.itemRoot = null;

            viewActionAdd.setOnClickListener(null);
            viewActionAdd = null;


            this.target = null;
        }
    }
}
