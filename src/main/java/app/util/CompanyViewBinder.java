/*
 * Fills a text view and an image view with the current user's company name and small logo. Both
 * views are hidden when the user has no registered company. The from argument does not affect
 * either method.
 */
package app.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.UserInfo;
import com.sunglink.jdzyj.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * 绑定公司名称logo
 */
public class CompanyViewBinder {
    public static void bindCompanyName(TextView view, int from){
        UserInfo userInfo = AppContext.getUserInfo();
        // When this is false, the view is set to GONE so it takes no layout space.
        if(userInfo.isRegisterCompany()){
            view.setText(userInfo.getCompanyInfo().getNameForZyj());
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
    }
    public static void bindCompanyLogo(ImageView view, int from){
        UserInfo userInfo = AppContext.getUserInfo();
        if(userInfo.isRegisterCompany()){
            // Glide loads the logo with the application context and shows the empty-photo
            // placeholder until the image arrives. The image is center-cropped into the view.
            DrawableRequestBuilder requestBuilder = Glide.with(AppContext.getInstance()).load(userInfo.getCompanyInfo().getMiniLogoUrl());
            requestBuilder.placeholder(R.drawable.empty_photo);
            requestBuilder.centerCrop();
            requestBuilder.into(view);

            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
    }
}
