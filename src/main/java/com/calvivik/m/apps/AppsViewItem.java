/*
 * A single grid tile that shows one module's icon, name and pending-count badge. update stores the
 * module and fills the views. A tap passes that stored module to the listener installed by the
 * owning list.
 */
package com.calvivik.m.apps;

import android.content.Context;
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

public class AppsViewItem extends ListItemView implements View.OnClickListener {
    @BindView(R.id.img)
    public ImageView img;
    @BindView(R.id.txt)
    public TextView txt;
    @BindView(R.id.badge_view)
    public BadgeView badgeView;

    public ModulesBean module;

    /**
     * Only this constructor binds the views and installs the click handler, and it does both after
     * the chained constructor has inflated frg_apps_item. A tile built through either of the other
     * constructors therefore has null view fields and ignores taps.
     */
    public AppsViewItem(Context context) {
        this(context, null);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    public AppsViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.frg_apps_item, this);
    }

    @Override
    public void onClick(View v) {
        if (mOnclickListner != null)
            mOnclickListner.onItemClick(v, module);
    }

    /**
     * Expects args[0] to be a ModulesBean. An empty icon URL makes the loader use the module's
     * icon id instead.
     */
    @Override
    public void update(Object... args) {
        module = (ModulesBean) args[0];
        if (ValidateUtils.isEmpty(module.getIconUrl())) {
            ImageLoader.getInstance().load(img, module.getIconId(), "");
        } else {
            ImageLoader.getInstance().load(img, module.getIconUrl(), "");
        }


        txt.setText(module.getModuleName());
        int count = module.getCount();
        // A count of 0 or less hides the badge with INVISIBLE rather than GONE, so the tile keeps
        // its layout space.
        if (count > 0) {
            badgeView.setVisibility(VISIBLE);
            badgeView.setText(count + "");
        } else {
            badgeView.setVisibility(INVISIBLE);
        }

    }
}
