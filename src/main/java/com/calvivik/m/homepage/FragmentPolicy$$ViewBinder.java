/*
 * Connects the views of an inflated policy screen to a FragmentPolicy's public fields and routes
 * taps on two of them to its onViewClicked. bind creates a PolicyBinding, whose constructor looks
 * up each view by id in the source, stores it on the target and attaches debouncing click
 * listeners to the search button and the filter toggle. unbind reverses that work and may run only
 * once per binding.
 */
package com.calvivik.m.homepage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.androidkun.xtablayout.XTabLayout;
import com.sunglink.jdzyj.R;

public class FragmentPolicy$$ViewBinder<T extends FragmentPolicy> implements ViewBinder<T>{

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call returns a new binding, so every bind needs its own unbind.
        return new PolicyBinding<>(target, finder, source);
    }

    public static class PolicyBinding<T extends FragmentPolicy> implements Unbinder {
        public T target;
        /**
         * The two clickable views are kept here as well as on the target, because unbind nulls the
         * target's fields before it detaches the listeners.
         */
        public View searchButtonView;
        public View toFilterView;

        public PolicyBinding(T target, Finder finder, Object source) {
            this.target = target;
            // field 'btnToSearch'
            target.btnToSearch = finder.findRequiredView(source, R.id.btn_to_search, "field 'btnToSearch' and method 'onViewClicked'");
            searchButtonView = target.btnToSearch;
            // Taps reach the fragment's onViewClicked, which switches on the view id to decide
            // what to do.
            searchButtonView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.slidingTabLayout = finder.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", XTabLayout.class);
            target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
            View filterView = finder.findRequiredView(source, R.id.to_filter, "field 'toFilter' and method 'onViewClicked'");
            // The filter view is fetched untyped and then cast for the target's CheckBox field;
            // the untyped reference is the one that keeps the click listener.
            target.toFilter = finder.castView(filterView, R.id.to_filter, "field 'toFilter'");
            toFilterView = filterView;
            // FragmentPolicy.setupTabs later sets its own listener on this same view, which
            // replaces this one.
            toFilterView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            // Views without click handling are fetched already cast to their field types.
            target.filterContainer = finder.findRequiredViewAsType(source,R.id.filter_container, "field 'filterContainer'", LinearLayout.class);
            target.listContainer = finder.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", FrameLayout.class);
            target.btnNegative = finder.findRequiredViewAsType(source, R.id.dialog_footer_negative, "field 'btnNegative'", Button.class);
            target.btnPositive = finder.findRequiredViewAsType(source, R.id.dialog_footer_positive, "field 'btnPositive'", Button.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target doubles as the bound flag: it is null after a first unbind, so a second call
            // throws instead of touching views that were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.btnToSearch = null;
            target.slidingTabLayout = null;
            target.viewPager = null;
            target.toFilter = null;
            target.filterContainer = null;
            target.listContainer = null;
            target.btnNegative = null;
            target.btnPositive = null;
            searchButtonView.setOnClickListener(null);
            searchButtonView = null;
            toFilterView.setOnClickListener(null);
            toFilterView = null;
            // Cleared last, which marks the binding as released for the guard above.
            this.target = null;
        }
    }
}
