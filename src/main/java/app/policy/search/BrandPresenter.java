/*
 * Builds the brand-picker list for a BrandProductContract view and the title block for one brand's
 * products. loadNew stores the brand and type and clears the shared items list. It then chains
 * requests that append partner brands, then recent brands read from preferences, then the filtered
 * full brand list, and hands items to the view on the main thread. loadBrandProducts is separate:
 * it requests the first page of a brand's products and passes the BrandProductTitle built by
 * toBrandTitle to showProductTitle. refresh replays loadNew with the brand and type saved by the
 * last call.
 */
package app.policy.search;

import android.content.Context;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.ApiPolicyProducts;
import com.calvivik.m.data.rxModel.apibean.PolicyCorpBrand;
import com.calvivik.m.policy.bean.BrandProductTitle;

import app.ApiClient;
import app.log.NetworkUtils;
import app.log.PreferenceUtils;
import app.log.RxUtils2;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.policy.search.view.BrandProductContract;
import app.util.AppConstants;
import app.util.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandPresenter extends ListPresenter<BrandProductContract> {

    /**
     * Set by loadNew and reused by refresh; nothing in the list-building chain reads it.
     */
    public Brand brand;
    public int type;

    /**
     * Rows built up across the steps of one loadNew chain: loadNew clears it, each step appends to
     * it, and onAllLoaded hands this same list to the view.
     */
    public List<ListItem> items = new ArrayList<>();

    public BrandPresenter(Context context, BrandProductContract iView) {
        super(context, iView);
    }

    @Override
    public void refresh() {
        loadNew(brand, type);
    }

    private void onBrandProducts(Brand brand, BaseDataResult<List<ApiPolicyProducts>> result) {
        BrandProductTitle title = toBrandTitle(result.getData(), brand);
        iView.showProductTitle(title);
    }

    /**
     * Always starts with a type-4 header. A null list yields only that header; otherwise the whole
     * list goes into one type-3 item rather than one row per brand, so an empty but non-null list
     * still adds that item.
     */
    public List<ListItem> buildCorpBrandItems(List<PolicyCorpBrand> data) {
        List<ListItem> items = new ArrayList<>();
        items.add(new ListItem(4
                , "合作产品"));
        if (data == null) {
            return items;
        }
        items.add(new ListItem(3, data));
        return items;
    }

    private void onCorpBrands(BaseDataResult<List<PolicyCorpBrand>> result) {
        appendCorpBrandItems(result);
    }

    /**
     * The partner-brand result is ignored here; running in the chain right after onCorpBrands is
     * what places the recent-brand rows after the partner rows.
     */
    private void onRecentRequested(BaseDataResult<List<PolicyCorpBrand>> result) {
        loadRecentBrands();
    }

    private void onBrands(BaseDataResult<List<Brand>> result) {
        appendBrandItems(result);
    }

    /**
     * The all-brands result was already appended by onBrands, so this only publishes the
     * accumulated items.
     */
    private void onAllLoaded(BaseDataResult<List<Brand>> result) {
        iView.updateData(items);
    }

    private void onLoadError(Throwable e) {
        NetworkUtils.showError(mContext, e);
        iView.errorData();
    }

    public final void appendBrandItems(BaseDataResult<List<Brand>> result) {
        List<Brand> brands = result.getData();
        if (brands != null && brands.size() > 0) {
            // Matches are collected first and removed after the loop, because removing inside the
            // for-each would throw ConcurrentModificationException.
            List<Brand> removedBrands = new ArrayList<>();
            for (Brand brand : brands) {
                // A brand is dropped only when all three conditions hold; for example, a brand
                // with productCount 3 stays even if it has no insurance flag and no insure URL.
                if (brand.getIsOpenInsurance() == 0
                        && TextUtils.isEmpty(brand.getInsureUrl())
                        && brand.getProductCount() == 0) {
                    removedBrands.add(brand);
                }
            }
            brands.removeAll(removedBrands);

            // All remaining brands go into one type-2 item. If every brand was filtered out, an
            // item with an empty list is still added; a null or empty response adds nothing.
            items.add(new ListItem(2, brands));
        }
    }

    public final void appendCorpBrandItems(BaseDataResult<List<PolicyCorpBrand>> result) {
        items.addAll(buildCorpBrandItems(result.getData()));
    }

    /**
     * objs[0] is an optional parameter map and objs[1] the selected brand. A map passed in is
     * itself modified by the page and pageSize entries.
     */
    public void loadBrandProducts(Object... objs) {
        Brand brand = (Brand) objs[1];
        EBTAPI api = ApiClient.getApi();
        Map<String, String> params;
        if (objs[0] == null) {
            params = new HashMap<>();
        } else {
            params = (Map<String, String>) objs[0];
        }
        // Always requests page 1; toBrandTitle only reads the first product entry.
        params.put("page", 1 + "");
        params.put("pageSize", AppConstants.PAGE_SIZE + "");
        // On failure the error is only printed, and the view is not told.
        api.getBrandsProductsV2(params)
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe(result -> onBrandProducts(brand, result), e -> {
                    e.printStackTrace();
                });
    }

    public final void loadRecentBrands() {
        ListItem headerItem = new ListItem(0, "最近使用");
        items.add(headerItem);
        List<Brand> brands;
        brands = new ArrayList<>();
        // Recent brands are cached per user under the key userId + "_recent" as a JSON list.
        String userId = String.valueOf(AppContext.getUserInfo().getUserId());
        String key = userId + "_recent";
        String cache = PreferenceUtils.getString(mContext,key);
        if (!TextUtils.isEmpty(cache)) {
            List<Brand> cachedBrands = JsonUtils.fromJsonList(cache, Brand.class);
            int size = cachedBrands.size();
            int maxRecentBrands = 4;//历史记录最大的个数
            if (cachedBrands != null && size > 0) {
                // newest entries are at the end of the cached list
                for (int i = 0; i < maxRecentBrands && i < size; i++) {
                    // Walks backward from the end, so with 6 cached brands and a limit of 4 it
                    // takes indexes 5, 4, 3 and 2, newest first.
                    Brand brand = cachedBrands.get(size - i - 1);
                    brands.add(brand);
                }
            }
            // The type-0 header was already added, so it stays even when no recent brand is found;
            // only the type-1 item is skipped.
            if (brands.size() > 0) {
                items.add(new ListItem(1, brands));
            }
        }
    }

    /**
     * With results, the first product entry supplies the display fields. Open state, the insurance
     * flag and the insure URL always come from selectedBrand.
     */
    public BrandProductTitle toBrandTitle(List<ApiPolicyProducts> brands, Brand selectedBrand) {
        if (brands != null && brands.size() > 0) {
            ApiPolicyProducts brand = brands.get(0);
            BrandProductTitle title = new BrandProductTitle();
            title.setBrandId(brand.getBrandId());
            title.setMinLogo(brand.getMinLogo());
            title.setName(brand.getName());
            title.setProductCount(brand.getProductCount());
            title.setShortName(brand.getShortName());
            title.setProductItems(brand.getProductItems());
            // In this branch brandName is copied from the product's name, while the fallback
            // branch uses selectedBrand.getBrandName().
            title.setBrandName(brand.getName());
            title.setOpenState(selectedBrand.getOpenState());
            title.setIsOpenInsurance(selectedBrand.getIsOpenInsurance());
            title.setInsureUrl(selectedBrand.getInsureUrl());
            return title;
        } else {
            // With no product data, every field comes from selectedBrand.
            BrandProductTitle title = new BrandProductTitle();
            title.setBrandId(selectedBrand.getBrandId());
            // The fallback reads the logo from getLogoRes and the short name from
            // getBrandShortName, which are different getters from the product branch.
            title.setMinLogo(selectedBrand.getLogoRes());
            title.setName(selectedBrand.getName());
            title.setProductCount(selectedBrand.getProductCount());
            title.setShortName(selectedBrand.getBrandShortName());
            title.setBrandName(selectedBrand.getBrandName());
            title.setOpenState(selectedBrand.getOpenState());
            title.setIsOpenInsurance(selectedBrand.getIsOpenInsurance());
            title.setInsureUrl(selectedBrand.getInsureUrl());
            return title;
        }
    }

    /**
     * objs[0] is the brand and objs[1] the type; the cast unboxes objs[1], so it must be an
     * Integer.
     */
    public void loadNew(Object... objs) {
        brand = (Brand) objs[0];
        type = (int) objs[1];
        EBTAPI api = ApiClient.getApi();
        items.clear();
        // Only the steps before observeOn run on the io scheduler, so the doOnNext callbacks
        // append to items off the main thread and onAllLoaded reads it on the main thread. A
        // failure at any step goes to onLoadError, and rows already appended stay until the next
        // loadNew clears them.
        api.getCorpBrandList()         //1. 合作产品
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(this::onCorpBrands)
                .doOnNext(this::onRecentRequested) //2.最近使用
                .flatMap(result -> api.getAllBrands()) //3.全部保险公司
                .doOnNext(this::onBrands)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onAllLoaded(result)
                        , e -> onLoadError(e));
    }
}
