/*
 * Connects ActCloudCache's annotated fields and click handler to its layout. The unbinder's
 * constructor looks up eight views. Six of them get a debouncing listener that forwards to
 * target.onViewClicked. The unbinder keeps those six views so that unbind can clear both the
 * activity's fields and the listeners.
 */
package com.calvivik.m.cloud;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ActCloudCache$$ViewBinder<T extends ActCloudCache> implements ViewBinder<T> {
    public ActCloudCache$$ViewBinder() {
    }

    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActCloudCache$$ViewBinder.InnerUnbinder(target, finder, source);
    }

    public static class InnerUnbinder<T extends ActCloudCache> implements Unbinder {
        public T target;
        /**
         * These six references exist only so unbind can detach the listeners. The title text and
         * bottom bar get no listener, so they have no field here.
         */
        private View cancelView;
        private View editView;
        private View selectAllView;
        private View deleteView;
        private View tabLayoutView;
        private View pagerView;

        public InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredView throws if the id is missing. castView then checks the view against
            // the field's type. DebouncingOnClickListener drops rapid repeat taps before calling
            // doClick.
            View view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
            target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
            this.cancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            // This view is only assigned and has no click handling.
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onViewClicked'");
            target.btnEdit = finder.castView(view, R.id.btn_edit, "field 'btnEdit'");
            this.editView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            target.bottom_view = finder.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottom_view'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tv_select_all' and method 'onViewClicked'");
            target.tv_select_all = finder.castView(view, R.id.tv_select_all, "field 'tv_select_all'");
            this.selectAllView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onViewClicked'");
            target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
            this.deleteView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            // The tab layout and pager also forward clicks to onViewClicked, but that method has
            // no case for their ids, so these taps do nothing.
            view = finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout' and method 'onViewClicked'");
            target.mSlidingTabLayout = finder.castView(view, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
            this.tabLayoutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            view = finder.findRequiredView(source, R.id.vp_content, "field 'mVpContent' and method 'onViewClicked'");
            target.mVpContent = finder.castView(view, R.id.vp_content, "field 'mVpContent'");
            this.pagerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
        }

        /**
         * Calling unbind a second time throws because target is already null. Otherwise it nulls
         * the activity's eight fields first, then detaches and forgets each listener view.
         */
        public void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target.btnCancel = null;
                this.target.tvTitle = null;
                this.target.btnEdit = null;
                this.target.bottom_view = null;
                this.target.tv_select_all = null;
                this.target.tv_delete = null;
                this.target.mSlidingTabLayout = null;
                this.target.mVpContent = null;
                // Removing the listeners breaks the path from these views back to the target
                // activity.
                this.cancelView.setOnClickListener(null);
                this.cancelView = null;
                this.editView.setOnClickListener(null);
                this.editView = null;
                this.selectAllView.setOnClickListener(null);
                this.selectAllView = null;
                this.deleteView.setOnClickListener(null);
                this.deleteView = null;
                this.tabLayoutView.setOnClickListener(null);
                this.tabLayoutView = null;
                this.pagerView.setOnClickListener(null);
                this.pagerView = null;
                this.target = null;
            }
        }
    }
}
