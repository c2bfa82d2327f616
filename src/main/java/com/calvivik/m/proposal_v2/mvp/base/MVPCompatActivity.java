/*
 * Base activity for MVP screens. onCreate inflates the subclass's layout, sets it as the content,
 * binds ButterKnife views, then creates and starts the presenter before calling onActivityCreate.
 * onDestroy calls onActivityDestroy after the superclass has finished.
 */
package com.calvivik.m.proposal_v2.mvp.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.calvivik.m.proposal_v2.utils.ViewUtils;

import app.log.ActivityLauncher;
import app.activity.LifecycleActivity;

public abstract class MVPCompatActivity<T extends BasePresenter> extends LifecycleActivity {

    public T mPresenter;
    public View mContentView;

    public void launch(Class<?> cls) {
        ActivityLauncher.startActivity(this, cls);
    }

    public void launchWithData(Class<?> cls, Bundle bundle) {
        ActivityLauncher.startActivityWithBundle(this, cls, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = ViewUtils.inflate(this, setContentResource());
        setContentView(mContentView);
        // The window resizes when the soft keyboard opens, so the content is not hidden under it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //绑定视图
        ButterKnife.bind(this, mContentView);
        //创建presenter
        mPresenter = createPresenter();
        //启动presenter
        mPresenter.start();
        // Runs last, so subclasses can rely on bound views and a started presenter.
        onActivityCreate();
    }


    public abstract int setContentResource();

    public abstract void onActivityCreate();

    public abstract void onActivityDestroy();

    public abstract T createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        onActivityDestroy();
    }

    public String checkNull(String name) {
        // Turns null into an empty string so the result can be shown in views directly.
        return name == null ? "" : name;
    }
}
