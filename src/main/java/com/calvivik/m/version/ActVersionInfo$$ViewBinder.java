/*
 * Binds the version-info screen's views into an ActVersionInfo instance and wires six of them to
 * its click handlers. bind creates an InfoBinding whose constructor looks up each view by id in
 * the source and stores it in the target's public field. For clickable views it also keeps its own
 * reference, so that unbind can later remove the listener. unbind nulls the eleven target fields,
 * clears the six listeners and drops the target; calling it a second time throws.
 */
package com.calvivik.m.version;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ActVersionInfo$$ViewBinder<T extends ActVersionInfo> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActVersionInfo$$ViewBinder.InfoBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views between bind and unbind; a null target marks the
   * binding as released.
   */
  public static class InfoBinding<T extends ActVersionInfo> implements Unbinder {
    public T target;

    /**
     * This and the five view fields below are kept only so that unbind can detach each listener.
     */
    public View cancelButtonView;

    public View shareButtonView;

    public View versionIntroView;

    public View updateView;

    public View allowView;

    public View privateView;

    public InfoBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is missing from the layout; the description string
      // names the field and handler in that error.
      view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onBtnCancelClicked'");
      // castView checks the found view against the field's type before it is assigned.
      target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
      cancelButtonView = view;
      // The debouncing listener ignores further clicks until a reset posted to the main thread has
      // run, so a quick double tap reaches onBtnCancelClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBtnCancelClicked();
        }
      });
      // Views without handlers are only looked up and type-checked; no reference is kept for them,
      // because unbind has no listener to clear.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_to_share, "field 'btnToShare' and method 'onBtnToShareClicked'");
      target.btnToShare = finder.castView(view, R.id.btn_to_share, "field 'btnToShare'");
      shareButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBtnToShareClicked();
        }
      });
      // The same lookup-and-assign pattern repeats for each remaining id; every id must exist in
      // the act_version_info layout or binding fails.
      target.topArea = finder.findRequiredViewAsType(source, R.id.top_area, "field 'topArea'", RelativeLayout.class);
      target.ivIconVersion = finder.findRequiredViewAsType(source, R.id.ivIconVersion, "field 'ivIconVersion'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_version_intro, "field 'rlVersionIntro' and method 'onRlVersionIntroClicked'");
      target.rlVersionIntro = finder.castView(view, R.id.rl_version_intro, "field 'rlVersionIntro'");
      versionIntroView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRlVersionIntroClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.rlUpdate, "field 'rlUpdate' and method 'onRlUpdateClicked'");
      target.rlUpdate = finder.castView(view, R.id.rlUpdate, "field 'rlUpdate'");
      updateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRlUpdateClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.tvAllow, "field 'tvAllow' and method 'onTvAllowClicked'");
      target.tvAllow = finder.castView(view, R.id.tvAllow, "field 'tvAllow'");
      allowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTvAllowClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.tvPrivate, "field 'tvPrivate' and method 'onTvPrivateClicked'");
      target.tvPrivate = finder.castView(view, R.id.tvPrivate, "field 'tvPrivate'");
      privateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTvPrivateClicked();
        }
      });
      target.tvVersion = finder.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
      target.updateLabel = finder.findRequiredViewAsType(source, R.id.update_label, "field 'updateLabel'", TextView.class);
    }

    @Override
    public void unbind() {
      // Guards against a second unbind; target is nulled at the end, so it serves as the released
      // flag.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clears every field the constructor assigned, so the Activity no longer holds its views
      // after unbinding.
      target.btnCancel = null;
      target.tvTitle = null;
      target.btnToShare = null;
      target.topArea = null;
      target.ivIconVersion = null;
      target.rlVersionIntro = null;
      target.rlUpdate = null;
      target.tvAllow = null;
      target.tvPrivate = null;
      target.tvVersion = null;
      target.updateLabel = null;

      // Listeners are removed before the references are dropped, so these views can no longer call
      // into the released target.
      cancelButtonView.setOnClickListener(null);
      cancelButtonView = null;
      shareButtonView.setOnClickListener(null);
      shareButtonView = null;
      versionIntroView.setOnClickListener(null);
      versionIntroView = null;
      updateView.setOnClickListener(null);
      updateView = null;
      allowView.setOnClickListener(null);
      allowView = null;
      privateView.setOnClickListener(null);
      privateView = null;

      this.target = null;
    }
  }
}
