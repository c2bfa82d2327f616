/*
 * Loads pages of policy proposals and flattens each proposal into a header row followed by up to
 * three item rows, with each item tagged with its proposal's name. loadNew resets pageNo and
 * replaces the view's data. loadNext requests pageNo + 1 and advances pageNo only when that page
 * arrives, then appends. Both requests run on the io scheduler and report on the main thread.
 */
package app.policy.search;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.PolicyProposal;
import com.calvivik.m.proposal_v2.utils.Utils;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.util.AppConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProposalPresenter extends ListPresenter<ListContract> {
    /**
     * Last page loaded successfully; loadNew sets it to 1 and onNextProposalsLoaded increments it.
     */
    public int pageNo = 1;

    public ProposalPresenter(Context context, ListContract iView) {
        super(context, iView);
    }

    private void onProposalsLoaded(BaseDataResult<List<PolicyProposal>> result) {
        Utils.print("计划书", ">>>客户计划书更新完成");
        iView.updateData(createSectionItem(result.getData()));
    }

    private void onProposalsError(Throwable e) {
        e.printStackTrace();
        Utils.print("draft", ">>>草稿更新完成");
        iView.errorData();
    }

    private void onNextProposalsLoaded(BaseDataResult<List<PolicyProposal>> result) {
        // Advanced only after a successful response, so a failed next page is requested again with
        // the same number.
        pageNo++;
        iView.updateDataAdd(createSectionItem(result.getData()));
    }

    private void onNextProposalsError(Throwable e) {
        e.printStackTrace();
        // Rows already shown are kept; only the footer status changes.
        iView.setFootStatus(4, true);
    }

    public List<ListItem> createSectionItem(List list) {
        List<ListItem> items = new ArrayList<>();
        // Any exception while building, such as a proposal whose proposalItems is null, is
        // printed, and the rows built so far are returned.
        try {
            if (list == null || list.size() < 1) {
                return items;
            }
            for (int i = 0; i < list.size(); i++) {
                PolicyProposal proposal = (PolicyProposal) list.get(i);
                int size = proposal.proposalItems.size();
                // at most three items per proposal, the first preceded by its header
                for (int j = 0; j < 3 && j < size; j++) {
                    if (j == 0) {
                        ListItem headerItem = new ListItem(0, proposal);
                        items.add(headerItem);
                        ListItem item = new ListItem(1, proposal.proposalItems.get(0));
                        // The proposal's name travels in extra, which ProductAdapter-style binding
                        // passes to the row view's update along with the data.
                        item.extra = proposal.name;
                        items.add(item);
                    } else {
                        ListItem item = new ListItem(1, proposal.proposalItems.get(j));
                        item.extra = proposal.name;
                        items.add(item);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public void refresh() {
        // Calls loadNew with no arguments, which loadNew accepts because it checks the array
        // length.
        loadNew();
    }

    public void loadNew(Object... objs) {
        pageNo = 1;
        Map<String, String> params;
        // An empty or null argument array, or a null first element, means a new parameter map;
        // otherwise the caller's map is reused and modified.
        if (objs == null || objs.length == 0 || objs[0] == null) {
            params = new HashMap<>();
        } else {
            params = (Map<String, String>) objs[0];
        }
        params.put("page", pageNo + "");
        params.put("pageSize", AppConstants.PAGE_SIZE + "");
        ApiClient.getServiceApi().getPolicyProposals(params)
                //1. 最新计划书列表
                .filter(getFilterForFootviewStatus(true))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onProposalsLoaded(result)
                        , e -> onProposalsError(e));
    }

    public void loadNext(Object... objs) {
        Map<String, String> params;
        // Checks a null array and a null first element, but not the length, so at least one
        // argument must be passed.
        if (objs == null || objs[0] == null) {
            params = new HashMap<>();
        } else {
            params = (Map<String, String>) objs[0];
        }
        // Asks for the page after the last one loaded; pageNo itself changes only in
        // onNextProposalsLoaded.
        params.put("page", (pageNo + 1) + "");
        params.put("pageSize", AppConstants.PAGE_SIZE + "");
        ApiClient.getServiceApi().getPolicyProposals(params)
                .filter(getFilterForFootviewStatus(false))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onNextProposalsLoaded(result)
                        , e -> onNextProposalsError(e));
    }
}
