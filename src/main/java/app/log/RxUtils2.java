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
        // Unlike applySchedulers, results are delivered on the io pool, so observers must switch
        // threads before touching views. The lifecycle transformer is applied last.
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle.getLifeTransformer());
    }
}
