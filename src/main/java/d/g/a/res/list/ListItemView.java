package d.g.a.res.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 带数据更新函数的View
 */
public abstract class ListItemView extends LinearLayout {

    /**
     * Stored here for subclasses to call when a click happens.
     */
    public OnItemClickListener mOnclickListner;

    /**
     * Set by ListAdapter before each update() call, so update can read the bound position.
     */
    public int mPosition;

    public ListItemView(Context context) {
        super(context);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setOnClickViewListener(OnItemClickListener listener) {
        this.mOnclickListner = listener;
    }

    public ListItemView getView() {
        return this;
    }

    /**
     * 更新此View的数据
     *
     * @param data 数据及扩展数据
     */
    public abstract void update(Object... data);

    public interface OnItemClickListener {
        void onItemClick(View view, Object ... extra);

        /** A row's content text was tapped; handled as a click on the row by default. */
        default void onContentClick(View view, String content) {
            onItemClick(view, content);
        }

        /** An unread row was opened; handled as a click on it with the item id by default. */
        default void onItemRead(View view, Object id) {
            onItemClick(view, id);
        }
    }

    /** Click listener of list screens whose anonymous handlers carry their own helper methods. */
    public interface ItemClick extends OnItemClickListener {
    }
}
