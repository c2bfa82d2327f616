/*
 * Binds ExplainWindow's views by hand in the ButterKnife style. bind creates a WindowUnbinder,
 * whose constructor finds each required view in source, assigns it to the target's fields and
 * routes debounced clicks on the header's right icon to onViewClicked. unbind clears those fields
 * and the click listener, and may run only once.
 */
package com.calvivik.m.wiki;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.commons.widgets.EBTProgress;
import com.calvivik.m.widget.SubTitleView;
import com.sunglink.jdzyj.R;

public class ExplainWindow$$ViewBinder<T extends ExplainWindow> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new WindowUnbinder<>(target, finder, source);
    }

    public static class WindowUnbinder<T extends ExplainWindow> implements Unbinder {
        /**
         * Holds the bound target until unbind, and is nulled afterwards so a second unbind can be
         * detected.
         */
        public T target;

        public View headerRightView;

        public WindowUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
            target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", EBTProgress.class);
            target.message = finder.findRequiredView(source, R.id.message, "field 'message'");
            target.title1 = finder.findRequiredViewAsType(source, R.id.title1, "field 'title1'", SubTitleView.class);
            // The description string appears in the exception that findRequiredView throws when
            // the id is missing from the layout.
            View view = finder.findRequiredView(source, R.id.dialog_header_right, "field 'dialogHeaderRight' and method 'onViewClicked'");
            target.dialogHeaderRight = finder.castView(view, R.id.dialog_header_right, "field 'dialogHeaderRight'");
            // Kept so unbind can detach the click listener from this exact view.
            headerRightView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked();
                }
            });
            target.refImg = finder.findRequiredViewAsType(source, R.id.ref_img, "field 'refImg'", ImageView.class);
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds the target already cleared and throws instead of silently
            // doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.webview = null;
            target.loading = null;
            target.message = null;
            target.title1 = null;
            target.dialogHeaderRight = null;
            target.refImg = null;
            target.toolbar = null;

            headerRightView.setOnClickListener(null);
            headerRightView = null;

            this.target = null;
        }
    }
}
