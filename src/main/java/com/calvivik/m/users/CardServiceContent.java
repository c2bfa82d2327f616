/*
 * List screen of service albums backed by a ServicePresenter. update passes its arguments on to
 * the presenter's loadNew, and the view factory turns row types into either an add row or an item
 * row. Item rows report clicks to itemClickListener, which for the delete button asks for
 * confirmation in a dialog before calling the presenter's deleteService. The empty view's button
 * opens CardServiceEditActivity with no extras, which is add mode, just as the add row does.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.users.bean.CardService;
import com.sunglink.jdzyj.R;

import app.activity.LifecycleActivity;
import app.user.card.ServicePresenter;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

import java.util.concurrent.TimeUnit;

public class CardServiceContent extends BaseListView<ServicePresenter> {

    public CardServiceContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void update(Object... objects) {
        super.update(objects);
        mPresenter.loadNew(objects);
    }

    public ListItemView.OnItemClickListener itemClickListener = new ListItemView.OnItemClickListener() {

        private void confirmDelete(final CardService cardService, View view) {
            mPresenter.deleteService(cardService);
        }

        @Override
        public void onItemClick(View view, Object... objects) {
            if (view.getId() == R.id.action_delete) {
                // Index 1 of the click arguments is cast to the row's CardService, so any other
                // type in that slot throws ClassCastException.
                final CardService cardService = (CardService) objects[1];
                final EBTDialog dialog = new EBTDialog();
                dialog.setMessage("确认删除该服务相册吗？");
                dialog.setFallbackButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setSecondaryButton("确认", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDelete(cardService, view);
                    }
                });
                // The cast needs this view to live inside a LifecycleActivity, whose fragment
                // manager hosts the dialog.
                dialog.show(((LifecycleActivity) getContext()).getSupportFragmentManager(), getClass().getSimpleName());
            }
        }
    };


    @Override
    public void loadNext() {

    }

    private void openEditActivity(Object o) {
        Intent intent = new Intent(getContext(), CardServiceEditActivity.class);
        getContext().startActivity(intent);
    }


    private ListItemView createItemView(int type){
        // Type 1 gives the add row, and type 2 gives an item row whose clicks go to
        // itemClickListener.
        if(type==1){
            return new CardServiceAddView(getContext());
        }else if(type==2){
            ListItemView listItemView = new CardServiceItemView(getContext());
            listItemView.setOnClickViewListener(itemClickListener);
            return listItemView;
        }

        return null;
    }

    @Override
    public View configEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.cardservice_list_empty, null);
        Button btnEmpty = emptyView.findViewById(R.id.btn_empty);
        // throttleFirst lets through only the first tap in each 500 ms window, so a double tap
        // opens one editor.
        com.jakewharton.rxbinding2.view.RxView.clicks(btnEmpty)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::openEditActivity);
        return emptyView;
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return type -> createItemView(type);
    }

    @Override
    public ServicePresenter createPresenter() {
        return new ServicePresenter(getContext(), this);
    }

    @Override
    public int setListviewColor() {
        return getResources().getColor(R.color.common_page_bg);
    }
}
