/*
 * Binds TopBarNew's leftBar, rightBar and title fields by id from an inflated layout and nulls
 * them on unbind. bind returns an InnerUnbinder whose constructor does the lookups and whose
 * unbind reverses them.
 */
package com.calvivik.m.proposal_v2.widget.common;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class TopBarNew$$ViewBinder<T extends TopBarNew> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends TopBarNew> implements Unbinder {

        public T target;

        public InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.leftBar = finder.findRequiredViewAsType(source, R.id.leftBar, "field 'leftBar'", ImageButton.class);
            target.rightBar = finder.findRequiredViewAsType(source, R.id.rightBar, "field 'rightBar'", ImageButton.class);
            // title uses the support library's id rather than one from the app's R class, so the
            // layout must carry that id.
            target.title = finder.findRequiredViewAsType(source, android.support.v4.R.id.title, "field 'title'", TextView.class);
        }

        @Override
        public void unbind() {
            // A second unbind throws, since target is nulled at the end of the first.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            target.leftBar = null;
            target.rightBar = null;
            target.title = null;
            this.target = null;
        }
    }
}
