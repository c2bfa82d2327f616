/*
 * Pages through messages of one type from the version-2 endpoint, which returns a flat message
 * list, and turns each message into a row for a list view. loadNew resets to page 1 and replaces
 * the list; loadNext requests the page after pageNo and appends it. A filter sets the footer
 * status before either callback runs. markRead reports a message as read without changing the
 * rows.
 */
package app.pellatia.presenter;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import app.util.AppConstants;
import com.calvivik.m.pellatia.bean.TypeMsgItems;

import app.ApiClient;
import app.log.LogUtils;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeMsgV2Presenter extends ListPresenter<ListContract> {
  /**
   * Last page applied to the list. loadNext asks for pageNo + 1, and onNextPageLoaded increments
   * it only when that page was delivered, so a failure or an empty page repeats the same request
   * next time.
   */
  public int pageNo = 1;
  public int msgType = 0;

  public TypeMsgV2Presenter(Context context, ListContract iView) {
    super(context, iView);
  }

  @Override
  public void refresh() {
    loadNew();
  }

  private void onNextPageLoaded(BaseDataResult result) {
    pageNo++;
    List<TypeMsgItems.TypeMsg> dataList = (List<TypeMsgItems.TypeMsg>) result.getData();
    iView.updateDataAdd(createSectionItem(dataList));
  }

  private void onNextPageError(Throwable e) {
    e.printStackTrace();
    iView.setFootStatus(4, true);
  }

  private void onFirstPageLoaded(BaseDataResult result) {
    List<TypeMsgItems.TypeMsg> dataList = (List<TypeMsgItems.TypeMsg>) result.getData();
    iView.updateData(createSectionItem(dataList));
  }

  private void onFirstPageError(Throwable e) {
    e.printStackTrace();
    iView.errorData();
  }

  /**
   * Sets the footer status from the message count. Null or empty gives 1 and passes on a first
   * load, but 3 and a drop on a next-page load. For example, if PAGE_COUNT_LIMIT were 20, 12
   * messages would give 3 and 20 would give 2.
   */
  private boolean updateFootStatus(boolean handleEmpty, BaseDataResult result) {
    List<TypeMsgItems.TypeMsg> messages =
        result == null ? null : (List<TypeMsgItems.TypeMsg>) result.getData();
    if (messages == null || messages.size() == 0) {
      //对于加载更多  返回的时候 刚刚好一组的情况不处理
      if (!handleEmpty) {
        iView.setFootStatus(3, true);
        return false;
      } else {
        iView.setFootStatus(1, true);
      }
      return true;
    }

    if (messages.size() < AppConstants.PAGE_COUNT_LIMIT) {
      iView.setFootStatus(3, true);
    } else {
      iView.setFootStatus(2, true);
    }
    return true;
  }

  /**
   * Each message becomes one type-2 row in order. Unlike the date-grouped presenter, no header
   * rows are added, and null gives an empty list.
   */
  public List<ListItem> createSectionItem(List messages) {
    List<ListItem> listItemList = new ArrayList<>();
    for (int i = 0; messages != null && i < messages.size(); i++) {
      TypeMsgItems.TypeMsg typeMsg = (TypeMsgItems.TypeMsg) messages.get(i);
      listItemList.add(new ListItem(2, typeMsg));
    }
    return listItemList;
  }

  /** 加载通知类型 */
  public void loadNew(Object... objects) {
    // objects[0] must unbox to int to replace msgType; an empty call, as from refresh, reloads the
    // current type.
    if (objects != null && objects.length > 0) {
      msgType = (int) objects[0];
    }
    loadPage(true, msgType);
  }

  public void loadNext(Object... objects) {
    Map<String, String> params = new HashMap<>();
    params.put("type", msgType + "");
    // Both requests send version 2 alongside type, page and pageSize.
    params.put("version", "2");
    params.put("page", (pageNo + 1) + "");
    params.put("pageSize", AppConstants.PAGE_SIZE + "");

    ApiClient.getInstance()
        .getTypeMsgListV2(params)
        .filter(resultHandler(false))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> onNextPageLoaded(result), e -> onNextPageError(e));
  }

  public void markRead(TypeMsgItems.TypeMsg msg) {
    ApiClient.getInstance()
        .readMsg(msg.getId(), msg.getSendFlag())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            result -> {
              LogUtils.logInfo(msg.getSendFlag() + " is readed");
            },
            e -> {
              e.printStackTrace();
            });
  }

  /**
   * The msgType parameter shadows the field, so the request uses the argument. Only the page
   * number is reset, since this presenter keeps no per-date state.
   */
  public final void loadPage(boolean handleEmpty, int msgType) {
    if (handleEmpty) {
      pageNo = 1;
    }

    Map<String, String> params = new HashMap<>();
    params.put("type", msgType + "");
    params.put("version", "2");
    params.put("page", pageNo + "");
    params.put("pageSize", AppConstants.PAGE_SIZE + "");

    iView.showProgress(true);
    ApiClient.getInstance()
        .getTypeMsgListV2(params)
        .filter(resultHandler(handleEmpty))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            result -> onFirstPageLoaded(result),
            e -> onFirstPageError(e));
  }

  /** Updates the footer state and drops empty results that should not be handled. */
  public <T> Predicate<BaseDataResult<List<T>>> resultHandler(boolean handleEmpty) {
    return dataResult -> updateFootStatus(handleEmpty, dataResult);
  }
}
