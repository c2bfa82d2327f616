/*
 * Lazy-loading fragment that shows a BrandsProductListView and feeds it a map of parameters.
 * onCreateView inflates the layout, binds views and immediately loads the list with an empty map.
 * onDestroyView releases the bindings, so listView is null after that point.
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

import com.calvivik.m.customer.fragment.BaseLazyFragment;
import com.calvivik.m.policy.view.BrandsProductListView;
import com.sunglink.jdzyj.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FrgChooseByBrand extends BaseLazyFragment {
    @BindView(R.id.content_brand)
    public FrameLayout contentBrand;
    @BindView(R.id.list_view)
    public BrandsProductListView listView;
    public Unbinder unbinder;


    public static FrgChooseByBrand newInstance() {
        FrgChooseByBrand fragment = new FrgChooseByBrand();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies each entry of data into a new HashMap so the list view never holds the caller's map;
     * a null data yields an empty map, which is how onCreateView triggers the first load. Call
     * this only while the view is bound, since listView is used directly.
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
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_by_brand, container, false);
        unbinder = ButterKnife.bind(this, view);
        updateList(null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
