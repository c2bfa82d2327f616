package com.calvivik.m.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import d.g.a.res.list.LifeCycleBindable;

/**
 * Base of the app's fragments. Two ways to give the fragment its view:
 * <ul>
 * <li>override {@link #getLayoutView(LayoutInflater, ViewGroup, Bundle)} and return the view; once
 * it is attached {@link #initView()} then {@link #initData()} run (in that order);</li>
 * <li>or override {@link #onCreateView(Bundle)} and call {@link #setContentView(int)} /
 * {@link #setContentView(View)} there, using the {@link #inflater} field.</li>
 * </ul>
 */
public class BaseFragment extends RxFragment implements LifeCycleBindable {

    protected LayoutInflater inflater;
    protected View contentView;
    protected ViewGroup container;
    protected Context context;

    /** true when the view came from getLayoutView, so initView/initData are run for it. */
    private boolean layoutViewMode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        this.contentView = null;
        View layoutView = getLayoutView(inflater, container, savedInstanceState);
        layoutViewMode = layoutView != null;
        if (layoutViewMode) {
            contentView = layoutView;
        } else {
            onCreateView(savedInstanceState);
        }
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (layoutViewMode) {
            initView();
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
        inflater = null;
    }

    /** Returns the fragment's view, or null to build it in {@link #onCreateView(Bundle)} instead. */
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Hook: build the view with setContentView. */
    public void onCreateView(Bundle savedInstanceState) {
    }

    /** Hook: find the views of the layout given by getLayoutView. */
    public void initView() {
    }

    /** Hook: load the data once initView has run. */
    public void initData() {
    }

    public void setContentView(int layoutResID) {
        setContentView(inflater.inflate(layoutResID, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View findViewById(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    /** Requests bound with this complete when the fragment detaches. */
    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer() {
        return this.<T>bindUntilEvent(FragmentEvent.DETACH);
    }

    public Context getApplicationContext() {
        if (context != null) {
            return context.getApplicationContext();
        }
        return getActivity() == null ? null : getActivity().getApplicationContext();
    }
}
