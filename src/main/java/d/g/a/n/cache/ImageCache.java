/*
 * Holds a customer state map and an LRU bitmap cache; neither is created here.
 */
package d.g.a.n.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.calvivik.m.customer.model.CustomerGetState;

import java.util.HashMap;

/**
 * Cache for bitmaps and customer states
 */
public class ImageCache {
    public HashMap<String, CustomerGetState> customers;

    public LruCache<String, Bitmap> memoryCache;
}
