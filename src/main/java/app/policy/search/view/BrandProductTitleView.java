/*
 * Shows one brand header row: its logo, its name and, when the brand has more than two products, a
 * count label. The list calls update with a BrandProductTitle, and tapping the row opens the
 * all-products screen for that brand with the same object.
 */
package app.policy.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.policy.ActBrandProductsAll;
import com.calvivik.m.policy.bean.BrandProductTitle;
import com.sunglink.jdzyj.R;

import app.util.image.ImageLoader;
import app.util.image.ImageOptions;
import d.g.a.res.list.ListItemView;

public class BrandProductTitleView extends ListItemView {
    public ImageView logoView;
    public TextView nameView;
    public TextView countView;

    public BrandProductTitleView(Context context) {
        this(context, null);
    }

    public BrandProductTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandProductTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate attaches the layout to this view and returns this, so the lookups below search
        // the row's own hierarchy.
        View root = inflate(context, R.layout.view_brand_product_title, this);
        logoView = root.findViewById(R.id.img);
        nameView = root.findViewById(R.id.name);
        countView = root.findViewById(R.id.count);
    }

    @Override
    public void update(Object... params) {
        BrandProductTitle title = (BrandProductTitle) params[0];
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.url(title.getMinLogo());
        builder.placeholder(R.drawable.ic_company_default);
        builder.centerCrop();
        builder.thumbnail(0.3F);
        builder.imageView(logoView);
        imageLoader.display(getContext(), builder.build());
        nameView.setText(title.getName());
        // Hidden first so a recycled row that showed a count before does not keep it. A count of 2
        // stays hidden, while 5 shows the label ending in (5).
        countView.setVisibility(GONE);
        if (title.getProductCount() > 2) {
            countView.setVisibility(VISIBLE);
            countView.setText("更多(" + title.getProductCount() + ")");
        }
        // The listener is replaced on every bind and captures this bind's title, so a recycled row
        // always opens the brand it currently shows.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Stored under the key data, which the receiving screen must read. putSerializable
                // compiles here only because BrandProductTitle is Serializable.
                bundle.putSerializable("data",title);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getContext(), ActBrandProductsAll.class);
                getContext().startActivity(intent);
            }
        });
    }
}
