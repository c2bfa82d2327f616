/*
 * Lists ResponseChanShuoItem rows with the same row layout as ProductInProposalAdapter. It uses
 * the top-level ProductInProposalViewHolder, which sets the label icon and the name and opens the
 * product detail page on click.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.content.Context;
import android.view.View;

import com.calvivik.m.proposal_v2.dao.response.ResponseChanShuoItem;
import com.sunglink.jdzyj.R;

import java.util.List;

public class ProductInProposalAdapter2 extends EBTRecyclerAdapter<ResponseChanShuoItem, ProductInProposalViewHolder> {

	public ProductInProposalAdapter2(Context context, List<ResponseChanShuoItem> datas) {
		super(context, datas);
	}

	@Override
	public ProductInProposalViewHolder createViewHolder(View itemView) {
		// This is the top-level holder class in this package, not the nested one in
		// ProductInProposalAdapter.
		return new ProductInProposalViewHolder(getContext(), itemView);
	}

	@Override
	public int createConvertView() {
		return R.layout.item_product_in_proposal_window;
	}
}
