/*
 * The header row of a card. update fills the name, post, company and phone from a CardData and
 * loads the avatar with Glide. The three action buttons do not act themselves. Each click posts a
 * CardEvent on the default EventBus carrying the bound card and the clicked view's id, for
 * whatever subscriber handles it.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.users.bean.CardData;
import com.calvivik.m.users.bean.CardEvent;
import com.calvivik.m.view.CircleImageView;
import com.sunglink.jdzyj.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import d.g.a.res.list.ListItemView;
import app.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class CardNormalInfoView extends ListItemView {
    @BindView(R.id.card_avatar)
    public CircleImageView cardAvatar;
    @BindView(R.id.card_name)
    public TextView cardName;
    @BindView(R.id.card_post)
    public TextView cardPost;
    @BindView(R.id.card_phone)
    public TextView cardPhone;
    @BindView(R.id.ll)
    public LinearLayout ll;
    @BindView(R.id.card_company)
    public TextView cardCompany;
    @BindView(R.id.item_root)
    public FrameLayout itemRoot;
    @BindView(R.id.add_my_wechat)
    public TextView addMyWechat;
    @BindView(R.id.dill_phone)
    public TextView dillPhone;
    @BindView(R.id.send_to_friend)
    public TextView sendToFriend;


    /**
     * Null until the first update succeeds.
     */
    public CardData cardData;

    public CardNormalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.layout_carddata_normal, this);
        ButterKnife.bind(this);
    }

    public CardNormalInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardNormalInfoView(Context context) {
        this(context, null);
    }

    @OnClick({R.id.add_my_wechat, R.id.dill_phone, R.id.send_to_friend})
    public void onViewClicked(View view) {
        // Clicks before any card is bound post nothing.
        if (this.cardData == null)
            return;
        CardEvent event = new CardEvent();
        event.cardData = this.cardData;
        // The clicked view's id lets the subscriber tell which of the three buttons was pressed.
        event.viewId = view.getId();

        EventBus.getDefault().post(event);
    }

    @Override
    public void update(Object... objects) {
        try {
            cardData = (CardData) objects[0];
            cardName.setText(cardData.getUserName());
            if (!TextUtils.isEmpty(cardData.getPost())) {
                cardPost.setText(cardData.getPost());
                cardPost.setVisibility(VISIBLE);
            } else {
                // INVISIBLE keeps the post's space in the layout, so the other fields do not shift
                // when it is empty.
                cardPost.setVisibility(INVISIBLE);
            }
            cardCompany.setText(cardData.getCompanyName());
            cardPhone.setText(cardData.getPhone());
            //加载头像
            DrawableRequestBuilder requestBuilder = Glide.with(getContext())
                    .load(cardData.getPortraitAddress());
            // The default avatar shows while loading, and the image is centre-cropped into the
            // round view.
            requestBuilder.placeholder(R.drawable.ic_avatar_customer);
            requestBuilder.centerCrop();
            requestBuilder.into(cardAvatar);
        } catch (Exception e) {
            // A wrong argument type or a failing call is only logged, and fields set before the
            // failure keep their new values.
            LogUtils.logException(e);
        }
    }
}
