/*
 * Loads the message-center list and hands it to a list view as rows. refresh starts loadMsgCenter,
 * which shows progress, fetches on an io thread and switches back to the main thread. There,
 * success turns each element into a row for updateData, and failure prints the trace and calls
 * errorData.
 */
package app.pellatia.presenter;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterListPresenter extends ListPresenter<ListContract> {

  public MsgCenterListPresenter(Context context, ListContract iView) {
    super(context, iView);
  }

  @Override
  public void refresh() {
    loadMsgCenter();
  }

  private void onMsgCenterLoaded(BaseDataResult result) {
    List dataList = (List) result.getData();
    iView.updateData(createSectionItem(dataList));
  }

  private void onMsgCenterError(Throwable e) {
    e.printStackTrace();
    iView.errorData();
  }

  /**
   * Wraps each element in a type-1 ListItem, keeping input order. With three elements, indices 0
   * and 1 stay plain and index 2 gets the HIDE_LINE extra; an empty list gives an empty result.
   */
  public List<ListItem> createSectionItem(List dataList) {
    List<ListItem> listItemList = new ArrayList<ListItem>();
    for (int i = 0; i < dataList.size(); i++) {
      if (i == dataList.size() - 1) {
        // The last item hides its divider line
        ListItem listItem = new ListItem(1, dataList.get(i));
        listItem.extra = "HIDE_LINE";
        listItemList.add(listItem);
      } else {
        listItemList.add(new ListItem(1, dataList.get(i)));
      }
    }
    return listItemList;
  }

  public final void loadMsgCenter() {
    iView.showProgress(true);
    ApiClient.getInstance()
        .getMsgCenterList(null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> onMsgCenterLoaded(result), e -> onMsgCenterError(e));
  }
}
