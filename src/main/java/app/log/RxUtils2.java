package app.log;

import d.g.a.res.list.LifeCycleBindable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils2 {
    /**
     * Subscribes on the io pool and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 统一的线程处理，并绑定生命周期
     */
    public static <T> ObservableTransformer<T, T> applySchedulersWithLifecycle(LifeCycleBindable lifecycle) {
        // Results are delivered on the main thread, as every observer updates views. The lifecycle
        // transformer is applied last.
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle.getLifeTransformer());
    }

    /** Same as applySchedulers(): io pool, results on the main thread. */
    public static <T> ObservableTransformer<T, T> defaultTransformer() {
        return applySchedulers();
    }

    /** Schedulers of applySchedulers() bound to the view's lifecycle. */
    public static <T> ObservableTransformer<T, T> viewTransformer(LifeCycleBindable view) {
        return applySchedulersWithLifecycle(view);
    }

    /** Schedulers of applySchedulers() bound to the view's lifecycle. */
    public static <T> ObservableTransformer<T, T> bindView(LifeCycleBindable view) {
        return applySchedulersWithLifecycle(view);
    }
}
