/*
 * Loads a two-section product list for a BrandView: the user's custom plans, then all recommended
 * products fetched as a single page of up to 1000. loadNew creates a list and hands it to
 * fetchCustomProducts, whose own subscription adds the custom products into it. Meanwhile the
 * recommended products are requested on the io scheduler. That recommended list passes the footer
 * filter, and showAllData then reads the shared list on the main thread to build header rows with
 * counts plus product rows. No paging happens: loadNext does nothing and refresh repeats loadNew.
 */
package app.dynamics;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.entity.ProductTag;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.ProductSearchBean;

import app.util.DateUtils2;
import app.ApiClient;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CustomPlanPresenter extends ListPresenter<BrandView> {

    /**
     * Reset to 1 by loadNew and passed as the page of the recommended request; nothing here
     * increments it.
     */
    public int pageIndex = 1;
    /**
     * Copied onto every product row's extra flag by createSectionItem.
     */
    public boolean recommendMode = false;
    //占位符，不初始化
    public ProductSearchBean searchBean;
    //产品条目的样式
    static public int itemType;
    /**
     * Row type of both section headers; itemType, the product row type, is 0 unless assigned.
     */
    static public int headerType = 1;

    public CustomPlanPresenter(Context context, BrandView productSearchView) {
        super(context, productSearchView);
    }

    @SuppressWarnings("unchecked")
    public void loadNew(Object... args) {
        // Shared list: fetchCustomProducts adds the custom products to it from its subscription,
        // and showAllData later reads its size and contents for the first section.
        final List<NewProductInfo> items = new ArrayList<>();
        pageIndex = 1;
        final EBTAPI api = ApiClient.getEbtApi();
        // The wrapped args reach loadCustomProducts, which ignores them; the value flowing on is
        // the recommended list.
        Observable.just(args)
                .flatMap(
                        argArray -> loadCustomProducts(items, api, argArray)
                )
                .filter(getFilterForFootviewStatus(true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        allProducts -> showAllData(items, (List<NewProductInfo>) allProducts),
                        throwable -> showError(throwable)
                );
    }

    /**
     * Starts the custom-products request as a side effect, then returns the recommended-products
     * stream that becomes the chain's value.
     */
    private ObservableSource<List<NewProductInfo>> loadCustomProducts(
            List<NewProductInfo> items, EBTAPI api, Object[] args) {
        fetchCustomProducts(items, api);
        // A page size of 1000 fetches the whole recommended list in one request, which is why
        // loadNext needs no implementation.
        return fetchRecommendProducts(api, pageIndex, 1000);
    }

    private void showAllData(List<NewProductInfo> customProducts, List<NewProductInfo> allProducts) {
        List<ListItem> items = new ArrayList<>();

        // Header text carries the count of collected custom products, e.g. "定制计划书(3)" for three.
        items.add(new ListItem(headerType, "定制计划书(" + customProducts.size() + ")"));

        //处理定制计划书
        List<ListItem> customItems = createSectionItem(customProducts);
        items.addAll(customItems);

        // This count comes from the built items. It falls short of allProducts.size() only if
        // conversion stopped on an exception.
        List<ListItem> allItems = createSectionItem(allProducts);
        //处理全部产品
        items.add(new ListItem(headerType, "全部(" + allItems.size() + ")"));
        items.addAll(allItems);


        // Replaces the view's rows with header, custom rows, header, all-product rows; e.g. 2
        // custom and 5 recommended products give 2 + 2 + 5 = 9 rows.
        iView.updateData(items);
    }

    /**
     * Receives errors from any step of the loadNew chain, including the recommended request;
     * custom-product errors are handled in fetchCustomProducts.
     */
    private void showError(Throwable throwable) {
        throwable.printStackTrace();
        iView.errorData();
    }

    /**
     * Subscribes with no schedulers of its own; success appends the unwrapped data to items,
     * failure only prints the trace, so the custom section stays empty.
     */
    public final void fetchCustomProducts(final List<NewProductInfo> items, EBTAPI api) {
        api
                .getCustomProducts()
                .map(new Function<BaseDataResult<List<NewProductInfo>>, List<NewProductInfo>>() {
                    @Override
                    public List<NewProductInfo> apply(BaseDataResult<List<NewProductInfo>> result) {
                        return result.getData();
                    }
                })
                .subscribe(
                        list -> items.addAll(list),
                        throwable -> throwable.printStackTrace()
                );
    }

    //将产品信息转换成适配器需要的list
    public List<ListItem> createSectionItem(List<NewProductInfo> data) {

        List<ListItem> items = new ArrayList<>();

        // Null or empty input gives an empty list, so the matching header shows a count of 0.
        if (data == null || data.size() < 1) {
            return items;
        }

        // An exception stops conversion but keeps the rows already built, so the result can be
        // shorter than data.
        try {
            for (int index = 0; index < data.size(); index++) {//index是原data种的index。
                NewProductInfo itemData = data.get(index);
                //开通在线投保的产品，添加在线投单标签
                if (itemData.getIsOpenInsurance() == 1) {
                    List<ProductTag> tags = itemData.getTagInfo();
                    // A null tag list is replaced so the online tag can still be added.
                    if (tags == null) {
                        tags = new ArrayList<>();
                    }
                    // The added tag's window runs from yesterday to tomorrow, both computed from
                    // today.
                    ProductTag tag = new ProductTag();
                    tag.setTagName("在线投单");
                    tag.setTagStartTime(DateUtils2.offsetDate(DateUtils2.today(), -1));
                    tag.setTagEndTime(DateUtils2.offsetDate(DateUtils2.today(), 1));
                    tag.setBackColor("#0A8E6B");
                    tag.setForeColor("#FFFFFF");
                    tags.add(tag);
                    // The cast requires tags to be an ArrayList; any other List type throws, and
                    // the catch below ends the conversion.
                    itemData.setTagInfo((ArrayList<ProductTag>) tags);
                }
                ListItem item = new ListItem(itemType, itemData);
                // Every row carries the presenter's recommendMode as its extra flag.
                item.extra = recommendMode;
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public final Observable<List<NewProductInfo>> fetchRecommendProducts(
            EBTAPI api, int page, int pageSize) {
        return api.getRecommondProducts(page, pageSize)
                .map(result -> result.getData());
    }

    @Override
    public Predicate<List<NewProductInfo>> getFilterForFootviewStatus(final boolean isFirstLoad) {
        // A non-empty list sets footer 3 and is emitted. An empty list on first load sets footer 1
        // and is still emitted, so showAllData draws both headers with zero counts. Otherwise it
        // sets footer 3 and is dropped.
        return newProductInfoList -> {
            if (newProductInfoList != null && newProductInfoList.size() != 0) {
                // 有数据: the list comes in one page, so nothing more loads whatever its size.
                iView.setFootStatus(3, true);
                return true;
            } else {
                if (!isFirstLoad) {
                    iView.setFootStatus(3, true);
                    return false;
                } else {
                    iView.setFootStatus(1, true);
                    return true;
                }
            }
        };
    }


    public void loadNext(Object... args) {
        //不实现，因为不分页
    }

    @Override
    public void refresh() {
        // loadNew ignores its arguments, so passing searchBean just reloads both sections.
        loadNew(searchBean);
    }
}
