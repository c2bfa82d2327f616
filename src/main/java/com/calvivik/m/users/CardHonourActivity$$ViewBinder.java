/*
 * Binds the single cardView field of a CardHonourActivity to the card_view view and requires it to
 * be a CardHonourContent. unbind clears that field and releases the target.
 */
package com.calvivik.m.users;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CardHonourActivity$$ViewBinder<T extends CardHonourActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CardHonourBinding<>(target, finder, source);
  }

  public static class CardHonourBinding<T extends CardHonourActivity> implements Unbinder {
    public T target;

    public CardHonourBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.cardView = finder.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardHonourContent.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a repeated call is detected here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.cardView = null;

      this.target = null;
    }
  }
}
