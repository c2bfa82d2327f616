/*
 * Holds what every presenter shares: the context, the bound view it reports to, and the
 * application singleton.
 */
package d.g.a.res.list;

import android.content.Context;

import app.core.BaseApplication;

/**
 * Presenter基类
 *
 * @param <UI> 绑定的View类型
 */
public class BasePresenter2<UI extends LifeCycleBindable> {

    public static final int MESSAGE_SUCCESSFUL = 0x0;
    public static final int MESSAGE_FAILED = 0x1;

    public UI iView;

    public Context mContext;

    public BasePresenter2(Context context, UI iView) {
        mContext = context;
        this.iView = iView;
    }

    /**
     * This initializer runs right after the superclass constructor and before the constructor
     * body, whatever its position in the source.
     */
    public BaseApplication mApp = BaseApplication.getInstance();

}
