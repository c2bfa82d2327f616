/*
 * Finds the introduction-editing screen's views by resource id, stores them in the activity's
 * fields, and sends save-button clicks to the activity's no-argument onViewClicked. bind returns a
 * Binding that does every lookup in its constructor. unbind clears those fields and detaches the
 * save listener. It may run once per Binding; a second call finds target null and throws
 * IllegalStateException.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CardIntroductionActivity$$ViewBinder<T extends CardIntroductionActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    public static class Binding<T extends CardIntroductionActivity> implements Unbinder {
        public T target;

        /**
         * Keeps the save button so unbind can detach its listener.
         */
        public View view;

        public Binding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.etIntroduction = finder.findRequiredViewAsType(source, R.id.et_introduction, "field 'etIntroduction'", EditText.class);
            target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
            // The description names the field and the click method for the error raised when the
            // id is missing.
            view = finder.findRequiredView(source, R.id.action_save, "field 'actionSave' and method 'onViewClicked'");
            target.actionSave = finder.castView(view, R.id.action_save, "field 'actionSave'");
            this.view = view;
            // A debounced listener, so quick repeated taps on save reach onViewClicked only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked();
                }
            });
            target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.etIntroduction = null;
            target.tips = null;
            target.actionSave = null;
            target.itemRoot = null;

            // Uses the stored field because the constructor's local view is out of scope here.
            view.setOnClickListener(null);
            view = null;

            this.target = null;
        }
    }
}
