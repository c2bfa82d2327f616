/*
 * Builds a launcher-style icon: the given bitmap is scaled into a square of the system app icon
 * size, and when asked a count badge is painted in the top-right corner. The badge is three layers
 * on one Canvas: a white rounded sticker, a smaller badgeColor box inset by the padding, then
 * white bold text. Badge sizes scale with display density divided by 2.2, and each translate is
 * wrapped in save and restore.
 */
package app.log;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;

public class BadgeUtils {
    public static final int badgeColor = Color.parseColor("#CCFF0000");

    /**
     * Converts dp to pixels with the display density and truncates; at density 3.0, 8 dp gives 24
     * px.
     */
    public static int dpToPx(Context context, int dp)
    {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Generate a badge using the notification icon.
     */
    public static Bitmap overlay(Context context,Bitmap icon, boolean showBadge, String notificationCount) {

        //得到比例
        float density = context.getResources().getDisplayMetrics().density/2.2f;
        int height =  (int)context.getResources().getDimension(android.R.dimen.app_icon_size);
        //生成图片
        Bitmap bm = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), new Rect(0, 0, height , height), paint);
        if (showBadge) {
            // Null or empty becomes "0", a digits-only value above 99 such as "120" becomes "99+",
            // and text with other characters such as "abc" becomes "0"; a badge is drawn even for
            // "0".
            String newNotificationCount = "0";
            if(!TextUtils.isEmpty(notificationCount)){
                newNotificationCount = notificationCount;
            }
            if(TextUtils.isDigitsOnly(newNotificationCount)){
                if(Integer.valueOf(newNotificationCount) > 99){
                    newNotificationCount = "99+";
                }
            }else {
                newNotificationCount = "0";
            }

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(20.0f * density);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            //文字的长度
            int textWidth = (int) (textPaint.measureText(newNotificationCount, 0, newNotificationCount.length()));

            //表格高度
            int bgHeight = (int)(30 * density);
            //表格宽度
            int bgWidth = bgHeight;
            // At density 3.0 the scale is about 1.364, so bgHeight is 40 and padding 2; a text 45
            // px wide widens bgWidth to (int)(13.64 + 45) = 58, while a narrower text keeps a 40
            // px square.
            if (textWidth > bgHeight) {
                bgWidth =  (int)((10 * density) + textWidth);
            }
            float rawPadding = 2 * density;
            int padding = (int) rawPadding;
            canvas.save();

            //描边背景比表格四周各多出padding
            int strokePadding = padding * 2;
            int stickerHeight = bgHeight + strokePadding;
            int stickerWidth = stickerHeight;
            // The sticker is the box plus padding on each side: 44 px high at density 3.0 and 62
            // px wide for the 45 px text, so the box sits 2 px inside it.
            if (textWidth > stickerHeight) {
                stickerWidth = (int)(textWidth + 10 * density + strokePadding);
            }

            ShapeDrawable strokeBg = createStrokeBackground(context);
            strokeBg.setIntrinsicHeight(stickerHeight);
            strokeBg.setIntrinsicWidth(stickerWidth);
            strokeBg.setBounds(0, 0, stickerWidth, stickerHeight);
            //画背景 偏移要减掉图片的padding值,不然数字会偏离背景
            canvas.translate(height-stickerWidth-padding,padding);
            strokeBg.draw(canvas);
            canvas.restore();

            canvas.save();
            ShapeDrawable roundBg = createRoundBackground(context);
            roundBg.setIntrinsicHeight((int)(bgHeight + rawPadding));
            roundBg.setIntrinsicWidth((int)(bgWidth + rawPadding));
            roundBg.setBounds(0, 0, bgWidth, bgHeight);
            //画背景
            canvas.translate(height-bgWidth-strokePadding,strokePadding);
            roundBg.draw(canvas);
            // Restoring first matters because the text below is drawn in bitmap coordinates: for
            // bgWidth 40 and a 15 px text it starts at height - 32, centred on the box, with its
            // baseline at 30 + 4 = 34 px.
            canvas.restore();
            //画文字
            canvas.drawText(newNotificationCount,height-(bgWidth+textWidth+padding*4)/2-1,density*22+strokePadding,textPaint);
        }
        return bm;
    }

    /**
     * A filled badgeColor rectangle with all four corners at 8 dp; each corner takes an x and a y
     * radius, hence eight values.
     */
    public static ShapeDrawable createRoundBackground(Context context) {
        //创建个圆角背景
        int round = BadgeUtils.dpToPx(context, 8);
        float[] outerRadii = new float[] { round, round, round, round, round, round, round,
                round };
        RoundRectShape shape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(badgeColor);
        return drawable;
    }

    /**
     * The white filled rectangle, with the same 8 dp corners, that overlay paints behind the
     * coloured box to form its border.
     */
    public static ShapeDrawable createStrokeBackground(Context context){
        //创建个圆角背景
        int round = BadgeUtils.dpToPx(context, 8);
        int strokeWidth = dpToPx(context,2);
        float[] outerRadii = new float[] { round, round, round, round, round, round, round,
                round };
        RoundRectShape shape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setStrokeWidth(strokeWidth);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        drawable.getPaint().setColor(Color.WHITE);
        return drawable;
    }

}
