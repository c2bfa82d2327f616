/*
 * Fragment that lists policy proposals for an optional search word and records a page view.
 * newInstance stores the word under "data", and onViewCreated reads it back into a query map and
 * loads pplistView. refresh reloads from a caller's map and also creates the page-view record.
 * onDestroy updates that record only if its id has moved off -1.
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

import com.calvivik.m.apps.AppsView;
import com.calvivik.m.customer.fragment.BaseLazyFragment;
import com.calvivik.m.policy.bean.ResPageViewRecord;
import com.calvivik.m.policy.view.PolicyProposalListView;
import com.sunglink.jdzyj.R;

import app.policy.helper.PageViewRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FrgChooseByProposals extends BaseLazyFragment {
    @BindView(R.id.pplistView)
    public PolicyProposalListView pplistView;
    public ResPageViewRecord pageRecord = new ResPageViewRecord(-1);


    public static FrgChooseByProposals newInstance(String searchWord) {
        FrgChooseByProposals fragment = new FrgChooseByProposals();
        Bundle args = new Bundle();
        args.putString("data", searchWord);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the caller's map into a new HashMap, with null giving an empty one, before updating
     * the list. Each call then creates a page-view record into the same pageRecord object, and
     * getContext() must be non-null.
     */
    public void refresh(Map<String, String> data) {
        Map<String, String> dataCopy = new HashMap<String, String>();
        if (null != data) {
            Set<String> set = data.keySet();
            for (String key : set) {
                dataCopy.put(key, data.get(key));
            }
        }
        pplistView.update(dataCopy);
        PageViewRecorder.createPageViewRecord(pageRecord, FrgChooseByProposals.class.getName(), getContext().getString(R.string.proposal_import), AppsView.class
                .getName(), getContext().getString(R.string.online_policy));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_by_proposals, container, false);
        ButterKnife.bind(this, view);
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String searchWord = getArguments().getString("data");
        Map<String, String> dataCopy = new HashMap<String, String>();
        // With a null or empty search word the list is loaded with an empty map; for "abc" it gets
        // {wd=abc}. No page-view record is created on this path.
        if (!TextUtils.isEmpty(searchWord)) {
            dataCopy.put("wd", searchWord);
        }
        pplistView.update(dataCopy);
    }
}
