/*
 * List view for the business card: a CardInfoPresenter supplies the data, and the view factory
 * maps each item view type to a card section view. update refreshes the base view and then asks
 * the presenter for a fresh load. loadNext does nothing, so the list never pages.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.util.AttributeSet;

import app.user.card.CardInfoPresenter;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

public class CardDataContent extends BaseListView<CardInfoPresenter> {
    public CardInfoPresenter presenter;

    public CardDataContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadNext() {
    }

    @Override
    public ItemViewFactory createViewFactory() {
        // Defers to createViewByType, which returns null for any type outside 1 to 7.
        return viewType -> createViewByType(viewType);
    }

    private ListItemView createViewByType(int viewType) {
        switch (viewType) {
            // Types 2, 4 and 6 all use CardTagView.
            case 2:
            case 4:
            case 6:
                return new CardTagView(getContext());
            case 3:
                return new CardIntroductionView(getContext());
            case 5:
                return new CardHonourView(getContext());
            case 7:
                return new CardServiceView(getContext());
            case 1:
                return new CardNormalInfoView(getContext());
        }
        return null;
    }

    public CardInfoPresenter getCardDataPresenter(){
        return presenter;
    }

    @Override
    public CardInfoPresenter createPresenter() {
        // Kept in its own field so getCardDataPresenter can return it; that getter returns null
        // until createPresenter has run.
        presenter = new CardInfoPresenter(getContext(), this);
        return presenter;
    }

    @Override
    public void update(Object... args) {
        super.update(args);
        // The reload goes through the base class's mPresenter field, not the presenter field
        // above.
        mPresenter.loadNew();
    }
}
