/*
 * Lays children out in rows, wrapping when the next child plus its horizontal margins would exceed
 * the width inside padding. onMeasure wraps the children to find the widest row and the total
 * height. onLayout repeats the wrapping into allLines with per-row heights and widths, then places
 * each row by gravity: left, centred, or right with the row's order reversed. Left and right
 * gravity swap under right-to-left locales. The generateLayoutParams overrides give children the
 * MarginLayoutParams that both passes cast to.
 */
package d.g.a.h0.tagflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/*
 * =====================================================================================
 * 类描述：流式布局
 *
 * ======================================================================================
 **/
public class TagFlowLayout2 extends ViewGroup {
    /**
     * Row buffers rebuilt on every layout pass; index i of allLines, lineHeights and lineWidths
     * always describes the same row.
     */
    public List<List<View>> allLines = new ArrayList<>();
    public List<Integer> lineHeights = new ArrayList<>();
    public List<Integer> lineWidths = new ArrayList<>();
    /**
     * Holds the row being filled while wrapping, and later the row being placed.
     */
    public List<View> currentLine = new ArrayList<>();
    // -1 左对齐，0 居中，1 右对齐
    public int gravity;

    public TagFlowLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, ViewStyleables.TagFlowLayout);
        // Falls back to -1 (left) when tfl_gravity is absent.
        gravity = ta.getInt(R.styleable.TagFlowLayout_tfl_gravity, -1);

        //右边起始
        final Locale locale = Locale.getDefault();
        final int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
        if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
            // Under RTL, -1 becomes 1 and any other value, including 0 for centred, becomes -1.
            if (gravity == -1) {
                gravity = 1;
            } else {
                gravity = -1;
            }
        }

        // Releases the typed array once the gravity has been read.
        ta.recycle();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        allLines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        // Full width including padding; the wrap test below subtracts padding itself.
        int width = getWidth();

        int lineHeight = 0;

        int lineWidth = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            //如果需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                //记录当前行的高度
                lineHeights.add(lineHeight);
                //记录当前行的view
                allLines.add(currentLine);
                //记录行宽
                lineWidths.add(lineWidth);
                //记录下一行的高度
                lineHeight = lp.topMargin + childHeight + lp.bottomMargin;
                //记录下一行的行宽
                lineWidth = 0;
                //创建新行
                currentLine = new ArrayList<>();
            }
            // Runs after any wrap, so a child that needs a new row becomes that row's first child.
            // If the very first child is already too wide, an empty zero-height row is recorded
            // before it.
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            // After a wrap lineHeight already holds this child's height, so max keeps it.
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            currentLine.add(child);
        }
        //记录最后一行
        lineHeights.add(lineHeight);
        // The last row is always recorded, so with no visible children allLines holds one empty
        // row.
        lineWidths.add(lineWidth);
        allLines.add(currentLine);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = allLines.size();
        for (int i = 0; i < lineNum; i++) {
            // 每一行
            currentLine = allLines.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);

            switch (gravity) {
                case -1:
                    left = getPaddingLeft();
                    break;
                case 0:
                    // Example: width 400, row width 300, left padding 10 gives left = (400 - 300)
                    // / 2 + 10 = 60.
                    left = (width - lineWidth) / 2 + getPaddingLeft();
                    break;
                case 1:
                    // Example: width 400, row width 300, paddings 10 and 20 give left = 400 - (300
                    // + 10) - 20 = 70, so the row spans 70 to 370.
                    left = width - (lineWidth + getPaddingLeft()) - getPaddingRight();
                    // The stored row is reversed in place and then placed left to right, so its
                    // first child ends up rightmost.
                    Collections.reverse(currentLine);
                    break;
            }

            for (int j = 0, size = currentLine.size(); j < size; j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                // Each child sits inside its margins, and its own measured height sets its bottom,
                // so shorter children stay top-aligned within the row.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);


                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }

            // Rows stack with no spacing beyond the children's own margins.
            top += lineHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;//自己测量的宽度
        int height = 0;//自己测量的高度
        int lineWidth = 0;//当前行的总宽度
        int lineHeight = 0;//当前行的高度
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {//view不占据位置且不参与测量
                // A GONE last child must still close the open row, or the final row's width and
                // height would be left out.
                if (i == cCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            // measureChild accounts for this layout's padding but not the child's margins.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // 如果需要换行
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                // 记录每行的最大宽度
                width = Math.max(width, lineWidth);//最终宽度取最宽的一行宽度
                // 记录叠加最终高度
                height += lineHeight;

                // 当前childView的width作为新行的宽度
                lineWidth = childWidth;
                // 当前childView的Height作为新行的高度
                lineHeight = childHeight;
            } else {//不用换行，得到当前行的总宽
                // 叠加当前行的宽
                lineWidth += childWidth;
                // 保持行的最大高度
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
            if (i == cCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        //当前viewgroup的宽度不是精确的
        if (modeWidth != MeasureSpec.EXACTLY) {
            // Padding is added only outside EXACTLY mode; for example, AT_MOST with a widest row
            // of 300 and paddings of 10 and 10 measures 320.
            width += getPaddingLeft() + getPaddingRight();
        }

        if (modeHeight != MeasureSpec.EXACTLY) {
            height += getPaddingTop() + getPaddingBottom();
        }
        // An exact spec wins outright; otherwise the wrapped content size plus padding is used.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        // Converts other params so the MarginLayoutParams casts hold; only width and height carry
        // over, and the margins start at zero.
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content and have zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Reads layout_margin attributes from XML for inflated children.
        return new MarginLayoutParams(getContext(), attrs);
    }


}
