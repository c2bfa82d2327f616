/*
 * Binds the file detail activity's views for ButterKnife. The unbinder looks up the toolbar back
 * view and the reader container in the source and stores them on the target activity. It also
 * routes debounced back-view clicks to the activity's onViewClicked. unbind clears those
 * references and the listener, and may run only once.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ActWebFileDetail$$ViewBinder<T extends com.calvivik.m.activity.ActWebFileDetail> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActWebFileDetailUnbinder<>(target, finder, source);
  }

  public static class ActWebFileDetailUnbinder<T extends com.calvivik.m.activity.ActWebFileDetail> implements Unbinder {
    public T target;

    public View toolbarBackView;

    public ActWebFileDetailUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails binding when the id is absent from the source; the description
      // string names the field and method in that error.
      view = finder.findRequiredView(source, R.id.toolbar_back, "field 'imageViewBack' and method 'onViewClicked'");
      target.imageViewBack = finder.castView(view, R.id.toolbar_back, "field 'imageViewBack'");
      // Kept on the unbinder so unbind can detach the click listener from this same view.
      toolbarBackView = view;
      // A DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does
      // not call onViewClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      target.mRelativeLayout = finder.findRequiredViewAsType(source, R.id.X5TbsView, "field 'mRelativeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imageViewBack = null;
      target.mRelativeLayout = null;

      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;

      this.target = null;
    }
  }
}
