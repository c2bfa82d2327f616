/*
 * Binds the cloud message row's image, title, time and content views, plus its root layout, onto a
 * SectionCloudMsgView. Clicks on the root go to the target's onClick through a debouncing
 * listener. The root view is saved in the unbinder so its listener can still be detached after the
 * target fields are nulled. unbind may run only once; a second call throws because target is
 * cleared at the end.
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

public class SectionCloudMsgView$$ViewBinder<T extends SectionCloudMsgView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new SectionCloudMsgViewUnbinder<>(target, finder, source);
  }

  public static class SectionCloudMsgViewUnbinder<T extends SectionCloudMsgView> implements Unbinder {
    public T target;

    public View itemRootView;

    public SectionCloudMsgViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup throws if the id is missing or the view is not of the requested type, and the
      // given string names the field.
      target.messageImg = finder.findRequiredViewAsType(source, R.id.message_img, "field 'messageImg'", ImageView.class);
      target.messageTitle = finder.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
      target.messageTime = finder.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
      target.messageContent = finder.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
      view = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot' and method 'onClick'");
      target.itemRoot = finder.castView(view, R.id.item_root, "field 'itemRoot'");
      // Held so unbind can clear the click listener without going through the target's nulled
      // field.
      itemRootView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // target is null only after a completed unbind.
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
