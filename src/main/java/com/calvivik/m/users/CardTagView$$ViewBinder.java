/*
 * Assigns a CardTagView's four public view fields from source. tagDivider is looked up as a plain
 * View, and the others are cast to their declared types. unbind() sets those fields and the target
 * to null, so calling it again throws.
 */
package com.calvivik.m.users;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CardTagView$$ViewBinder<T extends CardTagView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CardTagBinding<>(target, finder, source);
  }

  public static class CardTagBinding<T extends CardTagView> implements Unbinder {
    public T target;

    public CardTagBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.carddataTagName = finder.findRequiredViewAsType(source, R.id.carddata_tag_name, "field 'carddataTagName'", TextView.class);
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
      // No type is checked here because the field is declared as View, so any view with this id
      // fits.
      target.tagDivider = finder.findRequiredView(source, R.id.tag_divider, "field 'tagDivider'");
      target.ivEmpty = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target shows the binding was already unbound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.carddataTagName = null;
      target.itemRoot = null;
      target.tagDivider = null;
      target.ivEmpty = null;

      this.target = null;
    }
  }
}
