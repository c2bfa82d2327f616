/*
 * Abstract Application base that, once onCreate runs, exposes itself through a static instance and
 * caches the subclass's isDebuggable answer in debuggable.
 */
package app.core;

import android.app.Application;

public abstract  class BaseApplication extends Application {

    public static BaseApplication instance;
    public static boolean debuggable;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getInstance returns null.
        instance = this;
        debuggable = isDebuggable();

    }


    public abstract long getVersionCode();

    public abstract String getChannelName();
    public abstract boolean isDebuggable();

}
