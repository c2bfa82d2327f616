/*
 * Loads paged brand-product groups and turns each group into a header row followed by up to two
 * product rows for a ListContract view. loadNew resets pageNo to 1 and replaces the view's data.
 * loadNext asks for pageNo + 1 and, only on success, advances pageNo and appends the rows. pageNo
 * therefore tracks the last page that loaded, so after a failed next-page request the next call
 * asks for the same page again.
 */
package app.policy.search;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.ApiPolicyProducts;
import com.calvivik.m.policy.bean.BrandProductTitle;

import app.ApiClient;
import app.log.RxUtils2;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandProductsPresenter extends ListPresenter<ListContract> {
    public int pageNo = 1;

    public BrandProductsPresenter(Context context, ListContract iView) {
        super(context, iView);
    }

    @Override
    public void refresh() {
        // Passes a one-element array holding null so that loadNew builds a fresh parameter map;
        // loadNew reads objs[0] without checking the array length.
        loadNew(new Object[]{null});
    }

    private void onProductsLoaded(BaseDataResult<List<ApiPolicyProducts>> data) {
        iView.updateData(createSectionItem(data.getData()));
        // Besides the rows, the response's paging data is passed on to the view.
        iView.updateCount(data.getPaging());
    }

    private void onProductsError(Throwable e) {
        e.printStackTrace();
        iView.errorData();
    }

    private void onNextPageLoaded(BaseDataResult<List<ApiPolicyProducts>> result) {
        // Incremented only after a successful response, so the following loadNext requests the
        // next page.
        pageNo++;
        iView.updateDataAdd(createSectionItem(result.getData()));
    }

    private void onNextPageError(Throwable e) {
        e.printStackTrace();
        // Rows already shown are kept; only the footer status changes.
        iView.setFootStatus(4, true);
    }

    public List<ListItem> createSectionItem(List list) {
        List<ListItem> items = new ArrayList<>();
        // A null list gives an empty row list rather than an error.
        if (list == null) {
            return items;
        }
        for (int i = 0; i < list.size(); i++) {
            ApiPolicyProducts brandProducts = (ApiPolicyProducts) list.get(i);
            BrandProductTitle title = new BrandProductTitle();
            title.setBrandId(brandProducts.getBrandId());
            title.setMinLogo(brandProducts.getMinLogo());
            title.setName(brandProducts.getName());
            title.setProductCount(brandProducts.getProductCount());
            title.setShortName(brandProducts.getShortName());
            title.setProductItems(brandProducts.getProductItems());
            // brandName is filled from the same getName value as name.
            title.setBrandName(brandProducts.getName());
            ListItem headerItem = new ListItem(0, title);
            items.add(headerItem);
            if (brandProducts.getProductItems() != null) {
                // show at most two products per brand
                int size = 2;
                // Caps the rows at two: 5 products give 2 rows, 1 product gives 1, and an empty
                // list gives only the header.
                if (brandProducts.getProductItems().size() < 2) {
                    size = brandProducts.getProductItems().size();
                }
                for (int j = 0; j < size; j++) {
                    items.add(new ListItem(1, brandProducts.getProductItems().get(j)));
                }
            }

        }
        return items;
    }

    public void loadNew(Object... objs) {
        pageNo = 1;
        EBTAPI api = ApiClient.getApi();
        Map<String, String> params;
        // A map passed in is reused and gets its page and pageSize entries overwritten.
        if (objs[0] == null) {
            params = new HashMap<>();
        } else {
            params = (Map<String, String>) objs[0];
        }
        params.put("page", pageNo + "");
        params.put("pageSize", AppConstants.PAGE_SIZE + "");
        // Here the scheduler transformer is applied before the filter, while loadNext applies the
        // filter first; the filter is built with true for a fresh load and false for a next page.
        api.getBrandsProducts(params)
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .filter(getFilterForFootviewStatus(true))
                .subscribe(result -> onProductsLoaded(result)
                        , e -> onProductsError(e));
    }

    public void loadNext(Object... objs) {
        EBTAPI api = ApiClient.getApi();
        Map<String, String> params;
        if (objs[0] == null) {
            params = new HashMap<>();
        } else {
            params = (Map<String, String>) objs[0];
        }
        params.put("page", (pageNo + 1) + "");
        params.put("pageSize", AppConstants.PAGE_SIZE + "");
        api.getBrandsProducts(params)
                .filter(getFilterForFootviewStatus(false))
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe(result -> onNextPageLoaded(result)
                        , e -> onNextPageError(e));
    }
}
