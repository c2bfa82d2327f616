/*
 * Holds the settings for one image load as public fields, which ImageLoader.display reads
 * directly. The builder fills a private instance through chained setters, several of which are
 * alternate names for the same field. build returns a field-by-field copy. Unset values keep Java
 * defaults: placeholder 0 and thumbnail 0 mean none, and circle, fade-in and centre crop are off.
 */
package app.util.image;

import android.widget.ImageView;

/**
 * What to load and how: source (URL or local path), target view and Glide options. Made by
 * {@link ImageOptionsBuilder} (also reachable as {@link Builder}).
 */
public class ImageOptions {

    public String url;
    public ImageView imageView;
    /**
     * A drawable resource id. ImageLoader treats 0 as no placeholder.
     */
    public int placeholder;
    public boolean circle;
    public boolean fadeIn;
    public boolean centerCrop;
    /**
     * A fraction of full size. It is used only when strictly between 0 and 1.
     */
    public float thumbnail;

    public static class ImageOptionsBuilder {
        /**
         * Every setter writes into this one instance, and a later call to a setter replaces the
         * earlier value.
         */
        private final ImageOptions options = new ImageOptions();

        public ImageOptionsBuilder url(String url) {
            options.url = url;
            return this;
        }

        public ImageOptionsBuilder setUrl(String url) {
            return url(url);
        }

        public ImageOptionsBuilder setPath(String path) {
            return url(path);
        }

        public ImageOptionsBuilder imageView(ImageView imageView) {
            options.imageView = imageView;
            return this;
        }

        public ImageOptionsBuilder setImageView(ImageView imageView) {
            return imageView(imageView);
        }

        public ImageOptionsBuilder setTarget(ImageView imageView) {
            return imageView(imageView);
        }

        public ImageOptionsBuilder into(ImageView imageView) {
            return imageView(imageView);
        }

        public ImageOptionsBuilder placeholder(int resId) {
            options.placeholder = resId;
            return this;
        }

        public ImageOptionsBuilder setPlaceholder(int resId) {
            return placeholder(resId);
        }

        /** Loads a thumbnail of this size fraction first. */
        public ImageOptionsBuilder thumbnail(float sizeMultiplier) {
            options.thumbnail = sizeMultiplier;
            return this;
        }

        public ImageOptionsBuilder setThumbnail(float sizeMultiplier) {
            return thumbnail(sizeMultiplier);
        }

        public ImageOptionsBuilder setCircle(boolean circle) {
            options.circle = circle;
            return this;
        }

        /**
         * Takes no argument, so fade-in can only be switched on; the same holds for centerCrop
         * below.
         */
        public ImageOptionsBuilder setFadeIn() {
            options.fadeIn = true;
            return this;
        }

        public ImageOptionsBuilder centerCrop() {
            options.centerCrop = true;
            return this;
        }

        /**
         * The copy keeps already built options from changing when the builder is used again. It
         * also lets ImageRequestBuilder.into set the view on the copy without touching the
         * builder.
         */
        public ImageOptions build() {
            ImageOptions copy = new ImageOptions();
            copy.url = options.url;
            copy.imageView = options.imageView;
            copy.placeholder = options.placeholder;
            copy.circle = options.circle;
            copy.fadeIn = options.fadeIn;
            copy.centerCrop = options.centerCrop;
            copy.thumbnail = options.thumbnail;
            return copy;
        }
    }

    /** Same builder under its short name. */
    public static class Builder extends ImageOptionsBuilder {
    }
}
