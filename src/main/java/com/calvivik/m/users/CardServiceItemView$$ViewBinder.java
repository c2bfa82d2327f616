/*
 * Connects a CardServiceItemView to its inflated views. bind() creates a CardServiceItemBinding,
 * whose constructor looks up each required view in source and stores it in the target's public
 * field. For the image, delete and edit views it also attaches a debouncing listener that forwards
 * the tap to target.onViewClicked. The binding keeps its own references to those three views so
 * unbind() can detach their listeners after the target's fields are cleared. A second unbind()
 * throws.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CardServiceItemView$$ViewBinder<T extends CardServiceItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CardServiceItemBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the three clickable views from construction until unbind(), which sets
   * them all to null.
   */
  public static class CardServiceItemBinding<T extends CardServiceItemView> implements Unbinder {
    public T target;

    public View honourImgView;

    public View actionDeleteView;

    public View actionEditView;

    public CardServiceItemBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails, with this description in its message, when the id is absent from
      // source, so the layout must contain every view listed here.
      view = finder.findRequiredView(source, R.id.honour_img, "field 'honourImg' and method 'onViewClicked'");
      target.honourImg = finder.castView(view, R.id.honour_img, "field 'honourImg'");
      honourImgView = view;
      // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
      // handled, so a quick double tap does not open two dialogs or activities.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.honourTitle = finder.findRequiredViewAsType(source, R.id.honour_title, "field 'honourTitle'", TextView.class);
      target.honourContent = finder.findRequiredViewAsType(source, R.id.honour_content, "field 'honourContent'", TextView.class);
      target.honourDate = finder.findRequiredViewAsType(source, R.id.honour_date, "field 'honourDate'", TextView.class);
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
      // A null target marks a binding that was already unbound, so a repeated call fails instead
      // of touching views that were set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.honourImg = null;
      target.honourTitle = null;
      target.honourContent = null;
      target.honourDate = null;
      target.actionDelete = null;
      target.actionEdit = null;
      target.itemRoot = null;

      // Listeners are removed through the binding's own view references because the target's
      // fields were already set to null above.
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
