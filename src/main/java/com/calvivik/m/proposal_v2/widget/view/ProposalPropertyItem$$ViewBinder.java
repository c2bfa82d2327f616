/*
 * Fills a ProposalPropertyItem's key text, value text and clickable root from the inflated layout
 * through InnerUnbinder, and unbind nulls those three fields again. Finder rejects a missing or
 * wrongly typed view and uses the quoted field name in the error.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ProposalPropertyItem$$ViewBinder<T extends ProposalPropertyItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ProposalPropertyItem$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ProposalPropertyItem> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.keyView = finder.findRequiredViewAsType(source, R.id.key, "field 'keyView'", TextView.class);
      target.valueView = finder.findRequiredViewAsType(source, R.id.value, "field 'valueView'", TextView.class);
      target.root = finder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws on a second call, because the first call cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.keyView = null;
      target.valueView = null;
      target.root = null;

      this.target = null;
    }
  }
}
