/*
 * A progress bar that, when inflated from XML, replaces its indeterminate drawable with the app's
 * loading drawable resource.
 */
package com.calvivik.m.commons.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.core.DrawableRes2;

public class EBTProgress extends ProgressBar {

    public EBTProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminateDrawable(getResources().getDrawable(DrawableRes2.progress_loading));
    }

}
