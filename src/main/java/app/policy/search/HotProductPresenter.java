/*
 * Loads the hot-product list and shows each non-null product as a type-1 row, adding an extra tag
 * to products whose online-insurance flag is 1. loadNew and loadNext both call loadHotProducts.
 * Each success replaces the view's data through updateData instead of appending, so a next-page
 * request reloads the same list.
 */
package app.policy.search;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.entity.ProductTag;
import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.util.DateUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class HotProductPresenter extends ListPresenter<ListContract> {

    public HotProductPresenter(Context context, ListContract iView) {
        super(context, iView);
    }

    @Override
    public void refresh() {
        loadNew(new Object[]{null});
    }

    private void onHotProductsLoaded(BaseDataResult<List<ProductItemsBean>> data) {
        iView.updateData(createSectionItem(data.getData()));
    }

    private void onHotProductsError(Throwable e) {
        e.printStackTrace();
        iView.errorData();
    }

    public List<ListItem> createSectionItem(List list) {
        List<ListItem> items = new ArrayList<>();
        if (list == null) {
            return items;
        }
        for (int i = 0; i < list.size(); i++) {
            ProductItemsBean product = (ProductItemsBean) list.get(i);
            // Null entries are skipped and produce no row.
            if (product != null) {
                //商品支持在线投保
                if (product.getIsOpenInsurance() == 1) {
                    List<ProductTag> tags = product.getTagInfo();
                    // A missing tag list is replaced by a new one so the tag can still be added.
                    if (tags == null) {
                        tags = new ArrayList<>();
                    }
                    ProductTag tag = new ProductTag();
                    tag.setTagName("在线投单");
                    // The tag's window runs from offsetDate(now, -1) to offsetDate(now, 1), so it
                    // brackets the moment the rows are built.
                    tag.setTagStartTime(DateUtils2.offsetDate(DateUtils2.now(), -1));
                    tag.setTagEndTime(DateUtils2.offsetDate(DateUtils2.now(), 1));
                    tag.setBackColor("#0A8E6B");
                    tag.setForeColor("#FFFFFF");
                    // The tag is added to the product's own list, so building rows again from the
                    // same objects adds a second tag.
                    tags.add(tag);
                    // The list created above is an ArrayList, which this cast requires.
                    product.setTagInfo((ArrayList<ProductTag>) tags);
                }
                items.add(new ListItem(1, product));
            }
        }
        return items;
    }

    public void loadNew(Object... objs) {
        loadHotProducts();
    }

    public final void loadHotProducts() {
        // Uses getServiceApi, not getApi, and has no lifecycle transformer: it subscribes on io
        // and delivers on the main thread.
        ApiClient.getServiceApi().hotProductList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onHotProductsLoaded(result),
                        e -> onHotProductsError(e));
    }

    public void loadNext(Object... objs) {
        loadHotProducts();
    }
}
