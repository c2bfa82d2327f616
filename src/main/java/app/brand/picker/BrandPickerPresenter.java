/*
 * Loads the two sections of a brand picker list and passes them to the view. loadNew chains a
 * search-history request into a request for the company's brands. Each result appends rows to the
 * shared items list, history section first and then the all-brands section. showItems pushes the
 * list to the view only after the second result arrives. refresh repeats the last load with the
 * stored selectedBrand and mode. Each new load disposes the previous subscription and starts from
 * a fresh list.
 */
package app.brand.picker;

import android.content.Context;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.bean.TempDividerBrand;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.SearchHistory;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.log.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandPickerPresenter extends ListPresenter<ListContract> {

    /**
     * This value is attached to every row in the brands section through TempDividerBrand.
     */
    public Brand selectedBrand;
    /**
     * Passed to the history request; mode 2 also adds a pinned row with id 100000 at the top of
     * the brands section.
     */
    public int mode;

    public BrandPickerPresenter(Context context, ListContract iView) {
        super(context, iView);
    }

    public List<ListItem> items = new ArrayList<>();

    private Disposable loadDisposable;

    /**
     * Adds a history header and at most three brand rows, taken only from category-1 entries. This
     * relies on items being empty at entry, which loadNew ensures. A null or empty result adds
     * nothing.
     */
    private void buildHistory(BaseDataResult result) {
        List<SearchHistory> data = (List<SearchHistory>) result.getData();
        if (data == null || data.size() <= 0) {
            return;
        }

        ListItem header = new ListItem(0, "历史记录");
        items.add(header);

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getCategory() == 1) {
                Brand brand = new Brand();
                Integer brandId = Integer.valueOf(data.get(i).getSearchId());
                // Skips the id used by the pinned row in buildBrandItems, so that entry is not
                // listed in history.
                if (brandId == 100000) {
                    continue;
                }
                brand.setBrandId(brandId);
                brand.setBrandShortName(data.get(i).getKeyword());
                brand.setIsOpenInsurance(data.get(i).getIsOpenInsurance());
                ListItem item = new ListItem(1, brand);
                TempDividerBrand temp = new TempDividerBrand();
                temp.setShowDivider(true);
                item.extra = temp;
                items.add(item);
                // Size 4 means the header plus three rows.
                if (items.size() == 4) {
                    break;
                }
            }
        }

        // 如果没记录，就清除header
        if (items.size() == 1) {
            // Size 1 means only the header was added, so the section is dropped. Otherwise the
            // divider is hidden on the last history row.
            items.clear();
        } else {
            TempDividerBrand temp = (TempDividerBrand) items.get(items.size() - 1).extra;
            temp.setShowDivider(false);
        }
    }

    /**
     * Always adds the "all brands" header, even when the result has no brands. Every row is type
     * 2, shows its divider and carries the selected brand.
     */
    private void buildBrandItems(BaseDataResult result) {

        ListItem header = new ListItem(0, "全部品牌");
        items.add(header);

        if (mode == 2) {
            Brand brand = new Brand();
            brand.setBrandId(100000);
            brand.setBrandName("推荐产品");
            brand.setBrandShortName("推荐产品");
            ListItem item = new ListItem(2, brand);
            TempDividerBrand temp = new TempDividerBrand();
            temp.setShowDivider(true);
            temp.setSelectedBrand(selectedBrand);
            item.extra = temp;
            items.add(item);
        }

        List<Brand> data = (List<Brand>) result.getData();
        if (data != null && data.size() > 0) {
            for (Brand brand : data) {
                ListItem item = new ListItem(2, brand);
                TempDividerBrand temp = new TempDividerBrand();
                temp.setShowDivider(true);
                temp.setSelectedBrand(selectedBrand);
                item.extra = temp;
                items.add(item);
            }
        }
    }

    /**
     * The result argument is not used; the view receives the list built by both steps.
     */
    private void showItems(BaseDataResult result) {
        iView.updateData(items);
    }

    /**
     * An error from either request ends the chain. Rows already built are not shown, and the view
     * is told through errorData.
     */
    private void showError(Throwable e) {
        NetworkUtils.showError(mContext, e);
        iView.errorData();
    }

    /**
     * params[0] must be a Brand (or null) and params[1] an int, or the casts throw. items is
     * replaced first so each load rebuilds both sections from empty.
     */
    public void loadNew(Object... params) {

        // Stored so that refresh can replay the same arguments.
        selectedBrand = (Brand) params[0];
        mode = (int) params[1];
        EBTAPI api = ApiClient.getApi();
        // Disposing stops the previous chain, so its results cannot append to the new list.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // Starts empty so buildHistory's size checks count only this load's rows.
        items = new ArrayList<>();

        // search history first, then the company's brands; the list is shown once both are built
        loadDisposable = api.getSearchHistorys(mode, 1, 1, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> buildHistory(result))
                .flatMap(history -> api.getBrandsByCompanyId(AppContext.getUserInfo().getCompanyInfo().getCompanyID()).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(brands -> buildBrandItems(brands))
                .subscribe(data -> showItems(data), err -> showError(err));
    }

    @Override
    public void refresh() {
        // Before any loadNew call this passes a null brand and mode 0.
        loadNew(selectedBrand, mode);
    }
}
