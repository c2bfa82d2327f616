/*
 * Loads up to 10 search-history entries of one type (page 1) and can delete them all. doOnNext
 * builds historyItems on the main thread, and the subscriber then hands that same list to the
 * view. clearHistory shows progress, and a successful delete reloads through refresh().
 */
package app.policy.search;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.DeleteResult;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.log.LogUtils;
import app.log.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPresenter extends ListPresenter<ListContract> {

    /**
     * This instance is passed to the view by reference and is cleared at the start of each load.
     */
    public List<ListItem> historyItems = new ArrayList<>();
    public int historyType;

    public SearchHistoryPresenter(Context context, ListContract mView) {
        super(context,mView);
    }

    @Override
    public void refresh() {
        loadNew(historyType);
    }

    public void clearHistory() {
        EBTAPI api = ApiClient.getApi();
        iView.showProgress(true);
        // Uses the same history type, and the same second argument 2, as the load request.
        api.deleteSearchHistorys(historyType, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> onDeleteResult(result), (err) -> onDeleteError(err));
    }

    /**
     * A count of zero or more reloads the list through refresh(). A negative count hides the
     * progress. A null result does nothing.
     */
    private void onDeleteResult(DeleteResult result) {
        if(result != null) {
            int num = result.getDeleteNum();
            LogUtils.logError("num="+num);
            if(num>=0){
                refresh();
            }else{
                iView.showProgress(false);
            }
        }
    }

    private void onDeleteError(Throwable throwable) {
        NetworkUtils.showError(mContext,throwable);
        iView.showProgress(false);
    }

    public void loadNew(Object... params) {
        // params[0] must be a boxed Integer; anything else fails the cast. It also becomes the
        // type used by refresh() and clearHistory().
        historyType = (int)params[0];
        EBTAPI api = ApiClient.getApi();
        historyItems.clear();
        api.getSearchHistorys(historyType, 2,1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> onHistoryLoaded(result))
                .subscribe(result -> onHistoryUpdated(result), err -> onHistoryError(err));
    }


    /**
     * With entries, it builds a "最近搜索" header whose extra is Boolean.FALSE, followed by a single
     * row holding the whole history list. Empty or null data leaves historyItems empty.
     */
    private void onHistoryLoaded(BaseDataResult resp) {
        historyItems.clear();
        List histories = (List) resp.getData();
        if (histories != null && histories.size() > 0) {
            // 发起“最近搜索”板块
            ListItem item = new ListItem(0, "最近搜索");
            item.extra = Boolean.FALSE;
            historyItems.add(item);
            // 加入搜索历史项
            item = new ListItem(1, histories);
            historyItems.add(item);
            if (historyItems.size() == 1) {
                historyItems.clear();
            }
        }
    }

    /**
     * Runs after onHistoryLoaded for the same emission, so the list is already rebuilt here.
     */
    private void onHistoryUpdated(BaseDataResult resp) {
        // 更新至UI
        iView.updateData(historyItems);

    }

    private void onHistoryError(Throwable err) {
        NetworkUtils.showError(mContext, err);
        iView.errorData();
    }
}
