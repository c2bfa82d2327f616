package com.calvivik.m.proposal_v2.mvp.base;

import android.content.Context;

/**
 * Holds the context and the view a presenter works for.
 */
public abstract class BasePresenter<V extends IView> implements IPresenter {

    protected Context mContext;
    protected V mView;

    public BasePresenter(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public abstract void start();

    /**
     * Called when the view goes away (MVPCompatFragment.clearPresenter). Requests are bound to the
     * view's lifecycle, so only the view reference is kept until the presenter itself is dropped.
     */
    public void onDestroy() {
    }
}
