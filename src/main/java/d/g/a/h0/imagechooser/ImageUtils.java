/*
 * Puts content into a view according to its type, and loads images through Glide using the
 * application context. setViewContent sets text on a TextView, using toString for non-text values.
 * On an ImageView it loads a String through Glide or sets a Drawable, Bitmap or resource id
 * directly. loadImage always loads with animation turned off.
 */
package d.g.a.h0.imagechooser;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.AppContext;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class ImageUtils {
    public static void setViewContent(View view, Object content) {
        // A null view or null content does nothing and leaves the view as it was.
        if ((view != null) && (content != null)) {
            if ((view instanceof TextView)) {
                if ((content instanceof CharSequence)) {
                    ((TextView) view).setText((CharSequence) content);
                } else {
                    ((TextView) view).setText(content.toString());
                }
            }
            // For an ImageView, content of a type not handled below leaves the view unchanged.
            if ((view instanceof ImageView)) {
                // A String is treated as something for Glide to load, such as a URL or a file URI.
                if ((content instanceof String)) {
                    String imgUrl = (String) content;


                    // The application context ties the request to the app's lifetime rather than
                    // to an activity's.
                    DrawableRequestBuilder req = Glide.with(AppContext.getInstance()).load(imgUrl);

                    // Skips the transformation Glide would otherwise apply for the view's scale
                    // type.
                    req.dontTransform();
                    req.dontAnimate();
                    req.into((ImageView) view);
                } else if ((content instanceof Drawable)) {
                    ((ImageView) view)
                            .setImageDrawable((Drawable) content);
                } else if ((content instanceof Bitmap)) {
                    ((ImageView) view)
                            .setImageBitmap((Bitmap) content);
                } else if ((content instanceof Integer)) {
                    ((ImageView) view)
                            .setImageResource(((Integer) content).intValue());
                }
            }
        }
    }

    /**
     * Exactly one of the four blocks below runs per call, because their conditions cover each
     * useDisk/disDefault pair once.
     */
    public static void loadImage(ImageView imageView, String imgUrl,
                                 boolean useDisk, boolean disDefault) {
        // useDisk never changes the request. Only disDefault decides whether dontTransform() is called before
        // dontAnimate() and into().
        if (useDisk && disDefault) {
            DrawableRequestBuilder req = Glide.with(AppContext.getInstance()).load(imgUrl);

            req.dontTransform();
            req.dontAnimate();
            req.into(imageView);
        }
        if (!useDisk && disDefault) {
            DrawableRequestBuilder req = Glide.with(AppContext.getInstance()).load(imgUrl);

            req.dontTransform();
            req.dontAnimate();
            req.into(imageView);
        }
        // With disDefault false, the transformation for the view's scale type is kept.
        if (!disDefault && useDisk) {

            DrawableRequestBuilder req = Glide.with(AppContext.getInstance()).load(imgUrl);

            req.dontAnimate();
            req.into(imageView);

        }
        if (!disDefault && !useDisk) {


            DrawableRequestBuilder req = Glide.with(AppContext.getInstance()).load(imgUrl);
            req.dontAnimate();
            req.into(imageView);

        }

    }


}
