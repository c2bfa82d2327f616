package d.g.a.res.list;

import d.m.a.b_2;

/**
 * 提供绑定生命周期的Transformer,用于Observable.compose
 */
public interface LifeCycleBindable {
    <T> b_2<T> getLifeTransformer();
}
