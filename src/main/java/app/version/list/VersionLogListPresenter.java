/*
 * Loads pages of app version logs and hands them to the list view. requestVersionLogs subscribes
 * to the API call on the io scheduler, and a filter sets the footer state before showData, on the
 * main thread, turns the result into list items; errors go to handleError instead. loadNew always
 * asks for page 1 and keeps its arguments so that refresh can repeat the request.
 */
package app.version.list;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import app.util.AppConstants;
import com.calvivik.m.data.entity.ResVersionLogList;
import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class VersionLogListPresenter extends ListPresenter<ListContract> {

    /**
     * Arguments of the last loadNew call; it stays null until then, so refresh does nothing before
     * the first load.
     */
    private Object[] lastParams;

    public VersionLogListPresenter(Context context, ListContract v) {
        super(context, v);
    }

    /**
     * Always returns true, so the filter only records the footer state and never drops a result.
     * An empty page gives state 1 when clear is set and 3 otherwise, a short page gives 3 and a
     * full page 2. If PAGE_COUNT_LIMIT were 20, 7 items would give 3 and 20 items 2.
     */
    private boolean updateFootStatus(boolean clear, BaseDataResult filterBaseDataResult) {
        List data = (List) filterBaseDataResult.getData();
        if (filterBaseDataResult == null || data == null || data.size() == 0) {
            if (!clear) {
                iView.setFootStatus(3, true);
                return true;
            } else {
                iView.setFootStatus(1, true);
                return true;
            }
        } else if (data.size() < AppConstants.PAGE_COUNT_LIMIT) {
            iView.setFootStatus(3, true);
            return true;

        } else {
            iView.setFootStatus(2, true);
            return true;
        }
    }

    private void showData(BaseDataResult dataResult) {
        List<ResVersionLogList> list = (List<ResVersionLogList>) dataResult.getData();
        iView.updateData(createSectionItem(list));
    }

    private void handleError(Throwable throwable) {
        throwable.printStackTrace();
        iView.setFootStatus(4, true);
    }

    /**
     * Wraps each element as a ListItem of type 1; a null or empty list yields an empty result. An
     * element that is not a ResVersionLogList ends the loop, and the items built before it are
     * kept.
     */
    public List<ListItem> createSectionItem(List list) {
        List<ListItem> data = new ArrayList<>();
        if (list == null || list.size() < 1)
            return data;
        try {
            for (int i = 0; i < list.size(); i++) {
                ResVersionLogList versionLog = (ResVersionLogList) list.get(i);
                data.add(new ListItem(1, versionLog));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public <T> Predicate<BaseDataResult<List<T>>> getFilterForFootviewStatus(boolean clear) {
        return (data) -> updateFootStatus(clear, data);

    }

    public void requestVersionLogs(int appId, int page, int limit) {
        ApiClient.getService().getAppVersionLoglist(appId, page, limit)
                .filter(getFilterForFootviewStatus(false))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> showData(body), error->handleError(error));
    }

    public void loadNew(Object... params) {
        // params[0] is the app id and params[1] the page size; both must be Integers.
        requestVersionLogs((Integer) params[0], 1, (int) params[1]);
        lastParams = params;
    }

    @Override
    public void refresh() {
        if (lastParams != null) {
            loadNew(lastParams);
        }
    }

}
