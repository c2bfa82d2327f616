/*
 * Binds the common-product fragment's list, empty-state and network-state views to its public
 * fields, and sends taps on both refresh labels to onRefreshClicked. The constructor looks up each
 * view by id. It also keeps the two refresh views in private fields so that unbind can remove
 * their click listeners. unbind sets every field and the target to null, so a second call throws
 * IllegalStateException.
 */
package com.calvivik.m.proposal_v2.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CommonProductFragment$$ViewBinder<T extends CommonProductFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends CommonProductFragment> implements Unbinder {
    public T target;

    /**
     * These hold the clickable views themselves, because the fragment's own fields are set to null
     * during unbind before the listeners are removed.
     */
    private View loadRefreshClick;
    private View loadRefreshNetClick;

    /**
     * target is final so that the anonymous click listeners below can capture it.
     */
    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.common_products_list, "field 'mRecyclerView'", RecyclerView.class);
      // mEmptyView is a plain View field, so this lookup needs no cast.
      target.mEmptyView = finder.findRequiredView(source, R.id.common_products_empty, "field 'mEmptyView'");
      target.mEmptyContentContainer = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyContentContainer'", LinearLayout.class);
      target.mEmptyContent = finder.findRequiredViewAsType(source, R.id.product_empty_content, "field 'mEmptyContent'", TextView.class);
      target.noNetContainer = finder.findRequiredViewAsType(source, R.id.no_net_container, "field 'noNetContainer'", RelativeLayout.class);
      target.netSlowContainer = finder.findRequiredViewAsType(source, R.id.net_slow_container, "field 'netSlowContainer'", RelativeLayout.class);
      View view;
      // The view is looked up once as a View and then cast to the field's type, so the field and
      // the click listener point to the same object; the description string names both uses for
      // error messages.
      view = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onRefreshClicked'");
      target.loadRefresh = finder.castView(view, R.id.load_refresh, "field 'loadRefresh'");
      loadRefreshClick = view;
      // ButterKnife's debouncing listener ignores a repeat click that arrives before the current
      // one has been handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onRefreshClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onRefreshClicked'");
      target.loadRefreshNet = finder.castView(view, R.id.load_refresh_net, "field 'loadRefreshNet'");
      loadRefreshNetClick = view;
      // Both refresh labels go to the same onRefreshClicked handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onRefreshClicked(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRecyclerView = null;
      target.mEmptyView = null;
      target.mEmptyContentContainer = null;
      target.mEmptyContent = null;
      target.noNetContainer = null;
      target.netSlowContainer = null;
      target.loadRefresh = null;
      target.loadRefreshNet = null;

      // Removing the listener before dropping the reference stops the view from calling into the
      // target after unbind.
      loadRefreshClick.setOnClickListener(null);
      loadRefreshClick = null;
      loadRefreshNetClick.setOnClickListener(null);
      loadRefreshNetClick = null;

      this.target = null;
    }
  }
}
