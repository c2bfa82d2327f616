/*
 * Binds MessageCenterActivity's messageView: bind returns an unbinder whose constructor looks up
 * the view in source and assigns it, and unbind clears it again.
 */
package com.calvivik.m.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.homepage.OpportunityContentView;
import com.sunglink.jdzyj.R;

public class MessageCenterActivity$$ViewBinder<T extends MessageCenterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new MessageCenterUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target only between binding and unbind; a second unbind throws because target is
   * already null.
   */
  public static class MessageCenterUnbinder<T extends MessageCenterActivity> implements Unbinder {
    public T target;

    public MessageCenterUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.messageView = finder.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", OpportunityContentView.class);
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.messageView = null;
      target = null;
    }
  }
}
