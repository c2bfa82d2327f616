/*
 * Pages through policy products for a list view. loadNew resets to page 1 and replaces the data.
 * loadNext asks for currentPage + 1 and appends, and currentPage is advanced only when that page
 * arrives. Both send page and pageSize inside the caller's filter map.
 */
package app.policy.search;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.api.EBTAPI;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.log.RxUtils2;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListPresenter extends ListPresenter<ListContract> {


    /**
     * The last page that loaded successfully; loadNew sets it back to 1.
     */
    public int currentPage = 1;


    public ProductListPresenter(Context context, ListContract mView) {
        super(context, mView);
    }

    @Override
    public void refresh() {
        // The cast makes params a one-element array holding null, so loadNew builds a fresh, empty
        // filter map.
        loadNew((Object) null);
    }

    private void onLoadNewSuccess(BaseDataResult baseDataResult) {
        iView.updateData(createSectionItem((List) baseDataResult.getData()));
        iView.updateCount(baseDataResult.getPaging());
    }

    private void onLoadNewError(Throwable throwable) {
        throwable.printStackTrace();
        iView.errorData();
    }

    private void onLoadNextSuccess(BaseDataResult baseDataResult) {
        // The counter moves only after a page arrives, so after a failure the next loadNext asks
        // for the same page again.
        currentPage++;
        iView.updateDataAdd(createSectionItem((List) baseDataResult.getData()));
    }

    private void onLoadNextError(Throwable throwable) {
        throwable.printStackTrace();
        // Marks the footer with status 4 after a failed next-page load, while the rows already
        // shown are kept.
        iView.setFootStatus(4, true);
    }

    public List<ListItem> createSectionItem(List productItems) {
        List<ListItem> items = new ArrayList<>();
        if (productItems == null) return items;
        for (int i = 0; i < productItems.size(); i++) {
            items.add(new ListItem(1, productItems.get(i)));
        }
        return items;
    }

    public void loadNew(Object... params) {
        currentPage = 1;
        EBTAPI api = ApiClient.getApi();
        // The caller's map is modified in place with page and pageSize. A null params array or
        // null first element gets a new map instead.
        Map<String, String> paramsMap = params != null && params[0] != null ? (Map<String, String>) params[0] : new HashMap<>();
        paramsMap.put("page", "" + currentPage);
        paramsMap.put("pageSize", "" + AppConstants.PAGE_SIZE);
        api.getPolicyProducts(paramsMap)
                .compose(RxUtils2.viewTransformer(iView))
                .filter(getFilterForFootviewStatus(true))
                .subscribe(result -> onLoadNewSuccess(result), err -> onLoadNewError(err));
    }

    public void loadNext(Object... params) {
        EBTAPI api = ApiClient.getApi();
        // Unlike loadNew, params[0] is read without checking the array, so at least one argument
        // must be passed.
        Map<String, String> paramsMap = params[0] == null ? new HashMap<>() : (Map<String, String>) params[0];
        paramsMap.put("page", "" + (currentPage + 1));
        paramsMap.put("pageSize", "" + AppConstants.PAGE_SIZE);
        api.getPolicyProducts(paramsMap)
                .filter(getFilterForFootviewStatus(false))
                .compose(RxUtils2.viewTransformer(iView))
                .subscribe(result -> onLoadNextSuccess(result), err -> onLoadNextError(err));
    }
}
