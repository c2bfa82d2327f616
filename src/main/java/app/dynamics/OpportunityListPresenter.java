/*
 * Shows a paged list of opportunity messages, where each entry's own type becomes its row type.
 * loadNew resets to page 1 and replaces the list. loadNext asks for page pageIndex + 1 and
 * appends, and only a successful append advances pageIndex. Both requests pass the base class
 * footer filter before the scheduler and lifecycle transformer. readMessage reports a message as
 * read and reads the response body.
 */
package app.dynamics;

import android.content.Context;
import android.text.TextUtils;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.OpportunityDataResult;

import app.util.AppConstants;
import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.RxUtils2;

import java.util.ArrayList;
import java.util.List;

public class OpportunityListPresenter extends ListPresenter<ListContract> {

    public int pageIndex = 1;

    public OpportunityListPresenter(Context context, ListContract listContract) {
        super(context, listContract);
    }

    private void showData(BaseDataResult baseDataResult) {
        List<ListItem> listItems  = createSectionItem((List<OpportunityDataResult>) baseDataResult.getData());
        iView.updateData(listItems);
    }

    private void showError(Throwable e) {
        e.printStackTrace();
        NetworkUtils.showError(mContext, e);
        iView.errorData();
    }

    private void showMoreData(BaseDataResult baseDataResult) {
        // Advanced only after a page arrives and passes the filter, so a failed load asks for the
        // same page next time.
        pageIndex++;
        List<ListItem> listItems = createSectionItem((List<OpportunityDataResult>) baseDataResult.getData());
        iView.updateDataAdd(listItems);
    }

    private void showMoreError(Throwable e) {
        e.printStackTrace();
        NetworkUtils.showError(mContext, e);
        // Footer status 4 marks a failed next page; rows already shown are kept.
        iView.setFootStatus(4, true);
    }

    public List<ListItem> createSectionItem(List<OpportunityDataResult> data) {
        List<ListItem> items = new ArrayList<>();
        if (data == null || data.size() < 1) {
            return items;
        }

        // An exception stops conversion but keeps the rows already built.
        try {
            for (int index = 0; index < data.size(); index++) {
                OpportunityDataResult itemData = data.get(index);
                // The row type comes from each entry's getType, so the adapter picks a layout per
                // entry.
                ListItem item = new ListItem(itemData.getType(), itemData);
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public void loadNew(Object... args) {
        pageIndex = 1;
        // Uses the base class predicate in first-load mode; loadNext uses it with false.
        ApiClient.getEbtApi().getOpportunities(pageIndex, AppConstants.PAGE_SIZE)
                .filter(getFilterForFootviewStatus(true))
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe(
                        baseDataResult -> showData(baseDataResult),
                        throwable -> showError(throwable)
                );

    }

    public void loadNext(Object... args) {
        ApiClient.getEbtApi().getOpportunities(pageIndex+ 1, AppConstants.PAGE_SIZE)
                .filter(getFilterForFootviewStatus(false))
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe(
                        baseDataResult -> showMoreData(baseDataResult),
                        throwable -> showMoreError(throwable)
                );
    }

    public void readMessage(int msgId){
        ApiClient.getEbtApi().readMessage(msgId).compose(RxUtils2.applySchedulersWithLifecycle(iView)).subscribe(
                response -> {
                    try {
                        // Reading the body consumes it; a failure while reading is logged here
                        // instead of reaching logError.
                        String body = response.body().string();
                        TextUtils.isEmpty(body);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }, throwable -> logError(throwable));
    }

    /**
     * readMessage's error path: shows the network error but leaves the list and footer unchanged.
     */
    private void logError(Throwable throwable) {
        throwable.printStackTrace();
        NetworkUtils.showError(mContext, throwable);
    }

    @Override
    public void refresh() {
        loadNew();
    }

}
