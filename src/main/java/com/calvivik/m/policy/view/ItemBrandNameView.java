/*
 * Row view that shows a brand's short name in a text view filled in by the generated binder, with
 * a click handler on that text that does nothing.
 */
package com.calvivik.m.policy.view;

import android.support.v4.R;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvivik.m.data.bean.Brand;

import d.g.a.res.list.ListItemView;

public class ItemBrandNameView extends ListItemView {
    @BindView(R.id.text)
    public TextView text;


    @Override
    public void update(Object... data) {
        // data[0] must be a Brand, and text must already be bound.
        Brand brand = (Brand) data[0];
        text.setText(brand.getBrandShortName());
    }

    @OnClick(R.id.text)
    public void onViewClicked() {

    }

    protected ItemBrandNameView() {
        super(null);
    }
}
