/*
 * A LinearLayout that lays its children out in wrapping rows or columns and links its RadioView
 * children as a group. A hierarchy listener registered in the constructor gives each added
 * RadioView an id, a click handler and a check-change callback. A click checks the tapped view and
 * tells the group listener, and a checked notification unchecks every other RadioView child.
 * Measuring measures every child again, and layout replaces LinearLayout's placement with flow
 * placement in the current orientation, using spacing from attributes or the setters.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvivik.m.proposal_v2.widget.base.RadioView;
import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;

/**
 * 单选框 布局
 */
public class RadioBox extends LinearLayout {

  /**
   * These are the pixel defaults used when rb_spaceHorizontal or rb_spaceVertical is missing.
   * getDimension returns the fallback unchanged, while attribute values arrive already converted
   * to pixels.
   */
  private static final int SPACE_HORIZONTAL = 10;
  private static final int SPACE_VERTICAL = 10;
  private int spaceHorizontal;
  private int spaceVertical;

  private OnCheckChangedListener onCheckChangedListener;
  /**
   * Tapping a radio that is already checked does nothing, so a click cannot uncheck a radio. A
   * view without an id is ignored, which is why added radios are given a generated id.
   */
  private OnClickListener onRadioCheckListener = new OnClickListener() {

    @Override
    public void onClick(View v) {
      int viewId = v.getId();
      if (viewId == View.NO_ID) {//getId = -1
        return;
      }
      if (v instanceof RadioView) {
        RadioView radioView = (RadioView) v;
        if (radioView.isChecked()) {
          return;
        }
        radioView.setCheck(true);
        if (onCheckChangedListener != null) {//当前点击的 radioView 的父容器有监听器，就执行
          onCheckChangedListener.onCheckChanged(RadioBox.this, viewId);
        }
      }
    }
  };
  /**
   * RadioView reports check changes through this callback, which runs clearCheckWithout for the
   * newly checked id.
   */
  private RadioView.onRadioCheckChangedListener onRadioCheckChangedListener =
      (viewId, isChecked) -> onRadioCheckChanged(viewId, isChecked);


  public RadioBox(Context context) {
    this(context, null);
  }

  public RadioBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray ta = context.obtainStyledAttributes(attrs, ViewStyleables.RadioBox);
    spaceHorizontal = (int) ta.getDimension(R.styleable.RadioBox_rb_spaceHorizontal, SPACE_HORIZONTAL);
    spaceVertical = (int) ta.getDimension(R.styleable.RadioBox_rb_spaceVertical, SPACE_VERTICAL);
    ta.recycle();

    // ViewGroup keeps a single hierarchy listener, so a later setOnHierarchyChangeListener call
    // would replace this one and newly added radios would not be wired.
    super.setOnHierarchyChangeListener(new CheckHierarchyChangeListener());
  }

  private void onRadioCheckChanged (int viewId, boolean isChecked) {
    if(viewId == NO_ID) { //不存在这个id
      return;
    }
    if(isChecked){ //选中模式
      clearCheckWithout(viewId); //把选中id 以外的其他状态都改为 false
    }
  }

  /**
   * Non-RadioView children are skipped. The matching child is switched on only if it is not yet
   * checked, so a checked one is left as it is, and every other RadioView is switched off. Each
   * switch calls both updateCheckStatus and updateCheck.
   */
  private void clearCheckWithout(int viewId) {
    int childCount = getChildCount();//Linear 的 childCount
    for(int i = 0; i < childCount; i++) {
      View v = getChildAt(i);
      if (v == null || !(v instanceof RadioView)) {
        continue;
      }
      int id = v.getId();
      RadioView rv = (RadioView) v;
      if (id == viewId && !rv.isChecked()) {
        rv.updateCheckStatus(true);//选中id 不选中，把状态改为 true
        rv.updateCheck(true);
      }
      if (id != viewId) {
        rv.updateCheckStatus(false);
        rv.updateCheck(false);//选中id 以外都不选中
      }
    }
  }

  /**
   * Children flow left to right and wrap when the next one plus its spacing would pass the right
   * edge. Example with l and t at 0, no padding or margins, right at 300, spacing 10 and three
   * children 100 wide and 40 tall: the first two go at x 0 and 110, leaving the next start at 220.
   * The third needs 330 > 300, so it wraps to x 0 and top 0 + 10 + 40 = 50.
   */
  private void layoutHorizontal(int l, int t, int r, int b) {
    int left = l + getPaddingLeft();
    int top = t + getPaddingTop();
    int right = r - getPaddingRight();

    int childCount = getChildCount();
    int cr = left;//当前行下一个子 View 的起始位置
    // Height of the tallest child in the current row, added to top when the next row starts.
    int cb = 0;//行高
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child == null || child.getVisibility() == GONE) {
        continue;
      }
      int cw = child.getMeasuredWidth();
      int ch = child.getMeasuredHeight();
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

      int lr = spaceHorizontal + lp.rightMargin;//局部自定义参数 和 统一的全局参数
      int bb = spaceVertical + lp.bottomMargin;

      int cl;
      if (cr + cw + lr <= right) {//不换行
        if (ch > cb) cb = ch;
        cl = cr + lp.leftMargin;
      } else {
        // 换行
        cl = left + lp.leftMargin;
        // The new row starts below the previous row's tallest child, plus spaceVertical, this
        // child's bottom margin and its top margin.
        top += bb + cb + lp.topMargin;
        cb = ch;
      }
      int childRight = cw + cl;
      child.layout(cl, top, childRight, ch + top);
      cr = childRight + lr;
    }
  }

  /**
   * The same flow turned sideways. Children stack downward and start a new column to the right of
   * the current column's widest child when the next one would pass the bottom edge.
   */
  private void layoutVertical(int l, int t, int r, int b) {
    int left = l + getPaddingLeft();  //自定义LinearLayout 的 padding 值
    int top = t + getPaddingTop();
    int bottom = b - getPaddingBottom();

    int childCount = getChildCount();
    int cy = top;//当前列下一个子 View 的起始位置
    int maxWidth = 0;//列宽
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child == null || child.getVisibility() == GONE) {
        continue;
      }
      int cw = child.getMeasuredWidth();
      int ch = child.getMeasuredHeight();
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

      int hs = spaceHorizontal + lp.rightMargin;// 横向
      int vs = spaceVertical + lp.bottomMargin;// 纵向
      int ct;
      if (cy + ch + vs <= bottom) {
        if (cw > maxWidth) maxWidth = cw;
        ct = cy + lp.topMargin;
      } else {
        // 换列
        ct = top + lp.topMargin;
        // Moves right by the widest child of the finished column, plus spaceHorizontal and this
        // child's right and left margins.
        left += hs + maxWidth + lp.leftMargin;
        maxWidth = cw;
      }
      int childBottom = ch + ct;
      child.layout(left, ct, cw + left, childBottom);
      cy = childBottom + vs;
    }
  }

  /**
   * super always positions the children first. The custom placement then overrides it on every
   * pass.
   */
  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (getOrientation() == HORIZONTAL) {
      layoutHorizontal(l, t, r, b);
    }
    if (getOrientation() == VERTICAL) {
      layoutVertical(l, t, r, b);
    }
  }

  /**
   * After LinearLayout measures, each child is measured again with the parent's specs and padding
   * but without margins, and the flow layout uses these sizes. The group's own measured size stays
   * what LinearLayout computed.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // 测量子 View
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child == null) {
        continue;
      }
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * No layout is requested here, so a new spacing shows only at the next layout pass.
   */
  public void setSpaceHorizontal(int spaceHorizontal) {
    this.spaceHorizontal = spaceHorizontal;
  }

  public void setSpaceVertical(int spaceVertical) {
    this.spaceVertical = spaceVertical;
  }


  public void setOnCheckChangedListener(RadioBox.OnCheckChangedListener listener) {
    onCheckChangedListener = listener;
  }

  /**
   * <p>Interface definition for a callback to be invoked when the checked
   * radio button changed in this group.</p>
   */
  public interface OnCheckChangedListener {
    /**
     * <p>Called when the checked radio button has changed.</p>
     *
     * @param group the group in which the checked radio button has changed
     * @param checkedId the unique identifier of the newly checked radio button
     */
    public void onCheckChanged(RadioBox group, int checkedId);
  }

  public class CheckHierarchyChangeListener implements OnHierarchyChangeListener {

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onChildViewAdded(View parent, View child) {
      // Only direct RadioView children are wired; other views keep their own click handling.
      if (parent == RadioBox.this && (child instanceof RadioView)) {
        // generates an id if it's missing
        if (child.getId() == View.NO_ID) {
          child.setId(View.generateViewId());
        }
        child.setOnClickListener(onRadioCheckListener);
        RadioView radioButton = (RadioView) child;
        radioButton.setOnRadioCheckChangedListener(onRadioCheckChangedListener);
        // A radio added already checked gets updateCheck(true) so its display matches; other
        // radios are not cleared at this point.
        if(radioButton.isChecked()) {
          radioButton.updateCheck(true);
        }
      }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
      // Detaching both listeners stops a removed radio from still driving this group.
      if (parent == RadioBox.this && child instanceof RadioView) {
        child.setOnClickListener(null);//清除
        ((RadioView) child).setOnRadioCheckChangedListener(null);
      }
    }
  }
}
