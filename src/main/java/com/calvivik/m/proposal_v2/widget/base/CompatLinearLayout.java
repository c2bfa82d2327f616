/*
 * Base class for layouts that inflate one child view from a layout id chosen by the subclass and
 * fill its @BindView fields from that view. The three-argument constructor saves the context and
 * calls init. init asks setContentView for the id, inflates it, adds the view at full size, binds
 * the fields and then calls onBindView. Because all this happens inside the super constructor,
 * subclass overrides of setContentView and onBindView run before the subclass's own constructor
 * body and field initializers. The resource getters and getViewContext use the context saved here.
 */
package com.calvivik.m.proposal_v2.widget.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.utils.ViewUtils;

/**
 * <p>为View提供便捷的资源调取方法,实现了通过返回R类型的int值进行渲染,更易于记录及管理;
 */
public abstract class CompatLinearLayout extends LinearLayout {

    /**
     * 核心View,子类的所有处理均基于此
     */
    public View contentView;

    /**
     * 渲染ContentView并绑定控件
     */
    private void init() {
        int viewLayoutId = setContentView();
        // mContext must already be set here, and the constructor assigns it before calling init.
        contentView = ViewUtils.inflate(mContext, viewLayoutId);
        // If inflation yields null, nothing is added, bound or passed to onBindView, and find will
        // then throw.
        if (contentView != null) {
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(contentView, layoutParams);
            ButterKnife.bind(this, contentView);
            onBindView();
        }
    }

    /**
     * 根据id查找View
     */
    public View find(int id) {
        if (contentView == null) {
            throw new NullPointerException("no view added, please return valid resourceId by setContentView().");
        }
        return contentView.findViewById(id);
    }

    /**
     * 获取上下文
     */
    public Context getViewContext() {
        return mContext;
    }

    /**
     * 获取ContentView
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * Turns null into an empty string and returns any other value unchanged.
     */
    public String checkNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * 定义View的渲染方式，返回渲染View的资源文件ID
     */
    public abstract int setContentView();

    /**
     * 在设置好ContentView后的回调,可在此处理一些初始化的属性
     */
    public abstract void onBindView();

    // ========== 方法透传 ==========
    public int getColor(int value) {
        return ThemeHelper.getColor(mContext, value);
    }

    public String getString(int value) {
        return ThemeHelper.getString(mContext, value);
    }

    public float getDimen(int value) {
        return ThemeHelper.getDimen(mContext, value);
    }

    public Drawable getDrawable(int value) {
        return ThemeHelper.getDrawable(mContext, value);
    }
    // ========== 构造器 ==========

    private Context mContext;

    public CompatLinearLayout(Context context) {
        this(context, null);
    }

    public CompatLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors end here, with null attributes and style 0.
     */
    public CompatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private FragmentManager fragmentManager;

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
