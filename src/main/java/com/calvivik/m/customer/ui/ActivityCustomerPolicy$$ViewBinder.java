/*
 * A ButterKnife binder for ActivityCustomerPolicy: bind looks up the required frame_content
 * FrameLayout and stores it in frameContent, and unbind sets that field back to null.
 */
package com.calvivik.m.customer.ui;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ActivityCustomerPolicy$$ViewBinder<T extends com.calvivik.m.customer.ui.ActivityCustomerPolicy>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PolicyViewUnbinder<T>(target, finder, source);
  }

  public static class PolicyViewUnbinder<T extends com.calvivik.m.customer.ui.ActivityCustomerPolicy>
    implements Unbinder {
    public T target;

    public PolicyViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.frameContent = finder.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind clears target, so a second call throws instead of running silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.frameContent = null;

      this.target = null;
    }
  }
}
