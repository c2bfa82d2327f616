/*
 * Looks up the back icon, the TypeMsgListView and the title text of TypeMsgActivity by id, stores
 * them on the activity and sends back icon clicks to onViewClicked. The Binding holds the
 * clickable view itself so unbind can detach its listener after nulling the activity's fields.
 * unbind may run only once per Binding.
 */
package com.calvivik.m.pellatia.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class TypeMsgActivity$$ViewBinder<T extends TypeMsgActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new Binding<T>(target, finder, source);
    }

    public static class Binding<T extends TypeMsgActivity> implements Unbinder {
        public T target;

        public View viewIvMsgTopBack;

        public Binding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Looked up as a plain View first because it serves both the field and the click
            // listener.
            view = finder.findRequiredView(source, R.id.iv_msg_top_back, "field 'ivMsgTopBack' and method 'onViewClicked'");
            target.ivMsgTopBack = finder.castView(view, R.id.iv_msg_top_back, "field 'ivMsgTopBack'");
            // Only this view is kept on the Binding, as it is the only one given a listener.
            viewIvMsgTopBack = view;
            // Debouncing ignores a second tap that arrives before the first has been handled.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v
                ) {
                    target.onViewClicked();
                }
            });
            // Typed lookups: the description names the field in the error raised when the id is
            // absent or holds another view class.
            target.msgTypeListView = finder.findRequiredViewAsType(source, R.id.msgTypeListView, "field 'msgTypeListView'", TypeMsgListView.class);
            target.tvMsgHeadtitle = finder.findRequiredViewAsType(source, R.id.tv_msg_headtitle, "field 'tvMsgHeadtitle'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A cleared target marks the binding as spent, so a repeat unbind throws here instead
            // of reaching the nulled listener view.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.ivMsgTopBack = null;
            target.msgTypeListView = null;
            target.tvMsgHeadtitle = null;

            viewIvMsgTopBack.setOnClickListener(null);
            viewIvMsgTopBack = null;

            this.target = null;
        }
    }
}
