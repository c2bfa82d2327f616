/*
 * Shows, finds and removes an EltaZaView overlay placed directly before an anchor view inside the
 * anchor's RelativeLayout parent. showEltaZa inserts the overlay at the anchor's child index, so
 * the anchor shifts one place later and still draws on top of it. hasEltaZaBefore and
 * dismissEltaZaBefore then look exactly one index before the anchor, and toggleEltaZa picks
 * between them. Every lookup goes through getChildIndex, so a parent that is not a RelativeLayout
 * makes all of these do nothing.
 */
package eltaza.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import eltaza.view.EltaZaView;

import java.util.ArrayList;

/**
 * 假dialog的工具类
 */
public class EltaZaHelper {

    /**
     * 往anchorView的父布局上添加一个FakeDialogView并显示
     *
     * @param activity         onClick所在Activity
     * @param anchorView       onClick里面的view
     * @param items            按钮item数组
     * @param margins          EltaZaView的margin，left,top,right,bottom
     * @param needAnim         需要动画就为true
     * @param onClickListener  item点击和dismiss的回调
     * @return 添加的FakeDialogView，父布局不是RelativeLayout时为null
     */
    public static View showEltaZa(Activity activity, View anchorView, ArrayList<EltaZaView.EltaZaItem> items, int[] margins,
                                      boolean needAnim, EltaZaView.OnEltaZaClickListener onClickListener) {
        //anchorView的父布局
        ViewGroup viewGroup = (ViewGroup) anchorView.getParent();
        //anchorView在父布局中的索引
        int index = getChildIndex(anchorView);
        // A -1 index covers a null parent, a parent that is not a RelativeLayout, or an anchor
        // missing from its children. In that case nothing is added and null is returned.
        if (index > -1) {
            final EltaZaView eltaZaView = new EltaZaView(activity);
            eltaZaView.setVisibility(View.INVISIBLE);
            eltaZaView.setupItems(anchorView, items, onClickListener);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // When given, margins must hold at least four entries in left, top, right, bottom
            // order. Null leaves the overlay flush with the parent on every side.
            if (margins != null) {
                lp.leftMargin = margins[0];
                lp.topMargin = margins[1];
                lp.rightMargin = margins[2];
                lp.bottomMargin = margins[3];
            }
            eltaZaView.setLayoutParams(lp);
            //加在anchorView的索引处，anchorView仍位于FakeDialogView之上
            viewGroup.addView(eltaZaView, index);
            //post之后再show，否则FakeDialogView的width和Height都为0
            eltaZaView.post(new Runnable() {
                @Override
                public void run() {
                    eltaZaView.show(needAnim);
                }
            });
            return eltaZaView;
        }
        return null;
    }


    /**
     * Scans the parent's children by identity and returns the anchor's position. It returns -1
     * when the parent is null, is not a RelativeLayout, or does not contain the anchor. The log
     * line is written for every -1 result, not only for the wrong-parent case.
     */
    public static int getChildIndex(View anchorView) {
        //anchorView的父布局
        ViewGroup viewGroup = (ViewGroup) anchorView.getParent();
        if (viewGroup != null && viewGroup instanceof RelativeLayout) {
            //anchorView在父布局中的索引
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (viewGroup.getChildAt(i) == anchorView) {
                    return i;
                }
            }
        }
        Log.d("EltaZa", "addEltaZaForView viewGroup not instanceof RelativeLayout");
        return -1;
    }

    /**
     * anchorView前一个子View是否为FakeDialogView
     */
    public static boolean hasEltaZaBefore(View anchorView) {
        boolean found = false;
        ViewGroup viewGroup = (ViewGroup) anchorView.getParent();
        //anchorView在父布局中的索引
        int index = getChildIndex(anchorView);
        // A dialog added by showEltaZa takes the anchor's old index, which pushes the anchor
        // one place later. At index 0 nothing can sit before the anchor, hence index > 0.
        if (index > 0) {
            int preIndex = index - 1;
            View view = viewGroup.getChildAt(preIndex);
            if (view instanceof EltaZaView) {
                found = true;
            }
        }
        return found;
    }

    /**
     * 移除anchorView前面的FakeDialogView
     */
    public static void dismissEltaZaBefore(View anchorView) {
        ViewGroup viewGroup = (ViewGroup) anchorView.getParent();
        //anchorView在父布局中的索引
        int index = getChildIndex(anchorView);
        if (index > 0) {
            int preIndex = index - 1;
            View view = viewGroup.getChildAt(preIndex);
            // Only an EltaZaView sitting right before the anchor is dismissed. The overlay leaves
            // the parent only when its dismiss animation ends.
            if (view instanceof EltaZaView) {
                ((EltaZaView) view).dismiss();
            }
        }
    }

    /**
     * 假Dialog可以show也可以dismiss
     */
    public static void toggleEltaZa(Activity activity, View anchorView, ArrayList<EltaZaView.EltaZaItem> items, int[] margins,
                                        boolean needAnim, EltaZaView.OnEltaZaClickListener onClickListener) {
        // While a dismiss animation is still running, the overlay is still a child. A call in that
        // window therefore dismisses again instead of showing a second overlay.
        if (hasEltaZaBefore(anchorView)) {
            dismissEltaZaBefore(anchorView);
        } else {
            showEltaZa(activity, anchorView, items, margins, needAnim, onClickListener);
        }
    }
}
