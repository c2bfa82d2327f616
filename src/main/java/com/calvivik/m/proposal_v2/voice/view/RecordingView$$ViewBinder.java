/*
 * Connects RecordingView's root, logo and content fields to views in an inflated layout, and
 * clears them again. bind creates an InnerUnbinder, whose constructor does the lookups and whose
 * unbind undoes them.
 */
package com.calvivik.m.proposal_v2.voice.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class RecordingView$$ViewBinder<T extends RecordingView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends RecordingView> implements Unbinder {

        public T target;

        public InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Each lookup by id fails, naming the field in its message, if the view is missing or
            // is not of the given class. The layout must therefore hold all three ids.
            target.root = finder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
            target.logo = finder.findRequiredViewAsType(source, R.id.voice_recording_logo, "field 'logo'", ImageView.class);
            target.content = finder.findRequiredViewAsType(source, R.id.voice_recording_content, "field 'content'", TextView.class);
        }

        @Override
        public void unbind() {
            // A second unbind throws, because target is set to null at the end of the first.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            target.root = null;
            target.logo = null;
            target.content = null;
            this.target = null;
        }
    }
}
