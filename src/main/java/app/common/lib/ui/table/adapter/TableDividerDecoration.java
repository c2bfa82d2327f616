/*
 * Reserves a gap after each RecyclerView item and paints a filled rectangle there: below the item
 * for HORIZONTAL_LINES, and to its right for any other orientation value. getItemOffsets and
 * onDraw share hasDivider, so the gap and the line cover the same items. The last adapter position
 * is left out unless drawLast is set.
 */
package app.common.lib.ui.table.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines between table rows (orientation 0) or between columns (1), of the given thickness
 * (px) and colour; the last item gets one too only when drawLast is set.
 */
public class TableDividerDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LINES = 0;
    public static final int VERTICAL_LINES = 1;

    private final int orientation;
    private final int thickness;
    private final boolean drawLast;
    private final Paint paint = new Paint();

    public TableDividerDecoration(Context context, int orientation, int thickness, int color, boolean drawLast) {
        this.orientation = orientation;
        // Thickness is at least 1px, so 0 or a negative value still draws a hairline.
        this.thickness = Math.max(1, thickness);
        this.drawLast = drawLast;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Views without an adapter position, such as ones being removed, get neither gap nor line.
        // With 5 items and drawLast false, positions 0 to 3 qualify.
        return position != RecyclerView.NO_POSITION && (drawLast || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == HORIZONTAL_LINES) {
            outRect.set(0, 0, 0, thickness);
        } else {
            outRect.set(0, 0, thickness, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == HORIZONTAL_LINES) {
                // Starts just past the child's bottom margin and adds its translation, so the line
                // moves with item animations. It spans the parent's width inside its padding.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + thickness, paint);
            } else {
                // Same rule for columns: just right of the right margin and translation, over the
                // parent's full height inside its padding.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + thickness, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
