/*
 * Provides a popup window base that closes when the user touches outside it, keeps the content
 * view, its context and an optional data list, and drives subclass setup. The full constructor
 * runs the hooks in a fixed order: initExtras (only when extras are non-empty), then initViews,
 * bindListeners and loadData, so a subclass can count on its views existing before listeners are
 * attached and data is loaded.
 */
package d.g.a.h0.imagechooser;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BasePopupWindow<T> extends PopupWindow {

    public Context context;

    public List<T> dataList;

    public View contentView;


    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> dataList) {
        this(contentView, width, height, focusable, dataList, new Object[]{});
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> dataList, Object... extras) {
        super(contentView, width, height, focusable);
        this.contentView = contentView;
        this.context = contentView.getContext();
        // A null list leaves dataList null, and loadData then sees null.
        if (dataList != null) {
            this.dataList = dataList;
        }
        if (extras != null && extras.length > 0) {
            initExtras(extras);
        }
        //点击其他地方 消失
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        // An ACTION_OUTSIDE event dismisses the popup and is consumed; every other touch returns
        // false, so normal dispatch continues.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // These hooks run inside the base constructor, before subclass field initializers execute,
        // so a subclass field declared with an initializer would overwrite a value assigned here.
        initViews();
        bindListeners();
        loadData();
    }


    public abstract void initExtras(Object... extras);

    public abstract void initViews();

    public abstract void loadData();

    public abstract void bindListeners();

    /**
     * Searches only the popup's content view, which the subclasses' initViews relies on.
     */
    public View findViewById(int id) {
        return this.contentView.findViewById(id);
    }


}
