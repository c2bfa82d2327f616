/*
 * A non-refreshing list of search history whose rows come from `SearchHistoryPresenter`. Type 0 is
 * a title row with a delete button and type 1 a row of history tags. Both rows share
 * `clickListener`. A tap whose view has the delete id opens a confirmation dialog. Confirming asks
 * the presenter to clear the history.
 */
package app.policy.search.view;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.sunglink.jdzyj.R;

import app.policy.search.SearchHistoryPresenter;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

public class ProductSearchView extends BaseListView<SearchHistoryPresenter> {
    public ProductSearchView(Context context) {
        this(context,null);
    }

    public ProductSearchView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProductSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshLayout.setRefreshNeeded(false);
    }

    public ListItemView.ItemClick clickListener = new ListItemView.ItemClick() {
        @Override
        public void onItemClick(View listitemView, Object... obj) {
            // Only the delete button's id reacts; other clicks reported by rows are ignored.
            if(listitemView.getId() == R.id.delete){
                showClearDialog();
            }
        }
    };

    private ListItemView createItemView(int viewType) {
        if (viewType == 0) {
            ListItemView item = new SearchHistoryTitleView(getContext());
            item.setOnClickViewListener(clickListener);
            return item;
        }else if (viewType == 1) {

             ListItemView item = new SearchHistoryView(getContext());
             item.setOnClickViewListener(clickListener);
             return item;

        }
        // Any type other than 0 or 1 returns null.
        return null;
    }

    @Override
    public void update(Object... params) {
        super.update(params);
        // `params` must be non-null with an Integer first. A missing value, a null or another type
        // throws before the presenter loads anything.
        int state = (Integer) params[0];
        mPresenter.loadNew(params);
    }


    @Override
    public void loadNext() {}

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int i) {
                return ProductSearchView.this.createItemView(i);
            }
        };
    }

    @Override
    public SearchHistoryPresenter createPresenter() {
        return new SearchHistoryPresenter(getContext(), this);
    }



    public final void showClearDialog() {
        final EBTDialog dialog = new EBTDialog();
        dialog.setMessage("确定清空搜索记录吗？");
        // Clearing is left to the presenter; this listener does not dismiss the dialog itself.
        dialog.setSecondaryButton("清空", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearConfirmed(v);
            }
        });
        dialog.setFallbackButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The context must be an `AppCompatActivity` for the fragment manager. The class's simple
        // name serves as the fragment tag.
        dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), this.getClass().getSimpleName());
    }

    private void onClearConfirmed(View v) {
        mPresenter.clearHistory();
    }

}
