/*
 * Base fragment for MVP screens. When the view is created it inflates the subclass's layout, binds
 * views with ButterKnife, takes the subclass's presenter, runs its setup hook and then starts the
 * presenter. Subclasses supply the layout, the presenter and the create and destroy hooks.
 */
package com.calvivik.m.commons.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import app.mvp.base.BasePresenter2;

import com.calvivik.m.commons.widgets.BaseRxFragment;

public abstract class MvpBaseFragment<P extends BasePresenter2> extends BaseRxFragment {
    public Activity activity;
    public P presenter;
    public View contentView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(setContentResource(), container, false);

        ButterKnife.bind(this, contentView);

        activity = getActivity();
        if (activity != null) activity.getApplicationContext();

        // createPresenter must not return null, since start is called on it below;
        // onFragmentCreate runs first, so setup is done before the presenter starts.
        presenter = createPresenter();
        onFragmentCreate();

        presenter.start();

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs when the fragment itself is destroyed, after the superclass cleanup, not when only
        // its view is torn down.
        onFragmentDestroy();
    }

    /**
     * 布局
     */
    public abstract int setContentResource();

    /**
     * 创建presenter
     */
    public abstract P createPresenter();

    /**
     * 加载fragment
     */
    public abstract void onFragmentCreate();

    /**
     * 销毁fragment时释放资源
     */
    public abstract void onFragmentDestroy();
}
