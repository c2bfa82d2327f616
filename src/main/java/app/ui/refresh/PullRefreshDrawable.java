/*
 * Draws the pull-to-refresh header: a white background clipped to the view's total drag distance,
 * a grey oval, a bitmap icon and a text label. Geometry is computed in setViewWidth after layout;
 * until then width is zero and draw does nothing. While pulling, pullProgress sizes the oval and
 * places the icon. start() runs an endless animation whose frames set refreshScale to a 0→1→0 wave
 * and invalidate, making the oval shrink and the icon rise. stop() clears the animation, and
 * resetRefresh zeroes the progress and scale when the animation ends.
 */
package app.ui.refresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.core.DrawableRes2;
import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;

public class PullRefreshDrawable extends PullRefreshDrawableBase {
    public int width;
    public int maxHeight;
    public float offsetY;
    public float refreshScale;
    public float pullProgress;
    public Animation animation;
    public int translationY;
    public boolean refreshing = false;
    public int dragDistance;
    public Bitmap icon;
    public int iconWidth;
    public float centerX;

    public  int ovalRadiusX = 25;
    public  int ovalRadiusY = 4;
    public float textSize = 40.0f;

    public Paint backgroundPaint; // 背景畫筆
    public Paint circlePaint; // 圓畫筆
    public Paint textPaint; // 文本畫筆

    public Matrix matrix;
    public PullToRefreshView refreshView;

    public Context context;

    /**
     * Paints and the animation are made here; size-dependent fields stay zero until the posted
     * setViewWidth runs.
     */
    public PullRefreshDrawable(final PullToRefreshView view) {
        super(view);
        refreshView = view;
        matrix = new Matrix();
        context = getContext();
        /** 初始化動畫物件*/
        initAnimation();
        /** 初始化畫筆*/
        initPaints();

        // Posting defers the call until after layout, when getWidth() returns the real width.
        view.post(new Runnable() {
            @Override
            public void run() {
                setViewWidth(view.getWidth());
            }
        });
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void start() {
        animation.reset();
        refreshing = true;
        refreshView.startAnimation(animation);
    }

    @Override
    public void stop() {
        refreshView.clearAnimation();
        refreshing = false;
    }

    @Override
    public void setPullProgress(float progress, boolean animate) {
        setProgress(progress);
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        // Offsets accumulate, so negative values move the header up.
        translationY += offset;
        invalidateSelf();
    }

    /** 初始化畫筆*/
    public final void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#dedede"));
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#bbbbbb"));
        textPaint.setTextSize(40);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The height is forced to maxHeight, which equals the width, and the given bottom is
        // ignored.
        super.setBounds(left, top, right, maxHeight + top);
    }

    /** 動畫*/
    public void initAnimation() {
        AnimationUtil animUtil = new AnimationUtil();
        Animation anim = new Animation() {

            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // Triangle wave: t=0.25 gives 0.5, t=0.5 gives 1 (0.5 is not above 0.5), and
                // t=0.75 gives 0.5 again.
                updateScale(interpolatedTime);
                // 設置縮放比率
                refreshScale = interpolatedTime > 0.5f ? 2 * (1 - interpolatedTime)
                        : 2 * interpolatedTime;
            }
        };

        animUtil.configureLooping(anim);

        animation = anim;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetRefresh();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /** 繪製圖示*/
    public final void drawIcon(Canvas canvas) {
        // 重繪前重置矩陣
        matrix.reset();
        // Clamps |pullProgress| to at most 1, so 1.4 becomes 1 and -0.3 becomes 0.3. Icon y is
        // offsetY*progress - (dragDistance/4)*refreshScale, with integer division; for
        // dragDistance 300, offsetY 110, progress 1 and scale 1, this gives 110 - 75 = 35.
        float progressCapped = Math.min(1, Math.abs(pullProgress));

        /**
         * 如果還有拖動距離，則把圖示向下移動
         */
        matrix.postTranslate(centerX - iconWidth / 2 , offsetY * progressCapped - dragDistance / 4 * refreshScale);

        canvas.drawBitmap(icon, matrix, null);
    }

    // 繪製文本
    public final void drawLabel(Canvas canvas){
        float progressCapped = Math.min(1, Math.abs(pullProgress));
        // The refreshing text wins; otherwise full progress shows "release to refresh" and
        // anything less shows "pull to refresh".
        String label = refreshing ? "正在刷新" : progressCapped >= 1 ? "松开刷新": "下拉刷新";
        // width/2 is integer division: for width 1080 this gives 540 - 20 = 520.
        float textX = this.width / 2 - textSize / 2;
        canvas.drawText(label, textX, dragDistance - offsetY - 20, textPaint);
    }

    /** 更新畫布*/
    @Override
    public void draw(Canvas canvas) {
        // Skips drawing until setViewWidth has stored a positive width.
        if (width <= 0) {
            return;
        }
        int count = canvas.save();

        canvas.translate(0, translationY);
        // After the translate, starting the clip at -translationY places its top at the drawable's
        // own top edge.
        canvas.clipRect(0, -translationY, width, refreshView.getTotalDragDistance());
        canvas.drawRect(0, -translationY, width, refreshView.getTotalDragDistance(), backgroundPaint);

        drawCircle(canvas);
        drawIcon(canvas);
        drawLabel(canvas);

        canvas.restoreToCount(count);
    }

    /** 不規則圓圈*/
    public final void drawCircle(Canvas canvas) {
        float progressCapped = Math.min(1, Math.abs(pullProgress));
        // Baseline for the oval, at the same height as the label's baseline plus 20.
        float y = dragDistance - offsetY;

        RectF oval = new RectF();
        // At refreshScale 0, the radii grow with progress; during a refresh they shrink as the
        // scale rises, so at scale 0.5 the half-width is 12.5 and the half-height is 2. The top
        // gets an extra 2 px.
        oval.left = centerX - (refreshScale == 0 ?  ovalRadiusX * progressCapped : ovalRadiusX * (1 - refreshScale));
        oval.top = y - (refreshScale == 0 ? ovalRadiusY * progressCapped : ovalRadiusY * (1 - refreshScale)) - 2;
        oval.right = centerX + (refreshScale == 0 ? ovalRadiusX * progressCapped : ovalRadiusX * (1 - refreshScale));
        oval.bottom =  y + (refreshScale == 0 ? ovalRadiusY * progressCapped : ovalRadiusY * (1 - refreshScale));
        canvas.drawOval(oval, circlePaint);
    }

    public void setViewWidth(int revealWidth){
        // Ignores non-positive or unchanged widths, so the icon is not reloaded for the same size.
        if(revealWidth <= 0 || revealWidth == width) return;
        loadIcon();
        width = revealWidth;
        maxHeight = (int) (revealWidth * 1f);
        // The header starts shifted up by the full drag distance, and dragDistance equals that
        // distance. For a distance of 300 and an icon height of 80, offsetY is 150 - 40 = 110.
        translationY = -refreshView.getTotalDragDistance();
        dragDistance = -translationY;
        offsetY = - translationY / 2 - icon.getHeight() / 2;
        iconWidth = icon.getWidth();
        float halfWidth = this.width / 2;
        float halfIconSize = iconWidth / 2;
        // For width 1080, icon width 80 and textSize 40, centerX is 540 - 40 - 40 = 460.
        centerX = halfWidth - halfIconSize - textSize;
    }

    public final void resetRefresh() {
        setProgress(0);
        updateScale(0);
        refreshScale = 0;
    }

    public final void setProgress(float progress) {
         pullProgress = progress;
    }

    public final float updateScale(float scale) {
        // Invalidates and returns its argument unchanged; each animation frame calls it to force a
        // redraw.
        invalidateSelf();
        return scale;
    }

    /**
     * 讀取圖示
     */
    public final void loadIcon() {
        // Uses the context captured in the constructor.
        icon = BitmapLoader.loadBitmap(DrawableRes2.icon_pull_refresh, context);
    }
}
