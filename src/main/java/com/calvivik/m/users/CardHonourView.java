/*
 * Shows one honour record in a list row: its title, date, description and an image loaded from the
 * record's address. update posts bindData to ll's message queue. bindData stores the record,
 * resets the image viewer, tags the image view with a key and starts a Glide bitmap load. The
 * loaded bitmap is scaled on an io thread and shown only if the image view still carries the key
 * from that bind, so a reused row does not show an older image. A tap on the image opens an
 * ImageViewerDialog for the bound address. The row writes ll's width into the shared
 * AppConstants.contentWidth, and the scaling step reads it.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.users.bean.CardHonour;
import com.sunglink.jdzyj.R;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import app.util.AppConstants;
import app.util.ValidateUtils;
import app.download.ActivityResolver;
import app.attach.DensityUtil;
import app.log.LogUtils;
import d.g.a.res.list.ListItemView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CardHonourView extends ListItemView {

    @BindView(R.id.honour_title)
    public TextView honourTitle;
    @BindView(R.id.honour_date)
    public TextView honourDate;
    @BindView(R.id.honour_content)
    public TextView honourContent;
    @BindView(R.id.honour_img)
    public ImageView honourImg;
    @BindView(R.id.item_root)
    public LinearLayout itemRoot;
    @BindView(R.id.ll)
    public LinearLayout ll;
    /**
     * Reset on every bind and built on the first click after that bind.
     */
    public ImageViewerDialog imageViewer;
    public CardHonour honour;
    /**
     * The image address joined with the inherited mPosition, e.g. "a.jpg" at position 3 gives
     * "a.jpg3", so the same image at two positions gets two keys.
     */
    public String imageKey;

    public CardHonourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.layout_carddata_honour, this);
        // Must follow the inflate, because the lookups need the inflated views to exist.
        ButterKnife.bind(this);
    }

    public CardHonourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardHonourView(Context context) {
        this(context, null);
    }

    private void bindData(Object[] objects) {
        honour = (CardHonour) objects[0];
        imageViewer = null;
        honourTitle.setText(honour.getTitle());
        honourDate.setText(honour.getDate());
        honourContent.setText(honour.getDescription());
        imageKey = honour.getImgAddress() + mPosition;
        // Updated only after ll has been laid out; a zero width leaves the previous shared value
        // in place.
        if (ll.getWidth() != 0)
            AppConstants.contentWidth = ll.getWidth();

        // The tag is set before the load starts so that the callbacks can compare against it.
        honourImg.setTag(imageKey);
        // Captured copy of this bind's key; the imageKey field changes when the row is bound again
        // before the scaled bitmap arrives.
        final String boundKey = imageKey;
        BitmapTypeRequest<String> bitmapRequest = Glide.with(getContext()).load(honour.getImgAddress()).asBitmap();
        bitmapRequest.listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide go on and deliver the bitmap to the target below.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Shows the empty_photo drawable in place of the failed image; returning false
                // leaves Glide's own failure handling in place.
                honourImg.setImageResource(R.drawable.empty_photo);
                return false;
            }
        });
        bitmapRequest.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                final int w = resource.getWidth(), h = resource.getHeight();
                if (imageKey.equals(honourImg.getTag())) {
                    // The single item only triggers the map. Scaling runs on Schedulers.io, and
                    // the result is delivered on the main thread, where the image view may be
                    // touched.
                    Observable.just("").map(s -> scaleBitmap(w, h, resource, s))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bitmap -> {
                                // Drops the bitmap if the row has been bound to another record
                                // since this load began.
                                if (boundKey.equals(honourImg.getTag()))
                                    showBitmap(bitmap);
                            }, err -> showLoadError(err));
                }

            }

            // Wider-than-tall images are scaled to contentWidth. Square and tall images are scaled
            // to a height of 236dp. One factor is used for both sides to keep the aspect ratio.
            // For example, 1000x500 with contentWidth 800 gives 0.8 and 800x400. If contentWidth
            // is zero the size becomes 0, createScaledBitmap throws, and the error handler shows
            // empty_photo.
            private Bitmap scaleBitmap(int ori_w, int ori_h, Bitmap oldBitmap, String s) {
                float scaleW = 1;
                if (ori_w > ori_h) {
                    scaleW = (float) AppConstants.contentWidth / (float) ori_w;
                } else {
                    scaleW = DensityUtil.dp2px(getContext(), 236) / (float) ori_h;
                }
                // The compound assignment truncates to int, e.g. 333 × 1.18 = 392.94 becomes 392.
                ori_w *= scaleW;
                ori_h *= scaleW;
                return Bitmap.createScaledBitmap(oldBitmap, ori_w, ori_h, true);
            }

            private void showBitmap(Bitmap bitmap) {
                honourImg.setImageBitmap(bitmap);
            }

            private void showLoadError(Throwable throwable) {
                // Logs the failure, then shows the same empty_photo drawable as a failed download.
                LogUtils.logError(throwable.getMessage());
                honourImg.setImageResource(R.drawable.empty_photo);
            }

        });
    }

    @OnClick(R.id.honour_img)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.honour_img:
                // Nothing opens before a record is bound or when its image address is empty.
                if (honour != null && !ValidateUtils.isEmpty(honour.getImgAddress())) {
                    // The dialog is created on the first click after binding, with the address bound at
                    // that moment, and reused until the row is bound again.
                    if (imageViewer == null)
                        imageViewer = ImageViewerDialog.newInstance(honour.getImgAddress());
                    // The dialog is shown through the hosting activity's support fragment manager,
                    // tagged with this class's simple name.
                    imageViewer.show(ActivityResolver.findActivity(getContext()).getSupportFragmentManager(), this.getClass().getSimpleName());
                }
                break;
        }
    }

    @Override
    public void update(Object... objects) {
        try {
            // Posting defers binding until ll's queue runs, after pending layout, so ll.getWidth
            // can be non-zero. The try covers only the post call.
            ll.post(() -> bindData(objects));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
