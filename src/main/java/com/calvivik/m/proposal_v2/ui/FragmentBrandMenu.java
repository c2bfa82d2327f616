/*
 * Shows a brand filter view and turns brand picks into ResponseBrand objects for a registered
 * listener. The picks arrive as EventBus BrandFilterEvent posts. The fragment stays registered on
 * the default bus from onCreate until onDestroy. The last picked brand is kept and handed to the
 * filter view's update each time the fragment resumes or becomes visible again; clearBrandChecked
 * sets it back to null.
 */
package com.calvivik.m.proposal_v2.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.event.BrandFilterEvent;
import com.calvivik.m.wiki.SpecProductFilterView;
import com.sunglink.jdzyj.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentBrandMenu extends Fragment {

    private Context mApplicationContext;

    @BindView(R.id.recycler_view)
    public SpecProductFilterView filterView;

    private Brand mCurrentChecked;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_spec_lib_filter, container, false);
        ButterKnife.bind(this, view);
        mApplicationContext = getActivity().getApplicationContext();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // post runs the update later on the view's UI queue, after the current show has
            // finished, rather than during the callback.
            filterView.post(() -> {
                refreshFilterOnShown();
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        filterView.post(() -> {
            refreshFilterOnResume();
        });
    }

    private void refreshFilterOnShown() {
        filterView.update(mCurrentChecked, 4);
    }

    private void refreshFilterOnResume() {
        filterView.update(mCurrentChecked, 4);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the fragment's whole lifetime and is paired with unregister in
        // onDestroy, so picks are still received while the view is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void clearBrandChecked() {
        mCurrentChecked = null;
    }

    @Subscribe
    public void onBrandSelectedEvent(BrandFilterEvent event) {
        // With no listener set, the event is ignored and the stored brand is left unchanged.
        if (mListener != null) {
            mCurrentChecked = event.brand;
            // The brand's id, name and short name are copied into a new ResponseBrand, with from
            // set to a fixed value, before it is passed to the listener.
            ResponseBrand brand = new ResponseBrand();
            brand.brandId = event.brand.getBrandId();
            brand.brandName = event.brand.getBrandName();
            brand.brandShortName = event.brand.getBrandShortName();
            brand.from = 4;
            mListener.onBrandSelect(brand);
        }
    }

    private OnBrandSelectListener mListener;

    public void setOnBrandSelectListener(OnBrandSelectListener listener) {
        mListener = listener;
    }

    /**
     * BrandSelectFragment sets this callback, so a pick switches that fragment to the product
     * list.
     */
    public interface OnBrandSelectListener {
        void onBrandSelect(ResponseBrand brand);
    }


}
