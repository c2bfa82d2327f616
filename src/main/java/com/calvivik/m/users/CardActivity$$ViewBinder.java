/*
 * Generated binding for CardActivity: finds the required card_view as a CardDataContent and stores
 * it in cardView. unbind nulls that field, and a second unbind throws because target has already
 * been cleared.
 */
package com.calvivik.m.users;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CardActivity$$ViewBinder<T extends com.calvivik.m.users.CardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CardActivityUnbinder<>(target, finder, source);
  }

  public static class CardActivityUnbinder<T extends com.calvivik.m.users.CardActivity> implements Unbinder {
    public T target;

    public CardActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Fails when card_view is missing or is not a CardDataContent.
      target.cardView = finder.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", com.calvivik.m.users.CardDataContent.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.cardView = null;

      this.target = null;
    }
  }
}
