/*
 * Lets XML set a width and height for each compound drawable of a TextView, which TextView alone
 * sizes only by intrinsic size. The attribute constructor reads the drawables the superclass
 * already inflated and passes each one through init. init reads that side's size attributes,
 * applies them as bounds and stores them in compoundSizes. The public side setters later reuse a
 * stored size, or intrinsic size when none is stored, so the size set in XML still holds when a
 * drawable is swapped at runtime.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;

public class CompoundTextView extends TextView {
    /**
     * Sizes indexed like getCompoundDrawables: left 0, top 1, right 2, bottom 3. An entry stays
     * null when that side had no drawable at inflation or the one-argument constructor was used,
     * and the setters then fall back to intrinsic size.
     */
    private Point[] compoundSizes = new Point[4];
    
    public CompoundTextView(Context context) {
        super(context);
    }

    /**
     * Returns the same drawable with bounds applied. For example, ctv_leftWidth of 24dp at density
     * 2 gives w = 48, since getDimension returns pixels and the cast truncates. A missing height
     * falls back to intrinsic, say 32, so Point(48, 32) is stored at index 0 for later
     * setLeftDrawable calls.
     */
    private Drawable init(TypedArray typedArray, Drawable drawable, int widthAttr, int heightAttr, int index) {
        if (drawable == null) {
            return null;
        }
    
        if (typedArray == null) {
            setBounds(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
        
        int w = (int) typedArray.getDimension(widthAttr, drawable.getIntrinsicWidth());
        int h = (int) typedArray.getDimension(heightAttr, drawable.getIntrinsicHeight());
        Point point = new Point(w, h);
        compoundSizes[index] = point;
        setBounds(drawable, w, h);
        return drawable;
    }
    
    private void setBounds(Drawable drawable, int width, int height) {
        if (drawable != null) {
            // A non-positive width or height, including the 0, 0 the setters pass when nothing is
            // stored, makes the method use intrinsic bounds instead.
            if (width > 0 && height > 0) {
                drawable.setBounds(0, 0, width, height);
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }
    }

    /**
     * Each side setter passes null for the other three sides, so calling one removes any drawables
     * shown on the other sides.
     */
    public void setBottomDrawable(Drawable bottomDrawable) {
        Point p = compoundSizes[3];
        if (p == null) {
            setBounds(bottomDrawable, 0, 0);
        } else {
            setBounds(bottomDrawable, p.x, p.y);
        }
        
        setCompoundDrawables(null, null, null, bottomDrawable);
        
    }
    
    public void setLeftDrawable(Drawable leftDrawable) {
        Point p = compoundSizes[0];
        if (p == null) {
            setBounds(leftDrawable, 0, 0);
        } else {
            setBounds(leftDrawable, p.x, p.y);
        }
        
        setCompoundDrawables(leftDrawable, null, null, null);
    }
    
    public void setRightDrawable(Drawable rightDrawable) {
        Point p = compoundSizes[2];
        if (p == null) {
            setBounds(rightDrawable, 0, 0);
        } else {
            setBounds(rightDrawable, p.x, p.y);
        }
        
        setCompoundDrawables(null, null, rightDrawable, null);
    }
    
    public void setTopDrawable(Drawable topDrawable) {
        Point p = compoundSizes[1];
        if (p == null) {
            setBounds(topDrawable, 0, 0);
        } else {
            setBounds(topDrawable, p.x, p.y);
        }
        
        setCompoundDrawables(null, topDrawable, null, null);
    }

    public CompoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable[] drawables = getCompoundDrawables();

        if (drawables == null || drawables.length == 0)
            return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.CompoundTextView);

        // width and height attribute for each side
        Drawable leftDrawable = init(typedArray, drawables[0], R.styleable.CompoundTextView_ctv_leftWidth, R.styleable.CompoundTextView_ctv_leftHeight, 0);
        Drawable topDrawable = init(typedArray, drawables[1], R.styleable.CompoundTextView_ctv_topWidth, R.styleable.CompoundTextView_ctv_topHeight, 1);
        Drawable rightDrawable = init(typedArray, drawables[2], R.styleable.CompoundTextView_ctv_rightWidth, R.styleable.CompoundTextView_ctv_rightHeight, 2);
        Drawable bottomDrawable = init(typedArray, drawables[3], R.styleable.CompoundTextView_ctv_bottomWidth, R.styleable.CompoundTextView_ctv_bottomHeight, 3);
        // Recycled only after all four init calls, because each of them reads from the array.
        typedArray.recycle();
        
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }
}
