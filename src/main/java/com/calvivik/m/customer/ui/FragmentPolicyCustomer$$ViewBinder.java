/*
 * Connects the view fields of FragmentPolicyCustomer to views in its layout, and clears them
 * again. bind returns a Binding. The Binding constructor looks up each of seven ids in the source
 * and assigns the typed view to the matching field on the target. unbind sets those same fields to
 * null and drops the target, so each Binding can be unbound only once.
 */
package com.calvivik.m.customer.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.customer.view.VerticalStraightTextView2;
import com.sunglink.jdzyj.R;

public class FragmentPolicyCustomer$$ViewBinder<T extends FragmentPolicyCustomer> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Binding<T>(target, finder, source);
  }

  public static class Binding<T extends FragmentPolicyCustomer> implements Unbinder {
    public T target;

    public Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails if the id is absent or the view is not the stated class, and the quoted
      // text names the field in that error.
      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListViewPolicyCustomer.class);
      target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyImageView'", ImageView.class);
      target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
      target.mEmptyButton = finder.findRequiredViewAsType(source, R.id.btn_empty, "field 'mEmptyButton'", Button.class);
      target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyView'", LinearLayout.class);
      target.mAlphabetView = finder.findRequiredViewAsType(source, R.id.fragment_policy_alphabet, "field 'mAlphabetView'", VerticalStraightTextView2.class);
      target.mToastView = finder.findRequiredViewAsType(source, R.id.fragment_policy_toast, "field 'mToastView'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so a second call lands here and throws instead
      // of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.mEmptyImageView = null;
      target.mEmptyTextView = null;
      target.mEmptyButton = null;
      target.mEmptyView = null;
      target.mAlphabetView = null;
      target.mToastView = null;

      this.target = null;
    }
  }
}
