/*
 * Binds ActRecommendProduct's product list and back button through ButterKnife and sends
 * back-button clicks to onViewClicked. unbind clears both fields and the listener, and throws if
 * it is called a second time.
 */
package com.calvivik.m.homepage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ActRecommendProduct$$ViewBinder<T extends com.calvivik.m.homepage.ActRecommendProduct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActRecommendProduct$$ViewBinder.Binding<>(target, finder, source);
  }

  public static class Binding<T extends com.calvivik.m.homepage.ActRecommendProduct> implements Unbinder {
    public T target;

    /**
     * Kept so unbind can detach the listener after target.ivMsgTopBack has been nulled.
     */
    public View viewIvMsgTopBack;

    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.search_list = finder.findRequiredViewAsType(source, R.id.search_list, "field 'search_list'", ProductSearchListViewV2.class);
      view = finder.findRequiredView(source, R.id.iv_msg_top_back, "field 'ivMsgTopBack' and method 'onViewClicked'");
      target.ivMsgTopBack = finder.castView(view, R.id.iv_msg_top_back, "field 'ivMsgTopBack'");
      viewIvMsgTopBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // onViewClicked takes no argument, so the clicked view is dropped here.
          target.onViewClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.search_list = null;
      target.ivMsgTopBack = null;

      viewIvMsgTopBack.setOnClickListener(null);
      viewIvMsgTopBack = null;

      // With target gone, any later unbind fails the null check at its start.
      this.target = null;
    }
  }
}
