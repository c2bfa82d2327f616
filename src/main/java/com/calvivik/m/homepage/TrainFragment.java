/*
 * Web fragment whose page address is a fixed training-portal link passed through ApiClient.url.
 * newInstance attaches an empty argument bundle, so getArguments on a new instance is not null.
 */
package com.calvivik.m.homepage;

import app.ApiClient;

import android.os.Bundle;

import com.calvivik.m.fragment.WebBaseFragment;

public class TrainFragment extends WebBaseFragment {
    public static TrainFragment newInstance() {
        TrainFragment fragment = new TrainFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public String checkLinkUrl() {
        return ApiClient.url("https://m.training-portal.example/zyCloud/zycIndex?moduleName=%E5%9F%B9%E8%AE%AD%E4%BA%91");
    }
}
