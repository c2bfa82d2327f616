package com.calvivik.m.wiki.event;

import com.calvivik.m.data.entity.ProductBridgeObj;

/** The insured person / options of the product calculator changed: redraw with bridgeObj. */
public class EOnCalculatorChange {
    public boolean changed;
    public ProductBridgeObj bridgeObj;
}
