/*
 * Shows brands in a vertical list grouped by their alpha letter. On each update, the brand list is
 * turned into ListItem rows: type 1 is a letter header and type 2 is a brand row. A header is
 * inserted whenever a brand's alpha differs from the previous brand's, and the rows are then
 * handed to the ProductAdapter set up in the constructor. The brands must arrive sorted by alpha
 * to get a single header per letter.
 */
package app.policy.search.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.calvivik.m.data.bean.Brand;
import com.sunglink.jdzyj.R;

import app.ui.brand.adapter.ProductAdapter;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 说明:按品牌分类-列表
 * </pre>
 */

public class BrandListView extends ListItemView {

    public BrandListView(Context context) {
        this(context, null);
    }

    public BrandListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView recyclerView;
    public ProductAdapter adapter;

    public BrandListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.tbjh_all_brand, this);
        recyclerView = findViewById(R.id.recycler_view_all_brand);
        // Default rows fill the list's width and wrap their height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置 recyclerView 布局方式为竖直排列
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ProductAdapter();
        recyclerView.setAdapter(adapter);
    }


    public List<Brand> brands;
    /**
     * Reset at the start of each update call, so a header depends only on that call's brands.
     */
    public String lastAlpha = "";
    /**
     * The same list instance is cleared and refilled on every update and then passed to the
     * adapter again.
     */
    public List<ListItem> items = new ArrayList<ListItem>();

    @Override
    public void update(Object... args) {
        brands = (List<Brand>) args[0];
        items.clear();
        lastAlpha = "";
        for (Brand brand : brands) {
            ListItem item;
            // Example: alphas A, A, B give header A, brand 1, brand 2, header B, brand 3. Unsorted
            // input A, B, A gives a second A header.
            if (!lastAlpha.equals(brand.getAlpha())) {
                lastAlpha = brand.getAlpha();
                item = new ListItem(1, brand);
                items.add(item);
                item = new ListItem(2, brand);
                items.add(item);
            }else{
                item = new ListItem(2, brand);
                items.add(item);
            }
        }
        adapter.setData(items);

    }
}
