/*
 * ViewPager adapter that shows one zoomable PhotoView page per URL. instantiateItem inflates a
 * page, asks the shared ImageLoader to load that position's URL into the PhotoView, adds the page
 * at child index 0 of the container and returns the page itself as its key. isViewFromObject
 * compares by identity, and destroyItem removes that same view. The urls list must be non-null
 * because getCount calls size on it.
 */
package app.brand.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.calvivik.m.AppContext;
import com.sunglink.jdzyj.R;

import app.util.image.ImageLoader;
import app.util.image.ImageOptions;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerAdapter extends PagerAdapter {

    public ArrayList<String> urls;

    public Context context;

    public ImagePagerAdapter(Context context, ArrayList<String> urls) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // attachToRoot is false because the page is added to the container by hand below.
        View view = LayoutInflater.from(context).inflate(R.layout.viewpager_item, container, false);

        PhotoView photoView = view.findViewById(R.id.image);

        ProgressBar loading = view.findViewById(R.id.loading);

        ImageLoader imgLoad = ImageLoader.getInstance();
        AppContext appContext = AppContext.getInstance();
        ImageOptions.ImageOptionsBuilder imgOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        imgOptionsBuilder.url(urls.get(position));
        imgOptionsBuilder.imageView(photoView);
        // The loader receives the application-wide context, not the adapter's context.
        imgLoad.display(appContext, imgOptionsBuilder.build());


        ((ViewPager) container).addView(view, 0);

        // The returned page is the key later passed to isViewFromObject and destroyItem.
        return view;
    }

    @Override
    public void finishUpdate(View container) {

    }
}
