/*
 * Scrolling list of customer dynamics for the home screen, backed by a DynamicListPresenter.
 * update and loadNext hand loading to the presenter, and the item factory maps each row type to an
 * item view. Taps on note rows open a NoteDialog built from the first click parameter. Refresh on
 * the inherited refresh layout is turned off, a footer is requested, and an empty-state view with
 * a product-search message is supplied.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.activity.MainActivity;
import com.sunglink.jdzyj.R;

import app.customer.dynamic.ui.CustomerActionItemView;
import app.customer.dynamic.ui.HomepageDayView;
import app.customer.dynamic.ui.CustomerNoteItemView;
import app.customer.dynamic.ui.CustomerPolicyItemView;
import app.customer.dynamic.ui.CustomerProposalItemView;
import app.dynamics.DynamicListPresenter;
import app.dynamics.DynamicListView;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

public class DynamicListViewV2 extends BaseListView<DynamicListPresenter> implements DynamicListView, ListItemView.OnItemClickListener {
    public DynamicListViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean createFootView() {
        // Asks the base list to add a footer view.
        return true;
    }

    public DynamicListViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mRefreshLayout comes from BaseListView and must exist once the super constructor
        // returns.
        mRefreshLayout.setRefreshNeeded(false);
    }

    @Override
    public View configEmptyView() {
        // The view is inflated without a parent and handed to the base list.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        TextView emptyText = view.findViewById(R.id.mession_empty);
        emptyText.setText(R.string.product_search_null);
        return view;
    }

    @Override
    public int setListviewColor() {
        return ContextCompat.getColor(getContext(), R.color.bg_gray_common);
    }

    @Override
    public ItemViewFactory createViewFactory() {
        // Every item view is created clickable; only note rows also report clicks to this list
        // through setOnClickViewListener.
        return new ItemViewFactory() {

            @Override
            public ListItemView createItemView(int itemType) {
                // Types 0, 3, 8 and 9 are action rows, 100 and 101 day rows, 1 and 2 policies, 4
                // viewed proposals (a ProposalMessageModel from the presenter), and 5 to 7 notes. Any other type yields null.
                switch (itemType) {
                    case 0:
                    case 8:
                    case 9:
                    case 3:

                        CustomerActionItemView actionItemView = new CustomerActionItemView(getContext());
                        actionItemView.setClickable(true);
                        return actionItemView;
                    case 101:
                    case 100:
                        return new HomepageDayView(getContext(), itemType);
                    case 1:
                    case 2:
                        CustomerPolicyItemView customerPolicyView = new CustomerPolicyItemView(getContext());
                        customerPolicyView.setClickable(true);
                        return customerPolicyView;
                    case 4:
                        CustomerProposalItemView customerProposalView = new CustomerProposalItemView(getContext());
                        customerProposalView.setClickable(true);
                        return customerProposalView;
                    case 5:
                    case 7:
                    case 6:
                        CustomerNoteItemView dynamicItemView = new CustomerNoteItemView(getContext());
                        dynamicItemView.setClickable(true);
                        dynamicItemView.setOnClickViewListener(DynamicListViewV2.this);
                        return dynamicItemView;
                }
                return null;
            }
        };
    }

    @Override
    public void onItemClick(View v, Object... parameters) {
        // Only note rows are handled. Their first click parameter must be a String, which is
        // passed to NoteDialog, and the context is cast to MainActivity to reach its fragment
        // manager.
        if (v instanceof CustomerNoteItemView) {
            DialogFragment dialogFragment = NoteDialog.newInstance((String) parameters[0]);
            FragmentActivity activity = (MainActivity) getContext();
            if (activity != null) dialogFragment.show(activity.getSupportFragmentManager(), "NoteDialog");
        }
    }

    @Override
    public void update(Object... parameters) {
        // Parameters reach loadNew unchanged: for example a brand from onBrandSelected, or none
        // from refreshData.
        super.update();
        mPresenter.loadNew(parameters);
    }

    @Override
    public void loadNext() {
        // Loading the next page is left to the presenter.
        mPresenter.loadNext();
    }

    @Override
    public DynamicListPresenter createPresenter() {
        // The presenter receives this list as its DynamicListView for callbacks.
        return new DynamicListPresenter(getContext(), this);
    }

    public void setItemLimit(int limit) {

    }
}
