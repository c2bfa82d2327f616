package com.calvivik.m.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calvivik.m.widget.HackyViewPager;

/**
 * The image preview's name for HackyViewPager: a ViewPager for zoomable images that swallows the
 * "pointerIndex out of range" error of a multi-touch gesture.
 */
public class PointerIndexViewPager extends HackyViewPager {

    public PointerIndexViewPager(Context context) {
        super(context);
    }

    public PointerIndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
