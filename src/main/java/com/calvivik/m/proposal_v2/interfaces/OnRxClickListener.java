package com.calvivik.m.proposal_v2.interfaces;

import android.view.View;

/**
 * Click listener fed through RxUtils.click (taps closer than 500 ms are dropped).
 */
public interface OnRxClickListener {

    void onRxClick(View view);
}
