/*
 * Loads policy customers from the API and turns them into a list grouped by sort key for the view.
 * loadNew runs the request on the io scheduler and observes on the main thread. fillItems sorts
 * the customers and inserts a header before each new sort-key character. onDataLoaded then passes
 * the items to the view and posts EventPolicyCustomerData with true; a failure posts it with
 * false.
 */
package app.customer.presenter;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.event.EventPolicyCustomerData;

import app.ApiClient;
import app.attach.CustomerConverter;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.log.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PolicyCustomerPresenter extends ListPresenter<ListContract> {

    public List<ListItem> items = new ArrayList<>();

    public PolicyCustomerPresenter(Context context, ListContract iView) {
        super(context, iView);


    }


    /**
     * Header items have type 1 and carry the key character; customer items have type 2. Example:
     * sorted keys A, A, b, B, C give header A, two customers, header b, two customers, header C,
     * one customer. b and B share one header because keys are compared ignoring case.
     */
    private void fillItems(BaseDataResult data) {
        items.clear();
        List<CustomerSimple> customerSimples = (List<CustomerSimple>) data.getData();
        if (customerSimples!=null && customerSimples.size() > 0) {
            CustomerConverter.sortCustomerSimples(customerSimples);

            // Starts empty, so the first customer opens a header unless its own key is empty too.
            String keyChar = "";
            for(int i=0;i<customerSimples.size();i++){
                CustomerSimple customerSimple = customerSimples.get(i);
                String sortKeyChar = customerSimple.getSortKeyChar();
                if (!sortKeyChar.equalsIgnoreCase(keyChar)) {
                    ListItem header = new ListItem(1, sortKeyChar);
                    items.add(header);
                    keyChar = sortKeyChar;
                }
                ListItem item = new ListItem(2, customerSimples.get(i));
                items.add(item);
            }
        }

    }


    private void onDataLoaded(BaseDataResult data) {

        iView.updateData(items);

        // Posted after the view has the new items, so listeners see the list already updated.
        EventBus.getDefault().post(new EventPolicyCustomerData(true));
    }

    private void onLoadError(Throwable e) {
        NetworkUtils.showError(mContext, e);
        iView.errorData();

        EventBus.getDefault().post(new EventPolicyCustomerData(false));

    }



    /**
     * Returns the live list, which the next load clears and refills.
     */
    public List<ListItem> getItems() {
        return items;
    }

    public void loadNew(Object... params) {


        ApiClient.getApi().getCustomerAllPolicy(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> fillItems(data))
                .subscribe(data->onDataLoaded(data)
                        ,e-> onLoadError(e));
    }

    @Override
    public void refresh() {
        loadNew();
    }
}
