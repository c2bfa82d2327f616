/*
 * Loads the app's module grid into the shared items list, then overlays a count on each module.
 * loadNew requests the modules, and buildItems rebuilds items in doOnNext before the subscriber
 * runs. onModulesLoaded then pushes items to the view and only afterwards starts loadModuleCounts.
 * That second request matches counts to ModulesBean rows by id, changes those beans in place and
 * pushes the same list again. Both requests go through RxUtils2.applySchedulersWithLifecycle bound
 * to the view.
 */
package app.dynamics;

import android.content.Context;

import com.calvivik.m.apps.response.ModulesBean;
import com.calvivik.m.apps.response.ResponseModule;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.ModuleCount;

import app.log.NetworkUtils;
import app.log.RxUtils2;
import app.ApiClient;
import d.g.a.res.list.LifeCycleBindable;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ModuleListPresenter extends ListPresenter<ListContract> {

    /**
     * The one list shown: buildItems clears and refills it, the count pass edits its beans, and
     * updateData is given this same instance each time.
     */
    public List<ListItem> items = new ArrayList<>();

    public ModuleListPresenter(Context context, ListContract listContract) {
        super(context, listContract);
    }

    private void buildItems(BaseDataResult<ResponseModule> baseDataResult) {
        items.clear();
        List<ModulesBean> modules = baseDataResult.getData().getModules();
        List<ModulesBean> salesModules = new ArrayList<>();
        List<ModulesBean> managementModules = new ArrayList<>();

        if (modules != null && modules.size() > 0) {
            // 模块类型 1:展业应用 2:业管前台
            for (int i = 0; i < modules.size(); i++) {
                managementModules.clear();
                salesModules.clear();

                // Module types other than 1 and 2 go into neither group.
                for (ModulesBean modulesBean : modules) {
                    if (modulesBean.getModuleType() == 1) {
                        salesModules.add(modulesBean);
                    } else if (modulesBean.getModuleType() == 2) {
                        managementModules.add(modulesBean);
                    }
                }
            }
            if (salesModules.size() > 0) {
                // Section header types are 10 and 20; sales rows use type 1, management rows type
                // 2.
                ListItem sectionItem = new ListItem(10, "展业应用");
                items.add(sectionItem);
                for (ModulesBean bean : salesModules) {
                    ListItem listItem = new ListItem(1, bean);
                    items.add(listItem);
                }
                // 用空条目补齐每行5个
                int extraCount = (items.size() - 1) % 5;
                for (int i = 0; extraCount != 0 && i < 5 - extraCount; i++) {
                    ListItem listItem = new ListItem(1, null);
                    items.add(listItem);
                }
            }

            // Management rows get no padding.
            if (managementModules.size() > 0) {
                ListItem sectionItem = new ListItem(20, "业管前台");
                items.add(sectionItem);
                for (ModulesBean bean : managementModules) {
                    ListItem listItem = new ListItem(2, bean);
                    items.add(listItem);
                }
            }
        }
    }

    /**
     * buildItems has already applied the result; this shows items and only then requests the
     * counts.
     */
    private void onModulesLoaded(BaseDataResult<ResponseModule> result) {
        iView.updateData(items);
        loadModuleCounts();
    }

    /**
     * Also reached when buildItems throws in doOnNext, since that exception is delivered as an
     * error.
     */
    private void onModulesError(Throwable throwable) {
        NetworkUtils.showError(mContext, throwable);
        iView.errorData();
    }

    public final void loadModuleCounts() {
        // Count errors are ignored, and the list stays as already shown.
        ApiClient.getEbtApi().getModuleCount().compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .subscribe(new Observer<BaseDataResult<List<ModuleCount>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseDataResult<List<ModuleCount>> result) {
                        if (result != null && result.getData() != null) {
                            // Every row is scanned for each count; a row whose module id matches
                            // gets that count. The view is updated once per count, so N counts
                            // cause N updateData calls.
                            for (int i = 0; i < result.getData().size(); i++) {
                                ModuleCount count = result.getData().get(i);
                                for (int j = 0; j < getItems(ModuleListPresenter.this).size(); j++) {
                                    ListItem item = (ListItem) getItems(ModuleListPresenter.this).get(j);
                                    if (item.data instanceof ModulesBean) {
                                        if (((ModulesBean) item.data).getId() == count.getModuleId()) {
                                            ((ModulesBean) item.data).setCount(count.getCount());
                                        }
                                    }

                                }
                                ((ListContract) getView(ModuleListPresenter.this)).updateData(getItems(ModuleListPresenter.this));

                            }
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

    /**
     * Static accessors that give the anonymous observer the items list and the view.
     */
    public static List getItems(ModuleListPresenter moduleListPresenter) {
        return moduleListPresenter.items;
    }

    public static LifeCycleBindable getView(ModuleListPresenter moduleListPresenter) {
        return moduleListPresenter.iView;
    }

    public void loadNew(Object... args) {
        ApiClient.getEbtApi().getModules()
                .compose(RxUtils2.applySchedulersWithLifecycle(iView))
                .doOnNext(baseDataResult -> buildItems(baseDataResult))
                .subscribe(
                        baseDataResult -> onModulesLoaded(baseDataResult),
                        throwable -> onModulesError(throwable)
                );
    }

    @Override
    public void refresh() {
        loadNew();
    }
}
