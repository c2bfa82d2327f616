/*
 * Draws a line of solid color between RecyclerView items and reserves space for it. getItemOffsets
 * adds dividerSize below each item in vertical mode, or to its right in horizontal mode. onDraw
 * paints a rectangle in that gap across the parent's padded span. setDivider changes the size and
 * color and returns this for chaining.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 列表分割线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /*水平方向*/
    private static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;

    /*垂直方向*/
    private static final int VERTICAL = LinearLayoutManager.VERTICAL;

    /*画笔*/
    public Paint dividerPaint;

    /*列表方向*/
    public int orientation = VERTICAL;

    /*分割线的尺寸*/
    public int dividerSize = 1;

    /*分割线的颜色*/
    public String dividerColor = "#ffd2d2d2";

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // The check runs after the assignment, so any value other than the two LinearLayoutManager
        // orientations throws during construction.
        if (orientation != VERTICAL && orientation != HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the same
        // holds for setDivider.
        dividerPaint.setColor(Color.parseColor(dividerColor));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置分割线尺寸
     *
     * @param dividerSize  尺寸
     * @param dividerColor 颜色
     * @return DividerItemDecoration
     */
    public DividerItemDecoration setDivider(int dividerSize, String dividerColor) {
        this.dividerSize = dividerSize;
        this.dividerColor = dividerColor;
        dividerPaint.setColor(Color.parseColor(dividerColor));
        return this;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 绘制水平分割线
     */
    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each line starts at the child's right edge plus its right margin, is dividerSize
            // wide and spans the padded height. A line is drawn after every child, the last one
            // included.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;

            //画自己的分割线
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    /**
     * 绘制垂直分割线
     */
    public final void drawVertical(Canvas c, RecyclerView parent) {

        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // The loop stops one short, so no line is drawn below the last visible child, although
        // getItemOffsets still leaves the gap. Example: a child ending at 120 with a bottom margin
        // of 4 and a size of 1 gets a line from 124 to 125.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            //画自己的分割线
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }


    /*设置每一项的偏移：垂直方向时底部留出分割线尺寸，水平方向时右侧留出分割线尺寸*/

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }


}
