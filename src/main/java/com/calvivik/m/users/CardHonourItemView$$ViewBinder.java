/*
 * Connects a list row's views to CardHonourItemView and undoes the connection later. The Binding
 * constructor stores each view in the row's fields and sends clicks on the image, delete and edit
 * views to the row's one onViewClicked handler. unbind clears the fields, removes those three
 * listeners and may run only once.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CardHonourItemView$$ViewBinder<T extends CardHonourItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CardHonourItemView$$ViewBinder.Binding<>(target, finder, source);
  }

  /**
   * Keeps the target and the three click views, because unbind needs them after the row's own
   * fields have been nulled.
   */
  public static class Binding<T extends CardHonourItemView> implements Unbinder {
    public T target;

    public View honourImgView;

    public View actionDeleteView;

    public View actionEditView;

    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The image view is both a field and a click source, so it is fetched as a plain View, cast
      // into honourImg and kept for unbind.
      view = finder.findRequiredView(source, R.id.honour_img, "field 'honourImg' and method 'onViewClicked'");
      target.honourImg = finder.castView(view, R.id.honour_img, "field 'honourImg'");
      honourImgView = view;
      // Debouncing drops a second tap that follows too closely, so a quick double tap opens the
      // viewer only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.honourTitle = finder.findRequiredViewAsType(source, R.id.honour_title, "field 'honourTitle'", TextView.class);
      target.honourContent = finder.findRequiredViewAsType(source, R.id.honour_content, "field 'honourContent'", TextView.class);
      target.honourDate = finder.findRequiredViewAsType(source, R.id.honour_date, "field 'honourDate'", TextView.class);
      // findRequiredView throws if this id is missing from the inflated layout, so the row layout
      // must keep every id that is bound here.
      view = finder.findRequiredView(source, R.id.action_delete, "field 'actionDelete' and method 'onViewClicked'");
      target.actionDelete = finder.castView(view, R.id.action_delete, "field 'actionDelete'");
      actionDeleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.action_edit, "field 'actionEdit' and method 'onViewClicked'");
      target.actionEdit = finder.castView(view, R.id.action_edit, "field 'actionEdit'");
      actionEditView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws, rather than calling setOnClickListener on
      // views that were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.honourImg = null;
      target.honourTitle = null;
      target.honourContent = null;
      target.honourDate = null;
      target.actionDelete = null;
      target.actionEdit = null;
      target.itemRoot = null;

      honourImgView.setOnClickListener(null);
      honourImgView = null;
      actionDeleteView.setOnClickListener(null);
      actionDeleteView = null;
      actionEditView.setOnClickListener(null);
      actionEditView = null;

      this.target = null;
    }
  }
}
