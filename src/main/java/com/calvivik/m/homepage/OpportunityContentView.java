/*
 * A paged list of opportunity messages built on BaseListView, with OpportunityListPresenter doing
 * the loading. update and loadNext hand their work to the presenter, while the item factory turns
 * item types 1, 2 and 3 into three section views that share one click listener. A tap on an item's
 * root calls the presenter's readMessage with the Integer that the item passes as its first
 * argument.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.calvivik.m.view.timeline.SectionAlertView;
import com.calvivik.m.view.timeline.SectionCloudMsgView;
import com.calvivik.m.view.timeline.SectionOpportunityView;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.dynamics.OpportunityListPresenter;

public class OpportunityContentView extends BaseListView<OpportunityListPresenter> {

    public OpportunityContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpportunityContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean createFootView() {
        return true;
    }

    @Override
    public OpportunityListPresenter createPresenter() {
        return new OpportunityListPresenter(getContext(), this);
    }

    @Override
    public void loadNext() {
        mPresenter.loadNext();
    }

    @Override
    public void update(Object... objects) {
        // The base update runs first, then the presenter reloads from the same arguments.
        super.update(objects);
        mPresenter.loadNew(objects);
    }

    /**
     * One listener is shared by every item type; only taps on item_root are handled, and
     * objects[0] must then be an Integer or the cast throws.
     */
    public ListItemView.OnItemClickListener itemClickListener = new ListItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... objects) {
            switch (view.getId()) {
                case R.id.item_root:
                    mPresenter.readMessage((Integer) objects[0]);
                    break;
            }
        }
    };

    /**
     * Type 1 gives an opportunity section, 2 an alert section and 3 a cloud message section, all
     * wired to itemClickListener; any other type returns null.
     */
    private ListItemView createItemView(int itemType) {
        if (itemType == 1) {
            ListItemView view = new SectionOpportunityView(getContext());
            view.setOnClickViewListener(itemClickListener);
            return view;
        } else if (itemType == 2) {
            ListItemView view = new SectionAlertView(getContext());
            view.setOnClickViewListener(itemClickListener);
            return view;
        } else if (itemType == 3) {
            ListItemView view = new SectionCloudMsgView(getContext());
            view.setOnClickViewListener(itemClickListener);
            return view;
        } else {
            return null;
        }
    }

    @Override
    public View configEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_opportunity_empty, null);
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int itemType) {
                // Delegates to the private method so the factory and the list share one type
                // mapping.
                return OpportunityContentView.this.createItemView(itemType);
            }
        };
    }


}
