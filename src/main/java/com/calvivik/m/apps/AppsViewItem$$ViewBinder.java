/*
 * Connects AppsViewItem's annotated fields to views in its inflated layout. bind returns an
 * unbinder whose constructor looks up the image, text and badge views by id and assigns them to
 * the target. unbind clears those fields again.
 */
package com.calvivik.m.apps;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.customer.view.BadgeView;
import com.sunglink.jdzyj.R;

public class AppsViewItem$$ViewBinder<T extends AppsViewItem> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new AppsViewItem$$ViewBinder.ItemUnbinder(target, finder, source);
    }

    public static class ItemUnbinder<T extends AppsViewItem> implements Unbinder {
        public T target;

        /**
         * findRequiredViewAsType fails if an id is missing from the layout or the view is of
         * another type, so the layout must contain all three views.
         */
        public ItemUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.img = finder.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
            target.txt = finder.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
            target.badgeView = finder.findRequiredViewAsType(source, R.id.badge_view, "field 'badgeView'", BadgeView.class);
        }

        public void unbind() {
            // A second unbind finds target already null and throws, so each binding can be
            // released only once.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target.img = null;
                this.target.txt = null;
                this.target.badgeView = null;
                this.target = null;
            }
        }
    }
}
