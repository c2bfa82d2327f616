/*
 * Loads messages of one type page by page, grouped by date, and turns them into header and message
 * rows for a list view. loadNew, also reached through refresh, resets paging and replaces the
 * list; loadNext fetches the following page and appends it. Both send responses through a filter
 * that sets the footer status first. They share pageNo and loadedDates, so later pages continue
 * the numbering and skip date headers already shown.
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TypeMsgPresenter extends ListPresenter<ListContract> {
  /**
   * Last page applied to the list. loadNext requests pageNo + 1, and only a delivered next page
   * increments it, so a failed or dropped request asks for the same page again next time.
   */
  public int pageNo = 1;
  public int msgType = 0;
  /**
   * Dates whose header row has been emitted since the last first-page load.
   */
  public Set<String> loadedDates = new HashSet<>();

  public TypeMsgPresenter(Context context, ListContract iView) {
    super(context, iView);
  }

  @Override
  public void refresh() {
    loadNew();
  }

  private void onNextPageLoaded(BaseDataResult result) {
    pageNo++;
    List<TypeMsgItems> dataList = (List<TypeMsgItems>) result.getData();
    iView.updateDataAdd(createSectionItem(dataList));
  }

  private void onNextPageError(Throwable e) {
    e.printStackTrace();
    iView.setFootStatus(4, true);
  }

  private void onFirstPageLoaded(BaseDataResult result) {
    List<TypeMsgItems> dataList = (List<TypeMsgItems>) result.getData();
    iView.updateData(createSectionItem(dataList));
  }

  private void onFirstPageError(Throwable e) {
    e.printStackTrace();
    iView.errorData();
  }

  /**
   * Counts messages across all date groups of the page. A null or empty result gives status 1 and
   * passes on a first load, but status 3 and a drop on a next-page load. Otherwise, fewer than
   * PAGE_COUNT_LIMIT messages give 3 and at least that many give 2.
   */
  private boolean updateFootStatus(boolean handleEmpty, BaseDataResult result) {
    List<TypeMsgItems.TypeMsg> combinedItemDetails = new ArrayList<>();
    List<TypeMsgItems> dateGroups = result == null ? null : (List<TypeMsgItems>) result.getData();
    for (int i = 0; dateGroups != null && i < dateGroups.size(); i++) {
      TypeMsgItems typeMsgItems = dateGroups.get(i);
      combinedItemDetails.addAll(typeMsgItems.getItems());
    }
    if (result == null || combinedItemDetails.size() == 0) {
      //对于加载更多  返回的时候 刚刚好一组的情况不处理
      if (!handleEmpty) {
        iView.setFootStatus(3, true);
        return false;
      } else {
        iView.setFootStatus(1, true);
      }
      return true;
    }
    if (combinedItemDetails.size() < AppConstants.PAGE_COUNT_LIMIT) {
      iView.setFootStatus(3, true);
    } else {
      iView.setFootStatus(2, true);
    }
    return true;
  }

  /**
   * A type-3 date row comes before a group only if its date is not yet in loadedDates; each
   * message then becomes a type-2 row. For example, if page 1 has dates A and B and page 2 starts
   * with B, there is one B header, and page 2's B messages follow page 1's rows directly.
   */
  public List<ListItem> createSectionItem(List dateGroups) {
    List<ListItem> listItemList = new ArrayList<>();
    for (int i = 0; dateGroups != null && i < dateGroups.size(); i++) {
      TypeMsgItems typeMsgItems = (TypeMsgItems) dateGroups.get(i);
      if (!loadedDates.contains(typeMsgItems.getDate())) {
        listItemList.add(new ListItem(3, typeMsgItems.getDate()));
        loadedDates.add(typeMsgItems.getDate());
      }
      List<TypeMsgItems.TypeMsg> combinedItemDetails = typeMsgItems.getItems();
      for (TypeMsgItems.TypeMsg typeMsg : combinedItemDetails) {
        listItemList.add(new ListItem(2, typeMsg));
      }
    }
    return listItemList;
  }

  /** 加载通知类型 */
  public void loadNew(Object... objects) {
    // objects[0] must unbox to int to become msgType; an empty call, as from refresh, reloads the
    // current type.
    if (objects != null && objects.length > 0) {
      msgType = (int) objects[0];
    }
    loadPage(true, msgType);
  }

  public void loadNext(Object... objects) {
    Map<String, String> params = new HashMap<>();
    params.put("type", msgType + "");
    params.put("page", (pageNo + 1) + "");
    params.put("pageSize", AppConstants.PAGE_SIZE + "");

    ApiClient.getInstance()
        .getTypeMsgList(params)
        .filter(resultHandler(false))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> onNextPageLoaded(result), e -> onNextPageError(e));
  }

  /**
   * Fire-and-forget: success only logs and failure prints the trace; the rows are left as they
   * are.
   */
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

  public final void loadPage(boolean handleEmpty, int msgType) {
    // Clearing both before the request makes a fresh load ask for page 1 and emit every date
    // header again.
    if (handleEmpty) {
      pageNo = 1;
      loadedDates.clear();
    }

    Map<String, String> params = new HashMap<>();
    params.put("type", msgType + "");
    params.put("page", pageNo + "");
    params.put("pageSize", AppConstants.PAGE_SIZE + "");

    iView.showProgress(true);
    ApiClient.getInstance()
        .getTypeMsgList(params)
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
