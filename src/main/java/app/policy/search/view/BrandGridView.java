/*
 * Shows brands as a four-column grid of short names. Each update call builds a new adapter over
 * the brand list it is given. Tapping a cell first records the brand in the current user's
 * recent-brands list in preferences. It then posts EventGetBrandProduct on the default EventBus,
 * so a subscriber elsewhere can show that brand's products.
 */
package app.policy.search.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.policy.bean.EventGetBrandProduct;
import com.sunglink.jdzyj.R;

import app.ui.adapter.ItemViewHolder;
import app.ui.adapter.RecyclerAdapter;
import app.ui.common.SpacingItemDecoration;
import app.util.JsonUtils;
import app.util.JsonUtils2;
import app.log.PreferenceUtils;
import d.g.a.res.list.ListItemView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 说明:按品牌名称分类-九宫格
 * </pre>
 */

public class BrandGridView extends ListItemView {

    public BrandGridView(Context context) {
        this(context, null);
    }

    public BrandGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView recyclerView;

    /**
     * The grid span of 4 matches the first argument of the spacing decoration, so the spacing
     * lines up with the columns.
     */
    public BrandGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_online_policy_brand_content, this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new SpacingItemDecoration(4, 40, false));
    }

    public List<Brand> brands;

    @Override
    public void update(Object... args) {
        // Unchecked cast: args[0] must be a List<Brand>. The field is shared by the bind and click
        // callbacks below, so both always see the latest list.
        brands = (List<Brand>) args[0];
        RecyclerAdapter<Brand> adapter = new RecyclerAdapter<Brand>(getContext(), R.layout.view_online_policy_brand_name, brands) {
            @Override
            public void bindItemView(ItemViewHolder holder, int position) {
                Brand brand = brands.get(position);
                TextView name = holder.findView(android.support.v4.R.id.text);
                name.setText(brand.getBrandShortName());
            }
        };
        adapter.setItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                //显示品牌下的产品
                addRecentBrand(brands.get(position));
                // The recent list is saved before the event is posted, so any handler that reads
                // it already sees this brand.
                EventBus.getDefault().post(new EventGetBrandProduct(brands.get(position)));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps, under the key userId + "_recent", a JSON list of at most four brands, oldest first,
     * with no repeated brand id.
     */
    public void addRecentBrand(Brand brand){
        String userId = String.valueOf(AppContext.getUserInfo().getUserId());
        String historyKey = userId + "_recent";
        String historyJSON = PreferenceUtils.getString(getContext(), historyKey);
        if (TextUtils.isEmpty(historyJSON)) {
            List<Brand> list = new ArrayList<>();
            list.add(brand);
            PreferenceUtils.putString(getContext(), historyKey, JsonUtils2.toJson(list));
        } else {
            // Existing entries with the tapped brand's id are collected and removed first, so a
            // re-tapped brand moves to the end instead of appearing twice.
            List<Brand> historyList = JsonUtils.fromJsonList(historyJSON, Brand.class);
            ArrayList<Brand> delList = new ArrayList<>();
            if (historyList != null && historyList.size() > 0) {
                for (Brand item : historyList) {
                    if (item.getBrandId() == brand.getBrandId()) {
                        delList.add(item);
                    }
                }
            }
            if (delList.size() > 0) {
                historyList.removeAll(delList);
            }
            historyList.add(brand);
            // Example: with [A,B,C,D], tapping B gives [A,C,D,B]. Tapping E appends it to make
            // five entries, then drops A to leave [B,C,D,E].
            if (historyList.size() > 4) {
                historyList.remove(0);
            }
            PreferenceUtils.putString(getContext(), historyKey, JsonUtils2.toJson(historyList));
        }
    }
}
