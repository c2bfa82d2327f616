/*
 * Shows a section header in a list, using the CardTagData passed as the first argument to
 * update(). The header has a title, an optional divider, and an optional empty-state image whose
 * drawable depends on the data's type. The constructor inflates the tag layout and binds its views
 * before any update().
 */
package com.calvivik.m.users;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.users.bean.CardTagData;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;
import app.log.LogUtils;

/**
 * 动态添加布局,显示tag
 * 空白图片，根据type来区分，荣誉还是服务
 */
public class CardTagView extends ListItemView {

    @BindView(R.id.carddata_tag_name)
    public TextView carddataTagName;
    @BindView(R.id.item_root)
    public LinearLayout itemRoot;
    @BindView(R.id.tag_divider)
    public View tagDivider;
    @BindView(R.id.iv_empty)
    public ImageView ivEmpty;

    public CardTagView(Context context) {
        this(context, null);
    }

    public CardTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_carddata_tag, this);
        ButterKnife.bind(this);
    }

    @Override
    public void update(Object... objects) {

        try {
            CardTagData data = (CardTagData) objects[0];

            carddataTagName.setText(data.title);

            // GONE is used rather than INVISIBLE, so a hidden divider takes up no space.
            tagDivider.setVisibility(data.showDivider ? VISIBLE : GONE);

            if (data.showEmpty) {
                ivEmpty.setVisibility(VISIBLE);
                // Type 1 picks the honour empty image; every other value, 0 included, picks the
                // service one.
                ivEmpty.setBackgroundResource(data.type == 1 ? R.drawable.cardhonour_list_empty : R.drawable.cardservice_list_empty);
            } else {
                ivEmpty.setVisibility(GONE);
            }

        } catch (Exception e) {
            // A null or missing first argument fails before any view changes; the exception is
            // only logged.
            LogUtils.logException(e);
        }

    }

}
