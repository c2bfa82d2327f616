/*
 * Fragment that shows brands through a BrandListViewV2 and logs a page-view record for its screen.
 * onCreateView binds the view and creates the record, and onResume reloads the list each time the
 * fragment comes to the front. onDestroy updates the record if it holds an id other than -1. The
 * views are released earlier, in onDestroyView.
 */
package com.calvivik.m.policy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvivik.m.apps.AppsView;
import com.calvivik.m.customer.fragment.BaseLazyFragment;
import com.calvivik.m.policy.bean.ResPageViewRecord;
import com.calvivik.m.policy.view.BrandListViewV2;
import com.sunglink.jdzyj.R;

import app.policy.helper.PageViewRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FrgChooseByBrandNew extends BaseLazyFragment {
    @BindView(R.id.recycler_view_brand)
    public BrandListViewV2 recycler_view_brand;
    public Unbinder unbinder;
    /**
     * A -1 id marks that no record has been stored; onDestroy updates the record only when the id
     * differs from it.
     */
    public ResPageViewRecord pageRecord = new ResPageViewRecord(-1);


    public static FrgChooseByBrandNew newInstance() {
        FrgChooseByBrandNew fragment = new FrgChooseByBrandNew();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void initDatas() {
        // Passes null and 2 to the list's update. Because this runs on every onResume, returning
        // to the fragment refreshes the list.
        recycler_view_brand.update(null, 2);
    }

    public void recordPageView(Map<String, String> data) {
        Map<String, String> dataCopy = new HashMap<String, String>();
        if (null != data) {
            Set<String> set = data.keySet();
            for (String key : set) {
                dataCopy.put(key, data.get(key));
            }
        }
        // Creates the page-view record into pageRecord, passing this fragment's class name with
        // the byBrand string and AppsView's class name with the online_policy string. getContext()
        // is dereferenced here, so the fragment must be attached.
        PageViewRecorder.createPageViewRecord(pageRecord, FrgChooseByBrandNew.class.getName(), getContext().getString(R.string.byBrand), AppsView.class.getName
                (), getContext().getString(R.string.online_policy));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_by_brand, container, false);
        unbinder = ButterKnife.bind(this, view);
        recordPageView(null);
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

    @Override
    public void onResume() {
        super.onResume();
        initDatas();
    }

}
