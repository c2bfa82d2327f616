/*
 * ViewGroup that shows one label per Brand in left-to-right rows and starts a new row when the
 * next label would pass the right inset. update rebuilds the labels and copies the list into
 * brands. onMeasure counts the rows to size the height, and onLayout places each child with the
 * same wrapping rule. Clicks on any label are passed on to the listener set on this view.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.data.bean.Brand;
import com.sunglink.jdzyj.R;

import app.brand.picker.BrandKeywordView;
import app.log.LogUtils;
import d.g.a.res.list.ListItemView;
import app.log.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandFlowLayout extends ListItemView implements ListItemView.OnItemClickListener {
    public List<Brand> brands;
    /**
     * Left and right inset of each row; horizontalSpacing separates the labels in a row and
     * verticalSpacing separates the rows.
     */
    public int paddingStart = (int) getResources().getDimension(R.dimen.common_content_padding);
    public int horizontalSpacing = ToastUtils.dip2px(getContext(), 10.0F);
    public int verticalSpacing = ToastUtils.dip2px(getContext(), 10.0F);

    public BrandFlowLayout(Context context) {
        this(context, null);
    }

    public BrandFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    public void onItemClick(View item, Object... data) {
        if (this.mOnclickListner != null) {

            this.mOnclickListner.onItemClick(item, data);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Once a child's width is added, x holds that child's right edge and y its bottom; each
        // row's height is taken from the current child.
        int x = paddingStart;  //view left
        int y = 0;  //view top
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            x += width;
            y = (verticalSpacing + height) * row + height;
            LogUtils.logError("r:" + r);
            //超出右边界，一行排布不下，换行
            // The right edge is the own width less paddingStart, as onMeasure counts it.
            if (x > (r - l - paddingStart)) {
                // Example: width 300, paddingStart 16, spacing 10, three children 100 wide. The
                // first two end at 116 and 226; the third would end at 336, past 268, so it moves
                // to row 1 and spans 16 to 116.
                row++;
                x = paddingStart + width;
                y = (verticalSpacing + height) * row + height;
            }

            child.layout(x - width, y - height, x, y);
            x += horizontalSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 计算ChildView的宽高
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // 计算自定义的ViewGroup中所有子控件的大小
        // 对宽高进行测量
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 当ViewGroup高度不是精确值的时候，用自己计算的高度
        if (heightMode != MeasureSpec.EXACTLY) {
            int childCount = getChildCount();
            if (childCount <= 0) {
                heightSize = 0;
            } else {
                // 行数
                int row = 1;
                // This is the same usable width as in onLayout. Each child uses its width plus
                // horizontalSpacing: with the onLayout example, 268 drops to 158 and then 48, so
                // the third child starts row 2.
                int remainingWidth = widthSize - 2 * paddingStart;
                // 遍历ViewGroup中所有的子元素
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    int w = child.getMeasuredWidth();
                    if (remainingWidth < w) {//换行
                        row++;
                        remainingWidth = widthSize - 2 * paddingStart;
                    }
                    remainingWidth = remainingWidth - w - horizontalSpacing;
                }
                // Every row takes the first child's height: 2 rows 40 high with spacing 10 give
                // 90. An EXACTLY height is kept as given, and with no children the height is 0.
                heightSize = (row - 1) * verticalSpacing + row * getChildAt(0).getMeasuredHeight();
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void update(Object... data) {
        // data[0] must be a List of Brand. The old labels are removed, a label view is added for
        // each item, and a null or empty list adds none.
        List<Brand> items = (List<Brand>) data[0];
        if (brands == null) {
            brands = new ArrayList<>();
        }
        brands.clear();
        if (items != null) {
            brands.addAll(items);
        }
        // The old labels are removed before the new ones are added, so the child views follow the
        // order of brands.
        removeAllViews();
        if (items != null && items.size() > 0) {
            for (Brand item : items) {
                BrandKeywordView label = new BrandKeywordView(getContext());
                label.setOnClickViewListener(this);
                label.update(item);
                addView(label);
            }
        }
    }

}
