/*
 * Binds ActSearch's toolbar, content frame, progress bar and three clickable views, and all three
 * clicks go to onViewClicked. The constructor does every lookup. unbind undoes each field and
 * listener, and the clicked views are kept in their own fields because the target's fields are
 * cleared first.
 */
package com.calvivik.m.policy;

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

public class ActSearch$$ViewBinder<T extends com.calvivik.m.policy.ActSearch> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  public static class ViewBinding<T extends com.calvivik.m.policy.ActSearch> implements Unbinder {
    public T target;

    public View viewBtnCancel;

    public View viewBtnSearch;

    public View viewSearchView;

    public ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws, naming the field and method, when the id is missing. castView
      // checks the view against the field type, which is FrameLayout for btnCancel and btnSearch.
      view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
      target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
      viewBtnCancel = view;
      // The debouncing listener lets one click through and ignores others until its posted
      // re-enable runs on the main thread.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
      target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
      viewBtnSearch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      // search_view also gets a listener, but onViewClicked has no case for its id, so its clicks
      // do nothing.
      view = finder.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
      target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
      viewSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnCancel = null;
      target.btnSearch = null;
      target.searchView = null;
      target.toolbar = null;
      target.content = null;
      target.mProgressBar = null;

      viewBtnCancel.setOnClickListener(null);
      viewBtnCancel = null;
      viewBtnSearch.setOnClickListener(null);
      viewBtnSearch = null;
      viewSearchView.setOnClickListener(null);
      viewSearchView = null;

      this.target = null;
    }
  }
}
