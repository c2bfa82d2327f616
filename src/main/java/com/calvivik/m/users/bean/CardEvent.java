package com.calvivik.m.users.bean;

/**
 * A click on a card header view (viewId) with the card it shows.
 */
public class CardEvent {

    public int viewId;
    public CardData cardData;

    public CardEvent() {
    }
}
