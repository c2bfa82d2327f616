/*
 * Renders one brand row in a picker list and keeps per-user records of brand clicks in
 * preferences. update binds the name, installs a click handler and decides whether the "new" badge
 * shows. The click handler writes the brand's create time into a "_history" JSON map, adds the
 * brand to a "_recent" list through saveRecentBrand, then posts an EventGetBrandProduct on the
 * default EventBus. The badge logic reads that same "_history" map, so clicking a brand changes
 * how its badge is decided on later binds. Both keys start with the current user id from
 * AppContext, so each user's records are separate.
 */
package app.brand.picker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.policy.bean.EventGetBrandProduct;
import com.sunglink.jdzyj.R;

import app.log.PreferenceUtils;
import app.util.DateUtils2;
import app.util.JsonUtils;
import app.util.JsonUtils2;

import d.g.a.res.list.ListItemView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandItemView extends ListItemView {

    public TextView brandNameView;
    public RelativeLayout contentLayout;
    public View newBadge;

    public BrandItemView(Context context) {
        this(context, null);
    }

    public BrandItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the row layout into this view; the three findViewById lookups below depend on
        // it having run first.
        LinearLayout.inflate(context, R.layout.tbjh_brand_name, this);

        brandNameView = findViewById(R.id.tv_brand_name);
        contentLayout = findViewById(R.id.rl_item_content);
        newBadge = findViewById(R.id.ivBrandNew);
    }

    /**
     * Keeps up to four recent brands, oldest first and newest last, with no duplicate ids. For
     * example, with [A,B,C,D] stored, saving B removes the old B to give [A,C,D], then appends B
     * to give [A,C,D,B]. Saving E then gives [A,C,D,B,E], and the oldest entry is dropped to give
     * [C,D,B,E].
     */
    public void saveRecentBrand(Brand brand) {
        String key = AppContext.getUserInfo().getUserId()+"_recent";
        String recent = PreferenceUtils.getString(getContext(), key);
        // The first save for this user starts a one-element list.
        if (TextUtils.isEmpty(recent)) {
            List<Brand> list = new ArrayList<>();
            list.add(brand);
            recent = JsonUtils2.toJson(list);
            PreferenceUtils.putString(getContext(), key, recent);
        } else {
            List<Brand> list = JsonUtils.fromJsonList(recent, Brand.class);
            List<Brand> deleted = new ArrayList<>();
            if (list!=null && list.size()>0) {
                // Matching entries are collected first and removed after the loop, because
                // removing during a for-each loop throws ConcurrentModificationException.
                for (Brand b : list) {
                    if (String.valueOf(b.getBrandId()).equals(String.valueOf(brand.getBrandId()))) {
                        deleted.add(b);
                    }
                }
            }
            if (deleted.size()>0) {
                list.removeAll(deleted);
            }
            list.add(brand);
            // One removal is enough because each call adds exactly one entry; index 0 is the
            // oldest.
            if (list.size()>4) {
                list.remove(0);
            }
            recent = JsonUtils2.toJson(list);
            PreferenceUtils.putString(getContext(), key, recent);
        }
    }

    /**
     * Shows the badge only when daysBetween(created, today) is strictly between 0 and days. With
     * days = 33, a brand created 5 days ago shows the badge, while one created today (0) or 33 or
     * more days ago hides it. A null create time always hides it.
     */
    public void setNewVisibility(Brand brand, View badge, int days) {
        if (brand.getCreateTime()!=null) {
            int elapsedDays = DateUtils2.daysBetween(DateUtils2.parseDate(brand.getCreateTime()), DateUtils2.today());
            if (elapsedDays>0 && elapsedDays<days) {
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(Object... params) {
        // params[0] must be a Brand, or the cast throws.
        final Brand brand = (Brand) params[0];
        brandNameView.setText(brand.getBrandName());
        // setOnClickListener replaces the previous listener, so a reused row acts on the brand
        // from its latest update.
        contentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // save the brand to history
                String key = AppContext.getUserInfo().getUserId()+"_history";
                String history = PreferenceUtils.getString(getContext(), key);
                if (TextUtils.isEmpty(history)) {
                    HashMap<String, String> map = new HashMap<>();
                    // The key is the brand id as a string and the value is the create time seen at
                    // click.
                    map.put(""+brand.getBrandId(), brand.getCreateTime());
                    history = JsonUtils2.toJson(map);
                    PreferenceUtils.putString(getContext(), key, history);
                } else {
                    HashMap<String, String> map = JsonUtils.fromJson(history, HashMap.class);
                    Object createTime = map.get(brand.getBrandId());
                    // The map is rewritten only when this brand has no entry or its create time
                    // has changed since the last click.
                    if (createTime==null
                        || !createTime.equals(brand.getCreateTime())) {
                        map.put(""+brand.getBrandId(), brand.getCreateTime());
                        history = JsonUtils2.toJson(map);
                        PreferenceUtils.putString(getContext(), key, history);
                    }
                }
                // Order on click: update the history map, then the recent list, then post the
                // event.
                saveRecentBrand(brand);
                EventBus.getDefault().post(new EventGetBrandProduct(brand));
            }
        });

        String key = AppContext.getUserInfo().getUserId()+"_history";
        String history = PreferenceUtils.getString(getContext(), key);

        // With no history at all, a 33-day window applies. When history exists but lacks this
        // brand, a 30-day window applies.
        if (TextUtils.isEmpty(history)) {
            setNewVisibility(brand, newBadge, 33);
        } else {
            HashMap<String, String> map = JsonUtils.fromJson(history, HashMap.class);
            Object createTime = map.get(""+brand.getBrandId());
            if (createTime!=null) {
                // A create time equal to the one stored at the last click hides the badge. A
                // different one shows the badge if the stored time is 1 to 29 days old.
                if (createTime.equals(brand.getCreateTime())) {
                    newBadge.setVisibility(View.GONE);
                } else {
                    int days = DateUtils2.daysBetween(DateUtils2.parseDate((String) createTime), DateUtils2.today());
                    if (days>0 && days<30) {
                        newBadge.setVisibility(View.VISIBLE);
                    } else {
                        newBadge.setVisibility(View.GONE);
                    }
                }
            } else {
                setNewVisibility(brand, newBadge, 30);
            }
        }
    }
}
