/*
 * Fragment that shows recommended products in a HotProductListView and records a page view for the
 * screen. onCreateView inflates and binds the layout, then calls updateList with null, which loads
 * the list with an empty map and creates the page-view record. onDestroyView releases the
 * bindings, and onDestroy updates the record when its id is no longer -1.
 */
package com.calvivik.m.policy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvivik.m.apps.AppsView;
import com.calvivik.m.customer.fragment.BaseLazyFragment;
import com.calvivik.m.policy.bean.ResPageViewRecord;
import com.calvivik.m.policy.view.HotProductListView;
import com.sunglink.jdzyj.R;

import app.policy.helper.PageViewRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FrgChooseByRecommendProduct extends BaseLazyFragment {
    @BindView(R.id.content_recommend_product)
    public FrameLayout content_recommend_product;
    @BindView(R.id.list_view)
    public HotProductListView listView;

    public Unbinder unbinder;
    /**
     * Starts with id -1, the value onDestroy checks to decide whether a record exists to update.
     */
    public ResPageViewRecord pageRecord = new ResPageViewRecord(-1);


    public static FrgChooseByRecommendProduct newInstance() {
        FrgChooseByRecommendProduct fragment = new FrgChooseByRecommendProduct();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the entries of data into a new HashMap, or uses an empty map for null, then updates
     * the list and creates a page-view record. Each call creates a record again, and both listView
     * and getContext() must be available.
     */
    public void updateList(Map<String, String> data) {
        Map<String, String> dataCopy = new HashMap<String, String>();
        if (null != data) {
            Set<String> set = data.keySet();
            for (String key : set) {
                dataCopy.put(key, data.get(key));
            }
        }
        listView.update(dataCopy);
        PageViewRecorder.createPageViewRecord(pageRecord, FrgChooseByRecommendProduct.class.getName(), getContext().getString(R.string.recommendProduct),
                AppsView.class.getName(), getContext().getString(R.string.online_policy));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_hot_product, container, false);
        unbinder = ButterKnife.bind(this, view);
        updateList(null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageRecord.getId() != -1) {
            PageViewRecorder.updatePageViewRecord(pageRecord.getId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
