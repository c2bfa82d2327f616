/*
 * Shows a caller-supplied product list as type-1 rows by emitting it as a single value, with no
 * network request. loadNew keeps the list for refresh. A refresh before any loadNew, or after
 * loadNew was given null, updates the view with an empty list directly instead of emitting.
 */
package app.policy.search;

import android.content.Context;

import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;

import app.log.RxUtils2;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ProductItemsPresenter extends ListPresenter<ListContract> {
    /**
     * Null until loadNew runs; refresh checks for that case.
     */
    private List<ProductItemsBean> shownList;
    public ProductItemsPresenter(Context context, ListContract iView) {
        super(context, iView);
    }

    @Override
    public void refresh() {
        // Calling createSectionItem(null) yields an empty row list, which clears the view.
        if (shownList == null) {
            iView.updateData(createSectionItem(null));
            return;
        }
        loadNew(shownList);
    }

    public List<ListItem> createSectionItem(List list) {
        List<ListItem> items = new ArrayList<>();
        if (list == null) {
            return items;
        }
        for (int i = 0; i < list.size(); i++) {
            // Entries are wrapped as they are, with no cast or null check.
            items.add(new ListItem(1, list.get(i)));
        }
        return items;
    }

    public void loadNew(Object... objs) {
        shownList = (List<ProductItemsBean>) objs[0];
        // Emits objs[0], the list just stored, as one value, so onNext receives the whole list at
        // once.
        Observable.<List<ProductItemsBean>>fromArray((List<ProductItemsBean>) objs[0])
                .compose(RxUtils2.applySchedulers())
                .subscribe(new Observer<List<ProductItemsBean>>() {

                    @Override
                    public void onNext(List<ProductItemsBean> data) {
                        iView.updateData(createSectionItem(data));
                    }

                    @Override
                    public void onError(Throwable e) {
                        iView.errorData();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }
}
