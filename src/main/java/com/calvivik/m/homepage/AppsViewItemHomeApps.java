/*
 * List cell that shows one ModulesBean as an icon, a label and a count badge, and reports taps to
 * the item listener inherited from ListItemView. The three-argument constructor inflates
 * frg_apps_item_home_apps into the cell. The one-argument constructor then binds the views and
 * makes the cell its own click listener. update fills the views from the bean and keeps it in
 * module so onClick can pass it on.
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
 * for 应用列表
 */

public class AppsViewItemHomeApps extends  ListItemView implements View.OnClickListener {

    @BindView(R.id.img)
    public ImageView img;
    @BindView(R.id.txt)
    public TextView txt;
    @BindView(R.id.badge_view)
    public BadgeView badgeView;
    public ModulesBean module;

    @Override
    public void update(Object... parameters) {
        // The first parameter must be a ModulesBean or null. When it is null, only the icon is
        // hidden, and the label and badge keep whatever they showed before.
        module=(ModulesBean)parameters[0];
        if(module==null){
            img.setVisibility(INVISIBLE);
        }else{
            img.setVisibility(VISIBLE);
            // An empty icon URL falls back to the bean's icon resource id.
            if(ValidateUtils.isEmpty(module.getIconUrl())){
                ImageLoader.getInstance().display(img,module.getIconId(),"");
            }else{
                ImageLoader.getInstance().display(img,module.getIconUrl(),"");
            }
            txt.setText(module.getModuleName());
            int count=module.getCount();
            // A count of 3 shows "3". Zero or less hides the badge with INVISIBLE, so it still
            // takes up its space.
            if(count>0){
                badgeView.setVisibility(VISIBLE);
                badgeView.setText("" + count);
            }else{
                badgeView.setVisibility(INVISIBLE);
            }
        }

    }



    @Override
    public void onClick(View v) {
        if(mOnclickListner!=null){
            mOnclickListner.onItemClick(v,module);
        }

    }

    /**
     * Only this constructor binds the views and sets the click listener; the other two only
     * inflate the layout.
     */
    public AppsViewItemHomeApps(Context context){
        this(context,null);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    public AppsViewItemHomeApps(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AppsViewItemHomeApps(Context context,@Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.frg_apps_item_home_apps,this);
    }

}
