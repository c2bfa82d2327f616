/*
 * Connects an AudioView's four public view fields to their child views by id in the given source,
 * and clears them again on unbind.
 */
package com.calvivik.m.proposal_v2.voice.view;

import android.support.annotation.CallSuper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class AudioView$$ViewBinder<T extends com.calvivik.m.proposal_v2.voice.view.AudioView> implements ViewBinder<T> {
  @CallSuper
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends com.calvivik.m.proposal_v2.voice.view.AudioView> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: ButterKnife's finder throws when the id is missing or the view
      // has the wrong type, and the quoted field name goes into that error.
      target.mAudioBody = finder.findRequiredViewAsType(source, R.id.audio_body, "field 'mAudioBody'", LinearLayout.class);
      target.mAudioDelete = finder.findRequiredViewAsType(source, R.id.audio_close, "field 'mAudioDelete'", ImageView.class);
      target.mAudioPlayLogo = finder.findRequiredViewAsType(source, R.id.audio_play_logo, "field 'mAudioPlayLogo'", ImageView.class);
      target.mAudioDuration = finder.findRequiredViewAsType(source, R.id.audio_duration, "field 'mAudioDuration'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, since target is nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mAudioBody = null;
      target.mAudioDelete = null;
      target.mAudioPlayLogo = null;
      target.mAudioDuration = null;

      this.target = null;
    }
  }
}
