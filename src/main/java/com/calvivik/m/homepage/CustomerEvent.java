package com.calvivik.m.homepage;

/** Customer data (notes, interactions) changed: lists showing customers reload. */
public class CustomerEvent {
}
