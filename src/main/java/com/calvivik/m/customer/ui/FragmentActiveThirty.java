/*
 * Shows a ListViewActivieThirty that loads itself from the integer "from" argument given to
 * newInstance. onCreateView builds and binds the view, the first load runs 300 ms later, and
 * onDestroy releases the ButterKnife bindings.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvivik.m.fragment.BaseFragment;
import com.sunglink.jdzyj.R;

public class FragmentActiveThirty extends BaseFragment {
    @BindView(R.id.list_view)
    public ListViewActivieThirty mListView;
    public Unbinder unbinder;

    /**
     * Stores from in the arguments so that updateList can read it back later.
     */
    public static FragmentActiveThirty newInstance(int from){
        FragmentActiveThirty fragment=new FragmentActiveThirty();
        Bundle args=new Bundle();
        args.putInt("from",from);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateView(Bundle inState) {
        setContentView(R.layout.fragment_active_30_customers);
        unbinder = ButterKnife.bind(this, contentView);
        // Delays the first load by 300 ms and skips it if the list view was not bound.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView != null) {
                    refreshData();
                }
            }
        }, 300);
    }

    public final void updateList() {
        // Needs the fragment to have arguments, as newInstance provides; getInt returns 0 when
        // "from" is absent.
        mListView.update(getArguments().getInt("from"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is assigned in onCreateView, so this assumes that method has run.
        unbinder.unbind();
    }

    public void refreshData() {
        updateList();
    }

}
