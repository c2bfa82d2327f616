/*
 * Looks up each view of a CardHonourView row by resource id, stores it in the row's public field,
 * and sends clicks on the honour image to the row's onViewClicked. bind returns a Binding whose
 * constructor does every lookup at once. unbind clears each field the constructor set and detaches
 * the click listener. unbind works once per Binding: a second call finds target already null and
 * throws IllegalStateException.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CardHonourView$$ViewBinder<T extends CardHonourView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    public static class Binding<T extends CardHonourView> implements Unbinder {
        public T target;

        /**
         * Holds the clickable image so unbind can remove its listener after the constructor's
         * local variable is gone.
         */
        public View view;

        public Binding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.honourTitle = finder.findRequiredViewAsType(source, R.id.honour_title, "field 'honourTitle'", TextView.class);
            target.honourDate = finder.findRequiredViewAsType(source, R.id.honour_date, "field 'honourDate'", TextView.class);
            target.honourContent = finder.findRequiredViewAsType(source, R.id.honour_content, "field 'honourContent'", TextView.class);
            // The description names both the field and the click method, so the error raised for a
            // missing id points at both.
            view = finder.findRequiredView(source, R.id.honour_img, "field 'honourImg' and method 'onViewClicked'");
            target.honourImg = finder.castView(view, R.id.honour_img, "field 'honourImg'");
            this.view = view;
            // ButterKnife's debouncing listener drops further clicks that come in close
            // succession, so quick repeated taps reach onViewClicked only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
            target.ll = finder.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.honourTitle = null;
            target.honourDate = null;
            target.honourContent = null;
            target.honourImg = null;
            target.itemRoot = null;
            target.ll = null;

            // The field is used here because the constructor's local view no longer exists.
            view.setOnClickListener(null);
            view = null;

            this.target = null;
        }
    }
}
