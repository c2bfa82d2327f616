/*
 * List of message types whose data comes from a MsgCenterListPresenter. Each row is a MsgItemView,
 * and tapping a row opens TypeMsgActivity for that row's type and name. The list shows its own
 * empty view when there is nothing to show, draws no footer and requests no further pages, since
 * loadNext is empty.
 */
package com.calvivik.m.pellatia.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.pellatia.MsgItemView;
import com.calvivik.m.pellatia.bean.MsgTypeBean;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.log.ActivityLauncher;
import app.pellatia.presenter.MsgCenterListPresenter;

public class MsgCenterListView extends BaseListView<MsgCenterListPresenter> {
  public MsgCenterListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public View configEmptyView() {

    // Inflated without a parent; the built view is returned for the base list to place.
    View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty,null);
    ImageView emptyImage=emptyView.findViewById(R.id.img_empty);
    TextView emptyText=emptyView.findViewById(R.id.mession_empty);
    emptyImage.setBackgroundResource(R.drawable.ic_message_center_empty);
    emptyText.setText("暂无消息");

    return emptyView;
  }

  @Override
  public ItemViewFactory createViewFactory() {
    // Every item type gets the same row view; the itemType argument is not used.
    return this::createItemView;
  }

  private ListItemView createItemView(int itemType) {
    ListItemView itemView = new MsgItemView(getContext());
    // All rows share the single listener defined below.
    itemView.setOnClickViewListener(itemClickListener);
    return itemView;
  }

  public ListItemView.OnItemClickListener itemClickListener =new ListItemView.OnItemClickListener() {
    @Override
    public void onItemClick(View view, Object... args) {
      // Only clicks on the row container do anything; other ids fall through.
      switch (view.getId()) {
        case R.id.rlItemViewMsg:
          // The first argument is cast to MsgTypeBean, so a row must pass its bean first; the type
          // and name keys are the extras TypeMsgActivity reads.
          MsgTypeBean info= (MsgTypeBean) args[0];
          Bundle mBundle =new Bundle();
          mBundle.putInt("type",info.getType());
          mBundle.putString("name",info.getName());
          ActivityLauncher.startActivity(getContext(),TypeMsgActivity .class, mBundle);

          break;

      }

    }
  };

  @Override
  public int setListviewColor() {
    return ContextCompat.getColor(getContext(), R.color.bg_color_F5F5F5);
  }

  @Override
  public boolean createFootView() {
    // Together with the empty loadNext, this means the list never asks for a second page.
    return false;
  }



  @Override
  public void loadNext() {

  }

  @Override
  public MsgCenterListPresenter createPresenter() {
    // Created from this view's context, with the view itself passed as the presenter's target.
    return new MsgCenterListPresenter(getContext(),this);
  }
}
