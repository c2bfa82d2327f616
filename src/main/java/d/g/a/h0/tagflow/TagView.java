/*
 * Frame that wraps a single tag view and carries a checked flag, exposed as the checked drawable
 * state so selector backgrounds can react. setChecked refreshes the drawable state only when the
 * value changes, and toggle flips it.
 */
package d.g.a.h0.tagflow;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/*
 * =====================================================================================
 * 类描述：
 *TagView布局格式为   TagView--tagView
 * ======================================================================================
 **/
public class TagView extends FrameLayout implements Checkable {

    public boolean checked;
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public TagView(Context context) {
        super(context);
    }

    public View getTagView() {
        // Returns the first child, or null when none has been added.
        return getChildAt(0);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {//选中状态改变
            this.checked = checked;
            //刷新drawable状态
            refreshDrawableState();
        }
    }

    /**
     * 新建一个能表示状态的数组（ints[]）并返回给调用方法，传递的参数表示新数组的大小，
     * 就是在原始的视图中已经存在的状态上增加的状态数目。
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so state_checked can be merged without overflowing the array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
