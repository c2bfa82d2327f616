/*
 * Fetches the filter collections and lays each group out as a type-1 row, followed by a single
 * type-2 row that holds all of the group's options when it has any. refresh does nothing, so the
 * list reloads only through loadNew.
 */
package app.policy.search;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.FilterDataBean;
import com.calvivik.m.data.rxModel.apibean.FilterDataBeanItem;

import app.ApiClient;
import app.log.RxUtils2;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;

import java.util.ArrayList;
import java.util.List;

public class FilterPresenter extends ListPresenter<ListContract> {
    public FilterPresenter(Context context, ListContract iView) {
        super(context, iView);
    }

    @Override
    public void refresh() {
    }

    private void onFiltersLoaded(BaseDataResult<List<FilterDataBean>> data) {
        iView.updateData(createSectionItem(data.getData()));
    }

    private void onFiltersError(Throwable e) {
        e.printStackTrace();
        iView.errorData();
    }

    public List<ListItem> createSectionItem(List list) {
        List<ListItem> items = new ArrayList<>();
        // A null response list gives no rows instead of an error.
        if (list == null) {
            return items;
        }
        for (int i = 0; i < list.size(); i++) {
            FilterDataBean bean = (FilterDataBean) list.get(i);
            items.add(new ListItem(1, bean));
            // A group without an option list gets only its type-1 row.
            if (bean.getItem() != null) {
                for (int j = 0; j < bean.getItem().size(); j++) {
                    FilterDataBeanItem item = bean.getItem().get(j);
                    // Each option is stamped with its group's parameter key, so every option
                    // carries that key by itself.
                    item.setKey(bean.getParamKey());
                }
                // One row holds the whole option list, not one row per option.
                items.add(new ListItem(2, bean.getItem()));
            }
        }
        return items;
    }

    public void loadNew(Object... objs) {
        // On failure the error is printed and the view switches to its error state.
        ApiClient.getApi().getFilterCollections()
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe(result -> onFiltersLoaded(result)
                        , e -> onFiltersError(e));
    }

}
