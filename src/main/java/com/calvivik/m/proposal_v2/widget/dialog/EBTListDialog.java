/*
 * List dialog built on CompatDialog. It names its layout and sets up a vertical RecyclerView with
 * a divider when the view is created. The title and listener setters return the dialog so calls
 * can be chained before show. show then applies the stored title and list wiring once the dialog
 * is displayed.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.adapter.EBTListDialogAdapter;
import com.calvivik.m.proposal_v2.base.CompatDialog;
import com.calvivik.m.proposal_v2.widget.callback.OnRecyclerItemClickListener;
import com.sunglink.jdzyj.R;

import app.widget.DividerItemDecoration;

public class EBTListDialog extends CompatDialog {

    public EBTListDialog(Context context) {
        super(context);
    }

    @BindView(R.id.EBTListDialog_header)
    public TextView dialogHeader;

    @BindView(R.id.EBTListDialog_list)
    public RecyclerView dialogList;

    private String mTitleText;

    private EBTListDialogAdapter mAdapter;
    private OnRecyclerItemClickListener mListener;

    @Override
    public int contentViewResource() {
        return R.layout.dialog_ebt_list;
    }

    @Override
    public void onCreateView() {
        initRecyclerView();
    }

    /**
     * mContext is the context field of CompatDialog; the list is laid out vertically with the
     * divider decoration added.
     */
    private void initRecyclerView() {
        dialogList.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        // 1px divider line in light grey
        decoration.setDivider(1, "#ffdddddd");
        dialogList.addItemDecoration(decoration);
    }

    public EBTListDialog setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public EBTListDialog setTitle(String title) {
        mTitleText = title;
        return this;
    }

    @Override
    public void show() {
        super.show();

        if (mTitleText != null && mTitleText.length() > 0) {
            dialogHeader.setText(mTitleText);
        }

        if (mAdapter != null) {
            dialogList.setAdapter(mAdapter);
        }

        if (mAdapter != null && mListener != null) {
            mAdapter.setOnItemClickListener(mListener);
        }
    }
}
