/*
 * Binds the five view fields of MsgCenterActivityV2 by id and routes clicks on the cancel and
 * mark-all-read buttons to the shared onViewClicked(View), which tells them apart by the view's
 * id. The Binding keeps its own references to the two clickable views so unbind can remove their
 * listeners after clearing the activity's fields. unbind works once; a repeat call throws
 * IllegalStateException.
 */
package com.calvivik.m.pellatia.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.androidkun.xtablayout.XTabLayout;
import com.sunglink.jdzyj.R;

public class MsgCenterActivityV2$$ViewBinder<T extends MsgCenterActivityV2>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new Binding<T>(target, finder, source);
    }

    public static class Binding<T extends MsgCenterActivityV2> implements Unbinder {
        public T target;

        /**
         * Held only to detach listeners on unbind; the three views without listeners need no such
         * reference.
         */
        public View viewBtnCancel;
        public View viewBtnAllread;

        public Binding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // One lookup serves both the field and the listener, so both always refer to the same
            // view.
            view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
            // castView fails with the quoted description if the layout holds a view of another
            // class under this id.
            target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
            viewBtnCancel = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v
                ) {
                    // The clicked view is passed on so onViewClicked can switch on its id.
                    target.onViewClicked(v);
                }
            });
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            view = finder.findRequiredView(source, R.id.btn_allread, "field 'btnAllread' and method 'onViewClicked'");
            target.btnAllread = finder.castView(view, R.id.btn_allread, "field 'btnAllread'");
            viewBtnAllread = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v
                ) {
                    target.onViewClicked(v);
                }
            });
            // The tab strip and pager bound here are the pair that showTabs connects with
            // setupWithViewPager.
            target.tabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", XTabLayout.class);
            target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.btnCancel = null;
            target.tvTitle = null;
            target.btnAllread = null;
            target.tabs = null;
            // Only the activity's references are cleared; the views themselves stay in the layout.
            target.viewpager = null;

            // Removing the listeners stops these views from calling back into the activity after
            // unbind.
            viewBtnCancel.setOnClickListener(null);
            viewBtnCancel = null;
            viewBtnAllread.setOnClickListener(null);
            viewBtnAllread = null;

            this.target = null;
        }
    }
}
