/*
 * Honour list built on BaseListView with a HonourPresenter. update forwards its parameters to the
 * presenter's loadNew. The item factory turns view type 1 into the add entry and type 2 into an
 * honour item wired to clickListener. loadNext does nothing, so the list loads only through
 * update. When the list is empty, a view with a button opens the honour editor, and deleting an
 * item asks for confirmation before the presenter is told.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.activity.LifecycleActivity;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import app.user.card.HonourPresenter;
import com.calvivik.m.users.bean.CardHonour;
import com.sunglink.jdzyj.R;

import java.util.concurrent.TimeUnit;

public class CardHonourContent extends BaseListView<HonourPresenter> {
    public CardHonourContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public int setListviewColor() {
        return getResources().getColor(R.color.common_page_bg);
    }

    @Override
    public void loadNext() {

    }

    @Override
    public void update(Object... params) {
        super.update(params);
        // The base list handles the parameters before the presenter's loadNew runs; mPresenter is
        // the instance returned by createPresenter.
        mPresenter.loadNew(params);
    }

    /**
     * 创建item的分发
     *
     * @return ItemViewFactory
     */
    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int viewType) {
                return CardHonourContent.this.createItemView(viewType);
            }
        };
    }

    // view type 1 is the add entry, 2 is an honour item
    private ListItemView createItemView(int viewType) {
        if (viewType == 1) {
            return new CardHonourAddView(getContext());
        } else if (viewType == 2) {
            CardHonourItemView item = new CardHonourItemView(getContext());
            item.setOnClickViewListener(this.clickListener);
            return item;
        }
        // Any view type other than 1 or 2 yields null.
        return null;
    }


    @Override
    public View configEmptyView() {
        // Inflated with no parent, so the layout's root layout parameters are not applied at this
        // point.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.cardhonour_list_empty, null);

        Button button = emptyView.findViewById(R.id.btn_empty);
        // throttleFirst passes the first click and drops others within 500 ms, so taps at 0 ms and
        // 300 ms open the editor once.
        com.jakewharton.rxbinding2.view.RxView.clicks(button).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(click -> startHonourEdit(click));
        return emptyView;
    }


    private void startHonourEdit(Object click) {
        Intent intent = new Intent(this.getContext(), CardHonourEditActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public HonourPresenter createPresenter() {
        return new HonourPresenter(getContext(), this);
    }

    /**
     * Every honour item from createItemView shares this listener, and only clicks on action_delete
     * are handled.
     */
    public ListItemView.OnItemClickListener clickListener = new ListItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... params) {

            if (view.getId() == R.id.action_delete) {
                // params[1] must hold the CardHonour of the clicked row, or this cast fails.
                CardHonour item = (CardHonour) params[1];
                String title = "确认删除该荣誉吗？";
                final EBTDialog prompt = new EBTDialog();
                prompt.setMessage(title);
                prompt.setFallbackButton("取消", (v) -> {
                    prompt.dismiss();
                });
                // Only the confirm button starts the deletion; the cancel button just dismisses
                // the prompt.
                prompt.setSecondaryButton("确认", (v) -> {
                    deleteHonour(item, v);
                });
                // The context is cast to LifecycleActivity to reach its fragment manager, so this
                // view must sit inside such an activity.
                prompt.show(((LifecycleActivity) getContext()).getSupportFragmentManager(), getClass().getSimpleName());
            }
        }

        private void deleteHonour(CardHonour cardItem, View view) {
            mPresenter.deleteHonour(cardItem);
        }

    };

}
