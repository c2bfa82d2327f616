/*
 * Message center screen with one tab per message type, led by an all-types tab; each page is a
 * MsgListFragment. init requests the type list, and onMsgListLoaded hands it to showTabs. showTabs
 * rebuilds msgTypes, the tabs and the pager adapter, then posts the selected type through EventBus
 * on every page change. The mark-all-read button asks for confirmation, calls the server, shows
 * the returned count in a toast and runs init again. Network calls subscribe on the io scheduler
 * and deliver on the main thread; errors are only printed.
 */
package com.calvivik.m.pellatia.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.pellatia.bean.MsgListTabCheckedEvent;
import com.calvivik.m.pellatia.bean.MsgTypeBean;
import com.calvivik.m.pellatia.bean.ReadMsgBean;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.ui.common.BaseActivity;
import app.log.ToastUtils;
import app.customer.item.ConfirmDialog;
import app.pellatia.view.MsgListFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MsgCenterActivityV2 extends BaseActivity {

    @BindView(R.id.btn_cancel)
    public FrameLayout btnCancel;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.btn_allread)
    public TextView btnAllread;
    @BindView(R.id.tabs)
    public XTabLayout tabs;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;

    /**
     * Shared by showTabs, the adapter and the page listener: index 0 is the all tab, and the
     * server's types follow in order.
     */
    public List<MsgTypeBean> msgTypes = new ArrayList<>();
    /**
     * Replaced by a new dialog on every tap of the all-read button.
     */
    public ConfirmDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_center_v2);
        // Binding runs after setContentView so the ids resolve inside msg_center_v2.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_allread})
    public void onViewClicked(View view) {
        // Both buttons share this handler; the view's id decides the action.
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_allread:

                dialog = new ConfirmDialog(getContext());
                dialog.setMessage("将所有消息置为已读状态吗？");
                dialog.setSubmit("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request starts before the dialog is dismissed; its result comes back
                        // later on the main thread through onReadAllLoaded.
                        ApiClient.getService().readMsgAll()
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                                response -> onReadAllLoaded(response)
                                , throwable -> throwable.printStackTrace());
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    private void onReadAllLoaded(BaseDataResult<ReadMsgBean> response) {
        ReadMsgBean data = response.getData();
        // A null payload or a negative count leaves the screen untouched, while zero still shows a
        // toast and reloads. For example, num 5 shows a toast with 5 and reloads.
        if (data != null && data.getNum() >= 0) {
            ToastUtils.showToast(mContext, data.getNum() + "条消息更改为已读状态");
            // Fetches the type list again, which rebuilds the tabs and pages through showTabs.
            init();
        }
    }

    private void onMsgListLoaded(BaseDataResult<List<MsgTypeBean>> response) {
        showTabs(response.getData());


    }

    @Override
    public void init() {
        super.init();
        // The response is handled by onMsgListLoaded on the main thread; a failed call leaves the
        // current tabs as they are.
        ApiClient.getService()
                .getMsgCenterList(2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> onMsgListLoaded(response)
                , throwable -> throwable.printStackTrace());
    }

    public void showTabs(List<MsgTypeBean> msgTypeBeans) {
        // Null or empty data skips the whole body, so msgTypes, the tabs and the pager keep
        // whatever an earlier call set.
        if (msgTypeBeans != null && msgTypeBeans.size() > 0) {
            msgTypes.clear();

            // Synthetic first entry with type -1, the same type posted for the first page further
            // down.
            MsgTypeBean msgTypeBean = new MsgTypeBean();
            msgTypeBean.setName("全部");
            msgTypeBean.setType(-1);
            msgTypes.add(msgTypeBean);

            msgTypes.addAll(msgTypeBeans);



        // One tab is appended per entry; for example, three server types give four tabs, with the
        // all tab first.
        for(int i=0;i<msgTypes.size();i++){
            MsgTypeBean type=msgTypes.get(i);
            XTabLayout.Tab tab = tabs.newTab();
            tab.setText(type.getName());
            tabs.addTab(tab);

        }
        viewpager.setAdapter(new PageAdapter());
        // With four or fewer entries the visible tab count is fixed to the entry count, e.g. 3
        // server types give 4 entries and setxTabDisplayNum(4). With more entries this call is
        // skipped.
        if (msgTypes.size() <= 4) {
            tabs.setxTabDisplayNum(msgTypes.size());
        }
        // Drops the listeners added by earlier showTabs calls, so each page change posts a single
        // event from the listener below.
        viewpager.clearOnPageChangeListeners();
        tabs.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MsgListTabCheckedEvent event = new MsgListTabCheckedEvent();
                // The position indexes msgTypes directly: page 0 posts -1, and page n posts the
                // type of the nth server entry.
                event.type = msgTypes.get(position).getType();
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Deferred through the pager's message queue so it runs after the adapter is in place;
        // onPageSelected is not called for the starting page, so the first page's type is posted
        // here instead.
        viewpager.post(() -> {
            MsgListTabCheckedEvent event = new MsgListTabCheckedEvent();
            event.type = -1;
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        });
        }
    }

    /**
     * Builds each page as a new MsgListFragment view added straight to the pager; the page
     * receives no type when it is created.
     */
    public class PageAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, once the pager decides to drop
            // that position.
            container.removeView((View) object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Read from msgTypes on every call; showTabs sets a new adapter after changing the
            // list, which keeps the pager's count in step.
            return msgTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return msgTypes.get(position).getName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            // A new page for every instantiation; the same object is both the added view and the
            // returned key.
            MsgListFragment fragment = new MsgListFragment(getContext());
            container.addView(fragment);

            return fragment;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the added view itself as
            // the key.
            return view == object;
        }
    }

}
