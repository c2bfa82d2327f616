/*
 * List view of version entries backed by VersionLogListPresenter. update forwards its arguments to
 * the presenter's loadNew, and showProgress toggles a dialog that cannot be cancelled. The item
 * factory builds VersionTitleView rows whose clicks open ActVersionItem for the tapped entry.
 * Pull-to-refresh is switched off and loadNext is empty, so this view requests data only through
 * update.
 */
package com.calvivik.m.version;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.data.entity.ResVersionLogList;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.sunglink.jdzyj.R;

import app.version.list.VersionLogListPresenter;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.log.NetworkUtils;
import app.log.ToastUtils;

public class VersionListView extends BaseListView<VersionLogListPresenter> {
    /**
     * Reacts only to clicks on the llVersionContent view. params[0] must be the row's
     * ResVersionLogList, which is passed as the serializable "VERSION_ITEM" extra that
     * ActVersionItem reads.
     */
    public ListItemView.OnItemClickListener itemClickListener = new ListItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, Object... params) {
            if(v.getId() == R.id.llVersionContent){
                ResVersionLogList item = (ResVersionLogList)params[0];
                Intent intent = new Intent(getContext(), ActVersionItem.class);
                intent.putExtra("VERSION_ITEM",item);
                getContext().startActivity(intent);
            }
        }
    };
    public EBTProgressDialog progressDialog;

    public VersionListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VersionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built in the constructor, so the dialog exists before any showProgress call.
        initProgressDialog();
        mRefreshLayout.setRefreshNeeded(false);
    }

    @Override
    public VersionLogListPresenter createPresenter() {
        return new VersionLogListPresenter(getContext(),this);
    }

    @Override
    public void update(Object... params) {
        super.update(params);
        mPresenter.loadNew(params);
        // The load starts even when offline; the toast only tells the user that the network is
        // unavailable.
        if(!NetworkUtils.isNetworkConnected(getContext())){
            ToastUtils.showToast(getContext(),getResources().getString(R.string.network_fail));
        }
    }

    @Override
    public boolean createFootView() {
        return true;
    }

    /**
     * Empty, so no further pages are requested from this view.
     */
    @Override
    public void loadNext() {

    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int type) {
                ListItemView itemView = null;
                // Only view type 1 gets a row view, with the click listener attached; any other
                // type yields null.
                switch (type) {
                    case 1:
                        itemView = new VersionTitleView(getContext());
                        itemView.setOnClickViewListener(itemClickListener);
                        break;
                }
                return itemView;
            }
        };
    }

    @Override
    public View configEmptyView() {
        // Reuses the product-search empty layout with the empty-product image and a "no related
        // data" message.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty,null);
        ImageView imgCustomerEmpty = emptyView.findViewById(R.id.img_empty);
        TextView txtCustomerEmpty = emptyView.findViewById(R.id.mession_empty);
        imgCustomerEmpty.setBackgroundResource(R.drawable.ic_empty_product);
        txtCustomerEmpty.setText("没有相关数据");
        return emptyView;
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    public void initProgressDialog(){
        progressDialog=new EBTProgressDialog(getContext());
        // Neither the back key nor outside taps dismiss the dialog; it stays until
        // showProgress(false) is called.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
