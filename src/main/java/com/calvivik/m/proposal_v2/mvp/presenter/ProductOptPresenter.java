package com.calvivik.m.proposal_v2.mvp.presenter;

import android.content.Context;

import com.calvivik.m.proposal_v2.mvp.base.BasePresenter;
import com.calvivik.m.proposal_v2.mvp.contract.ProductOptContract;

/**
 * Presenter of the product screen (ActProductOpt). The screen shows a web page and opens other
 * screens itself, so there is nothing to load here.
 */
public class ProductOptPresenter extends BasePresenter<ProductOptContract.View> implements ProductOptContract.Presenter {

    public ProductOptPresenter(Context context, ProductOptContract.View view) {
        super(context, view);
    }

    @Override
    public void start() {
        // Nothing to load: the product page is a web page opened from the screen's extras.
    }
}
