/*
 * A header view with a fixed label whose taps open ActRecommendProduct, and a search field that
 * opens the product-library search screen with the Flag extra 99. Unlike HomeProposalContainer it
 * keeps no data, so bindData ignores its arguments and can be called with none.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.wiki.ActSpecProductLibSearch;
import com.sunglink.jdzyj.R;

import app.home.view.BaseFrameView;

public class HomeProposalContainerV2 extends BaseFrameView {


    @BindView(R.id.search_label)
    public TextView searchLabel;
    @BindView(R.id.search_view)
    public TextView searchView;


    public HomeProposalContainerV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeProposalContainerV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so ButterKnife.bind on the next line finds search_label
        // and search_view among its children.
        FrameLayout.inflate(context, R.layout.layout_opportunity_mission_v2, this);
        ButterKnife.bind(this);
    }

    public void bindData(Object... objects) {
        searchLabel.setText("推荐产品");
    }

    @OnClick({R.id.search_label, R.id.search_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_label: {
                // No extras are added, since this variant holds no brand.
                Intent intent = new Intent(getContext(), ActRecommendProduct.class);
                getContext().startActivity(intent);
            }

            break;
            case R.id.search_view: {
                Intent intent = new Intent(getContext(), ActSpecProductLibSearch.class);
                intent.putExtra("Flag", 99);
                getContext().startActivity(intent);
            }
            break;
        }

    }

}
