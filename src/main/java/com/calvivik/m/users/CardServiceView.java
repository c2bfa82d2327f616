/*
 * Shows one service entry in a list. The constructor inflates the service layout and binds its
 * views. update() then copies the title, date and description from the CardService passed as the
 * first argument and loads its image. Unlike the honour item, this view keeps no reference to the
 * item and handles no clicks.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.users.bean.CardService;
import com.sunglink.jdzyj.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import d.g.a.res.list.ListItemView;
import app.log.LogUtils;

/**
 * 动态添加布局,显示服务
 */
public class CardServiceView extends ListItemView {

    @BindView(R.id.service_img)
    public ImageView serviceImg;
    @BindView(R.id.service_title)
    public TextView serviceTitle;
    @BindView(R.id.service_date)
    public TextView serviceDate;
    @BindView(R.id.service_content)
    public TextView serviceContent;
    @BindView(R.id.item_root)
    public LinearLayout itemRoot;


    public CardServiceView(Context context) {
        this(context, null);
    }

    public CardServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Binding must follow inflate() so the annotated ids are found under this view.
        inflate(context, R.layout.layout_carddata_service, this);
        ButterKnife.bind(this);


    }


    @Override
    public void update(Object... objects) {
        try {

            // A missing or wrong-typed first argument throws here, and a null one throws at the
            // first getter. The exception is logged, and the views keep their previous content.
            CardService cardService = (CardService) objects[0];

            serviceTitle.setText(cardService.getTitle());
            serviceDate.setText(cardService.getDate());
            serviceContent.setText(cardService.getDescription());

            // The empty_photo placeholder shows until Glide finishes, then the image is
            // center-cropped into serviceImg.
            DrawableRequestBuilder request = Glide.with(getContext()).load(cardService.getImgAddress());
            request.placeholder(R.drawable.empty_photo);
            request.centerCrop();
            request.into(serviceImg);

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
