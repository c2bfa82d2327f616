/*
 * Displays images in ImageViews through Glide 3.x. display(Context, ImageOptions) does the real
 * work. It skips loads into a finishing or destroyed activity, clears the view when there is no
 * source, and otherwise turns the options into one Glide request. display(ImageView, String,
 * String) decides whether a string is a loadable source or the name of a bundled drawable. The
 * alias methods and ImageRequestBuilder all end in the same display call. The single shared
 * instance holds no state.
 */
package app.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Loads images into views with Glide (3.x). URLs and absolute file paths are accepted.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Request builder in Glide style: with(context).load(url).placeholder(id).into(view). */
    public static ImageRequestBuilder with(Context context) {
        return new ImageRequestBuilder(context);
    }

    public void display(Context context, ImageOptions options) {
        if (options == null || options.imageView == null) {
            return;
        }
        if (context == null) {
            // With no context given, the view's own context is used, so callers may pass null.
            context = options.imageView.getContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17. On older devices only isFinishing is checked.
            if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                return;
            }
        }
        if (TextUtils.isEmpty(options.url)) {
            // With no source, any pending Glide load for this view is cancelled, so a late result
            // cannot overwrite the placeholder set here.
            Glide.clear(options.imageView);
            if (options.placeholder != 0) {
                options.imageView.setImageResource(options.placeholder);
            }
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(context).load(options.url);
        if (options.placeholder != 0) {
            // The placeholder also serves as the error image, so a failed load leaves the
            // placeholder visible.
            request.placeholder(options.placeholder);
            request.error(options.placeholder);
        }
        // The thumbnail is requested only for a fraction strictly between 0 and 1. For example,
        // 0.25 first shows a quarter-size load, while the default 0 or a value of 1 adds no
        // thumbnail.
        if (options.thumbnail > 0 && options.thumbnail < 1) {
            request.thumbnail(options.thumbnail);
        }
        if (options.circle) {
            if (options.centerCrop) {
                // The transforms run in the order given. CenterCrop first fills the view's size,
                // then CircleTransform cuts the largest centred circle out of that result.
                request.transform(new CenterCrop(context), new CircleTransform(context));
            } else {
                request.transform(new CircleTransform(context));
            }
        } else if (options.centerCrop) {
            // Plain centerCrop is used only when no circle is wanted, because the circle branch
            // already handles cropping.
            request.centerCrop();
        }
        if (options.fadeIn) {
            request.crossFade();
        } else {
            // Without fade-in, animation is turned off altogether, so the image replaces the
            // placeholder at once.
            request.dontAnimate();
        }
        request.into(options.imageView);
    }

    public void displayImage(Context context, ImageOptions options) {
        display(context, options);
    }

    public void loadImage(Context context, ImageOptions options) {
        display(context, options);
    }

    public void load(Context context, ImageOptions options) {
        display(context, options);
    }

    /**
     * Shows an image given either as a URL/path or as the name of a bundled drawable; fallback is the name of
     * the drawable shown when the first one cannot be found (may be empty).
     */
    public void display(ImageView imageView, String urlOrName, String fallback) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        int fallbackId = drawableId(context, fallback);
        if (!TextUtils.isEmpty(urlOrName) && (urlOrName.contains("://") || urlOrName.startsWith("/"))) {
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder()
                    .url(urlOrName).imageView(imageView);
            if (fallbackId != 0) {
                builder.placeholder(fallbackId);
            }
            display(context, builder.build());
            return;
        }
        // When the name has no matching drawable, the fallback is used. If neither resolves, the
        // view keeps whatever it showed before.
        int id = drawableId(context, urlOrName);
        if (id == 0) {
            id = fallbackId;
        }
        if (id != 0) {
            imageView.setImageResource(id);
        }
    }

    public void load(ImageView imageView, String urlOrName, String fallback) {
        display(imageView, urlOrName, fallback);
    }

    /**
     * Resolves a resource id from a name, ignoring a file extension. "icon.png" becomes "icon" and
     * is looked up among drawables first, then mipmaps. An empty or unknown name gives 0. Because
     * a dot at index 0 is not stripped, ".icon" is looked up as written.
     */
    private static int drawableId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        int dot = n.lastIndexOf('.');
        if (dot > 0) {
            n = n.substring(0, dot);
        }
        int id = context.getResources().getIdentifier(n, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(n, "mipmap", context.getPackageName());
        }
        return id;
    }

    /** Crops the bitmap to a circle. */
    public static class CircleTransform extends BitmapTransformation {

        public CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Takes the centred square of the source, whose side is the shorter edge. A 300x200
            // bitmap gives size 200, x 50, y 0. The output is size by size regardless of outWidth
            // and outHeight.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // A bitmap of the right size and config is reused from Glide's pool when one is
            // available. Otherwise a new one is allocated.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // A CLAMP shader paints the square through the circle of radius size/2 centred in the
            // bitmap. Pixels outside the circle are not drawn.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide 3 uses this id in its cache keys. Changing what transform draws while keeping
            // the same id would let old cached results be reused.
            return "app.util.image.CircleTransform";
        }
    }
}
