/*
 * Runs a company search by name and turns the results into list rows for a ListContract view.
 * loadNew stores the keyword, clears the rows and starts an API request on the IO scheduler, with
 * results delivered on the main thread. For each response, handleResult first rebuilds the shared
 * items list, leaving out companies the caller already has. showResult then hands that same list
 * to the view. Any error from the request or from handleResult goes to handleError, which shows it
 * and tells the view the load failed.
 */
package app.company.search;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.AccountCompanyInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.users.bean.ParamGetCompany;
import com.calvivik.m.users.bean.SearchCompanyInfo;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.log.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CompanySearchPresenter extends ListPresenter<ListContract> {
    public String keyword;
    public List<ListItem> items = new ArrayList<>();

    public CompanySearchPresenter(Context context, ListContract view) {
        super(context, view);
    }

    /**
     * Compares by id against the account companies in list, so a company the user is already
     * linked to is not offered again. When list is null or empty, every result is kept. For
     * example, with results A(id 5) and B(id 7) and an account list holding company id 7, only A
     * becomes a row.
     */
    private void handleResult(ArrayList<AccountCompanyInfo> list, BaseDataResult<List<SearchCompanyInfo>> result) {
        items.clear();
        List<SearchCompanyInfo> sourceList = new ArrayList<>();
        List<SearchCompanyInfo> companyList = result.getData();
        if (list != null && list.size() > 0) {
            for (int i = 0, l = companyList.size(); i < l; i++) {
                SearchCompanyInfo info = companyList.get(i);
                if (!containsCompany(info, list)) {
                    sourceList.add(info);
                }
            }
        } else {
            sourceList.addAll(companyList);
        }
        if (sourceList.size() > 0) {
            for (int i = 0, l = sourceList.size(); i < l; i++) {
                // 111: item type for a search result
                ListItem item = new ListItem(111, sourceList.get(i));
                items.add(item);
            }
        }
    }

    /**
     * Uses the items already built by handleResult in doOnNext rather than the result passed in,
     * so the two must run in that order on the same emission.
     */
    private void showResult(BaseDataResult<List<SearchCompanyInfo>> result) {
        iView.updateData(items);
    }

    private void handleError(Throwable e) {
        NetworkUtils.showError(mContext, e);
        iView.errorData();
    }

    /**
     * Returns false for a null info, a null list or an empty list, and true as soon as one entry's
     * company id matches info's id.
     */
    public final boolean containsCompany(SearchCompanyInfo info, ArrayList<AccountCompanyInfo> list) {
        if (null == info || null == list || list.size() == 0) return false;
        for (int i = 0; i < list.size(); i++) {
            if (info.getId() == list.get(i).getCompanyId()) return true;
        }
        return false;
    }

    /**
     * Expects args[0] to be the search keyword and args[1] to be the ArrayList of the account's
     * existing companies, which may be null. A missing or wrongly typed argument fails here before
     * any request is made.
     */
    public void loadNew(Object... args) {
        this.keyword = (String) args[0];
        ArrayList<AccountCompanyInfo> list = (ArrayList<AccountCompanyInfo>) args[1];
        EBTAPI api = ApiClient.getApi();
        items.clear();
        ParamGetCompany paramGetCompany = new ParamGetCompany();
        paramGetCompany.name = keyword;
        api.getAuthCompanys(paramGetCompany)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> handleResult(list, result))
                .subscribe(this::showResult, this::handleError);
    }

    @Override
    public void refresh() {

    }
}
