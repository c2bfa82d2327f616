/*
 * Converts a bitmap to PNG bytes, and appends the current time in milliseconds to a string.
 */
package app.share.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageBytes {
  public static byte[] toPngBytes(Bitmap bitmap) {
    byte[] data = null;
    // A null bitmap gives null, and a failed compress is logged and also returns null because data
    // is never assigned.
    if (bitmap == null) return null;

    try {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      // PNG is lossless, so Android ignores the quality value 80.
      bitmap.compress(Bitmap.CompressFormat.PNG, 80, output);
      data = output.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return data;
  }

  /**
   * 添加时间戳
   */
  public static String appendTimestamp(String url) {
    // A null url yields only the timestamp digits instead of throwing.
    if (url == null) {
      return String.valueOf(System.currentTimeMillis());
    } else {
      return url.concat(String.valueOf(System.currentTimeMillis()));
    }
  }
}
