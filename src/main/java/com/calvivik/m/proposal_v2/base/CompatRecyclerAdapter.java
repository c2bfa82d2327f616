/*
 * Base adapter that keeps the Activity, one LayoutInflater built from it, and the item list for
 * subclasses, which supply holder creation and binding; only getItemCount is implemented here,
 * with a null list counted as empty.
 */
package com.calvivik.m.proposal_v2.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * RecyclerView adapter over a list, with the context and inflater its holders use.
 */
public abstract class CompatRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Activity mContext;
    protected LayoutInflater inflater;
    protected List<T> mData;

    public CompatRecyclerAdapter(Activity context, List<T> data) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
