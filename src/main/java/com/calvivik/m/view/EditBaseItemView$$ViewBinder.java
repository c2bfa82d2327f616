/*
 * Binds the four child views of an EditBaseItemView by id into its public fields and sets them to
 * null on unbind. Each lookup requires the view to exist with the given type, so item_img must be
 * a CircleImageView in the layout. Unbinding twice throws, since the first call clears target.
 */
package com.calvivik.m.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class EditBaseItemView$$ViewBinder<T extends EditBaseItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new EditBaseItemViewUnbinder<>(target, finder, source);
  }

  public static class EditBaseItemViewUnbinder<T extends EditBaseItemView> implements Unbinder {
    public T target;

    public EditBaseItemViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.title_label = finder.findRequiredViewAsType(source, R.id.title_label, "field 'title_label'", TextView.class);
      target.title_img = finder.findRequiredViewAsType(source, R.id.title_img, "field 'title_img'", ImageView.class);
      target.item_img = finder.findRequiredViewAsType(source, R.id.item_img, "field 'item_img'", CircleImageView.class);
      target.item_des = finder.findRequiredViewAsType(source, R.id.item_des, "field 'item_des'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title_label = null;
      target.title_img = null;
      target.item_img = null;
      target.item_des = null;

      this.target = null;
    }
  }
}
