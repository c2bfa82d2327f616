/*
 * Activity whose Rx lifecycle transformer ends subscriptions at onPause, and which forwards each
 * activity result to one optional listener after the superclass has handled it.
 */
package app.activity;

import android.content.Intent;
import android.preference.PreferenceManager;

import d.g.a.res.list.LifeCycleBindable;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 生命周期绑定到onPause，并把onActivityResult转发给监听器的activity
 */
public class LifecycleActivity extends com.trello.rxlifecycle2.components.support.RxAppCompatActivity implements LifeCycleBindable {
    private PreferenceManager.OnActivityResultListener mActivityResultListener;

    /**
     * 绑定到activity的onPause事件
     */
    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer() {
        // Streams composed with this transformer end at the next PAUSE event.
        return bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.PAUSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivityResultListener != null)
            mActivityResultListener.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds only one listener; a new call replaces the previous one, and null stops forwarding.
     */
    public void setOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        mActivityResultListener = listener;
    }
}
