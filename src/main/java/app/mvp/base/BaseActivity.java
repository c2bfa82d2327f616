/*
 * Base for activities paired with a presenter: onCreate inflates the layout from
 * setContentResource, installs it, makes the window resize for the keyboard, binds ButterKnife
 * fields to the inflated view, then creates and starts the presenter before calling
 * onActivityCreate. onDestroy runs the superclass first and then onActivityDestroy.
 */
package app.mvp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import app.activity.LifecycleActivity;

/**
 * MVPActivity基础类实现
 *
 */
public abstract class BaseActivity<P extends Presenter> extends LifecycleActivity {

    public P presenter;

    public View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(setContentResource(), null);
        setContentView(contentView);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this, contentView);
        // Views are bound before this, so start and onActivityCreate can use them; createPresenter
        // must not return null.
        presenter = createPresenter();
        presenter.start();
        onActivityCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onActivityDestroy();
    }

    public abstract void onActivityCreate();
    public abstract void onActivityDestroy();
    public abstract int setContentResource();
    public abstract P createPresenter();
}
