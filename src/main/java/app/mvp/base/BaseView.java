package app.mvp.base;

import d.g.a.res.list.LifeCycleBindable;

/**
 * View接口通用方法定义
 *
 */
public interface BaseView extends LifeCycleBindable {}
