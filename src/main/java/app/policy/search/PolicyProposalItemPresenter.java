/*
 * Shows a list of proposal items the caller already holds, one type-1 row per entry, without any
 * network request. loadNew stores the list and emits it as a single value through
 * RxUtils2.applySchedulers(), and refresh replays the stored list.
 */
package app.policy.search;

import android.content.Context;

import com.calvivik.m.data.rxModel.apibean.PolicyProposalItem;

import app.log.RxUtils2;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PolicyProposalItemPresenter extends ListPresenter<ListContract> {
    /**
     * Starts empty, so a refresh before any loadNew shows an empty list.
     */
    private List<PolicyProposalItem> shownItems = new ArrayList<>();

    public PolicyProposalItemPresenter(Context context, ListContract iView) {
        super(context, iView);
    }

    @Override
    public void refresh() {
        loadNew(shownItems);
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
        shownItems = (List<PolicyProposalItem>) objs[0];
        // fromArray with one argument emits that list as a single value, so onNext runs once with
        // the whole list.
        Observable.<List<PolicyProposalItem>>fromArray(shownItems)
                .compose(RxUtils2.applySchedulers())
                .subscribe(new Observer<List<PolicyProposalItem>>() {

                    @Override
                    public void onNext(List<PolicyProposalItem> data) {
                        iView.updateData(createSectionItem(data));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view switches to its error state, and no rows are
                        // updated.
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
