package com.calvivik.m.proposal_v2.mvp.base;

/**
 * Presenter side of the proposal MVP contracts.
 */
public interface IPresenter {

    /**
     * Called once the view is bound (MVPCompatActivity/MVPCompatFragment) to load its data.
     */
    void start();
}
