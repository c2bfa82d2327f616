/*
 * Loads a paged list of customer interactions and turns each page into list items grouped under
 * month headers. loadFirstPage, which loadNew and refresh also call, resets paging state and
 * replaces the view's data. loadNext requests the page after pageIndex and appends it. Both pass
 * results through checkFootStatus to set the footer, then through createSectionItem, which reads
 * and updates lastJulianDay so headers continue across pages. Requests run on the io scheduler and
 * callbacks run on the main thread.
 */
package app.dynamics;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.text.format.Time;

import com.calvivik.m.Message.ActiveViewProposal;
import com.calvivik.m.Message.ProposalMessageModel;
import com.calvivik.m.commons.model.data.BaseDataResult;
import app.util.AppConstants;
import com.calvivik.m.customer.db.CustomerInteractionV2;
import com.google.gson.Gson;

import app.ApiClient;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DynamicListPresenter extends ListPresenter<DynamicListView> {
    /**
     * Last page loaded. Only onNextPageLoaded advances it, so after an empty or failed next page
     * the same page is requested again.
     */
    public int pageIndex = 1;
    /**
     * Julian day of the last inserted header; 0 means none yet. It carries over between pages
     * until loadFirstPage resets it.
     */
    public int lastJulianDay = 0;

    public DynamicListPresenter(Context context, DynamicListView view) {
        super(context, view);
    }

    public void loadNew(Object... args) {
        loadFirstPage();
    }

    @Override
    public <T> Predicate<BaseDataResult<List<T>>>
            getFilterForFootviewStatus(final boolean isFirstPage) {
        return result -> checkFootStatus(isFirstPage, result);
    }

    // Updates the footer status; an empty page is passed on only when it is the first page
    private boolean checkFootStatus(boolean isFirstPage, BaseDataResult result) {
        List list = (List) result.getData();
        if (result == null || list == null || list.size() == 0) {
            // An empty later page is filtered out: the footer gets status 3, no success callback
            // runs and pageIndex stays the same.
            if (!isFirstPage) {
                iView.setFootStatus(3, true);
                return false;
            } else {
                iView.setFootStatus(1, true);
                return true;
            }
        } else if (list.size() < AppConstants.PAGE_COUNT_LIMIT) {
            iView.setFootStatus(3, true);
            return true;
        } else {
            iView.setFootStatus(2, true);
            return true;
        }
    }

    public void loadNext(Object... args) {
        // Requests pageIndex + 1 without changing pageIndex; e.g. after page 2 this asks for 3,
        // and pageIndex becomes 3 only on success.
        ApiClient.getEbtApi().getUserDynamicList(pageIndex + 1, AppConstants.dynamicListParam)
                .filter(getFilterForFootviewStatus(false))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onNextPageLoaded(result),
                        e -> onNextPageError(e));
    }

    @Override
    public void refresh() {
        loadFirstPage();
    }

    public final void loadFirstPage() {
        // Reset before the request so no header state carries over and the next loadNext asks for
        // page 2.
        lastJulianDay = 0;
        pageIndex = 1;
        ApiClient.getEbtApi().getUserDynamicList(pageIndex, AppConstants.dynamicListParam)
                .filter(getFilterForFootviewStatus(true))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onFirstPageLoaded(result),
                        e -> onFirstPageError(e));
    }

    private void onFirstPageLoaded(BaseDataResult result) {
        iView.updateData(createSectionItem((List) result.getData()));
        iView.showProgress(false);
    }

    private void onFirstPageError(Throwable e) {
        e.printStackTrace();
        iView.setFootStatus(4, true);
        iView.showProgress(false);
    }

    private void onNextPageLoaded(BaseDataResult result) {
        pageIndex++;
        iView.updateDataAdd(createSectionItem((List) result.getData()));
        iView.showProgress(false);
    }

    private void onNextPageError(Throwable e) {
        e.printStackTrace();
        iView.setFootStatus(4, true);
        iView.showProgress(false);
    }

    public List<ListItem> createSectionItem(List list) {
        // newest first
        if (list != null) {
            Collections.sort(list, new Comparator<CustomerInteractionV2>() {
                @Override
                public int compare(CustomerInteractionV2 lhs, CustomerInteractionV2 rhs) {
                    // Returns 1 when lhs is older, so larger update times sort first; comparing
                    // rather than subtracting avoids overflow.
                    return lhs.getUpdateTime() == rhs.getUpdateTime() ? 0 :
                            (lhs.getUpdateTime() < rhs.getUpdateTime() ? 1 : -1);
                }
            });
        }

        List<ListItem> listItems = new ArrayList<>();
        if (list == null || list.size() < 1) {
            return listItems;
        }

        try {
            Gson gson = new Gson();
            // Month -1 never equals a real month (0–11), so the first kept item of a fresh load
            // always gets a header.
            Pair header = new Pair<>(0, -1);
            // On a later page, rebuild year and month from the last header's day, so a page that
            // continues that month adds no new header.
            if (lastJulianDay != 0) {
                Time last = new Time(Time.getCurrentTimezone());
                last.setJulianDay(lastJulianDay);
                header = new Pair<>(last.year, last.month);
            }
            /*插入动态 */
            for (int j = 0; j < list.size(); j++) {
                CustomerInteractionV2 customerInteractionV2 = (CustomerInteractionV2) list.get(j);

                int category = customerInteractionV2.getCategory();
                // Categories 0 through 9 are kept; any other value is skipped, and so is category
                // 0 without a customer name.
                if (!(category == 0 || category == 3 || category == 4 || category == 5 || category == 8 || category == 9
                        || category == 7 || category == 1 || category == 2 || category == 6)) {
                    continue;
                }
                if (category == 0 && TextUtils.isEmpty(customerInteractionV2.getCustomerName())) {
                    continue;
                }
                Time time = new Time(Time.getCurrentTimezone());
                // updateTime is in seconds; multiplying by 1000L gives milliseconds in long
                // arithmetic.
                time.set(customerInteractionV2.getUpdateTime() * 1000L);
                int julianDay = Time.getJulianDay(customerInteractionV2.getUpdateTime() * 1000L, time.gmtoff);
                /*按照时间分段,不同的日期 && 不同的月份，插入一段时间 */
                if (lastJulianDay != julianDay && (int) header.second != time.month) {
                    long itemId = customerInteractionV2.getUpdateTime() * 1000L;
                    // Type 100 marks a header; its payload is the item's time in milliseconds.
                    listItems.add(new ListItem(100, itemId));
                    lastJulianDay = julianDay;
                }

                //如果是活动的话，有特殊处理
                if (customerInteractionV2.getCategory() == 4) {
                    ProposalMessageModel model = new ProposalMessageModel();
                    ActiveViewProposal item = gson.fromJson(customerInteractionV2.getDescription(), ActiveViewProposal.class);

                    model.setCategory(customerInteractionV2.getCategory());
                    model.setProposalName(item.getProposalName());
                    model.setContentURL(item.getProposalUrl());
                    model.setTraceURL(item.getTraceUrl());
                    model.setResponseMessage(item.getResMessage());
                    model.setTimeSpan(item.getTraceTime());
                    model.setUpdateTime(customerInteractionV2.getUpdateTime());
                    model.setCustomerName(customerInteractionV2.getCustomerName());
                    model.setCustomerID(customerInteractionV2.getCustomerUuid());

                    listItems.add(new ListItem(customerInteractionV2.getCategory(), model));
                } else {
                    listItems.add(new ListItem(customerInteractionV2.getCategory(), customerInteractionV2));
                }
                // Set for every kept item, so the month test compares neighbouring items.
                header = new Pair<>(time.year, time.month);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listItems;
    }
}
