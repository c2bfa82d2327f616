/*
 * A two-tab cache screen: index 0 lists downloaded items and index 1 lists items still
 * downloading. init attaches the pager adapter and tab layout. The adapter records the fragment
 * instances in fields, so the Edit, Select all and Delete buttons can forward to whichever page is
 * showing. Fragments call changePageTitle to write their counts into the tab labels.
 */
package com.calvivik.m.cloud;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.sunglink.jdzyj.R;

import app.ui.common.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActCloudCache extends BaseActivity {
    @BindView(R.id.btn_cancel)
    public FrameLayout btnCancel;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.btn_edit)
    public TextView btnEdit;
    @BindView(R.id.bottom_view)
    public LinearLayout bottom_view;
    @BindView(R.id.tv_select_all)
    public TextView tv_select_all;
    @BindView(R.id.tv_delete)
    public TextView tv_delete;
    @BindView(R.id.sliding_tab_layout)
    public XTabLayout mSlidingTabLayout;
    @BindView(R.id.vp_content)
    public ViewPager mVpContent;
    /**
     * Flipped on each Edit tap. The new value is pushed to the fragment on the current page.
     */
    private boolean isEdit;
    private DownloadedFragment downloadedFragment;
    private DownloadingFragment downloadingFragment;
    private String[] titles;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.act_cache);
        // Binding must come after setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init() {
        super.init();
        List<String> list = new ArrayList<>();
        list.add("已缓存");
        list.add("缓存中");
        FragmentManager fm = getSupportFragmentManager();

        // The list order fixes the indices: 0 is the first label and the downloaded page, 1 is the
        // downloading page.
        mVpContent.setAdapter(new MPagerAdapter(fm, mContext, list));

        mSlidingTabLayout.setupWithViewPager(mVpContent);

        // With only two pages, a limit of 2 keeps both fragments alive. Because of this,
        // downloadedFragment and downloadingFragment stay valid when the user switches tabs.
        mVpContent.setOffscreenPageLimit(2);

        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * getTabAt returns the tab at that index. Valid indices are 0 and 1, matching the two titles
     * added in init.
     */
    public void changePageTitle(int index, String title) {
        mSlidingTabLayout.getTabAt(index).setText(title);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_edit, R.id.tv_select_all, R.id.tv_delete, R.id.sliding_tab_layout, R.id.vp_content})
    public void onViewClicked(View view) {
        // Only the cancel, edit, select-all and delete ids have cases. Clicks from the tab layout
        // and pager fall through unhandled.
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_edit:
                // Edit mode shows the bottom bar and sets the button to the cancel label. Leaving
                // edit mode hides the bar with GONE and restores the edit label.
                isEdit = !isEdit;

                if (isEdit) {
                    bottom_view.setVisibility(View.VISIBLE);
                    btnEdit.setText("取消");
                } else {
                    bottom_view.setVisibility(View.GONE);
                    btnEdit.setText("编辑");
                }
                // Relies on the adapter having stored the fragment references. Index 0 is the
                // downloaded page; any other index is the downloading page.
                if (mVpContent.getCurrentItem() == 0) {
                    downloadedFragment.toggleEdit(isEdit);
                } else {
                    downloadingFragment.toggleEdit(isEdit);
                }
                break;
            case R.id.tv_select_all:
                // Select all and delete act only on the page currently shown, decided the same way
                // as for edit.
                if (mVpContent.getCurrentItem() == 0) {
                    downloadedFragment.selectAll();
                } else {
                    downloadingFragment.selectAll();
                }
                break;
            case R.id.tv_delete:
                if (mVpContent.getCurrentItem() == 0) {
                    downloadedFragment.delete();
                } else {
                    downloadingFragment.delete();
                }
                break;

        }
    }

    public class MPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> list;

        public MPagerAdapter(FragmentManager fm, Context context, List<String> list) {
            super(fm);
            this.list = list;
        }

        /**
         * The fragment fields are assigned when the adapter creates a page here, and again in
         * instantiateItem for pages restored by the fragment manager.
         */
        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                downloadedFragment = DownloadedFragment.newInstance();
                return downloadedFragment;
            } else {
                downloadingFragment = DownloadingFragment.newInstance();
                return downloadingFragment;
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem either reuses a fragment the manager restored or calls
            // getItem. Saving the result here keeps the fields pointing at the live instance, and
            // any position other than 0 is cast as the downloading page.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                downloadedFragment = (DownloadedFragment) item;
            } else {
                downloadingFragment = (DownloadingFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

    }


}
