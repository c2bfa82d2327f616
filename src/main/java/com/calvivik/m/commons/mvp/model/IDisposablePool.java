package com.calvivik.m.commons.mvp.model;

import io.reactivex.disposables.Disposable;

/**
 * Disposable池
 */

public interface IDisposablePool {

    /**
     * 添加Disposable
     */
    void addDisposable(Disposable disposable);

    /**
     * 清除Disposable池
     */
    void clearPool();
}
