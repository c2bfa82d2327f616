/*
 * Base RecyclerView adapter that splits row work between subclass hooks: onCreateViewHolder
 * inflates the layout id from createConvertView into the parent without attaching it and wraps the
 * view with createViewHolder, and onBindViewHolder passes each non-null list item with its
 * position to the holder's onBindView. The holder base binds its annotated views with ButterKnife
 * once, when it is constructed, and keeps the context for subclasses.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.List;

/**
 * RecyclerView adapter whose rows are one layout (createConvertView) bound by one holder type
 * (createViewHolder); the holder binds each item in onBindView.
 */
public abstract class EBTRecyclerAdapter<T, VH extends EBTRecyclerAdapter.EBTRecyclerViewHolder<T>> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    private final List<T> mDatas;

    public EBTRecyclerAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract VH createViewHolder(View itemView);

    /**
     * @return the row layout id
     */
    public abstract int createConvertView();

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(createConvertView(), parent, false);
        return createViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        T data = mDatas.get(position);
        // Null items are skipped, so a recycled holder keeps showing whatever item it was last
        // bound to.
        if (data != null) {
            holder.onBindView(holder.itemView, data, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also keeps onBindViewHolder from ever reading it.
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract static class EBTRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

        private final Context mContext;

        public EBTRecyclerViewHolder(Context context, View itemView) {
            super(itemView);
            this.mContext = context;
            ButterKnife.bind(this, itemView);
        }

        public Context getContext() {
            return mContext;
        }

        public abstract void onBindView(View convertView, T data, int position);
    }
}
