/*
 * Loads all active customers from the API and gives them to the list view as plain items. loadNew
 * runs the request on the io scheduler and observes on the main thread. It rebuilds items in
 * doOnNext, then passes the list to the view. refresh repeats loadNew.
 */
package app.customer.presenter;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.log.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CustomerListPresenter extends ListPresenter<ListContract> {

    /**
     * Rebuilt on each successful load. The view receives this same list object.
     */
    public List<ListItem> items = new ArrayList<>();

    public CustomerListPresenter(Context context, ListContract iView) {
        super(context, iView);


    }


    /**
     * Clears the previous items first. Each element of the result becomes one item of type 111,
     * and a null or empty result leaves the list empty.
     */
    private void fillItems(BaseDataResult data) {
        items.clear();
        final List customerSimples = (List) data.getData();
        if (customerSimples!=null && customerSimples.size() > 0) {
            for(int i=0;i<customerSimples.size();i++){
                ListItem item = new ListItem(111,customerSimples.get(i));
                items.add(item);
            }
        }

    }


    private void onDataLoaded(BaseDataResult data) {

        iView.updateData(items);
    }

    /**
     * Shows the error through NetworkUtils and notifies the view. items keeps the content of the
     * last successful load.
     */
    private void onLoadError(Throwable e) {
        NetworkUtils.showError(mContext, e);
        iView.errorData();

    }

    public void loadNew(Object... params) {

        ApiClient.getApi().getCustomerAllActive()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> fillItems(data))
                .subscribe(data->onDataLoaded(data)
                        ,e->onLoadError(e));
    }

    @Override
    public void refresh() {
        loadNew();
    }
}
