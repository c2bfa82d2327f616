/*
 * List screen for messages of one type, backed by TypeMsgV2Presenter. It registers with EventBus
 * when built and unregisters when detached from the window. A tab-change event calls update with
 * the event's type, which the presenter uses as msgType for a fresh first page. Every row is a
 * TypeMsgItemViewV2 sharing one click listener, which may open a web page and may ask the
 * presenter to mark the message read.
 */
package app.pellatia.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.pellatia.TypeMsgItemViewV2;
import com.calvivik.m.pellatia.bean.MsgListTabCheckedEvent;
import com.calvivik.m.pellatia.bean.TypeMsgItems;
import com.sunglink.jdzyj.R;

import app.pellatia.presenter.TypeMsgV2Presenter;
import app.ui.web.WebLauncher;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MsgListFragment extends BaseListView<TypeMsgV2Presenter> {

  public MsgListFragment(Context context) {
    super(context);
    EventBus.getDefault().register(this);
  }

  @Override
  public View configEmptyView() {
    View viewEmpty =
        LayoutInflater.from(getContext())
            .inflate(R.layout.layout_product_search_empty, null);
    ImageView imgEmpty = viewEmpty.findViewById(R.id.img_empty);
    TextView sessionEmpty = viewEmpty.findViewById(R.id.mession_empty);
    imgEmpty.setBackgroundResource(R.drawable.ic_message_center_empty);
    sessionEmpty.setText("暂无消息");
    return viewEmpty;
  }

  @Override
  public ItemViewFactory createViewFactory() {
    // createItemView ignores the requested type, so every row view is a TypeMsgItemViewV2.
    return this::createItemView;
  }

  @Override
  public void loadNext() {
    mPresenter.loadNext();
  }

  @Override
  public TypeMsgV2Presenter createPresenter() {
    return new TypeMsgV2Presenter(getContext(), this);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onTabChangedEvent(MsgListTabCheckedEvent event) {
    update(event.type);
  }

  private ListItemView createItemView(int type) {
    TypeMsgItemViewV2 itemView = new TypeMsgItemViewV2(getContext());
    itemView.setOnClickViewListener(itemClickListener);
    return itemView;
  }

  @Override
  public int setListviewColor() {
    return ContextCompat.getColor(getContext(), R.color.bg_color_F5F5F5);
  }

  @Override
  public void update(Object... object) {
    super.update(object);
    // The arguments reach loadNew, so objects[0], when present, must be an int message type; with
    // no arguments the current type is reloaded.
    mPresenter.loadNew(object);
  }

  public ListItemView.OnItemClickListener itemClickListener =
      new ListItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... objects) {
          // Only clicks on the item's root view act, and objects[0] is expected to be the row's
          // TypeMsg.
          if (view.getId() == R.id.rlItemViewMsg) {
            TypeMsgItems.TypeMsg intentInfo = (TypeMsgItems.TypeMsg) objects[0];
            if (intentInfo.getJumpMode() == 2) {
              String pageTitle = intentInfo.getTitle();
              // A title equal to the msg_proposal_alert string is shown as the guijichakan string;
              // any other title, or an empty one, opens the page with an empty title.
              if (!TextUtils.isEmpty(intentInfo.getTitle())
                  && pageTitle.equals(getContext().getString(R.string.msg_proposal_alert))) {
                pageTitle = getContext().getString(R.string.guijichakan);
              } else {
                pageTitle = "";
              }
              WebLauncher.startWebPage(
                  getContext(), false, pageTitle, intentInfo.getUrl(), false, false);
            } else if (intentInfo.getJumpMode() == 1) {
              // Other jump modes open nothing here
            }
            // Mark-read is sent for status 1 whatever the jump mode, after any page launch.
            if (intentInfo.getStatus() == 1) {
              mPresenter.markRead(intentInfo);
            }
          }
        }
      };

  @Override
  public boolean createFootView() {
    return true;
  }

}
