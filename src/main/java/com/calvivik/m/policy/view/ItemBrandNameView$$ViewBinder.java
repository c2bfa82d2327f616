/*
 * Binds the text view of an ItemBrandNameView and routes its clicks, through a holder that can
 * undo the binding. bind creates a ViewBinderHolder, which finds the required view in the source,
 * stores it into target.text and sets a debouncing click listener that calls target.onViewClicked.
 * unbind clears the field and the listener, and it may run only once per holder.
 */
package com.calvivik.m.policy.view;

import android.support.v4.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ItemBrandNameView$$ViewBinder<T extends ItemBrandNameView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target,
                         Object source) {
        return new ViewBinderHolder<>(target, finder, source);
    }

    public static class ViewBinderHolder<T extends ItemBrandNameView> implements Unbinder {
        public T target;
        public View sourceView;

        public ViewBinderHolder(T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView throws, using the given description, if the source has no view with
            // this id.
            view = finder.findRequiredView(source, R.id.text, "field 'text' and method 'onViewClicked'");
            target.text = finder.castView(view, R.id.text, "field 'text'");
            // The view is kept in sourceView so unbind can remove its listener after target.text
            // is cleared.
            sourceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because the first one set target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.text = null;

            sourceView.setOnClickListener(null);
            sourceView = null;

            this.target = null;
        }
    }
}
