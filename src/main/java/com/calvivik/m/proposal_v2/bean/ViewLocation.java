package com.calvivik.m.proposal_v2.bean;

/**
 * Position of a view on screen.
 */
public class ViewLocation {

    public int x;
    public int y;

    public ViewLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
