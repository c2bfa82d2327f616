/*
 * Loads the module list, turns it into sectioned rows for a list view, then fetches per-module
 * counts and writes them into those rows. refresh calls loadNew, whose doOnNext fills the shared
 * rows list before onModulesLoaded hands it to the view and starts loadModuleCounts. The count
 * request therefore runs only after rows exist. A module-load failure shows an error and calls
 * errorData, while count failures are ignored.
 */
package app.ui.module;

import android.content.Context;

import com.calvivik.m.apps.response.ModulesBean;
import com.calvivik.m.apps.response.ResponseModule;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.ModuleCount;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;

import app.log.NetworkUtils;
import app.log.RxUtils2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ModulesPresenter extends ListPresenter<ListContract> {

    /**
     * Shared by both requests: buildRows replaces its contents, and the count callback changes the
     * beans inside it.
     */
    public List<ListItem> rows = new ArrayList<>();

    public ModulesPresenter(Context context, ListContract iView) {
        super(context, iView);
    }

    private void buildRows(BaseDataResult result) {
        rows.clear();
        // The data must be a ResponseModule. A different type or a null data object makes this
        // step throw, and RxJava routes that throw to onLoadError.
        ResponseModule responseModule = (ResponseModule) result.getData();
        List<ModulesBean> modules = responseModule.getModules();
        List<ModulesBean> salesModules = new ArrayList<>();
        List<ModulesBean> managementModules = new ArrayList<>();
        if (modules != null && modules.size() > 0) {
            for (int i = 0; i < modules.size(); i++) {
                salesModules.clear();
                managementModules.clear();
                for (ModulesBean bean : modules) {
                    // Type 1 goes to salesModules and type 2 to managementModules; any other type
                    // appears in no row.
                    if (bean.getModuleType() == 1) {
                        salesModules.add(bean);
                    } else if (bean.getModuleType() == 2) {
                        managementModules.add(bean);
                    }
                }
            }
            if (salesModules.size() > 0) {
                // Example: types [1, 2, 1, 3] for A, B, C, D give the rows header, (1, A), (1, C),
                // header, (2, B). D is dropped, and a section with no beans gets no header.
                ListItem titleRow = new ListItem(0, "展业应用");
                rows.add(titleRow);
                for (ModulesBean bean : salesModules) {
                    ListItem rowItem = new ListItem(1, bean);
                    rows.add(rowItem);
                }


            }
            if (managementModules.size() > 0) {
                ListItem titleRow = new ListItem(0, "业管前台");
                rows.add(titleRow);
                for (ModulesBean bean : managementModules) {
                    ListItem rowItem = new ListItem(2, bean);
                    rows.add(rowItem);
                }
            }
        }

    }

    private void onModulesLoaded(BaseDataResult result) {
        // The view gets rows, which buildRows has already rebuilt from this result in doOnNext.
        iView.updateData(rows);
        loadModuleCounts();
    }

    private void onLoadError(Throwable t) {
        NetworkUtils.showError(mContext, t);
        iView.errorData();


    }

    public final void loadModuleCounts() {
        ApiClient.getApi().getModuleCount()
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe(new Observer<BaseDataResult<List<ModuleCount>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseDataResult<List<ModuleCount>> result) {
                        // A null response or null data ends the callback without updating the
                        // view.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        for (int i = 0; i < result.getData().size(); i++) {
                            ModuleCount count = result.getData().get(i);
                            for (int j = 0; j < rows.size(); j++) {
                                ListItem row = rows.get(j);

                                if (row.data instanceof ModulesBean) {
                                    // Every row whose bean id matches receives the count, so rows
                                    // holding duplicate ids all get it.
                                    if (((ModulesBean) row.data).getId() == count.getModuleId()) {

                                        ((ModulesBean) row.data).setCount(count.getCount());
                                    }
                                }
                            }
                            // The view is updated once per count entry, so three counts mean three
                            // updateData calls and an empty list means none.
                            iView.updateData(rows);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void refresh() {
        loadNew();
    }

    public void loadNew(Object... params) {
        ApiClient.getApi().getModules()

                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .doOnNext(this::buildRows)
                .subscribe(this::onModulesLoaded, this::onLoadError);


    }
}
