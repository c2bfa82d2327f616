/*
 * Adapter base that creates a plain ImageView per item, leaving bindView to subclasses.
 */
package app.activity.util.adapter;

import android.content.Context;
import android.widget.ImageView;

public abstract class DefaultImageAdapter implements ImageAdapter<ImageView> {
    @Override
    public ImageView createView(Context context, Object item) {
        return new ImageView(context);
    }
}
