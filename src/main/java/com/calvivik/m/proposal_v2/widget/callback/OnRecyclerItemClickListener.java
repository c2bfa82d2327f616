package com.calvivik.m.proposal_v2.widget.callback;

import android.view.View;

/**
 * Row click of the list dialogs' RecyclerView adapters.
 */
public interface OnRecyclerItemClickListener {

    void onItemClick(View itemView, int position);
}
