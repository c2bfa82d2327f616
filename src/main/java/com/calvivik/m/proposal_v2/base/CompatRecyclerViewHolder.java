package com.calvivik.m.proposal_v2.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * ViewHolder whose @BindView fields are bound from the item view.
 */
public abstract class CompatRecyclerViewHolder extends RecyclerView.ViewHolder {

    public CompatRecyclerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
