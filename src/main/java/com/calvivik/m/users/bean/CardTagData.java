package com.calvivik.m.users.bean;

/**
 * Section header of the card list: type 0 introduction, 1 honour, 2 service.
 */
public class CardTagData {

    public int type;
    public String title;
    public boolean showDivider;
    public boolean showEmpty;

    public CardTagData() {
    }
}
