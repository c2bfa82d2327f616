package d.g.a.fileicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.calvivik.m.data.bean.EbtFile;
import com.sunglink.jdzyj.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes thumbnails of local video files off the main thread (cached in memory). The view that
 * asked last for a view wins, so a recycled row never shows another file's thumbnail.
 */
public class IconLoader {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public IconLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @param file      the file (its path)
     * @param kind      thumbnail size: a MediaStore.Images.Thumbnails kind (MINI_KIND = 1,
     *                  MICRO_KIND = 3); any other value is taken as MINI_KIND
     * @param extra     unused extra key
     * @param target    view that shows the thumbnail
     * @param fallback  view that shows the broken-file icon when no thumbnail can be made
     */
    public void load(EbtFile file, int kind, Object extra, final ImageView target, final ImageView fallback) {
        final String path = file.path;
        if (path == null) {
            showBroken(fallback);
            return;
        }
        final int thumbKind = kind == MediaStore.Images.Thumbnails.MICRO_KIND
                ? MediaStore.Images.Thumbnails.MICRO_KIND : MediaStore.Images.Thumbnails.MINI_KIND;
        final String key = path + "#" + thumbKind;
        target.setTag(R.id.item_img, key);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            target.setImageBitmap(cached);
            return;
        }
        target.setImageDrawable(null);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = ThumbnailUtils.createVideoThumbnail(path, thumbKind);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    CACHE.put(key, result);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(target.getTag(R.id.item_img))) {
                            return; // the view now shows another file
                        }
                        if (result != null) {
                            target.setImageBitmap(result);
                        } else {
                            showBroken(fallback);
                        }
                    }
                });
            }
        });
    }

    private void showBroken(ImageView view) {
        if (view != null) {
            view.setImageResource(R.drawable.repository_file_broken);
        }
    }
}
