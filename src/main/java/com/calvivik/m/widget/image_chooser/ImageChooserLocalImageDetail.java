/*
 * Shows one image, local or web, in a zoomable PhotoView loaded with Glide. newInstance stores the
 * path and the cancel flag as arguments; onCreate reads them, onCreateView builds the PhotoView
 * and its tap listener, and onActivityCreated, which runs after both, loads the image into it.
 */
package com.calvivik.m.widget.image_chooser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sunglink.jdzyj.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import uk.co.senab.photoview.PhotoViewAttacher;

import uk.co.senab.photoview.PhotoView;

public class ImageChooserLocalImageDetail extends Fragment {

    public String imagePath;
    public PhotoViewAttacher photoAttacher;
    public boolean cancelable;
    public PhotoView photoView;


    /**
     * Arguments go in the fragment's bundle, so they come back when the system re-creates the
     * fragment.
     */
    public static ImageChooserLocalImageDetail newInstance(String data, boolean isCancelable) {
        final ImageChooserLocalImageDetail f = new ImageChooserLocalImageDetail();
        final Bundle args = new Bundle();
        args.putString("data", data);
        args.putBoolean("isCancel", isCancelable);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String imgPath = null;
        if(!(imagePath.contains("http://") || imagePath.contains("https://")) )
            imgPath = "file://" + imagePath;
        else
            imgPath = imagePath;
        DrawableRequestBuilder request = Glide.with(this).load(imgPath);
        // No animation and fit-center scaling, so the whole image shows at first.
        request.dontAnimate();
        request.fitCenter();
        request.into(photoView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments imagePath stays null.
        if (args != null) {
            imagePath = args.getString("data");
            cancelable = args.getBoolean("isCancel", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.img_chooser_frg_image_detail, container, false);
        getContext();
        photoView = v.findViewById(R.id.image);
        photoAttacher = new PhotoViewAttacher(photoView);
        photoAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // When cancelable is true a tap does nothing; otherwise it closes the hosting
                // activity.
                if(cancelable)
                    return;
                getActivity().finish();
            }
        });
        final ProgressBar mProgressBar = v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
