/*
 * Collects Rx subscriptions in a lazily created CompositeDisposable; clearPool disposes them all
 * and drops the container.
 */
package app.mvp.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableManager {

    private CompositeDisposable mDisposable;

    /**
     * 添加订阅到bag中
     *
     * @param disposable Disposable
     */
    public void addDisposable(Disposable disposable) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable(disposable);
        } else {
            mDisposable.add(disposable);
        }
    }

    /**
     * 停止订阅并释放Disposable资源
     */
    public void clearPool() {
        if (mDisposable != null) {
            mDisposable.dispose();
            // Clearing the field matters: a disposed CompositeDisposable disposes anything added
            // later, so the next addDisposable must start a fresh one.
            mDisposable = null;
        }
    }
}
