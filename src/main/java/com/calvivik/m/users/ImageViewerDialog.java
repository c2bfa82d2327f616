/*
 * A dialog fragment that shows one image from a URL in a zoomable PhotoView on a transparent
 * background. newInstance stores the URL in the arguments. onCreateView inflates the layout as an
 * untitled dialog that closes on an outside touch. onActivityCreated then calls showImage, which
 * needs rootView from onCreateView, loads the URL through ImageLoader and dismisses the dialog
 * when the photo is tapped. onStart clears the window background once the dialog window exists.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.calvivik.m.commons.widgets.BaseRxDialogFragment;
import com.sunglink.jdzyj.R;

import app.util.image.ImageLoader;
import app.util.image.ImageOptions;

import uk.co.senab.photoview.PhotoView;

public class ImageViewerDialog extends BaseRxDialogFragment {

    public View rootView;

    /**
     * Create instances through this method: showImage reads getArguments() without a null check,
     * so a fragment made without arguments would throw there.
     */
    public static ImageViewerDialog newInstance(String imageUrl) {

        Bundle args = new Bundle();
        args.putString("imageUrl",imageUrl);
        ImageViewerDialog fragment = new ImageViewerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public String imageUrl;

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        rootView = inflater.inflate(R.layout.layout_card_wechatimg, container);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showImage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            imageUrl = bundle.getString("imageUrl");
        }
    }

    public final void showImage(){
        // The URL is read from the arguments again. A null URL skips loading, but the
        // tap-to-dismiss listener is still installed.
        imageUrl = getArguments().getString("imageUrl");
        PhotoView photoView = rootView.findViewById(R.id.img);
        if (imageUrl != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            Context context = getContext();
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.setUrl(imageUrl);
            builder.setTarget(photoView);
            imageLoader.load(context, builder.build());
        }
        photoView.setOnPhotoTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                ImageViewerDialog.this.dismiss();
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart because the dialog window is ready by then; the transparent
        // background leaves only the image visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
