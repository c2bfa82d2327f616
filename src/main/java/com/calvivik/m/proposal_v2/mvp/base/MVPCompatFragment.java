/*
 * Base fragment for MVP screens. onCreateView inflates the layout, binds views, captures the host
 * activity and its application context, creates the presenter, runs onFragmentCreate and only then
 * starts the presenter. Subclass setup therefore happens before start, unlike in the activity
 * base. onFragmentDestroy is called from onDestroy, not onDestroyView.
 */
package com.calvivik.m.proposal_v2.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calvivik.m.commons.widgets.BaseRxFragment;

import app.log.ActivityLauncher;

public abstract class MVPCompatFragment<T extends BasePresenter> extends BaseRxFragment {

    public T mPresenter;
    public View mContentView;
    public Context mApplicationContext;
    public Activity mContext;

    /**
     * Needs mPresenter, which is set only in onCreateView, so calling this earlier throws
     * NullPointerException.
     */
    public void clearPresenter() {
        mPresenter.onDestroy();
    }

    public void launch(Class<?> cls) {
        // mContext is the activity captured in onCreateView, so it is null before that runs or
        // when the fragment had no activity at the time.
        ActivityLauncher.startActivity(mContext, cls);
    }

    public void launchWithData(Class<?> cls, Bundle bundle) {
        ActivityLauncher.startActivityWithBundle(mContext, cls, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false because the fragment manager attaches the returned view to the container
        // itself.
        mContentView = inflater.inflate(setContentResource(), container, false);
        ButterKnife.bind(this, mContentView);
        Activity activity = getActivity();
        mContext = activity;
        // Without a host activity, mApplicationContext keeps whatever value it had before, null on
        // the first creation.
        if (activity != null) {
            mApplicationContext = activity.getApplicationContext();
        }
        mPresenter = createPresenter();
        // Runs before the presenter starts, so anything the presenter needs when starting must be
        // prepared here.
        onFragmentCreate();
        mPresenter.start();
        return mContentView;
    }

    public abstract int setContentResource();

    public abstract void onFragmentCreate();

    @Override
    public void onDestroy() {
        super.onDestroy();
        onFragmentDestroy();
    }

    public abstract void onFragmentDestroy();

    public abstract T createPresenter();

}
