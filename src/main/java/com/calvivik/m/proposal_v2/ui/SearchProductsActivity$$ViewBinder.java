/*
 * Binds the search screen's views to the activity's fields by resource id and sends clicks on the
 * cancel button, the search button and the search field to the activity's onViewClicked, each
 * through a debouncing listener. bind creates an InnerUnbinder, whose constructor does every
 * lookup. The unbinder keeps the three clickable views so that unbind can detach their listeners,
 * and unbind nulls every bound field. A second unbind call throws because the first call clears
 * target.
 */
package com.calvivik.m.proposal_v2.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.view.ClearEditText;
import com.sunglink.jdzyj.R;

public class SearchProductsActivity$$ViewBinder<T extends com.calvivik.m.proposal_v2.ui.SearchProductsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the three clickable views from bind until unbind.
   */
  public static class InnerUnbinder<T extends com.calvivik.m.proposal_v2.ui.SearchProductsActivity> implements Unbinder {
    public T target;

    private View cancelView;

    private View searchButtonView;

    private View searchFieldView;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with this description when the id is absent, so a layout lacking
      // any of these ids stops binding at that point.
      view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
      target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
      // Kept apart from target.btnCancel because unbind nulls that field before it detaches the
      // listener.
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
      target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
      searchButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
      target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
      searchFieldView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      // These three views get no click listener, so only their fields are set.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag, and null means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnCancel = null;
      target.btnSearch = null;
      target.searchView = null;
      target.toolbar = null;
      target.content = null;
      target.mProgressBar = null;

      // Each listener captures target, so detaching them stops the views from referencing the
      // activity.
      cancelView.setOnClickListener(null);
      cancelView = null;
      searchButtonView.setOnClickListener(null);
      searchButtonView = null;
      searchFieldView.setOnClickListener(null);
      searchFieldView = null;

      this.target = null;
    }
  }
}
