package d.g.a.res.list;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 提供绑定生命周期的Transformer,用于Observable.compose
 */
public interface LifeCycleBindable {
    <T> LifecycleTransformer<T> getLifeTransformer();
}
