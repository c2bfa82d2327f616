/*
 * Links EbtVideoActivity's public view fields to views found by id in a source, and detaches them
 * again. bind passes the target, finder and source to InnerUnbinder, whose constructor does every
 * lookup and attaches the click handlers; the returned Unbinder is what the activity keeps and
 * later calls unbind on. Three views, start/pause, switch and the title image, share one click
 * path into the target's onViewClicked, which tells them apart by view id. unbind may run once per
 * bind, and after it the target's view fields are null.
 */
package com.calvivik.m.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.cloud.view.MyVideoView;
import com.sunglink.jdzyj.R;

/**
 * Generic over subclasses of EbtVideoActivity, so the same binder sets the fields on any of them.
 */
public class EbtVideoActivity$$ViewBinder<T extends EbtVideoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the three clickable views so unbind can clear the fields and remove the
   * listeners later.
   */
  public static class InnerUnbinder<T extends EbtVideoActivity> implements Unbinder {
    public T target;

    private View mBtStartPauseView;

    private View mBtSwitchView;

    private View mImgTitleView;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup throws if the id is absent or the view has another type; the quoted
      // string names the field in that error.
      target.mVvVideoView = finder.findRequiredViewAsType(source, R.id.vv_videoView, "field 'mVvVideoView'", MyVideoView.class);
      target.mSbProgressSeekbar = finder.findRequiredViewAsType(source, R.id.sb_progress_seekbar, "field 'mSbProgressSeekbar'", SeekBar.class);
      // Clickable views are fetched untyped first so one View can be cast for the field, kept for
      // unbind and given a listener.
      view = finder.findRequiredView(source, R.id.bt_start_pause, "field 'mBtStartPause' and method 'onViewClicked'");
      target.mBtStartPause = finder.castView(view, R.id.bt_start_pause, "field 'mBtStartPause'");
      mBtStartPauseView = view;
      // DebouncingOnClickListener filters quick repeat clicks; doClick forwards to the target's
      // single onViewClicked, which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.mTvTimeCurrent = finder.findRequiredViewAsType(source, R.id.tv_time_current, "field 'mTvTimeCurrent'", TextView.class);
      target.mTvTimeTotal = finder.findRequiredViewAsType(source, R.id.tv_time_total, "field 'mTvTimeTotal'", TextView.class);
      view = finder.findRequiredView(source, R.id.bt_switch, "field 'mBtSwitch' and method 'onViewClicked'");
      target.mBtSwitch = finder.castView(view, R.id.bt_switch, "field 'mBtSwitch'");
      mBtSwitchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.mLlControllerBarLayout = finder.findRequiredViewAsType(source, R.id.ll_controllerBar_layout, "field 'mLlControllerBarLayout'", LinearLayout.class);
      target.titleArea = finder.findRequiredViewAsType(source, R.id.title_area, "field 'titleArea'", RelativeLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.img_title, "field 'timgTitle' and method 'onViewClicked'");
      target.timgTitle = finder.castView(view, R.id.img_title, "field 'timgTitle'");
      mImgTitleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.mLlLeftLayout = finder.findRequiredViewAsType(source, R.id.ll_left_layout, "field 'mLlLeftLayout'", LinearLayout.class);
      target.mOperationBg = finder.findRequiredViewAsType(source, R.id.operation_bg, "field 'mOperationBg'", ImageView.class);
      // This field is declared as a plain View, so the lookup needs no type check.
      target.mOperationPercent = finder.findRequiredView(source, R.id.operation_percent, "field 'mOperationPercent'");
      target.mFlContent = finder.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws instead of doing nothing, because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mVvVideoView = null;
      target.mSbProgressSeekbar = null;
      target.mBtStartPause = null;
      target.mTvTimeCurrent = null;
      target.mTvTimeTotal = null;
      target.mBtSwitch = null;
      target.mLlControllerBarLayout = null;
      target.titleArea = null;
      target.tvTitle = null;
      target.timgTitle = null;
      target.mLlLeftLayout = null;
      target.mOperationBg = null;
      target.mOperationPercent = null;
      target.mFlContent = null;

      // The anonymous listeners refer back to the target, so they are removed before the view
      // references are dropped.
      mBtStartPauseView.setOnClickListener(null);
      mBtStartPauseView = null;
      mBtSwitchView.setOnClickListener(null);
      mBtSwitchView = null;
      mImgTitleView.setOnClickListener(null);
      mImgTitleView = null;

      // Clearing target last is what the check at the top of unbind tests for.
      this.target = null;
    }
  }
}
