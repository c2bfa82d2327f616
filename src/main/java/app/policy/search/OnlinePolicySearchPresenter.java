/*
 * Runs an online policy search for a keyword and optional type, and turns the response into one
 * sectioned list for the view. Products come first and proposals second. Each section has a header
 * row, at most three entries, and a "more" row when there were more than three. Success ends in
 * iView.updateData, failure in iView.errorData.
 */
package app.policy.search;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.ApiOnlinePolicySearchDataBean;
import com.calvivik.m.data.rxModel.apibean.PolicyProposal;
import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.log.RxUtils2;

import java.util.ArrayList;
import java.util.List;

public class OnlinePolicySearchPresenter extends ListPresenter<ListContract> {


    /**
     * Both fields keep the last search, so refresh() can repeat it.
     */
    public String searchKeyword = null;
    public String searchType = null;

    public OnlinePolicySearchPresenter(Context context, ListContract mView) {
        super(context, mView);
    }


    @Override
    public void refresh() {
        loadNew(searchKeyword,searchType);
    }

    private void onSearchResult(BaseDataResult result) {
        iView.updateData(buildSearchItems((ApiOnlinePolicySearchDataBean) result.getData()));
    }




    private void onSearchError(Throwable throwable) {
        throwable.printStackTrace();
        iView.errorData();
    }

    /**
     * Row types are 0 header, 1 product, 2 "more", 3 proposal. Example: 5 products and 2 proposals
     * give header, 3 products, 更多产品, header, 2 proposals, for 8 rows. An exception such as a null
     * data or list is caught, and the rows built so far are returned. Null data gives an empty
     * list.
     */
    public List<ListItem> buildSearchItems(ApiOnlinePolicySearchDataBean data) {
        List<ListItem> rv = new ArrayList<>();
        int max = 3;

        try {
            List<ProductItemsBean> products = data.getProducts();
            List<PolicyProposal> proposals = data.getProposals();


            // 产品
            int products_size = products.size();
            if (products_size > 0) {
                // 标题

                rv.add(new ListItem(0, "产品"));
                if (products_size > max) {
                    products_size = max;
                }

                for (int i = 0; i < products_size ; i++) {
                    rv.add(new ListItem(1, products.get(i)));
                }
                if (products.size() > max) {
                    rv.add(new ListItem(2, "更多产品"));
                }
            }

            // 计划书

            int proposals_size = proposals.size();
            if (proposals_size > 0) {
                rv.add(new ListItem(0, "计划书"));
                if (proposals_size > max) {
                    proposals_size = max;
                }
                for (int i = 0; i < proposals_size; i++) {
                    PolicyProposal pp = proposals.get(i);
                    ListItem li = new ListItem(3, pp);
                    li.extra = pp.name;
                    rv.add(li);
                }
                if (proposals.size() > max) {
                    rv.add(new ListItem(2, "更多计划书"));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return rv;
    }


    /**
     * Expects at least two params: the keyword and the type as a numeric string. A null keyword
     * clears the view with updateData(null) and sends no request. A non-numeric type makes
     * Integer.valueOf throw before the request is made.
     */
    public void loadNew(Object... params) {
        this.searchKeyword = (String)params[0];
        this.searchType = (String)params[1];
        if(this.searchKeyword == null){
            iView.updateData(null);
            return;
        }
        EBTAPI api = ApiClient.getApi();
        api.getOnlinePolicySearch(this.searchKeyword,this.searchType != null ?Integer.valueOf(this.searchType):null)
                .compose(RxUtils2.viewTransformer(iView))
                .subscribe(result ->onSearchResult(result), err -> onSearchError(err));
    }

}
