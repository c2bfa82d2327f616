package com.calvivik.m.proposal_v2.bean;

/**
 * Measured size of a view.
 */
public class ViewSize {

    public int width;
    public int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
