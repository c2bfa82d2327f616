/*
 * Links the header TextView and the RecyclerView of an EBTListDialog to its inflated layout, and
 * clears them again. InnerUnbinder does both lookups in its constructor, and its unbind may run
 * only once.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class EBTListDialog$$ViewBinder<T extends EBTListDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends EBTListDialog> implements Unbinder {
    public T target;

    /**
     * Both views are required: a missing id makes the Finder throw, with the quoted field name in
     * the error.
     */
    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.dialogHeader = finder.findRequiredViewAsType(source, R.id.EBTListDialog_header, "field 'dialogHeader'", TextView.class);
      target.dialogList = finder.findRequiredViewAsType(source, R.id.EBTListDialog_list, "field 'dialogList'", RecyclerView.class);
    }

    /**
     * Clearing target after the fields makes any second unbind throw IllegalStateException.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.dialogHeader = null;
      target.dialogList = null;

      this.target = null;
    }
  }
}
