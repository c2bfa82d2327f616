/*
 * Message center screen that holds a MsgCenterListView, refreshes it each time the screen resumes
 * and closes when the back icon is tapped. Its presenter is an EmptyPellaTiaPresenter, and its
 * create and destroy hooks do nothing.
 */
package com.calvivik.m.pellatia.view;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sunglink.jdzyj.R;

import app.mvp.base.BaseActivity;
import app.pellatia.contract.PellaTiaPresenter;
import app.pellatia.contract.PellaTiaView;
import app.pellatia.presenter.EmptyPellaTiaPresenter;

public class MsgCenterActivity extends BaseActivity<PellaTiaPresenter> implements PellaTiaView {

  @BindView(R.id.msgTypeListView)
  public MsgCenterListView msgTypeListView;
  @BindView(R.id.iv_msg_top_back)
  public ImageView ivMsgTopBack;

  @Override
  public void onActivityCreate() {
  }

  @Override
  public void onActivityDestroy() {

  }

  @Override
  public int setContentResource() {
    return R.layout.msg_center;
  }

  @Override
  public PellaTiaPresenter createPresenter() {
    return new EmptyPellaTiaPresenter(this,this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every return to the screen, including after a row opened TypeMsgActivity, not only
    // on the first display.
    msgTypeListView.onRefresh();
  }

  @OnClick(R.id.iv_msg_top_back)
  public void onViewClicked() {
    finish();
  }
}
