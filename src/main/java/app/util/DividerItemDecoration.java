/*
 * RecyclerView decoration that reserves a gap after every item and paints a divider in the gaps
 * between visible children. The gap holds the theme's list divider drawable. When the
 * four-argument constructor is used, a solid rectangle in the given color is also painted there.
 * For VERTICAL, the bars are vertical strips to the right of each child. For HORIZONTAL, they are
 * horizontal strips below each child.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The theme attribute read for the default divider drawable.
     */
    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    public Drawable divider;
    public Paint paint;
    /**
     * Thickness in pixels of both the reserved gap and the painted bar.
     */
    public int dividerSize = 2;

    public int orientation;


    public DividerItemDecoration(Context context, int orientation) {
        // Any value other than VERTICAL is treated as HORIZONTAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            orientation = LinearLayoutManager.HORIZONTAL;
        }

        this.orientation = orientation;

        // The drawable may be null if the theme defines no list divider, in which case only the
        // paint, if any, is drawn.
        TypedArray ta = context.obtainStyledAttributes(ATTRS);
        divider = ta.getDrawable(0);
        ta.recycle();
    }

    /**
     * The theme drawable is still loaded by the delegated constructor. Both it and the colored
     * rectangle are drawn in the same bounds, with the rectangle painted last, on top.
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int color) {
        this(context, orientation);

        this.dividerSize = dividerSize;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Space is always reserved after each item, including the last: to the right for
        // VERTICAL, below for HORIZONTAL.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        // Stops before the last visible child, so no bar is painted after it even though
        // getItemOffsets reserves space there.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts the bar just below the child's bottom margin, covering exactly the
            // dividerSize pixels reserved by getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    public final void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts the bar just right of the child's right margin, matching the space reserved
            // in getItemOffsets.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
