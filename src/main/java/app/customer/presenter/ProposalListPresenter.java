/*
 * Loads the proposals of one customer and shows them as a flat list. loadNew stores the customer
 * id from its first argument so refresh can repeat the same request. The result is rebuilt into
 * items on the main thread and passed to the view. An EventEmpty saying whether the list is empty
 * follows, then a DraftUpdateCompleteEvent, which is also posted on failure.
 */
package app.customer.presenter;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.customer.event.EventEmpty;
import com.calvivik.m.proposal_v2.bean.event.DraftUpdateCompleteEvent;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.log.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProposalListPresenter extends ListPresenter<ListContract> {

    public List<ListItem> items = new ArrayList<>();
    /**
     * Set by loadNew. A refresh before any loadNew passes null.
     */
    public String customerId ;


    public ProposalListPresenter(Context context, ListContract iView) {
        super(context, iView);


    }


    /**
     * Clears the previous items, then wraps each proposal in an item of type 111. A null or empty
     * result leaves the list empty.
     */
    private void fillItems(BaseDataResult data) {
        items.clear();
        List proposals = (List) data.getData();
        if (proposals!=null && proposals.size() > 0) {
            for(int i=0;i<proposals.size();i++){
                ListItem item = new ListItem(111, proposals.get(i));
                items.add(item);
            }
        }

    }


    private void onDataLoaded(BaseDataResult data) {

        iView.updateData(items);

        // Carries true when the load produced no items.
        EventBus.getDefault().post(new EventEmpty(items.size()<=0));
        EventBus.getDefault().post(new DraftUpdateCompleteEvent());
    }

    private void onLoadError(Throwable e) {
        NetworkUtils.showError(mContext, e);
        // Posted on failure as well as on success, so listeners waiting for completion are
        // released either way.
        EventBus.getDefault().post(new DraftUpdateCompleteEvent());
        iView.errorData();

    }

    public void loadNew(Object... params) {

        // params must hold the customer id as a String at index 0. An empty call throws
        // ArrayIndexOutOfBoundsException, and a value of another type throws ClassCastException.
        customerId = (String)params[0];
        ApiClient.getApi().getProposalListByCustomerId(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> fillItems(data))
                .subscribe(data->onDataLoaded(data)
                        ,e->onLoadError(e));
    }

    @Override
    public void refresh() {
        loadNew(customerId);
    }
}
