/*
 * Builds a themed dialog that shows an optional title, message, list of tappable items or custom
 * content, and yes/no buttons, all driven by one shared Params object. Builder fills Params, and
 * build() creates the dialog and attaches Params through setParams. The views do not exist until
 * onCreate, which sizes the window from Params before initViews reads the same Params to show,
 * hide and fill each view. Clicks on buttons and items all arrive in onClick, which runs the
 * matching callback and usually dismisses. While attached, the dialog also listens on the default
 * EventBus and closes on a MaterialishProgressDialogEvent whose visible flag is false.
 */
package com.calvivik.m.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MaterialishProgressDialog extends Dialog implements View.OnClickListener {
    /**
     * Last message text shown, set by initViews or setMessage.
     */
    public String message;

    public ImageView titleIcon;
    public TextView titleText;
    public TextView messageView;
    public TextView yesButton;
    public TextView noButton;
    public LinearLayout contentLayout;
    public RelativeLayout titleLayout;
    public RelativeLayout buttonLayout;

    /**
     * Shared settings, set through setParams before the dialog is shown, or replaced with defaults
     * in initViews if still null.
     */
    public Params params;

    /**
     * maxWidth, cornerRadius, dividerMargin, paddingDp and itemHeight are dp values converted by
     * dpToPx, and maxWidth 0 means no cap. Colors are ARGB ints, and textSize goes to
     * TextView.setTextSize, which reads it as sp.
     */
    public static class Params {

        public CharSequence title;
        public CharSequence message;
        public CharSequence yesText;
        public CharSequence noText;
        public Drawable icon;
        public CharSequence[] items;
        public View.OnClickListener yesListener;
        public View.OnClickListener noListener;
        public ItemClickListener itemListener;
        public ButtonClickListener yesInterceptor;
        public ButtonClickListener noInterceptor;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public Context context;
        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = false;
        public boolean showTitle = true;
        public boolean showButtons = true;
        public boolean showYes = true;
        public boolean showNo = true;
        public boolean clickable = true;
        public float widthRatio = 0.9f;
        public int maxWidth = 0;
        public int cornerRadius = 3;
        public int dividerMargin = 12;
        public int titleColor = 0xFFFF8C3E;
        public int itemColor = 0xAA444444;
        public int dividerColor = 0x44999999;
        public int paddingDp = 16;
        public int itemHeight = 56;
        public int textSize = 18;

        /**
         * customView takes precedence over customLayoutId, and both are used only when items is
         * null or empty.
         */
        public View customView;
        public int customLayoutId;
        public ContentListener customViewCallback;


    }

    public static class Builder {
        /**
         * Builder writes into this one object and build() hands the same reference to the dialog,
         * so setter calls after build() still change that dialog's settings.
         */
        public final Params params;

        public Builder(Context context) {
            params = new Params();
            params.context = context;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setShowButtons(boolean showButtons) {
            params.showButtons = showButtons;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            params.showTitle = showTitle;
            return this;
        }


        /**
         * 构建弹框对象
         */
        public MaterialishProgressDialog build() {
            // Only the cancel and dismiss settings go to the Dialog here; everything that needs
            // views is applied later from Params in onCreate.
            MaterialishProgressDialog dlg = new MaterialishProgressDialog(params.context);
            dlg.setCancelable(params.cancelable);
            dlg.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            dlg.setOnCancelListener(params.cancelListener);
            dlg.setOnDismissListener(params.dismissListener);
            setParams(dlg, params);
            return dlg;
        }
    }

    public MaterialishProgressDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is sized before initViews, and both read params, so params must already be
        // set, as build() does.
        setContentView(R.layout.dialog_materialish_progress);
        applyWindowParams();
        initViews();
    }

    /**
     * 给界面元素设置监听，填充资源等
     */
    public final void initViews() {
        LinearLayout containerL = findViewById(R.id.ll_container);
        titleLayout = findViewById(R.id.rl_title);
        titleIcon = findViewById(R.id.iv_title);
        titleText = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_content);
        contentLayout = findViewById(R.id.ll_content);
        buttonLayout = findViewById(R.id.rl_buttons);
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);

        if (params == null) {
            params = new Params();
        }

        // Sections are only hidden here, never made visible, so their visibility otherwise comes
        // from the inflated layout.
        if (!params.showTitle) {
            titleLayout.setVisibility(View.GONE);
        }

        if (!params.showButtons) {
            buttonLayout.setVisibility(View.GONE);
        }

        if (!params.showNo)
            noButton.setVisibility(View.GONE);

        // With the yes button gone, the no button is pinned to the parent's right edge to take its
        // place.
        if (!params.showYes) {
            yesButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        // TextUtils.isEmpty treats null and empty alike, so an unset message hides the view.
        if (!TextUtils.isEmpty(params.message)) {
            messageView.setText(message = params.message.toString());
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (params.icon != null) {
            titleIcon.setImageDrawable(params.icon);
            titleIcon.setVisibility(View.VISIBLE);
        }
        titleText.setText(params.title);
        titleText.setTextColor(params.titleColor);

        // The negative tags -1 and -2 mark the yes and no buttons so onClick can tell them apart
        // from item views, whose tags are indexes from 0 up.
        yesButton.setTag(-1);
        yesButton.setOnClickListener(this);
        yesButton.setTextColor(params.titleColor);
        if (!TextUtils.isEmpty(params.yesText))
            yesButton.setText(params.yesText);

        noButton.setTag(-2);
        noButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(params.noText))
            noButton.setText(params.noText);

        addItems();
    }


    public static void setParams(MaterialishProgressDialog dlgInstance, Params params) {
        dlgInstance.setParamsField(params);
    }

    // 设置模态框的边距，位置，宽高处理
    public void applyWindowParams() {
        Window window = getWindow();
        // Clearing the decor view padding leaves the full width set below for the content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is a fraction of the screen, then capped. With widthRatio 0.9 on a 1080 px screen
        // it is 972 px. With maxWidth 300 at density 3 the cap is 900 px, so 900 wins. maxWidth 0
        // skips the cap.
        lp.width = (int) (params.widthRatio * getScreenWidth(getContext()));
        if (params.maxWidth != 0 && lp.width > dpToPx(getContext(), params.maxWidth)) {
            lp.width = dpToPx(getContext(), params.maxWidth);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * 更新提示信息
     */
    public void setMessage(String msg) {
        this.message = msg;
        if (params != null) {
            params.message = msg;
        }
        // Before onCreate the view does not exist yet, so only the fields are updated.
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    public final void setParamsField(Params params) {
        this.params = params;
    }

    public final void addItems() {
        // Without items, the content area holds custom content instead. customViewCallback gets
        // the first child and is skipped when neither custom source added anything.
        if (params.items == null || params.items.length == 0) {
            if (params.customView != null) {
                contentLayout.addView(params.customView);
            } else if (params.customLayoutId != 0) {
                LayoutInflater.from(getContext()).inflate(params.customLayoutId, contentLayout);
            }

            if (params.customViewCallback != null && contentLayout.getChildCount() != 0) {
                params.customViewCallback.onContentReady(contentLayout.getChildAt(0));
            }
            return;
        }

        // Converted once outside the loop; for example, paddingDp 16 and itemHeight 56 at density
        // 2 give 32 and 112 px.
        int padding = dpToPx(getContext(), params.paddingDp);
        int height = dpToPx(getContext(), params.itemHeight);
        for (int i = 0; i < params.items.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(params.items[i]);
            tv.setTextSize(params.textSize);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setOnClickListener(this);
            tv.setClickable(params.clickable);
            tv.setTextColor(params.itemColor);

            tv.setTag(i);
            tv.setMinHeight(height);
            // Rounded corners go only where an item touches the dialog edge. A lone item is square
            // between a title and buttons, gets rounded bottom corners with a title but no
            // buttons, gets rounded top corners with buttons but no title, and has all four
            // corners rounded when both are hidden.
            if (params.items.length == 1) {
                if (params.showTitle && params.showButtons) {
                    tv.setBackgroundDrawable(createSelectorDrawable(getContext(), 0, 0xDDDDDDDD, 0x00000000));
                } else if (params.showTitle && !params.showButtons) {
                    tv.setBackgroundDrawable(createTopSelectorDrawable(getContext(), params.cornerRadius, 0xDDDDDDDD, 0x00000000));
                } else if (!params.showTitle && params.showButtons) {
                    tv.setBackgroundDrawable(createBottomSelectorDrawable(getContext(), params.cornerRadius, 0xDDDDDDDD, 0x00000000));
                } else {
                    tv.setBackgroundDrawable(createSelectorDrawable(getContext(), params.cornerRadius, 0xDDDDDDDD, 0x00000000));
                }
            } else if (i == 0) {
                if (params.showTitle) {
                    tv.setBackgroundDrawable(createSelectorDrawable(getContext(), 0, 0xDDDDDDDD, 0x00000000));
                } else {
                    tv.setBackgroundDrawable(createBottomSelectorDrawable(getContext(), params.cornerRadius, 0xDDDDDDDD, 0x00000000));
                }
            } else if (i == params.items.length - 1) {
                if (params.showButtons) {
                    tv.setBackgroundDrawable(createSelectorDrawable(getContext(), 0, 0xDDDDDDDD, 0x00000000));
                } else {
                    tv.setBackgroundDrawable(createTopSelectorDrawable(getContext(), params.cornerRadius, 0xDDDDDDDD, 0x00000000));
                }
            } else {
                tv.setBackgroundDrawable(createSelectorDrawable(getContext(), 0, 0xDDDDDDDD, 0x00000000));
            }
            tv.setPadding(padding, 0, padding, 0);
            contentLayout.addView(tv);
            //划分线
            if (i != params.items.length - 1) {
                View dividerView = new View(getContext());
                dividerView.setBackgroundColor(params.dividerColor);
                LinearLayout.LayoutParams lineLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lineLayout.setMargins(dpToPx(getContext(), params.dividerMargin), 0, dpToPx(getContext(), params.dividerMargin), 0);
                dividerView.setLayoutParams(lineLayout);
                contentLayout.addView(dividerView);
            }
        }
    }


    /**
     * Posted on the default EventBus. Every attached dialog receives it, and only visible == false
     * has an effect.
     */
    public static class MaterialishProgressDialogEvent {
        public MaterialishProgressDialogEvent(boolean visible) {
            this.visible = visible;
        }

        public boolean visible;
    }


    public interface ItemClickListener {
        void onItemClicked(int position);
    }

    /**
     * The return value decides whether a yes or no click closes the dialog; it is asked only when
     * custom content is present.
     */
    public interface ButtonClickListener {
        boolean shouldDismiss(View clickedView, View customView);
    }

    public interface ContentListener {
        void onContentReady(View contentView);
    }

    public final int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }

    public final Drawable createRoundRectDrawable(Context context, int radiusDp, int bgColor) {
        int radius = dpToPx(context, radiusDp);
        float rx = radius, ry = radius;
        // RoundRectShape reads eight radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so here all four corners get the same radius.
        float[] outerRadis = new float[]{rx, ry, rx, ry, rx, ry, rx, ry};
        return createShapeDrawable(outerRadis, bgColor);
    }

    public final Drawable createShapeDrawable(float[] radiusArray, int color) {
        // 绘制圆角背景
        RoundRectShape roundRect = new RoundRectShape(radiusArray, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(roundRect);
        bgDrawable.getPaint().setColor(color);
        bgDrawable.getPaint().setStyle(Paint.Style.FILL);
        return bgDrawable;
    }

    public final Drawable createTopRoundDrawable(Context context, int radiusDp, int bgColor) {
        int radius = dpToPx(context, radiusDp);
        float rx = radius, ry = radius;
        // Only the last two pairs are set, so only the bottom-right and bottom-left corners are
        // rounded.
        float[] outerRadis = new float[]{0, 0, 0, 0, rx, ry, rx, ry};
        return createShapeDrawable(outerRadis, bgColor);
    }

    public final Drawable createBottomRoundDrawable(Context context, int radiusDp, int bgColor) {
        int radius = dpToPx(context, radiusDp);
        float rx = radius, ry = radius;
        // Only the first two pairs are set, so only the top-left and top-right corners are
        // rounded.
        float[] outerRadis = new float[]{rx, ry, rx, ry, 0, 0, 0, 0};
        return createShapeDrawable(outerRadis, bgColor);
    }

    public final int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Closing is the default, and only an interceptor can keep the dialog open.
        boolean dismiss = true;//是否消失
        if (null != tag && tag instanceof Integer) {
            // The listener runs first, then the interceptor, and the interceptor runs only when
            // custom content was configured and actually added.
            if ((Integer) tag == -1) {
                if (params.yesListener != null)
                    params.yesListener.onClick(v);
                if (params.yesInterceptor != null && (params.customView != null || params.customLayoutId != 0) && contentLayout.getChildCount() > 0)
                    dismiss = params.yesInterceptor.shouldDismiss(v, contentLayout.getChildAt(0));
            } else if ((Integer) tag == -2) {
                if (params.noListener != null)
                    params.noListener.onClick(v);
                if (params.noInterceptor != null && (params.customView != null || params.customLayoutId != 0) && contentLayout.getChildCount() > 0)
                    dismiss = params.noInterceptor.shouldDismiss(v, contentLayout.getChildAt(0));
            } else {
                // Item taps report their index and always dismiss, since no interceptor applies to
                // them.
                if ((Integer) tag >= 0 && params.itemListener != null)
                    params.itemListener.onItemClicked((Integer) tag);
            }
        }

        if (dismiss)
            this.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so the subscription lasts only while the
        // dialog is attached, and detaching unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MaterialishProgressDialogEvent event) {
        // An event with visible true is ignored; the event never shows this dialog.
        if (null != event) {
            if (!event.visible) {
                dismiss();
            }
        }
    }

    /**
     * 创建一个矩形圆角的背景,分压制和未压制两种,用作按钮背景复用
     */
    public final Drawable createSelectorDrawable(Context context, int radiusDp, int pressBgColor, int bgColor) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = createRoundRectDrawable(context, radiusDp, bgColor);
        Drawable pressed = createRoundRectDrawable(context, radiusDp, pressBgColor);
        // StateListDrawable uses the first matching entry, so the pressed state must come before
        // the empty catch-all set.
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    //  在底部是圆角
    public final Drawable createTopSelectorDrawable(Context context, int radiusDp, int pressBgColor, int bgColor) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = createTopRoundDrawable(context, radiusDp, bgColor);
        Drawable pressed = createTopRoundDrawable(context, radiusDp, pressBgColor);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    //  在顶部是圆角
    public final Drawable createBottomSelectorDrawable(Context context, int radiusDp, int pressBgColor, int bgColor) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = createBottomRoundDrawable(context, radiusDp, bgColor);
        Drawable pressed = createBottomRoundDrawable(context, radiusDp, pressBgColor);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{}, normal);
        return bg;
    }


}
