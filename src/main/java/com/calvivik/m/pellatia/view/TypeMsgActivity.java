/*
 * Third-level message list screen for one message type. It reads the type and name extras from the
 * launching intent, shows the name as the header title and asks the list view to load that type.
 * The back icon closes the screen.
 */
package com.calvivik.m.pellatia.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sunglink.jdzyj.R;

import app.mvp.base.BaseActivity;
import app.pellatia.contract.MsgListPresenter;
import app.pellatia.contract.MsgListView;
import app.pellatia.presenter.EmptyMsgListPresenter;

/**
 * 三级消息列表页
 */
public class TypeMsgActivity extends BaseActivity<MsgListPresenter> implements MsgListView {

  @BindView(R.id.msgTypeListView)
  public TypeMsgListView msgTypeListView;
  @BindView(R.id.iv_msg_top_back)
  public ImageView ivMsgTopBack;
  @BindView(R.id.tv_msg_headtitle)
  public TextView tvMsgHeadtitle;

  @Override
  public void onActivityCreate() {
     // The keys match those written by MsgCenterListView's row click; a missing name extra yields
     // null.
     String msgname =getIntent().getStringExtra("name");
     tvMsgHeadtitle.setText(msgname);
     // Without a type extra, the list loads type 0.
     int msgType=getIntent().getIntExtra("type",0);
     // update hands the type to TypeMsgListView, which passes it on to its presenter's loadNew.
     msgTypeListView.update(msgType);

  }

  @Override
  public void onActivityDestroy() {

  }

  @Override
  public int setContentResource() {
    return R.layout.msg_type_list;
  }

  @Override
  public MsgListPresenter createPresenter() {
    return new EmptyMsgListPresenter(this,this);
  }

  @OnClick(R.id.iv_msg_top_back)
  public void onViewClicked() {
    finish();
  }
}
