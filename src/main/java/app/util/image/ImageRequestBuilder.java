/*
 * Collects load settings in an ImageOptions builder. into freezes them together with the target
 * view and hands them to the shared ImageLoader. Every setter resets the cached options, so into
 * rebuilds them unless applyOptions was called after the last setter.
 */
package app.util.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Glide-like request: ImageLoader.with(context).load(url).placeholder(id).crossFade().into(view).
 */
public class ImageRequestBuilder {

    private final Context context;
    private final ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
    /**
     * A null value means the built options are missing or stale and must be rebuilt from the
     * builder.
     */
    private ImageOptions options;

    public ImageRequestBuilder(Context context) {
        this.context = context;
    }

    public ImageRequestBuilder load(String url) {
        builder.url(url);
        options = null;
        return this;
    }

    public ImageRequestBuilder placeholder(int resId) {
        builder.placeholder(resId);
        options = null;
        return this;
    }

    public ImageRequestBuilder crossFade() {
        builder.setFadeIn();
        options = null;
        return this;
    }

    public ImageRequestBuilder centerCrop() {
        builder.centerCrop();
        options = null;
        return this;
    }

    /** Freezes the options set so far into the request. */
    public ImageRequestBuilder applyOptions() {
        options = builder.build();
        return this;
    }

    public void into(ImageView imageView) {
        if (options == null) {
            applyOptions();
        }
        // The view is written onto the built copy. Repeated into calls after a single applyOptions
        // reuse that one object, each time pointing it at a new view.
        options.imageView = imageView;
        ImageLoader.getInstance().display(context, options);
    }
}
