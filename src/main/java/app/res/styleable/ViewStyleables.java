/*
 * Re-exports styleable arrays, FlikerProgressBar attribute indices and one drawable id from the
 * generated R class under fixed names. Custom views read them through this holder, and nothing is
 * computed here.
 */
package app.res.styleable;

import com.sunglink.jdzyj.R;

/**
 * The app's custom-view styleables (and the flicker drawable) under the names the views read them by; every
 * field is the generated value from R.
 */
public final class ViewStyleables {

    /**
     * The class only holds static fields and is never instantiated.
     */
    private ViewStyleables() {
    }

    /**
     * Each array lists the attribute ids a view declares. Passing the matching array to
     * obtainStyledAttributes returns the values in that order.
     */
    public static final int[] ActionItemView = R.styleable.ActionItemView;
    public static final int[] AvatarView = R.styleable.AvatarView;
    public static final int[] BadgeView = R.styleable.BadgeView;
    public static final int[] BottomBar = R.styleable.BottomBar;
    public static final int[] CompoundTextView = R.styleable.CompoundTextView;
    public static final int[] HalfWhiteBgTextView = R.styleable.HalfWhiteBgTextView;
    public static final int[] MenuForPolicyEdit = R.styleable.MenuForPolicyEdit;
    public static final int[] PairView = R.styleable.PairView;
    public static final int[] RadioBox = R.styleable.RadioBox;
    public static final int[] RadioCell = R.styleable.RadioCell;
    public static final int[] RecorderView = R.styleable.RecorderView;
    public static final int[] TagFlowLayout = R.styleable.TagFlowLayout;
    public static final int[] customerInfoUnit = R.styleable.customerInfoUnit;
    public static final int[] proposalModuleHeader = R.styleable.proposalModuleHeader;
    public static final int[] proposalPropertyItem = R.styleable.proposalPropertyItem;
    public static final int[] shareUnit = R.styleable.shareUnit;

    /**
     * This is the array passed to obtainStyledAttributes for FlikerProgressBar. Each index
     * constant below is a position within the TypedArray that call returns, and it is valid only
     * against this array.
     */
    public static final int[] FlikerProgressBar = R.styleable.FlikerProgressBar;
    public static final int FlikerProgressBar_textSize = R.styleable.FlikerProgressBar_textSize;
    public static final int FlikerProgressBar_loadingColor = R.styleable.FlikerProgressBar_loadingColor;
    public static final int FlikerProgressBar_stopColor = R.styleable.FlikerProgressBar_stopColor;
    public static final int FlikerProgressBar_radius = R.styleable.FlikerProgressBar_radius;
    public static final int FlikerProgressBar_borderWidth = R.styleable.FlikerProgressBar_borderWidth;

    /** R.drawable.flicker (read as DrawableIds.flicker). */
    public static final int flicker = R.drawable.flicker;
}
