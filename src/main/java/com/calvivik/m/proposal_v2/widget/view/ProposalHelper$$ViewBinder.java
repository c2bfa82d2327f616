/*
 * Binds a ProposalHelper's text, delete icon and arrow icon from the layout into its public fields
 * through InnerUnbinder, and unbind clears the same three fields. A missing or wrongly typed view
 * makes binding fail with the quoted field name.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ProposalHelper$$ViewBinder<T extends ProposalHelper> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ProposalHelper$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ProposalHelper> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.mTvContent = finder.findRequiredViewAsType(source, R.id.helper_content, "field 'mTvContent'", TextView.class);
      target.mIvDelete = finder.findRequiredViewAsType(source, R.id.helper_delete, "field 'mIvDelete'", ImageView.class);
      target.mIvDirect = finder.findRequiredViewAsType(source, R.id.helper_direct, "field 'mIvDirect'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Clearing twice throws, because the first unbind drops the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvContent = null;
      target.mIvDelete = null;
      target.mIvDirect = null;

      this.target = null;
    }
  }
}
