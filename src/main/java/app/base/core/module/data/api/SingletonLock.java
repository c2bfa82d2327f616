package app.base.core.module.data.api;

/** Monitor object (its class) guarding the lazy creation of the API singletons. */
public final class SingletonLock {
    private SingletonLock() {
    }
}
