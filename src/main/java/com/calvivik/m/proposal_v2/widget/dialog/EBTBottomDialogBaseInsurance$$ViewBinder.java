/*
 * Puts the views of the insurance bottom dialog's layout into the public fields of an
 * EBTBottomDialogBaseInsurance and sends clicks on its two refresh labels to the target's onClick.
 * bind creates an InnerUnbinder, and its constructor does every lookup against the given source.
 * unbind later nulls every field and removes both click listeners. The calls must come in order:
 * one bind, then at most one unbind on the returned Unbinder, since a second unbind throws. The
 * target's fields must not be private, because this class assigns them directly.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.commons.widgets.EBTProgress;
import com.sunglink.jdzyj.R;

public class EBTBottomDialogBaseInsurance$$ViewBinder<T extends EBTBottomDialogBaseInsurance> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups run at once in the InnerUnbinder constructor, so a missing id fails at bind
        // time rather than on first use.
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends EBTBottomDialogBaseInsurance> implements Unbinder {
        public T target;

        /**
         * These are kept apart from target.loadRefresh and loadRefreshNet so that unbind can still
         * clear the click listeners after it has nulled the target's fields.
         */
        private View loadRefreshView;
        private View loadRefreshNetView;

        public InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType throws if the id is absent from source or the view is not of
            // the given class, and the quoted text names the field in that error.
            target.mRooterView = finder.findRequiredViewAsType(source, R.id.root, "field 'mRooterView'", RelativeLayout.class);
            target.mDialogHeader = finder.findRequiredViewAsType(source, R.id.dialog_header, "field 'mDialogHeader'", RelativeLayout.class);
            target.mDialogHeaderTitle = finder.findRequiredViewAsType(source, R.id.dialog_header_title, "field 'mDialogHeaderTitle'", TextView.class);
            target.mDialogHeaderClose = finder.findRequiredViewAsType(source, R.id.dialog_header_right, "field 'mDialogHeaderClose'", ImageView.class);
            target.mHeaderDivider = finder.findRequiredView(source, R.id.dialog_header_divider, "field 'mHeaderDivider'");
            target.mDialogFooter = finder.findRequiredViewAsType(source, R.id.dialog_footer, "field 'mDialogFooter'", LinearLayout.class);
            target.mFooterBtnNegative = finder.findRequiredViewAsType(source, R.id.dialog_footer_negative, "field 'mFooterBtnNegative'", Button.class);
            target.mFooterBtnPositive = finder.findRequiredViewAsType(source, R.id.dialog_footer_positive, "field 'mFooterBtnPositive'", Button.class);
            target.cb_agree = finder.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
            target.mFooterDivider = finder.findRequiredView(source, R.id.dialog_footer_divider, "field 'mFooterDivider'");
            target.mDialogContainer = finder.findRequiredViewAsType(source, R.id.dialog_container, "field 'mDialogContainer'", LinearLayout.class);
            target.mDialogEmpty = finder.findRequiredView(source, R.id.dialog_empty, "field 'mDialogEmpty'");
            target.mDialogEmptyImage = finder.findRequiredViewAsType(source, R.id.product_empty_logo, "field 'mDialogEmptyImage'", ImageView.class);
            target.mDialogEmptyContent = finder.findRequiredViewAsType(source, R.id.product_empty_content, "field 'mDialogEmptyContent'", TextView.class);
            target.mDialogProgress = finder.findRequiredViewAsType(source, R.id.dialog_progress, "field 'mDialogProgress'", EBTProgress.class);
            target.emptyContainer = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", LinearLayout.class);
            target.noNetContainer = finder.findRequiredViewAsType(source, R.id.no_net_container, "field 'noNetContainer'", RelativeLayout.class);
            target.netSlowContainer = finder.findRequiredViewAsType(source, R.id.net_slow_container, "field 'netSlowContainer'", RelativeLayout.class);
            View view;
            // Each refresh label needs both a field and a listener, so the raw View is fetched
            // once and reused for the cast, the saved reference and the listener.
            view = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onClick'");
            target.loadRefresh = finder.castView(view, R.id.load_refresh, "field 'loadRefresh'");
            loadRefreshView = view;
            // DebouncingOnClickListener ignores a click that arrives before the previous one has
            // been handled, so a quick double tap gives one onClick.
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onClick'");
            target.loadRefreshNet = finder.castView(view, R.id.load_refresh_net, "field 'loadRefreshNet'");
            loadRefreshNetView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run, so a second call throws rather than
            // silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mRooterView = null;
            target.mDialogHeader = null;
            target.mDialogHeaderTitle = null;
            target.mDialogHeaderClose = null;
            target.mHeaderDivider = null;
            target.mDialogFooter = null;
            target.mFooterBtnNegative = null;
            target.mFooterBtnPositive = null;
            target.cb_agree = null;
            target.mFooterDivider = null;
            target.mDialogContainer = null;
            target.mDialogEmpty = null;
            target.mDialogEmptyImage = null;
            target.mDialogEmptyContent = null;
            target.mDialogProgress = null;
            target.emptyContainer = null;
            target.noNetContainer = null;
            target.netSlowContainer = null;
            target.loadRefresh = null;
            target.loadRefreshNet = null;

            // Clearing the listeners frees the anonymous classes, which hold the final target
            // captured by the constructor, so the dialog cannot stay reachable through its views.
            loadRefreshView.setOnClickListener(null);
            loadRefreshView = null;
            loadRefreshNetView.setOnClickListener(null);
            loadRefreshNetView = null;

            // This is cleared last so that the guard above catches any later unbind.
            this.target = null;
        }
    }
}
