/*
 * A header view that shows a brand name and opens one of two product-library screens. bindData
 * must supply the Brand before the label shows anything; a tap on the label opens the filter
 * screen carrying that brand, and a tap on the search field opens the search screen.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.wiki.ActSpecProductLibFilter;
import com.calvivik.m.wiki.ActSpecProductLibSearch;
import com.sunglink.jdzyj.R;

import app.home.view.BaseFrameView;

public class HomeProposalContainer extends BaseFrameView {


    @BindView(R.id.search_label)
    public TextView searchLabel;
    @BindView(R.id.search_view)
    public TextView searchView;

    public Brand brand;

    public HomeProposalContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeProposalContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout.inflate(context, R.layout.layout_opportunity_mission, this);
        ButterKnife.bind(this);
    }

    public void bindData(Object... objects) {
        // objects must hold a Brand first: an empty array or another type there throws, and a null
        // Brand fails on getBrandShortName.
        brand = (Brand) objects[0];
        searchLabel.setText(brand.getBrandShortName());
    }

    @OnClick({R.id.search_label, R.id.search_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_label: {
                Intent intent = new Intent(getContext(), ActSpecProductLibFilter.class);
                // Before bindData has run, brand is null and the filter screen is started with no
                // extras.
                if (brand != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("currentBrand", brand);
                    intent.putExtras(bundle);
                }
                getContext().startActivity(intent);
            }

            break;
            case R.id.search_view: {
                Intent intent = new Intent(getContext(), ActSpecProductLibSearch.class);
                // Same Flag extra and value as the search field in HomeProposalContainerV2.
                intent.putExtra("Flag", 99);
                getContext().startActivity(intent);
            }
            break;
        }

    }

}
