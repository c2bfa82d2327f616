/*
 * Binds the views of FragmentCustomerPolicy's layout into its public fields, sends clicks on its
 * three buttons to onViewClicked, and later undoes all of it. bind creates a ViewsBinding whose
 * constructor does every lookup and listener setup. The binding keeps the target and the three
 * clicked views so that unbind can clear the fields and detach the listeners; unbind works only
 * once.
 */
package com.calvivik.m.customer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.commons.widgets.EBTProgress;
import com.sunglink.jdzyj.R;

/**
 * FragmentCustomerPolicy绑定类
 */
public class FragmentCustomerPolicy$$ViewBinder<T extends FragmentCustomerPolicy> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The returned Unbinder is the fragment's handle for releasing these views; it must be
        // kept and unbound when the view goes away.
        return new ViewsBinding<T>(target, finder, source);
    }

    public static class ViewsBinding<T extends FragmentCustomerPolicy> implements Unbinder {
        public T target;

        /**
         * The clicked views are held here as well as in the target, because unbind nulls the
         * target's fields before it detaches the listeners.
         */
        public View viewBtnEmpty;
        public View viewLoadRefreshNet;
        public View viewLoadRefresh;

        /**
         * The required lookups fail when an id is absent from source, so the layout must contain
         * all eight ids used here.
         */
        public ViewsBinding(final T target, Finder finder, Object source) {
            this.target = target;
            target.customerActivePolicyList = finder.findRequiredViewAsType(source, R.id.customer_active_policy_list, "field 'customerActivePolicyList'", ListView.class);
            target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyImageView'", ImageView.class);
            target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
            // The raw View is kept for the click listener, and castView gives the typed field; the
            // description strings only label the lookup in failure messages.
            View button = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton' and method 'onViewClicked'");
            target.mEmptyButton = finder.castView(button, R.id.btn_empty, "field 'mEmptyButton'");
            viewBtnEmpty = button;
            // DebouncingOnClickListener drops a click that arrives right after an earlier one, so
            // a double tap triggers one load or post.
            button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyView'", LinearLayout.class);
            View refreshNetButton = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onViewClicked'");
            target.loadRefreshNet = finder.castView(refreshNetButton, R.id.load_refresh_net, "field 'loadRefreshNet'");
            viewLoadRefreshNet = refreshNetButton;
            // All three buttons share one handler; onViewClicked tells them apart by view id.
            refreshNetButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            View refreshButton = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onViewClicked'");
            target.loadRefresh = finder.castView(refreshButton, R.id.load_refresh, "field 'loadRefresh'");
            viewLoadRefresh = refreshButton;
            refreshButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", EBTProgress.class);
        }

        @Override
        public void unbind() {
            // A second unbind finds target already null and throws, so the binding must be
            // released exactly once.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.customerActivePolicyList = null;
            target.mEmptyImageView = null;
            target.mEmptyTextView = null;
            target.mEmptyButton = null;
            target.mEmptyView = null;
            target.loadRefreshNet = null;
            target.loadRefresh = null;
            target.progress = null;
            // Removing the listeners drops the anonymous classes' references to the target, so the
            // views no longer keep the fragment reachable.
            viewBtnEmpty.setOnClickListener(null);
            viewBtnEmpty = null;
            viewLoadRefreshNet.setOnClickListener(null);
            viewLoadRefreshNet = null;
            viewLoadRefresh.setOnClickListener(null);
            viewLoadRefresh = null;
            this.target = null;
        }
    }
}
