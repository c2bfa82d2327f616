/*
 * Butter Knife binder for the search screen. The constructor looks up six required views and
 * assigns them to the activity's fields. The cancel button, search button and search box also get
 * click listeners that forward to onViewClicked. Those three views are kept in fields so that
 * unbind can remove their listeners after nulling the activity's fields, and a second unbind
 * throws.
 */
package com.calvivik.m.wiki;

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

public class ActSpecProductLibSearch$$ViewBinder<T extends ActSpecProductLibSearch> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SearchUnbinder<T>(target, finder, source);
  }

  public static class SearchUnbinder<T extends ActSpecProductLibSearch> implements Unbinder {
    public T target;

    public View cancelView;
    public View searchButtonView;
    public View searchInputView;

    /**
     * target is final so the click listeners created below can capture it.
     */
    public SearchUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Throws if the id is missing, and the description string names the field and method in that
      // error.
      view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
      // castView converts the view to the field's declared type and fails if the view is of
      // another type.
      target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
      cancelView = view;
      // The debouncing listener turns rapid repeated taps into a single onViewClicked call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
      target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
      searchButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
      target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
      searchInputView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnCancel = null;
      target.btnSearch = null;
      target.searchView = null;
      target.toolbar = null;
      target.content = null;
      target.mProgressBar = null;

      // Removing the listeners means the views no longer keep a reference back to the activity
      // through them.
      cancelView.setOnClickListener(null);
      cancelView = null;
      searchButtonView.setOnClickListener(null);
      searchButtonView = null;
      searchInputView.setOnClickListener(null);
      searchInputView = null;

      this.target = null;
    }
  }
}
