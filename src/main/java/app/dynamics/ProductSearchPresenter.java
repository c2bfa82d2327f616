/*
 * Searches products for one brand and shows them as a paged list. loadNew first resolves a
 * ProductSearchBean from its arguments, the stored searchBean, the first search-history entry or a
 * recommended-products default. fetchProducts then uses the recommend endpoint for brand id 100000
 * and the search endpoint otherwise. If the empty-history default yields nothing, resolveBrands
 * retries once with the company's first brand. The chosen bean is kept in searchBean for loadNext
 * and refresh, while pageIndex, recommendMode and isRecommend are shared state that the chain sets
 * as it runs.
 */
package app.dynamics;

import android.content.Context;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.ProductSearchBean;
import com.calvivik.m.data.rxModel.apibean.ProductSearchCategory;
import com.calvivik.m.data.rxModel.apibean.ProductSearchResult;
import com.calvivik.m.data.rxModel.apibean.SearchHistory;

import app.util.AppConstants;
import app.ApiClient;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchPresenter extends ListPresenter<BrandView> {

    // 商品的条目类型
    static public int productItemType;

    public int pageIndex = 1;
    // 占位搜索bean
    public ProductSearchBean searchBean;
    // 默认搜索的模式
    public boolean recommendMode = false;
    // 是否为推荐商品
    public boolean isRecommend = false;

    public ProductSearchPresenter(Context context, BrandView productSearchView) {
        super(context, productSearchView);
    }

    /**
     * 刷新方式
     * @param args 入参可以是Brand，也可以是ProductSearchBean
     */
    @SuppressWarnings("unchecked")
    public void loadNew(Object... args) {
        // Resets shared state so each new search starts at page 1 and is not treated as recommend
        // mode.
        pageIndex = 1;
        recommendMode = false;
        final EBTAPI api = ApiClient.getEbtApi();

        // Runs on io: resolve the bean, fetch page 1, maybe retry with the company brand, then
        // apply the footer filter; results and errors are handled on the main thread.
        Observable.just(args)
                .flatMap(argArray -> resolveSearchSource(api, argArray))
                .flatMap(bean -> searchWithBeanObject(api, bean))
                .flatMap(list -> resolveBrands(api, (List<NewProductInfo>) list))
                .filter(getFilterForFootviewStatus(true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        products -> showItems((List<NewProductInfo>) products),
                        throwable -> showError(throwable)
                );
    }

    /**
     * Order of choice: a Brand argument, a ProductSearchBean argument, the stored searchBean when
     * no arguments are given, then search history. An argument of any other type, or a null
     * searchBean, falls through to the history request.
     */
    private ObservableSource<?> resolveSearchSource(
            EBTAPI api, Object[] args) {
        //1.如果有传过来的Brand，直接拿来使用
        if (args != null && args.length > 0 && args[0] instanceof Brand) {
            return Observable.just(buildSearchBean((Brand) args[0]));
        } else if (args != null && args.length > 0 && args[0] instanceof ProductSearchBean) {
            return Observable.just(args[0]);
        } else if (args == null || args.length < 1) {
            //2.如果有类变量，但是没传Brand，则直接使用
            if (searchBean != null) {
                return Observable.just(searchBean);
            }
        }
        //3.如果没有类变量，也没有传Brand，就从历史搜索中获取
        return api.getSearchHistorys(2, 1, 1, 3)
                .flatMap(result -> resolveHistory(result))
                .onErrorReturn(throwable -> fallbackRecommend(throwable));
    }

    /**
     * Builds a bean from the first history entry, parsing its searchId string as the brand id; a
     * non-numeric id throws and loadNew ends in showError.
     */
    private ObservableSource<ProductSearchBean> resolveHistory(BaseDataResult<List<SearchHistory>> result) {
        List<SearchHistory> data = result.getData();
        if (data != null && data.size() > 0) {
            Brand brand = new Brand();
            brand.setBrandId(Integer.valueOf(data.get(0).getSearchId()));
            brand.setBrandShortName(data.get(0).getKeyword());
            return Observable.just(buildSearchBean(brand));
        } else {
            //4.没有搜索历史，就默认设置为推荐产品
            recommendMode = true;
            Brand brand = new Brand();
            // Brand id 100000 is the value fetchProducts checks to choose the recommend endpoint.
            brand.setBrandId(100000);
            brand.setBrandShortName("推荐产品");
            brand.setBrandName("推荐产品");
            return Observable.just(buildSearchBean(brand));
        }
    }

    /**
     * Same default bean as the empty-history branch, but recommendMode is left unchanged.
     */
    private ProductSearchBean fallbackRecommend(Throwable throwable) {
        //5. 获取搜索历史出错，就默认设置为推荐产品
        Brand brand = new Brand();
        brand.setBrandId(100000);
        brand.setBrandShortName("推荐产品");
        brand.setBrandName("推荐产品");
        return buildSearchBean(brand);
    }

    /**
     * Wraps one brand in a bean with an empty keyword, the logged-in user's company id and request
     * source 2; the brand list holds exactly that brand.
     */
    public final ProductSearchBean buildSearchBean(Brand brand) {
        ProductSearchBean searchBean = new ProductSearchBean();
        searchBean.setKeyword("");
        searchBean.setCompanyId(AppContext.getUserInfo().getCompanyInfo().getCompanyID());
        ProductSearchCategory category = new ProductSearchCategory();
        List<Brand> brandList = new ArrayList<>();
        brandList.add(brand);
        category.setBrandList(brandList);
        searchBean.setCategory(category);
        searchBean.setRequestFrom(2);
        return searchBean;
    }

    private ObservableSource<List<NewProductInfo>> searchWithBeanObject(EBTAPI api, Object object) {
        // Stores the bean for loadNext and refresh, and shows its first brand before fetching page
        // pageIndex.
        searchBean = (ProductSearchBean) object;
        ProductSearchCategory category = searchBean.getCategory();
        if (category != null
                && category.getBrandList() != null
                && category.getBrandList().size() > 0) {
            iView.showBrand(category.getBrandList().get(0));
        }
        return fetchProducts(api, pageIndex, AppConstants.PAGE_SIZE, searchBean);
    }

    private ObservableSource<List<NewProductInfo>> resolveBrands(EBTAPI api, List<NewProductInfo> list) {
        // Retries only for an empty result in recommend mode; clearing the flag first makes the
        // retry happen at most once per loadNew.
        if ((list == null || list.size() == 0) && recommendMode) {
            recommendMode = false;
            return api.getBrandsByCompanyId(
                    AppContext.getUserInfo().getCompanyInfo().getCompanyID()
            )
                    .map(result -> brandResultToBean(result))
                    .flatMap(bean -> searchWithBean(api, bean));
        }
        return Observable.just(list);
    }

    private ProductSearchBean brandResultToBean(
            BaseDataResult<List<Brand>> result) {
        // An empty company brand list makes get(0) throw, and loadNew ends in showError.
        return buildSearchBean(result.getData().get(0));
    }

    /**
     * Same steps as searchWithBeanObject for a typed bean: store it, show its first brand, fetch
     * page pageIndex.
     */
    private ObservableSource<List<NewProductInfo>> searchWithBean(final EBTAPI api, ProductSearchBean bean) {
        searchBean = bean;
        ProductSearchCategory category = searchBean.getCategory();
        if (category != null && category.getBrandList() != null && category.getBrandList().size() > 0) {
            iView.showBrand(category.getBrandList().get(0));
        }
        return fetchProducts(api, pageIndex, AppConstants.PAGE_SIZE, searchBean);

    }

    private void showItems(List<NewProductInfo> result) {
        List<ListItem> items = createSectionItem(result);
        iView.updateData(items);
    }

    private void showError(Throwable throwable) {
        throwable.printStackTrace();
        iView.errorData();
    }

    private void showMoreData(List<NewProductInfo> result) {
        // Advanced only after a page arrives and passes the filter, so a failure retries the same
        // page.
        pageIndex++;
        List<ListItem> items = createSectionItem(result);
        iView.updateDataAdd(items);
    }

    private void showMoreError(Throwable throwable) {
        throwable.printStackTrace();
        // Footer status 4 marks a failed next page; rows already shown are kept.
        iView.setFootStatus(4, true);
    }

    //将产品信息转换成适配器需要的list
    public List<ListItem> createSectionItem(List<NewProductInfo> data) {

        List<ListItem> items = new ArrayList<>();

        if (data == null || data.size() < 1) {
            return items;
        }

        try {
            for (int index = 0; index < data.size(); index++) {//index是原data种的index。
                NewProductInfo itemData = data.get(index);
                ListItem item = new ListItem(productItemType, itemData);
                // isRecommend reflects the endpoint chosen by the latest fetchProducts call.
                item.extra = isRecommend;
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public final Observable<List<NewProductInfo>> fetchProducts(
            EBTAPI api, int page, int pageSize, ProductSearchBean searchBean) {
        // Reset on every call; a bean with no brand goes straight to the plain search endpoint.
        isRecommend = false;
        ProductSearchCategory category = searchBean.getCategory();
        if (category == null || category.getBrandList() == null || category.getBrandList().size() <= 0) {
            return api.getSearchProducts(page, pageSize, searchBean)
                    .map(result -> ((ProductSearchResult) result.getData()).getItems());
        } else {
            Brand brand = category.getBrandList().get(0);
            // The recommend endpoint gets the same page and pageSize, but not the bean itself.
            if (brand.getBrandId() == 100000) {
                isRecommend = true;
                return api.getRecommondProducts(page, pageSize)
                        .map(result -> result.getData());
            } else {
                return api.getSearchProducts(page, pageSize, searchBean)
                        .map(result -> ((ProductSearchResult) result.getData()).getItems());
            }
        }

    }

    @Override
    public Predicate<List<NewProductInfo>> getFilterForFootviewStatus(final boolean isFirstLoad) {
        return newProductInfoList -> {
            boolean isDataAvailable = false;
            if (newProductInfoList != null && newProductInfoList.size() != 0) {
                // 有数据
                isDataAvailable = true;
                // A page shorter than PAGE_SIZE is taken as the last one (footer 3); a full page
                // may have more (footer 2).
                if (newProductInfoList.size() < AppConstants.PAGE_SIZE) {
                    iView.setFootStatus(3, true);
                } else {
                    iView.setFootStatus(2, true);
                }
            } else {
                // 首次加载时空数据也要下发，以便清空列表
                isDataAvailable = isFirstLoad;
                if (!isFirstLoad) {
                    iView.setFootStatus(3, true);
                } else {
                    iView.setFootStatus(1, true);
                }
            }
            return isDataAvailable;
        };
    }


    public void loadNext(Object... args) {
        // Needs searchBean set by an earlier loadNew; its brand also decides the endpoint, so the
        // next page comes from the same source.
        fetchProducts(ApiClient.getEbtApi(), pageIndex + 1, AppConstants.PAGE_SIZE, searchBean)
                .filter(getFilterForFootviewStatus(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> showMoreData(list),
                        throwable -> showMoreError(throwable)
                );
    }

    @Override
    public void refresh() {
        // A null searchBean still arrives as a one-element array, so resolveSearchSource falls
        // through to search history.
        loadNew(searchBean);
    }
}
