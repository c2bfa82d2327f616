/*
 * Connects a FragmentCustomerNote to the views of its layout: each annotated field is filled by
 * looking up its id in source through Butter Knife's Finder, and three views get click listeners
 * that forward to the fragment's onViewClicked. bind does all of this at once by constructing a
 * Binding. That Binding's unbind later nulls those fields, removes the listeners and clears its
 * own target, so a second unbind on the same Binding throws.
 */
package com.calvivik.m.customer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.commons.widgets.EBTProgress;
import com.sunglink.jdzyj.R;

public class FragmentCustomerNote$$ViewBinder<T extends FragmentCustomerNote> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  public static class Binding<T extends FragmentCustomerNote> implements Unbinder {
    /**
     * Set in the constructor and nulled only at the end of unbind, so a null value marks a binding
     * that has already been cleared.
     */
    public T target;

    public Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequired call fails when the id is not found in source; the quoted text only
      // names the field in that failure message.
      target.mListView = finder.findRequiredViewAsType(source, R.id.fragment_customer_note_list_view, "field 'mListView'", ListView.class);
      target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyImageView'", ImageView.class);
      target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
      // The clickable views are kept in emptyButtonView, loadRefreshNetView and loadRefreshView so
      // unbind can detach their listeners. DebouncingOnClickListener drops a repeat click made
      // before the previous one has been handled.
      View view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton' and method 'onViewClicked'");
      // castView gives the field its declared type, Button here, from the view found just above.
      target.mEmptyButton = finder.castView(view, R.id.btn_empty, "field 'mEmptyButton'");
      emptyButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyView'", LinearLayout.class);
      // Same pattern as the empty button: both retry views send their clicks to onViewClicked,
      // which tells them apart by id.
      View refreshNetButton = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onViewClicked'");
      target.loadRefreshNet = finder.castView(refreshNetButton, R.id.load_refresh_net, "field 'loadRefreshNet'");
      loadRefreshNetView = refreshNetButton;
      refreshNetButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      View refreshButton = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onViewClicked'");
      target.loadRefresh = finder.castView(refreshButton, R.id.load_refresh, "field 'loadRefresh'");
      loadRefreshView = refreshButton;
      refreshButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", EBTProgress.class);
    }

    public View emptyButtonView;
    public View loadRefreshNetView;
    public View loadRefreshView;

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled as the last step of a finished unbind, so a repeated call stops here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Once these are nulled, the fragment keeps no references to the bound views after unbind.
      target.mListView = null;
      target.mEmptyImageView = null;
      target.mEmptyTextView = null;
      target.mEmptyButton = null;
      target.mEmptyView = null;
      target.loadRefreshNet = null;
      target.loadRefresh = null;
      target.progress = null;

      // The listeners are removed through the kept views because the target's fields have just
      // been set to null.
      emptyButtonView.setOnClickListener(null);
      emptyButtonView = null;
      loadRefreshNetView.setOnClickListener(null);
      loadRefreshNetView = null;
      loadRefreshView.setOnClickListener(null);
      loadRefreshView = null;
      this.target = null;
    }
  }
}
