/*
 * Paged list of the messages of one type, driven by TypeMsgPresenter. update starts a fresh load,
 * loadNext asks for the next page, and a footer is shown. Rows of item type 3 are date rows
 * without click handling. Other rows are message rows; a tap may open a web page and, for status
 * 1, asks the presenter to mark the message read.
 */
package com.calvivik.m.pellatia.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.pellatia.TypeMsgDateItemView;
import com.calvivik.m.pellatia.TypeMsgItemView;
import com.calvivik.m.pellatia.bean.TypeMsgItems;
import com.sunglink.jdzyj.R;

import app.ui.web.WebLauncher;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.pellatia.presenter.TypeMsgPresenter;

/**
 * 三级列表页
 */
public class TypeMsgListView extends BaseListView<TypeMsgPresenter> {

  public TypeMsgListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public View configEmptyView() {

    View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty,null);
    ImageView emptyImage=emptyView.findViewById(R.id.img_empty);
    TextView emptyText=emptyView.findViewById(R.id.mession_empty);
    emptyImage.setBackgroundResource(R.drawable.ic_message_center_empty);
    emptyText.setText("暂无消息");

    return emptyView;
  }

  @Override
  public ItemViewFactory createViewFactory() {
    return this::createItemView;
  }

  private ListItemView createItemView(int itemType) {
    // For example, itemType 3 yields a TypeMsgDateItemView, and any other value, such as 0 or 1,
    // yields a clickable TypeMsgItemView.
    if (itemType == 3) {
      return new TypeMsgDateItemView(getContext());
    } else {
      ListItemView itemView = new TypeMsgItemView(getContext());
      // Date rows get no listener, so only message rows reach onItemClick.
      itemView.setOnClickViewListener(itemClickListener);
      return itemView;
    }
  }

  public ListItemView.OnItemClickListener itemClickListener =new ListItemView.OnItemClickListener() {
    @Override
    public void onItemClick(View view, Object... args) {
      switch (view.getId()) {
        case R.id.rlItemViewMsg:

          TypeMsgItems.TypeMsg info= (TypeMsgItems.TypeMsg) args[0];
          // Jump mode 2 opens the message URL in a web page; mode 1 and any other mode open
          // nothing here.
          if (info.getJumpMode() == 2) {
            String title = info.getTitle();
            // A null or empty title becomes an empty string; a title equal to msg_proposal_alert
            // is replaced by the guijichakan string before the page opens.
            if (TextUtils.isEmpty(info.getTitle())) {
              title = "";
            } else {
              if (title.equals(getContext().getString(R.string.msg_proposal_alert))) {
                title = getContext().getString(R.string.guijichakan);
              }
            }
            WebLauncher.startWebPage(TypeMsgListView.this.getContext(),false,title,info.getUrl(),false,false);
          }else if(info.getJumpMode() == 1){

          }

          // Runs after any navigation, whatever the jump mode; other status values make no call.
          if(info.getStatus()==1) {// 如果没被查看过
            mPresenter.markRead(info);
          }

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
    // Paired with loadNext below, which forwards page requests to the presenter.
    return true;
  }


  @Override
  public void loadNext() {
    mPresenter.loadNext();
  }

  @Override
  public TypeMsgPresenter createPresenter() {
    return new TypeMsgPresenter(getContext(),this);
  }

  @Override
  public void update(Object... args) {
    // The base update runs first, then the same arguments go to loadNew; TypeMsgActivity passes
    // the message type as the only argument.
    super.update(args);
    mPresenter.loadNew(args);
  }
}
