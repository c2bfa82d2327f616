package app.base.core.util.image.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads one banner page's picture (path = image url or file) into its ImageView. */
public class BannerImageLoader {

    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).centerCrop().into(imageView);
    }
}
