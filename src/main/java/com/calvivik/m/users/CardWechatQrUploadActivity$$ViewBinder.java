/*
 * Connects a CardWechatQrUploadActivity to its layout. The binding's constructor finds the save
 * button and the QR image view in source and stores them in the activity's fields. It gives both a
 * debouncing listener that calls target.onViewClicked, while the center image and upload hint are
 * only assigned. The binding keeps its own references to the two clickable views so unbind() can
 * remove their listeners after the activity's fields are cleared. Calling unbind() twice throws.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CardWechatQrUploadActivity$$ViewBinder<T extends CardWechatQrUploadActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CardWechatQrUploadBinding<>(target, finder, source);
  }

  public static class CardWechatQrUploadBinding<T extends CardWechatQrUploadActivity> implements Unbinder {
    public T target;

    public View actionSaveView;

    public View wechatQrUploadView;

    public CardWechatQrUploadBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // If the id is missing from the layout, the lookup fails and its message includes this
      // description.
      view = finder.findRequiredView(source, R.id.action_save, "field 'actionSave' and method 'onViewClicked'");
      target.actionSave = finder.castView(view, R.id.action_save, "field 'actionSave'");
      actionSaveView = view;
      // Debouncing keeps a quick double tap on save from starting two uploads.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.wechat_qr_upload, "field 'wechatQrUpload' and method 'onViewClicked'");
      target.wechatQrUpload = finder.castView(view, R.id.wechat_qr_upload, "field 'wechatQrUpload'");
      wechatQrUploadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.centerImg = finder.findRequiredViewAsType(source, R.id.center_img, "field 'centerImg'", ImageView.class);
      target.txtUpload = finder.findRequiredViewAsType(source, R.id.txt_upload, "field 'txtUpload'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.actionSave = null;
      target.wechatQrUpload = null;
      target.centerImg = null;
      target.txtUpload = null;

      // Listeners are detached through the binding's own references, since the activity's fields
      // were set to null just above.
      actionSaveView.setOnClickListener(null);
      actionSaveView = null;
      wechatQrUploadView.setOnClickListener(null);
      wechatQrUploadView = null;

      this.target = null;
    }
  }
}
