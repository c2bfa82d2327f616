/*
 * Shows one honour as a list row and handles its three actions. update binds a CardHonour to the
 * texts and the image. Delete is handed to the list's item-click listener along with the row
 * position. Edit opens CardHonourEditActivity with the honour as the "honour" extra, which puts
 * that screen in edit mode. Tapping the image opens a full image viewer.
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

import com.calvivik.m.users.bean.CardHonour;
import com.sunglink.jdzyj.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import app.util.ValidateUtils;
import d.g.a.res.list.ListItemView;
import app.download.ActivityResolver;
import app.log.LogUtils;

public class CardHonourItemView extends ListItemView {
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

  public CardHonour honour;
  public ImageViewerDialog imageViewer;//放大查看

  public CardHonourItemView(Context context) {
    this(context, null);
  }

  public CardHonourItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CardHonourItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The layout is inflated into this view before binding, because the lookups search this view's
    // children.
    inflate(context, R.layout.layout_cardhonour_item, this);
    ButterKnife.bind(this);
  }

  @Override
  public void update(Object... objects) {
    try {
      // Only the first argument is used. A wrong type, an empty array or a null honour is caught
      // below and logged, which can leave the row partly filled.
      honour = (CardHonour) objects[0];
      // update may rebind this row to another honour, so the cached viewer is dropped here to keep
      // a tap from showing the previous honour's image.
      imageViewer = null;
      honourTitle.setText(honour.getTitle());
      honourContent.setText(honour.getDescription());
      honourDate.setText("获奖时间：" + honour.getDate());

      DrawableRequestBuilder requestBuilder = Glide.with(getContext())
              .load(honour.getImgAddress());
      requestBuilder.placeholder(R.drawable.empty_photo);
      requestBuilder.centerCrop();
      requestBuilder.into(honourImg);
    } catch (Exception e) {
      LogUtils.logException(e);
    }
  }

  @SuppressWarnings("unchecked")
  @OnClick({R.id.action_edit, R.id.action_delete,R.id.honour_img})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.action_delete:
        // Deletion itself does not happen here; the listener receives the view, mPosition and the
        // honour, and it decides what to do.
        if (mOnclickListner != null) {
          mOnclickListner.onItemClick(view, mPosition, honour);
        }
        break;
      case R.id.action_edit:
        Intent intent = new Intent(getContext(), CardHonourEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("honour", honour);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
        break;
      case R.id.honour_img:
        // A row with no honour or no image address ignores the tap.
        if (honour == null || ValidateUtils.isEmpty(honour.getImgAddress())) return;

        // The viewer is created once per bound honour and reused on later taps.
        if (imageViewer == null) {
          imageViewer = ImageViewerDialog.newInstance(honour.getImgAddress());
        }

        // The dialog is shown with this class's simple name as its fragment tag.
        imageViewer.show(ActivityResolver.findActivity(getContext()).getSupportFragmentManager(), getClass().getSimpleName());
        break;
    }
  }
}
