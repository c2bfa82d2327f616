/*
 * Connects a FragmentCustomerInteraction to its inflated layout: bind builds an InnerUnbinder
 * whose constructor looks up every required view in source, assigns it to the target's fields and
 * sends clicks on the two reload views to onViewClicked. The returned Unbinder later reverses this
 * by nulling those fields and removing the click listeners.
 */
package com.calvivik.m.customer.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.commons.widgets.EBTProgress;
import com.sunglink.jdzyj.R;

public class FragmentCustomerInteraction$$ViewBinder<T extends FragmentCustomerInteraction> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All binding work happens in the InnerUnbinder constructor, so the target's view fields are
    // already set when this returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends FragmentCustomerInteraction> implements Unbinder {
    public T target;

    /**
     * Kept apart from target.loadRefreshNet so unbind can still detach the click listener after it
     * has nulled the target's fields.
     */
    public View loadRefreshNetView;

    public View loadRefreshView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails with an exception naming the field if the id is absent from
      // source, so a layout without these ids cannot be bound.
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.content_view, "field 'mRecyclerView'", RecyclerView.class);
      target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyImageView'", ImageView.class);
      target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
      target.mEmptyButton = finder.findRequiredViewAsType(source, R.id.btn_empty, "field 'mEmptyButton'", Button.class);
      target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyView'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onViewClicked'");
      target.loadRefreshNet = finder.castView(view, R.id.load_refresh_net, "field 'loadRefreshNet'");
      loadRefreshNetView = view;
      // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps do
      // not start several reloads at once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onViewClicked'");
      target.loadRefresh = finder.castView(view, R.id.load_refresh, "field 'loadRefresh'");
      loadRefreshView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", EBTProgress.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of this method, so a second call ends up here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRecyclerView = null;
      target.mEmptyImageView = null;
      target.mEmptyTextView = null;
      target.mEmptyButton = null;
      target.mEmptyView = null;
      target.loadRefreshNet = null;
      target.loadRefresh = null;
      target.progress = null;

      // Removing the listener drops the view's reference to the anonymous class, which holds
      // target.
      loadRefreshNetView.setOnClickListener(null);
      loadRefreshNetView = null;
      loadRefreshView.setOnClickListener(null);
      loadRefreshView = null;
      this.target = null;
    }
  }
}
