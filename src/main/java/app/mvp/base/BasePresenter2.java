/*
 * Abstract presenter base whose constructor takes a context and view but keeps neither, leaving
 * start to subclasses.
 */
package app.mvp.base;

import android.content.Context;

import com.calvivik.m.commons.mvp.model.IModel;

/**
 * 实现基础Presenter功能
 *
 */
public abstract class BasePresenter2<V extends BaseView,M> implements Presenter {

    public BasePresenter2(Context context, V view){
    }
}
