/*
 * Shows a caller-supplied RecyclerView adapter as a vertical list with dividers inside the bottom
 * dialog. The bottom bar is hidden and a close button is added. setAdapter must be called before
 * init runs, because the adapter is attached only once, there. Each resume resets the dialog
 * height to wrap content.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvivik.m.proposal_v2.adapter.EBTRecyclerAdapter;
import com.calvivik.m.proposal_v2.base.Constant;

import app.widget.DividerItemDecoration;

/**
 * 底部列表对话框
 */

public class EBTBottomAdapterDialog<A extends EBTRecyclerAdapter> extends EBTBottomDialogBase {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * If this is still null when init runs, the list is shown with no adapter.
     */
    private A mAdapter;

    private String mTextTitle;

    /**
     * Returns the dialog so the call can be chained, for example straight after construction.
     */
    public EBTBottomAdapterDialog setAdapter(A adapter) {
        mAdapter = adapter;
        return this;
    }

    @Override
    public void init() {
        initRecyclerView();

        hideBottom();
        addCloseButton();
        addDialogBody(mRecyclerView);

        bindRecyclerData();
    }

    private void bindRecyclerData() {
        if (null != mAdapter) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so any height set elsewhere is replaced by wrap content.
        resetDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initRecyclerView() {
        FragmentActivity context = getActivity();
        mRecyclerView = new RecyclerView(context);
        mLinearLayoutManager =new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new
                DividerItemDecoration(context,
                LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDivider(Constant.DIVIDER_SIZE,Constant.DIVIDER_COLOR_STRING);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }
}
