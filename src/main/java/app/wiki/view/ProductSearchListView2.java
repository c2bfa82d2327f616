/*
 * Shows product search results as a list built on BaseListView. update passes its arguments to the
 * base class and then to the ProductSearchPresenter's loadNew, and loadNext hands paging to the
 * same presenter. Each row is a ProductItemView created with the current openMode, and a fixed
 * empty-state layout and a footer are supplied to the base list.
 */
package app.wiki.view;

import app.home.view.ProductItemView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.data.bean.Brand;
import com.sunglink.jdzyj.R;

import app.util.DividerItemDecoration;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.dynamics.ProductSearchPresenter;
import app.dynamics.BrandView;

public class ProductSearchListView2 extends BaseListView<ProductSearchPresenter> implements BrandView {

    /**
     * Read each time a row view is created, so setOpenMode has to run before rows are built for
     * the mode to reach them.
     */
    public int openMode;

    public ProductSearchListView2(Context context) {
        this(context, null, 0);
    }

    public ProductSearchListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getDimension returns a float, so the cast drops any fraction of the divider thickness.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL,
                (int) getResources().getDimension(R.dimen.common_divider_dimen),
                getResources().getColor(R.color.common_divider_color)));
    }

    @Override
    public boolean createFootView() {
        return true;
    }

    @Override
    public View configEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView imgEmpty = view.findViewById(R.id.img_empty);
        TextView tvMession = view.findViewById(R.id.mession_empty);
        imgEmpty.setBackgroundResource(R.drawable.ic_empty_product);
        tvMession.setText(R.string.product_search_null1);
        return view;
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int type) {
                // openMode is copied into the row at creation; rows made earlier keep the mode
                // they were given.
                ProductItemView itemView = new ProductItemView(getContext(),4);
                itemView.setDisplayMode(openMode);
                return itemView;
            }
        };
    }


    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    @Override
    public void loadNext() {
        mPresenter.loadNext();
    }

    @Override
    public ProductSearchPresenter createPresenter() {
        return new ProductSearchPresenter(getContext(), this);
    }

    @Override
    public void update(Object... groups) {
        // The base class sees the arguments first, then the presenter starts a fresh load with the
        // same arguments.
        super.update(groups);
        mPresenter.loadNew(groups);
    }

    @Override
    public void showBrand(Brand brand) {

    }
}
