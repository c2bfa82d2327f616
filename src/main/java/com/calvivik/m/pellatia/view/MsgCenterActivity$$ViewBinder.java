/*
 * Wires the message center screen's list and back icon into the activity's fields and routes back
 * icon clicks to onViewClicked, then undoes that wiring on unbind. bind creates a Binding, which
 * looks up each view by id through the Finder and stores it on the target. The Binding keeps its
 * own reference to the clickable view so unbind can detach the listener. A Binding can be unbound
 * only once.
 */
package com.calvivik.m.pellatia.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class MsgCenterActivity$$ViewBinder<T extends MsgCenterActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new Binding<T>(target, finder, source);
    }

    public static class Binding<T extends MsgCenterActivity> implements Unbinder {
        public T target;

        public View viewIvMsgTopBack;

        public Binding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Required lookup: the quoted description names the field in the error raised when the
            // id is absent or the view is not a MsgCenterListView.
            target.msgTypeListView = finder.findRequiredViewAsType(source, R.id.msgTypeListView, "field 'msgTypeListView'", MsgCenterListView.class);
            view = finder.findRequiredView(source, R.id.iv_msg_top_back, "field 'ivMsgTopBack' and method 'onViewClicked'");
            target.ivMsgTopBack = finder.castView(view, R.id.iv_msg_top_back, "field 'ivMsgTopBack'");
            // Kept on the Binding so unbind can still reach the view after the target's field has
            // been nulled.
            viewIvMsgTopBack = view;
            // The debouncing listener ignores a tap that arrives before the previous one has been
            // handled, so one burst of taps calls finish once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v
                ) {
                    target.onViewClicked();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target doubles as the bound flag: it is nulled at the end, so a second unbind ends
            // here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.msgTypeListView = null;
            target.ivMsgTopBack = null;

            viewIvMsgTopBack.setOnClickListener(null);
            viewIvMsgTopBack = null;

            this.target = null;
        }
    }
}
