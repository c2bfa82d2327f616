/*
 * A labelled row that shows either editable text or a circular image on its right side, with an
 * optional icon on the left. setDes and setDesImage switch to one side and fill it, while
 * setShowDesImg only toggles between them. A click passes the trimmed title text to the callback.
 */
package com.calvivik.m.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sunglink.jdzyj.R;

/**
 * 编辑单元 自定义控件
 */
public class EditBaseItemView extends RelativeLayout implements View.OnClickListener {

    //文字标题
    @BindView(R.id.title_label)
    public TextView title_label;
    //图片标题
    @BindView(R.id.title_img)
    public ImageView title_img;

    public ClickCallback clickListener;

    @BindView(R.id.item_img)
    public CircleImageView item_img;

    @BindView(R.id.item_des)
    public EditText item_des;

    @Override
    public void onClick(View v) {
        if (this.clickListener != null) {
            // The title is trimmed, so for example " Name " reaches the callback as "Name".
            clickListener.onTitleClick(title_label.getText().toString().trim());
        }
    }

    public void setClickListener(ClickCallback clickListener) {
        this.clickListener = clickListener;
    }


    /***********************
     * show是哪种视图
     ************************/

    //是否是图片
    public void setShowDesImg(boolean isShow){
        if (isShow) {
            item_img.setVisibility(View.VISIBLE);
            item_des.setVisibility(View.GONE);
            // Choosing the image side always resets it to the default avatar, replacing any bitmap
            // set before.
            item_img.setImageResource(R.drawable.ic_avatar);
        } else {
            item_img.setVisibility(View.GONE);
            item_des.setVisibility(View.VISIBLE);
        }
    }

    //设置左侧文字
    public void setTitle(String title){
        title_label.setText(title);
    }

    //左侧图片显示
    public void setTitleImage(int imgId){
        //如果给0，让隐藏
        if (imgId == 0) {
            title_img.setVisibility(View.GONE);

        } else {
            title_img.setVisibility(View.VISIBLE);
            title_img.setBackgroundResource(imgId);
        }
    }



    //设置右侧文字
    public void setDes(String des){
        // Visibility is switched before the null check, so a null value still shows the text side
        // but keeps its previous text.
        item_des.setVisibility(View.VISIBLE);
        item_img.setVisibility(View.GONE);

        if (des == null )return;
        item_des.setText(des);

    }
    // 设置右侧图片
    public void setDesImage(Bitmap bitmap){
        item_des.setVisibility(View.GONE);
        item_img.setVisibility(View.VISIBLE);

        // As in setDes, a null bitmap still shows the image side, keeping whatever image it had.
        if (bitmap == null)return;
        item_img.setImageBitmap(bitmap);
    }

    protected EditBaseItemView() {
        super(null);
    }



    /**
     * 点击回调接口
     */
    public interface ClickCallback {
        void onTitleClick(String sign);
    }


}
