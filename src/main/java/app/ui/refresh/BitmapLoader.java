/*
 * Decodes a drawable resource into a Bitmap using the static decodeOptions, which every caller
 * shares; while decodeOptions is null, BitmapFactory uses its default options.
 */
package app.ui.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;

public class BitmapLoader {
    public static BitmapFactory.Options decodeOptions;

    /** Loads a bitmap from resource*/
    public static Bitmap loadBitmap(@DrawableRes int resID, Context context) {
        Resources res = context.getResources();
        return BitmapFactory.decodeResource(res, resID,decodeOptions);
    }
}
