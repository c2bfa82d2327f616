/*
 * Fragment that lists products matching a search word, with an optional on-sale flag. newInstance
 * stores both values in the arguments, onCreateView inflates and binds the ProductListView, and
 * onViewCreated builds the query map from the arguments and loads the list. updateList lets a
 * caller reload with any other map. The bindings here are released in onDestroy rather than
 * onDestroyView.
 */
package com.calvivik.m.policy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvivik.m.customer.fragment.BaseLazyFragment;
import com.calvivik.m.policy.view.ProductListView;
import com.sunglink.jdzyj.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FrgChooseByProducts extends BaseLazyFragment {
    @BindView(R.id.list_view)
    public ProductListView listView;
    public Unbinder unbinder;


    /**
     * searchWord is stored under "data" and onSale under "onSale". onViewCreated reads them back
     * under those same keys.
     */
    public static FrgChooseByProducts newInstance(String searchWord, String onSale) {
        FrgChooseByProducts fragment = new FrgChooseByProducts();
        Bundle args = new Bundle();
        args.putString("data", searchWord);
        args.putString("onSale", onSale);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies data entry by entry into a fresh HashMap, treating null as empty, so later changes to
     * the caller's map do not reach the list view.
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
        View view = inflater.inflate(R.layout.fragment_choose_by_products, container, false);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because unbinding waits until onDestroy, listView stays set between onDestroyView and
        // onDestroy.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String searchWord = getArguments().getString("data");
        String onSale = getArguments().getString("onSale");
        Map<String, String> dataCopy = new HashMap<String, String>();
        // A null or empty search word sends an empty map and drops onSale as well. For example,
        // searchWord "abc" with onSale null gives {wd=abc}, and with onSale "1" gives {wd=abc,
        // onSale=1}.
        if (!TextUtils.isEmpty(searchWord)) {
            dataCopy.put("wd", searchWord);
            // Retrofit refuses a null query value, so a missing onSale is left out.
            if (onSale != null) {
                dataCopy.put("onSale", onSale);
            }
        }

        listView.update(dataCopy);

    }
}
