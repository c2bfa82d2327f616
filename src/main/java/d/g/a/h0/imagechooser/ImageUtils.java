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
    /**
     * Does nothing if either argument is null. A TextView takes a CharSequence or toString(). An
     * ImageView takes a String URL, Drawable, Bitmap or Integer resource id; other types are
     * ignored.
     */
    public static void setViewContent(View viewObj, Object paramObject) {
        if ((viewObj != null) && (paramObject != null)) {
            if ((viewObj instanceof TextView)) {
                if ((paramObject instanceof CharSequence)) {
                    ((TextView) viewObj).setText((CharSequence) paramObject);
                } else {
                    ((TextView) viewObj).setText(paramObject.toString());
                }
            }
            if ((viewObj instanceof ImageView)) {
                if ((paramObject instanceof String)) {
                    String imgUrl = (String) paramObject;


                    DrawableRequestBuilder req = Glide.with(AppContext.getInstance2()).load(imgUrl);

                    req.dontTransform();
                    req.dontAnimate();
                    req.into((ImageView) viewObj);
                } else if ((paramObject instanceof Drawable)) {
                    ((ImageView) viewObj)
                            .setImageDrawable((Drawable) paramObject);
                } else if ((paramObject instanceof Bitmap)) {
                    ((ImageView) viewObj)
                            .setImageBitmap((Bitmap) paramObject);
                } else if ((paramObject instanceof Integer)) {
                    ((ImageView) viewObj)
                            .setImageResource(((Integer) paramObject).intValue());
                }
            }
        }
    }

    public static void loadImage(ImageView imageView, String imgUrl,
                                 boolean useDisk, boolean disDefault) {
        // useDisk never changes the request. Only disDefault decides whether dontTransform() is called before
        // dontAnimate() and into().
        if (useDisk && disDefault) {
            DrawableRequestBuilder req = Glide.with(AppContext.getInstance2()).load(imgUrl);

            req.dontTransform();
            req.dontAnimate();
            req.into(imageView);
        }
        if (!useDisk && disDefault) {
            DrawableRequestBuilder req = Glide.with(AppContext.getInstance2()).load(imgUrl);

            req.dontTransform();
            req.dontAnimate();
            req.into(imageView);
        }
        if (!disDefault && useDisk) {

            DrawableRequestBuilder req = Glide.with(AppContext.getInstance2()).load(imgUrl);

            req.dontAnimate();
            req.into(imageView);

        }
        if (!disDefault && !useDisk) {


            DrawableRequestBuilder req = Glide.with(AppContext.getInstance2()).load(imgUrl);
            req.dontAnimate();
            req.into(imageView);

        }

    }


}
