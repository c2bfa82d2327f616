/*
 * Contract that an MVP view fulfils: toggling its empty state, reading its incoming arguments, and
 * supplying the RxLifecycle transformer that ties streams to its lifecycle.
 */
package com.calvivik.m.proposal_v2.mvp.base;

import d.g.a.res.list.LifeCycleBindable;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface IView extends LifeCycleBindable {

    /**
     * 设置空视图
     *
     * @param show false:显示内容，true:显示空view
     */
    public void setEmptyView(boolean show);

    /**
     * 处理传过来的参数
     */
    public void initArguments();

    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer();

}
