/*
 * List cell that shows one ModulesBean from the service list as an icon, a name and a count badge.
 * Taps are forwarded with the bean to the inherited item listener. The three-argument constructor
 * inflates frg_apps_item_home_service. The one-argument constructor then binds the views and
 * registers the click listener.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.apps.response.ModulesBean;
import com.calvivik.m.customer.view.BadgeView;
import com.sunglink.jdzyj.R;

import app.util.ValidateUtils;
import app.util.image.ImageLoader;
import d.g.a.res.list.ListItemView;

/**
 * for 服务列表
 */

public class AppsViewItemHomeService extends  ListItemView implements View.OnClickListener {

    @BindView(R.id.img)
    public ImageView img;
    @BindView(R.id.txt)
    public TextView txt;
    @BindView(R.id.badge_view)
    public BadgeView badgeView;

    public ModulesBean module;

    @Override
    public void update(Object... parameters) {
        // The first parameter must be a non-null ModulesBean, because its getters are called
        // without a check.
        module=(ModulesBean)parameters[0];
        // When the icon URL is empty, the icon is loaded from the bean's resource id instead.
        if(ValidateUtils.isEmpty(module.getIconUrl())){
            ImageLoader.getInstance().display(img,module.getIconId(),"");
        }else{
            ImageLoader.getInstance().display(img,module.getIconUrl(),"");
        }
        txt.setText(module.getModuleName());
        int count=module.getCount();
        // A count of 5 shows "5". Zero or less hides the badge but keeps its space.
        if(count>0){
            badgeView.setVisibility(VISIBLE);
            badgeView.setText("" + count);
        }else{
            badgeView.setVisibility(INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if(mOnclickListner!=null){
            mOnclickListner.onItemClick(v,module);
        }

    }

    /**
     * Only this constructor binds the views and sets the click listener.
     */
    public AppsViewItemHomeService(Context context){
        this(context,null);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    public AppsViewItemHomeService(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AppsViewItemHomeService(Context context,@Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.frg_apps_item_home_service,this);
    }

}
