/*
 * Binds the row's views for a SectionOpportunityView. bind hands the work to ViewBindingUnbinder,
 * whose constructor looks up five views in source by id, assigns them to the target's public
 * fields and routes clicks on the root item to target.onClick. unbind reverses this by nulling
 * those fields and removing the click listener, and it can run only once per binding.
 */
package com.calvivik.m.view.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class SectionOpportunityView$$ViewBinder<T extends SectionOpportunityView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new ViewBindingUnbinder<>(target, finder, source);
    }

    public static class ViewBindingUnbinder<T extends SectionOpportunityView> implements Unbinder {
        public T target;

        public View itemRootView;

        public ViewBindingUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.messageImg = finder.findRequiredViewAsType(source, R.id.message_img, "field 'messageImg'", ImageView.class);
            target.messageTitle = finder.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
            target.messageTime = finder.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
            target.messageContent = finder.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
            // Required lookups throw if the id is missing from source, and the description string
            // names the field and method in that error.
            view = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot' and method 'onClick'");
            target.itemRoot = finder.castView(view, R.id.item_root, "field 'itemRoot'");
            // Kept separately so unbind can still clear the listener after target.itemRoot has
            // been nulled.
            itemRootView = view;
            // The debouncing listener drops rapid repeat clicks before forwarding one to the
            // target.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target doubles as the bound flag, so a second unbind finds it null and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.messageImg = null;
            target.messageTitle = null;
            target.messageTime = null;
            target.messageContent = null;
            target.itemRoot = null;

            itemRootView.setOnClickListener(null);
            itemRootView = null;

            this.target = null;
        }
    }
}
