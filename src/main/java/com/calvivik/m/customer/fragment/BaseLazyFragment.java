/*
 * Turns fragment lifecycle and setUserVisibleHint calls into hooks that subclasses override.
 * onFirstVisible runs once both the activity is created and the fragment is first shown, in either
 * order. onVisibleChanged reports later shows, with true for a resume and false for a hint change.
 * onHidden and onFirstHidden report hides. The public flags record which first-time events have
 * already passed.
 */
package com.calvivik.m.customer.fragment;

import android.os.Bundle;

import com.calvivik.m.commons.widgets.BaseRxFragment;

public class BaseLazyFragment extends BaseRxFragment {
    public boolean hasLoaded;
    public boolean pendingFirstHidden = true;
    public boolean pendingFirstVisible = true;
    public boolean skipNextResume = true;
    private boolean activityCreatedCounted;

    public void onFirstVisible() {
    }

    public void onVisibleChanged(boolean isFirst) {
    }

    public void onHidden() {
    }

    public void onFirstHidden() {
    }

    // The second call (activity created and first shown to the user) triggers onFirstVisible.
    public synchronized void tryLoad() {
        // Each caller guards with its own one-shot flag, so this runs at most twice: the first
        // call only marks, and the second fires onFirstVisible.
        if (this.hasLoaded) {
            onFirstVisible();
        } else {
            this.hasLoaded = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!this.activityCreatedCounted) {
            this.activityCreatedCounted = true;
            tryLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing counts as hiding only while the fragment is the visible one, so fragments that
        // were already hidden do not get a second onHidden.
        if (getUserVisibleHint()) {
            onHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the first show is reported through tryLoad; later
        // resumes while visible report onVisibleChanged(true).
        if (this.skipNextResume) {
            this.skipNextResume = false;
        } else if (getUserVisibleHint()) {
            onVisibleChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first visible hint goes to tryLoad instead of onVisibleChanged, so the first
            // show never produces both callbacks.
            if (this.pendingFirstVisible) {
                this.pendingFirstVisible = false;
                tryLoad();
                return;
            }
            onVisibleChanged(false);
        } else if (this.pendingFirstHidden) {
            this.pendingFirstHidden = false;
            onFirstHidden();
        } else {
            onHidden();
        }
    }
}
