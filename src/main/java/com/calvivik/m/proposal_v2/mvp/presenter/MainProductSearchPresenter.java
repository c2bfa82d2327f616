/*
 * Paged list presenter for brand-product search. loadNew stores the request parameters, resets
 * them to page 1 and sends the first request, and its result replaces the list. loadNext advances
 * the stored page, and its result is appended. refresh repeats loadNew with the stored parameters.
 * Responses become ListItems through createSectionItem, and the view's footer status is set from
 * each result. Because loadNext reads the shared param field, loadNew must run first.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.content.Context;

import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.ParamBrandProducts;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrandProduct;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.DataUtils;

import d.g.a.res.list.ListContract;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;

import app.util.AppConstants;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class MainProductSearchPresenter extends ListPresenter<ListContract> {
    /**
     * Shared by loadNew, loadNext and refresh. Its page counter is changed in place, so the object
     * the caller passed to loadNew changes as well.
     */
    private ParamBrandProducts param;
    public MainProductSearchPresenter(Context context, ListContract view) {
        super(context, view);
    }

    @Override
    public Predicate<ResponseBodyBase<List<ResponseBrandProduct>>> getFilterForFootviewStatus(final boolean initStatus) {

        return listResponseBodyBase -> decideFootStatus(initStatus, listResponseBodyBase);
    }

    /**
     * Sets a footer status and reports whether to keep the response. With no data, a non-initial
     * load sets 3 and returns false, while an initial load sets 1 and returns true. Otherwise a
     * page shorter than AppConstants.PAGE_SIZE sets 3 and a full page sets 2. For example, if
     * PAGE_SIZE were 10, a page of 7 items would set 3.
     */
    private boolean decideFootStatus(boolean initStatus, ResponseBodyBase<List<ResponseBrandProduct>> listResponseBodyBase) {
        List<ResponseBrandProduct> products = listResponseBodyBase.data;
        if (products == null || products.size() == 0) {
            if (!initStatus) {
                iView.setFootStatus(3, true);
                return false;
            }
            iView.setFootStatus(1, true);
        } else if (products.size() < AppConstants.PAGE_SIZE) {
            iView.setFootStatus(3, true);
        } else {
            iView.setFootStatus(2, true);
        }
        return true;
    }

    /**
     * Takes a raw list and casts each element to ResponseBrandProduct. If an element fails to
     * convert, the exception is caught and the items built before it are still returned.
     */
    public List<ListItem> createSectionItem(List productList) {

        List<ListItem> sectionArrayList = new ArrayList<>();
        // A null or empty input gives an empty list, never null.
        if (productList == null || productList.size() < 1) {
            return sectionArrayList;
        }
        try {
            for (int i = 0; i < productList.size(); i++) {
                ResponseBrandProduct p = (ResponseBrandProduct) productList.get(i);
                ListItem sectionItem = new ListItem(0, DataUtils.toResponseMain(p));
                sectionArrayList.add(sectionItem);
            }
            return sectionArrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return sectionArrayList;
        }

    }


    public void loadNew(Object... args) {
        // Callers must pass at least one argument, and the first must be a ParamBrandProducts or
        // null.
        param = (ParamBrandProducts) args[0];
        if(param==null){
            // A null parameter clears the view's data and sends no request.
            iView.updateData(null);
            return;
        }
        // Resetting to page 1 on every new load means refresh always starts over from the first
        // page.
        param.page = 1;
        param.pageSize = "10";
        iView.setFootStatus(2,true);
        ProposalApi.getInstance(mContext).searchBrandProducts(param, new OnResponseListener<List<ResponseBrandProduct>>() {
            @Override
            public void onFailure(ResponseError error) {
                iView.updateData(null);
                iView.setFootStatus(4,true);
            }

            @Override
            public void onSuccess(List<ResponseBrandProduct> data, ResponsePage page) {
                // The first page replaces any existing data. A null page object leaves the footer
                // at 2.
                iView.updateData(createSectionItem(data));
                if(page!=null&&page.hasMore==false){
                    iView.setFootStatus(3,true);
                }
            }
        },iView);
    }

    public void loadNext(Object... args) {
        // Relies on loadNew having set param. The page advances before the request, and
        // requestedPage records which page this call asked for.
        param.page++;
        final int requestedPage = param.page;
        ProposalApi.getInstance(mContext).searchBrandProducts(param, new OnResponseListener<List<ResponseBrandProduct>>() {
            @Override
            public void onFailure(ResponseError error) {
                // Rolls the page back only if no other load changed it in the meantime. For
                // example, a failed request for page 3 leaves param.page at 3, so it returns to 2
                // and the next loadNext asks for 3 again. If loadNew has reset it to 1 in between,
                // it is left alone.
                if (param != null && param.page == requestedPage) {
                    param.page = requestedPage - 1;
                }
                iView.setFootStatus(4,true);
            }

            @Override
            public void onSuccess(List<ResponseBrandProduct> data, ResponsePage page) {
                iView.updateDataAdd(createSectionItem(data));
                if(page!=null&&page.hasMore==false){
                    iView.setFootStatus(3,true);
                }
            }
        },iView);
    }

    @Override
    public void refresh() {
        // Reuses the last parameters; if they are null, loadNew just clears the view.
        loadNew(param);
    }
}
