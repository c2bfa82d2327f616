package app.mvp.base;

/**
 * Presenter接口基础定义
 *
 */
public interface Presenter {
    /**
     * 启动Presenter
     */
    void start();
}
