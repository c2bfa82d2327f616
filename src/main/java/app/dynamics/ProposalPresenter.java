/*
 * Lists proposal drafts for one tab in pages, and deletes drafts. loadNew and loadNext take the
 * tab number as their first argument and store it in tabPage. They send it to fetchProposalList
 * with 0 mapped to -1; loadNew replaces the list from page 1, while loadNext appends page
 * pageIndex + 1. The tab number becomes each draft's row type and is also written into the draft.
 * A first load posts DraftUpdateCompleteEvent whether it succeeds or fails, and a delete asks the
 * view to update the current tab.
 */
package app.dynamics;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.proposal_v2.bean.event.DraftUpdateCompleteEvent;
import com.calvivik.m.proposal_v2.utils.Utils;

import app.ApiClient;
import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.ToastUtils;
import app.util.AppConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 功能：计划书草稿
 */

public class ProposalPresenter extends ListPresenter<ListContract> {

    public int pageIndex = 1;
    /**
     * Last tab passed to loadNew or loadNext; refresh, row types and delete feedback reuse it.
     */
    public int tabPage;

    public ProposalPresenter(Context context, ListContract listContract) {
        super(context, listContract);
    }

    private void onDeleteResult(Response<ResponseBody> response) {
        // A non-successful status or a null body counts as failure: show a toast and still update
        // the tab.
        if (!response.isSuccessful() || response.body() == null) {
            LogUtils.logError("deleteProposal failed: " + response.code());
            ToastUtils.showToast(mContext, "删除计划书失败");
            iView.update(tabPage);
            return;
        }
        try {
            // Reading the body consumes it; if reading throws, the success toast and tab update
            // are skipped and only the exception is logged.
            LogUtils.logError(response.body().string());

            ToastUtils.showToast(mContext, "删除计划书成功");
            iView.update(tabPage);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Network errors only show and log the error; the tab is not updated.
     */
    private void onDeleteError(Throwable throwable) {
        NetworkUtils.showError(mContext, throwable);
        LogUtils.logError(throwable.getMessage());
    }

    private void onDraftUpdated(BaseDataResult<List<ProposalListItem>> baseDataResult) {
        Utils.print("draft", ">>>草稿更新完成");
        List<ListItem> listItems = buildSectionItems(baseDataResult.getData(), tabPage);
        iView.updateData(listItems);
        // Posted here on success and in onDraftError on failure, so either outcome of a delivered
        // load signals its end.
        EventBus.getDefault().post(new DraftUpdateCompleteEvent());
    }

    private void onDraftError(Throwable throwable) {
        throwable.printStackTrace();
        Utils.print("draft", ">>>草稿更新完成");
        iView.errorData();
        EventBus.getDefault().post(new DraftUpdateCompleteEvent());
    }

    private void appendData(BaseDataResult baseDataResult) {
        // Advanced only after a page arrives and passes the filter, so a failure retries the same
        // page.
        pageIndex++;
        List<ListItem> listItems = buildSectionItems((List<ProposalListItem>) baseDataResult.getData(), tabPage);
        iView.updateDataAdd(listItems);
    }

    private void showMoreError(Throwable throwable) {
        throwable.printStackTrace();
        iView.setFootStatus(4, true);
    }


    // 组装计划书草稿条目
    public List<ListItem> buildSectionItems(List<ProposalListItem> proposals, int tabPage) {
        List<ListItem> items = new ArrayList<>();
        if (proposals == null || proposals.size() < 1) {
            return items;
        }

        try {
            for (int index = 0; index < proposals.size(); index++) {
                ProposalListItem proposal = proposals.get(index);
                // The tab is written into each draft and used as its row type; e.g. tab 2 gives
                // rows of type 2.
                proposal.tabPage = tabPage;
                ListItem item = new ListItem(tabPage, proposal);
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public void deleteProposal(String proposalId) {
        // subscribeOn applies wherever it sits, so the request runs on io and results still arrive
        // on the main thread.
        ApiClient.getEbtApi().deleteProposal(proposalId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        response -> onDeleteResult(response),
                        throwable -> onDeleteError(throwable)
                );
    }

    public void loadNew(Object... args) {
        pageIndex = 1;
        // args[0] must be an Integer; a missing or null argument, or one of another type, throws
        // before any request is made.
        tabPage = (int) args[0];
        ApiClient.getEbtApi().fetchProposalList(pageIndex, AppConstants.PAGE_SIZE, normalizeTabPage(tabPage))
                .filter(getFilterForFootviewStatus(true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        baseDataResult -> onDraftUpdated(baseDataResult),
                        throwable -> onDraftError(throwable)
                );
    }

    public void loadNext(Object... args) {
        // Same argument rule as loadNew; the tab is stored again so appended rows get its type.
        tabPage = (int) args[0];
        ApiClient.getEbtApi().fetchProposalList(pageIndex + 1, AppConstants.PAGE_SIZE, normalizeTabPage(tabPage))
                .filter(getFilterForFootviewStatus(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> appendData(result),
                        throwable -> showMoreError(throwable)
                );
    }

    @Override
    public void refresh() {
        loadNew(tabPage);
    }

    /**
     * Only the request sees this mapping, e.g. 0 becomes -1 and 3 stays 3; tabPage and row types
     * keep 0.
     */
    public final int normalizeTabPage(int tabPage) {
        if (tabPage == 0) {
            tabPage = -1;
        }
        return tabPage;
    }
}
