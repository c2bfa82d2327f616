/*
 * Attaches the views of ProposalDetailActivity to its public fields and detaches them again. bind
 * hands the work to InnerUnbinder, whose constructor looks up each of the nine views in source by
 * resource id and casts it to the field's type. Its unbind sets the same nine fields back to null.
 * The unbinder keeps the target so that unbind can reach it, then drops it at the end, so a second
 * unbind call fails.
 */
package com.calvivik.m.proposal_v2.ui;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ProposalDetailActivity$$ViewBinder<T extends ProposalDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ProposalDetailActivity> implements Unbinder {
    public T target;

    /**
     * Every lookup here is required. The quoted field name is only the label used when reporting a
     * view that is absent or of the wrong type.
     */
    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTopBar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBar'", Toolbar.class);
      target.icon_back = finder.findRequiredViewAsType(source, R.id.icon_back, "field 'icon_back'", ImageButton.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      target.mBottomBar = finder.findRequiredViewAsType(source, R.id.proposal_detail_bottom, "field 'mBottomBar'", LinearLayout.class);
      target.mVoiceView = finder.findRequiredViewAsType(source, R.id.proposal_detail_voice, "field 'mVoiceView'", RelativeLayout.class);
      target.mVoiceText = finder.findRequiredViewAsType(source, R.id.proposal_detail_voice_text, "field 'mVoiceText'", TextView.class);
      target.mSendProposalView = finder.findRequiredViewAsType(source, R.id.proposal_detail_send, "field 'mSendProposalView'", Button.class);
      target.mWebView = finder.findRequiredViewAsType(source, R.id.proposal_detail_webView, "field 'mWebView'", WebView.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target becomes null only at the end of the first unbind, so this guard makes a repeated
      // call throw instead of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTopBar = null;
      target.icon_back = null;
      target.tvTitle = null;
      target.mBottomBar = null;
      target.mVoiceView = null;
      target.mVoiceText = null;
      target.mSendProposalView = null;
      target.mWebView = null;
      target.mProgressBar = null;

      // Dropping the reference lets the activity be released even while this unbinder is still
      // held.
      this.target = null;
    }
  }
}
