/*
 * Guesses whether the soft keyboard is open by comparing the root view height with the visible
 * window frame on each global layout pass. It reports the state and the hidden height to an
 * optional callback. The constructor registers the listener at once, unless the anchor view is
 * null, in which case nothing is registered.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.log.LogUtils;

/**
 * 键盘打开和关闭的监听
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public boolean keyboardShown = false;
    public View anchorView;
    public int extraOffset;

    public KeyboardWatcher(View anchorView, int extraOffset) {
        super();
        if (anchorView == null) return;
        this.extraOffset = extraOffset;
        this.anchorView = anchorView;
        if (anchorView != null) {
            register();
        }
    }

    public final void register() {
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public interface KeyboardCallback {
        public void onKeyboardChanged(boolean isShowed, int currHeight);
    }

    public KeyboardCallback callback;

    public void setCallback(KeyboardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        int currHeight = anchorView.getRootView().getHeight();
        anchorView.getWindowVisibleDisplayFrame(rect);
        // Example: a root height of 1920, an offset of 0 and a visible frame 1080 tall give 840,
        // which is above 200, so the keyboard counts as shown.
        int height = currHeight - extraOffset - (rect.bottom - rect.top);
        LogUtils.logInfo("->currHeight = " + currHeight + "\nrect.top = " + rect.top + "\nrect.bottom = " + rect.bottom + "\nheight = " + height);

        // A height of exactly 200 keeps the previous state in both directions.
        if (!keyboardShown && height > 200) {
            keyboardShown = true;
        } else if (keyboardShown && height < 200) {
            keyboardShown = false;
        }

        // The callback fires on every layout pass, not only when the state changes.
        if (callback != null)
            callback.onKeyboardChanged(keyboardShown, height);
    }

}
