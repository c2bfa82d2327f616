/*
 * Loads a bitmap from a string that starts with "http" or otherwise from a file path, returning
 * null on any failure. It also center-crops a bitmap into a new bitmap of a requested size,
 * scaling so the target is fully covered and trimming the overflow equally from both sides.
 */
package app.share.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;

public class ImageUtils {
  /**
   * RGB_565 keeps no alpha channel and stores each pixel in two bytes.
   */
  public static final Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

  public static Bitmap loadBitmap(String imageUrl) {
    Bitmap bitmap = null;
    try {
      // The prefix check also covers https URLs; any other string is decoded as a file path.
      if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
        URL url = new URL(imageUrl);
        try (InputStream in = url.openStream()) {
          bitmap = BitmapFactory.decodeStream(in);
        }
      } else {
        bitmap = BitmapFactory.decodeFile(imageUrl);
      }
    } catch (Throwable e) {
    }
    return bitmap;
  }

  /**
   * The height argument comes before the width.
   */
  public static Bitmap centerCropBitmap(Bitmap bitmap, int targetHeight, int targetWidth) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    float widthRatio = (float) targetWidth / (float) width;
    float heightRatio = (float) targetHeight / (float) height;
    // The larger ratio makes the image cover both target dimensions; e.g. a 200x100 source into
    // 100x100 gives ratios 0.5 and 1, scale 1, a 200x100 rect and left = -50, so 50 pixels are cut
    // from each side.
    float scale = Math.max(widthRatio, heightRatio);

    float scaledWidth = width * scale;
    float scaledHeight = height * scale;

    float left = (targetWidth - scaledWidth) / 2;
    float top = (targetHeight - scaledHeight) / 2;

    RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

    Bitmap dest = Bitmap.createBitmap(targetWidth, targetHeight, bitmapConfig);
    Canvas canvas = new Canvas(dest);

    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.setDither(true);
    // A null source rect draws the whole bitmap scaled into targetRect, and whatever falls outside
    // dest is clipped.
    canvas.drawBitmap(bitmap, null, targetRect, paint);
    return dest;
  }
}
