/*
 * Shows one honour entry in a list. The constructor inflates the item layout and binds its views.
 * update() fills the title, description, date and a center-cropped image from the CardService
 * passed as the first argument. onViewClicked() handles taps on the image, delete and edit views.
 * The bound cardService is the state shared between update() and the click handler, so clicks only
 * act on an item after update() has run.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.users.bean.CardService;
import com.sunglink.jdzyj.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import app.download.ActivityResolver;
import app.util.ValidateUtils;
import d.g.a.res.list.ListItemView;
import app.log.LogUtils;

/**
 * 动态添加布局,显示荣誉
 */
public class CardServiceItemView extends ListItemView {

    @BindView(R.id.honour_img)
    public ImageView honourImg;
    @BindView(R.id.honour_title)
    public TextView honourTitle;
    @BindView(R.id.honour_content)
    public TextView honourContent;
    @BindView(R.id.honour_date)
    public TextView honourDate;
    @BindView(R.id.action_delete)
    public TextView actionDelete;
    @BindView(R.id.action_edit)
    public TextView actionEdit;
    @BindView(R.id.item_root)
    public RelativeLayout itemRoot;
    /**
     * Holds the item last passed to update(). It is null until then, and while it is null a tap on
     * the image does nothing.
     */
    public CardService cardService;
    /**
     * Created on the first image click and reused until the next update(), which clears it so
     * the next click shows the current item's address.
     */
    public ImageViewerDialog imageDialog;

    public CardServiceItemView(Context context) {
        this(context, null);
    }

    public CardServiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardServiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_cardhonour_item, this);
        // Binding must come after inflate() so the annotated ids already exist under this view.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.honour_img, R.id.action_delete, R.id.action_edit})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.honour_img:
                // No dialog is shown when no item is bound or when the item's image address is
                // empty.
                if (cardService == null || ValidateUtils.isEmpty(cardService.getImgAddress())) {
                    return;
                }

                if (imageDialog == null) {
                    imageDialog = ImageViewerDialog.newInstance(cardService.getImgAddress());
                }

                // The hosting activity is found from this view's context to get its support
                // fragment manager; the dialog tag is this class's simple name.
                imageDialog.show(ActivityResolver.findActivity(getContext()).getSupportFragmentManager(), getClass().getSimpleName());

                break;

            case R.id.action_delete:
                // Deleting is left to the list: the ListItemView listener, when set, receives the
                // tapped view, this item's position and the bound item.
                if (mOnclickListner != null) {
                    mOnclickListner.onItemClick(view, mPosition, cardService);
                }
                break;

            case R.id.action_edit:
                // Editing opens CardServiceEditActivity with the bound item serialized under the
                // key "service".
                Intent intent = new Intent(getContext(), CardServiceEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("service", cardService);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                break;
        }
    }

    @Override
    public void update(Object... objects) {

        try {
            // Any failure is logged, and the views after the failing step keep their old content.
            // An empty array throws on index 0. A null first element passes the cast, then
            // getTitle throws, which leaves cardService null.
            cardService = (CardService) objects[0];
            imageDialog = null;
            honourTitle.setText(cardService.getTitle());
            honourContent.setText(cardService.getDescription());
            honourDate.setText("相册日期：" + cardService.getDate());

            // Glide shows the empty_photo placeholder while it loads, then center-crops the result
            // into honourImg.
            DrawableRequestBuilder request = Glide.with(getContext()).load(cardService.getImgAddress());
            request.placeholder(R.drawable.empty_photo);
            request.centerCrop();
            request.into(honourImg);

        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

}
