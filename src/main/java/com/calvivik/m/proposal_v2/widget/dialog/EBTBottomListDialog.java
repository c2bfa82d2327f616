/*
 * newInstance stores the rows and the disabled indexes in the fragment arguments. init() reads
 * them back, builds a RecyclerView with dividers and the adapter, and adds it as the sheet's body
 * under a close button. setDefaultCheckValue may be called before or after init: before, the value
 * is kept and matched when the adapter is created; after, the adapter's checked row is changed at
 * once. A row tap calls every registered listener with the position and the row text, then closes
 * the sheet.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivik.m.proposal_v2.adapter.EBTListDialogAdapter;
import com.calvivik.m.proposal_v2.base.Constant;

import app.widget.DividerItemDecoration;

import java.util.ArrayList;

/**
 * Bottom sheet with a single-choice list (age, occupation class, relation). The row equal to the
 * default value starts checked; tapping a row reports it and closes the sheet. Rows in the
 * disabled list are drawn lighter.
 */
public class EBTBottomListDialog extends EBTBottomDialogBase {

    private static final String ARG_LIST = "List";
    private static final String ARG_DISABLED = "Disabled";

    private ArrayList<String> mData;
    private ArrayList<Integer> mDisabled;
    private String mDefaultCheckValue;
    /**
     * The listener list holds no duplicates. The listeners live only in this field and are not
     * part of the fragment arguments.
     */
    private final ArrayList<OnSingleCheckListener> mListeners = new ArrayList<>();
    private EBTListDialogAdapter mAdapter;

    public static EBTBottomListDialog newInstance(ArrayList<String> data, ArrayList<Integer> disabledIndexes) {
        EBTBottomListDialog dialog = new EBTBottomListDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ARG_LIST, data);
        bundle.putIntegerArrayList(ARG_DISABLED, disabledIndexes);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setDefaultCheckValue(String value) {
        mDefaultCheckValue = value;
        if (mAdapter != null && mData != null) {
            // indexOf matches by equals, so the first row with equal text is checked. A value not
            // in the list gives -1.
            int index = mData.indexOf(value);
            mAdapter.setCheckIndex(index < 0 ? -1 : index);
        }
    }

    public void addOnSingleCheckListener(OnSingleCheckListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mData = arguments.getStringArrayList(ARG_LIST);
            mDisabled = arguments.getIntegerArrayList(ARG_DISABLED);
        }
        // Missing arguments leave an empty list, so the adapter and onItemClick work on an empty
        // list instead of null.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        FragmentActivity context = getActivity();
        RecyclerView recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        divider.setDivider(Constant.DIVIDER_SIZE, Constant.DIVIDER_COLOR_STRING);
        recyclerView.addItemDecoration(divider);

        mAdapter = new EBTListDialogAdapter(context, mData, mDisabled);
        // Without a default value no row starts checked (-1).
        int checked = mDefaultCheckValue == null ? -1 : mData.indexOf(mDefaultCheckValue);
        mAdapter.setCheckIndex(checked);
        mAdapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(mAdapter);
        // Row 0 is already at the top, so only a later default needs scrolling; a default at index
        // 5 scrolls to row 5.
        if (checked > 0) {
            layoutManager.scrollToPosition(checked);
        }

        hideBottom();
        addCloseButton();
        addDialogBody(recyclerView);
    }

    private void onItemClick(View itemView, int position) {
        // A position outside the list gives a null text, and the listeners are still called with
        // that position.
        String value = position >= 0 && position < mData.size() ? mData.get(position) : null;
        // Iterates over a copy, so a listener that registers another listener during the callback
        // does not disturb the loop.
        for (OnSingleCheckListener listener : new ArrayList<>(mListeners)) {
            listener.onSingleCheck(position, value);
        }
        // dismissAllowingStateLoss lets the sheet close even after the activity state has been
        // saved.
        dismissAllowingStateLoss();
    }

    public interface OnSingleCheckListener {
        void onSingleCheck(int position, String choose);
    }
}
