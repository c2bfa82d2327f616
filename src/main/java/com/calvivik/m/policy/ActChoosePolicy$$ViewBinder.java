/*
 * Binds ten views of ActChoosePolicy into its public fields. Clicks on the cancel button, the
 * search button and the filter checkbox are routed to target.onViewClicked through
 * DebouncingOnClickListener, which filters rapid repeat clicks. Those three views are also kept in
 * Binding fields so that unbind can remove their listeners after nulling the target's fields.
 * unbind may run once only; a second call throws IllegalStateException.
 */
package com.calvivik.m.policy;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.widget.SlidingTabLayout;
import com.sunglink.jdzyj.R;

public class ActChoosePolicy$$ViewBinder<T extends com.calvivik.m.policy.ActChoosePolicy> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    public static class Binding<T extends com.calvivik.m.policy.ActChoosePolicy> implements Unbinder {
        public T target;

        /**
         * This field is kept so that unbind can still clear the listener after the target's
         * btnCancel field has been nulled.
         */
        public View btnCancelView;

        public View btnToSearchView;

        public View toFilterView;

        public Binding(final T target, Finder finder, Object source) {
            this.target = target;

            // view is reused for each clickable lookup: findRequiredView fetches it, castView
            // checks it against the field's type, and the listener goes on that same view.
            View view;
            view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
            target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
            btnCancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                // The inner class captures target, so the view calls into the activity until
                // unbind removes the listener.
                @Override public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            view = finder.findRequiredView(source, R.id.btn_to_search, "field 'btnToSearch' and method 'onViewClicked'");
            target.btnToSearch = finder.castView(view, R.id.btn_to_search, "field 'btnToSearch'");
            btnToSearchView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.slidingTabLayout = finder.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
            target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
            view = finder.findRequiredView(source, R.id.to_filter, "field 'toFilter' and method 'onViewClicked'");
            target.toFilter = finder.castView(view, R.id.to_filter, "field 'toFilter'");
            toFilterView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.filterContainer = finder.findRequiredViewAsType(source, R.id.filter_container, "field 'filterContainer'", LinearLayout.class);
            target.listContainer = finder.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", FrameLayout.class);
            // The footer buttons get no listener here; ActChoosePolicy wires them itself in
            // initViews.
            target.btnNegative = finder.findRequiredViewAsType(source, R.id.dialog_footer_negative, "field 'btnNegative'", Button.class);
            target.btnPositive = finder.findRequiredViewAsType(source, R.id.dialog_footer_positive, "field 'btnPositive'", Button.class);
        }

        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.btnCancel = null;
            target.tvTitle = null;
            target.btnToSearch = null;
            target.slidingTabLayout = null;
            target.viewPager = null;
            target.toFilter = null;
            target.filterContainer = null;
            target.listContainer = null;
            target.btnNegative = null;
            target.btnPositive = null;

            // Detaching the listeners drops the anonymous classes' references to target, so the
            // views stop calling into the activity.
            btnCancelView.setOnClickListener(null);
            btnCancelView = null;
            btnToSearchView.setOnClickListener(null);
            btnToSearchView = null;
            toFilterView.setOnClickListener(null);
            toFilterView = null;

            this.target = null;
        }
    }
}
