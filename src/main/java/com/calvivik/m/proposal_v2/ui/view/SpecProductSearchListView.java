/*
 * A paged product search list on BaseListView: update hands its arguments to the base and then to
 * MainProductSearchPresenter.loadNew, and loadNext asks the presenter for the next page. Each row
 * is a MainProductItemView created with this view's paramGetRisks. The view also supplies an
 * empty-state view with a product image and hint, asks for a footer, and adds a divider decoration
 * when constructed.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.mvp.presenter.MainProductSearchPresenter;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.util.DividerItemDecoration;

public class SpecProductSearchListView extends BaseListView<MainProductSearchPresenter> {

    public ParamGetRisks paramGetRisks;

    public SpecProductSearchListView(Context context) {
        // Delegates to the three-argument constructor, so initView still runs once and
        // paramGetRisks stays null.
        this(context, null, 0);
    }

    public SpecProductSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecProductSearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SpecProductSearchListView(Context context, ParamGetRisks paramGetRisks) {
        super(context);
        this.paramGetRisks = paramGetRisks;
        initView(context);
    }

    private void initView(Context context) {
        // Divider thickness and color come from shared resources; the constructor is given
        // LinearLayoutManager.HORIZONTAL.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL, (int) getResources().getDimension(R.dimen.common_divider_dimen),
                getResources().getColor(R.color.common_divider_color)));
    }

    @Override
    public MainProductSearchPresenter createPresenter() {
        return new MainProductSearchPresenter(getContext(), this);
    }

    @Override
    public View configEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView emptyImage = view.findViewById(R.id.img_empty);
        TextView emptyHint = view.findViewById(R.id.mession_empty);
        emptyImage.setBackgroundResource(R.drawable.ic_empty_product);
        emptyHint.setText(R.string.product_search_null1);
        return view;
    }

    @Override
    public void update(Object... data) {
        // Base update runs first, then the presenter starts a fresh load with the same arguments.
        super.update(data);
        mPresenter.loadNew(data);
    }

    private ListItemView createProductItemView(int viewType) {
        // viewType is ignored, so every row is the same kind; paramGetRisks is read at creation,
        // so rows made while it is null get a null param.
        return new MainProductItemView(getContext(), paramGetRisks);
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return this::createProductItemView;
    }

    @Override
    public boolean createFootView() {
        // Returning true asks BaseListView for a footer view.
        return true;
    }

    @Override
    public void loadNext() {
        mPresenter.loadNext();
    }
}
