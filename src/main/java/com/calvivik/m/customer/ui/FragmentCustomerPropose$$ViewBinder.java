/*
 * Binds FragmentCustomerPropose's views in the ButterKnife style. bind creates a ProposeUnbinder
 * whose constructor looks up each required view from source, assigns it to the target's field, and
 * routes clicks on btn_empty to target.onViewClicked through a debouncing listener. unbind
 * reverses this and can run only once.
 */
package com.calvivik.m.customer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class FragmentCustomerPropose$$ViewBinder<T extends FragmentCustomerPropose> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new ProposeUnbinder<>(target, finder, source);
    }

    public static class ProposeUnbinder<T extends FragmentCustomerPropose> implements Unbinder {
        public T target;

        /**
         * Kept so unbind can detach the click listener even after the target's field has been
         * cleared.
         */
        public View emptyButtonView;

        public ProposeUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.mListView = finder.findRequiredViewAsType(source, R.id.fragment_customer_propose_list_view, "field 'mListView'", CustomerProposeListView.class);
            target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyImageView'", ImageView.class);
            target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
            // The description string becomes part of the exception message if the view is missing
            // from the layout.
            View view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton' and method 'onViewClicked'");
            target.mEmptyButton = finder.castView(view, R.id.btn_empty, "field 'mEmptyButton'");
            emptyButtonView = view;
            // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
            // double tap calls onViewClicked once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyView'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws, so callers must unbind exactly
            // once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mListView = null;
            target.mEmptyImageView = null;
            target.mEmptyTextView = null;
            target.mEmptyButton = null;
            target.mEmptyView = null;

            emptyButtonView.setOnClickListener(null);
            emptyButtonView = null;

            // Clearing target marks the bindings as released and drops this object's reference to
            // the fragment.
            this.target = null;
        }
    }
}
