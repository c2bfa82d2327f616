/*
 * Shows the customer list with an alphabet side bar, a floating letter label, and an edit mode for
 * selecting and batch-deleting customers. Edit mode and the selected ids live in the
 * CustomerSelectionManager singleton, and EventBus events (on, off, all, update-count, delete,
 * refresh) keep this fragment and other views in step. onCreate registers for events, and
 * onCreateView binds the views before attaching the content callback. That callback supplies the
 * customer list, which the letter lookup scans through a position cache. A delete sends the
 * selected ids as JSON to the API, and on success posts events that leave edit mode and refresh
 * the list.
 */
package com.calvivik.m.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.customer.entity.CustomerBatchDelete;
import com.calvivik.m.customer.entity.CustomerDelete;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.event.EventMultiChooseAll;
import com.calvivik.m.customer.event.EventMultiChooseDelete;
import com.calvivik.m.customer.event.EventMultiChooseIsAll;
import com.calvivik.m.customer.event.EventMultiChooseOff;
import com.calvivik.m.customer.event.EventMultiChooseOn;
import com.calvivik.m.customer.event.EventMultiChooseUpdateCount;
import com.calvivik.m.customer.model.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.customer.view.CustomerMainContentView;
import com.calvivik.m.customer.view.VerticalStraightTextView2;
import com.calvivik.m.data.CustomerData;
import com.google.gson.Gson;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.util.SharedElementUtils;
import app.model.AlphabetIndex;
import app.customer.presenter.LoadingDialog;
import app.attach.CustomerSelectionManager;
import app.attach.ToastMessages;
import app.log.NetworkUtils;
import app.log.RxUtils2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.jakewharton.rxbinding2.view.RxView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class FragmentCustomerMain extends BaseRxFragment {
    public static final ArrayList<Integer> presetIds = new ArrayList<>();

    static {
        presetIds.add(1003);
        presetIds.add(1004);
        presetIds.add(1005);
    }

    public View rootView;
    public LoadingDialog loadingDialog = null;
    public CustomerMainContentView contentView;
    public VerticalStraightTextView2 alphabetBar;
    public TextView toastView;
    public View searchView;
    /**
     * Read from the toast's layout params in initViews. Together with contentHeight, it bounds the
     * label's translation in onTouchMoved.
     */
    public int toastHeight;
    public int contentHeight;
    /**
     * Set by onCustomersChanged. getSectionPosition returns the first entry whose sortKeyChar
     * starts at or after a letter and reuses earlier results as start points, so the list is
     * expected to be in ascending order of that key.
     */
    public List<CustomerModelNew> customers;
    public View bottomBar;
    public TextView cancelView;
    public TextView selectAllView;
    public TextView countView;
    public TextView editView;
    /**
     * Maps a letter index to the list position found for it. It is cleared whenever the list
     * changes or a refresh event arrives, because stored positions refer to the old list.
     */
    public HashMap<Integer, Integer> sectionIndexMap = new HashMap<>();

    /**
     * Creates the dialog if needed so it is never null afterwards. It dismisses only when showing,
     * so the repeated calls from onNext and onComplete are harmless.
     */
    public final void dismissProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Ends the batch-delete request. Each callback except onSubscribe closes the progress dialog.
     * A successful result removes the customers from contacts, then posts Off (clear selection,
     * leave edit mode) and Refresh (reset the letter cache).
     */
    public final Observer createDeleteObserver() {
        return new Observer<CustomerCRUDRetJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerCRUDRetJson value) {
                dismissProgress();
                // Three failure shapes: no response, an error object whose message is appended, or
                // a response without data.
                if (value == null) {
                    ToastMessages.showToast("客户批量删除失败");
                } else if (value.error != null) {
                    ToastMessages.showToast("客户批量删除失败" + " \n出错代码为:" + value.error.message);
                } else {
                    if (value.data == null) {
                        ToastMessages.showToast("客户批量删除失败");
                        return;
                    } else {
                        CustomerData customerData = new CustomerData(getContext());
                        customerData.deleteCustomerFromContact(value.data.customerBatchDelete);
                        ToastMessages.showToast("客户批量删除成功");
                        EventBus.getDefault().post(new EventMultiChooseOff());
                        EventBus.getDefault().post(new EventCustomerListRefresh());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastMessages.showToast("客户批量删除失败" + e.getMessage());
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        };
    }

    private void onSelectAllClick(Object t) {
        selectAll();
    }

    /**
     * key indexes AlphabetIndex.LETTERS, and keys of 27 and above return -1. On a cache miss it
     * walks back to the nearest smaller cached key and scans forward from that position. If none
     * is cached, i ends at -1 and the scan starts at 0. Example: key 2 cached at 10, query key 5:
     * i tries 4, 3, then 2 and hits, so the scan starts at 10. A letter with no customers resolves
     * to the first customer of a later letter. If nothing matches, -1 is returned and nothing is
     * cached.
     */
    public int getSectionPosition(int key) {
        if (key >= 27) {
            return -1;
        }

        Integer cached = sectionIndexMap.get(key);
        if (cached != null) {
            return cached;
        }

        // 向前查找最近一个已缓存的字母位置，作为本次查找的起点
        int i = key;
        while (!sectionIndexMap.containsKey(--i) && i >= 0) ;

        int sectionIndex = i >= 0 ? sectionIndexMap.get(i) : 0;

        char currentKey = AlphabetIndex.LETTERS[key];
        // The list size is read once, before the scan.
        for (int j = sectionIndex, count = customers.size(); j < count; j++) {
            CustomerModelNew customer = customers.get(j);
            if (customer.sortKeyChar.charAt(0) >= currentKey) {
                sectionIndexMap.put(key, j);
                return j;
            }
        }

        return -1;
    }

    /**
     * The posted runnable runs after layout, when the toast's parent has a measured height. Until
     * then contentHeight stays 0.
     */
    public final void measureContainerHeight() {
        getView().post(new Runnable() {
            @Override
            public void run() {
                contentHeight = ((View) toastView.getParent()).getMeasuredHeight();
            }
        });
    }

    /**
     * onLoadFinished hides the bar and removes its listener. The bar comes back only when
     * onCustomersChanged delivers a non-empty list. A null or empty list hides it.
     */
    public final void setContentListener() {
        contentView.attachCallback(new CustomerMainContentView.ContentCallback() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onLoadFinished() {
                setAlphabetBar(false);
            }

            @Override
            public void onCustomersChanged(List<CustomerModelNew> customers) {
                // The cache is cleared before the new list is stored, so no lookup can return a
                // position from the old list.
                if (sectionIndexMap != null) {
                    sectionIndexMap.clear();
                }
                FragmentCustomerMain.this.customers = customers;
                if (customers == null || customers.size() == 0) {
                    setAlphabetBar(false);
                } else {
                    setAlphabetBar(true);
                }
            }
        });
    }

    /**
     * Needs rootView to be inflated. Each click stream is throttled to its first click per 500 ms,
     * so a double tap acts once. updateEditText sets the starting label from the singleton's
     * current mode.
     */
    public final void initViews() {
        contentView = ((CustomerMainContentView) rootView.findViewById(R.id.content));
        contentView.setBaseRxFragment(this);
        alphabetBar = ((VerticalStraightTextView2) rootView.findViewById(R.id.fragment_customer_import_v_alphabet));
        toastView = rootView.findViewById(R.id.fragment_customer_import_tv_toast);
        searchView = rootView.findViewById(R.id.search);
        bottomBar = rootView.findViewById(R.id.multi_select_bottom);
        View topBar = rootView.findViewById(R.id.multi_select_top);
        toastHeight = toastView.getLayoutParams().height;
        cancelView = rootView.findViewById(R.id.multi_select_cancel);
        selectAllView = rootView.findViewById(R.id.multi_select_all);
        countView = rootView.findViewById(R.id.multi_select_count);
        editView = rootView.findViewById(R.id.tv_multi_edit);
        // Cancel goes through the event bus, so it reaches this fragment's Off handler as well as
        // other subscribers.
        RxView.clicks(cancelView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> EventBus.getDefault().post(new EventMultiChooseOff()));
        RxView.clicks(selectAllView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> onSelectAllClick(v));
        // The whole bottom bar acts as the delete button.
        RxView.clicks(bottomBar).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> onDeleteClick(v));
        RxView.clicks(editView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> onEditClick(v));
        RxView.clicks(searchView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> onSearchClick(v));
        updateEditText();
    }

    private void onDeleteClick(Object t) {
        deleteSelected();
    }

    /**
     * toggleMultiChoose flips the shared mode and posts the matching event, and the label is then
     * set from the new mode.
     */
    private void onEditClick(Object t) {
        toggleMultiChoose();
        updateEditText();
    }

    /**
     * Assumes the fragment's context is an Activity, so the slide transition can be applied.
     */
    private void onSearchClick(Object t) {
        startActivity(new Intent(getContext(), ActivityCustomerSearch.class));
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Shows "cancel" while in edit mode and "edit" otherwise.
     */
    public final void updateEditText() {
        if (CustomerSelectionManager.getInstance().isEditMode()) {
            editView.setText("取消");
        } else {
            editView.setText("编辑");
        }
    }

    /**
     * Recreates the map if it is null, so getSectionPosition can rely on it.
     */
    public final void clearSectionIndex() {
        if (sectionIndexMap == null) {
            sectionIndexMap = new HashMap<>();
        } else {
            sectionIndexMap.clear();
        }
    }

    /**
     * true installs the touch listener and shows the bar. false removes the listener and hides the
     * bar, so a hidden or empty list cannot be scrolled by letter.
     */
    public final void setAlphabetBar(boolean realShow) {
        if (realShow) {
            alphabetBar.setOnTouchedCharListener(new VerticalStraightTextView2.OnTouchedCharListener() {

                @Override
                public void onPickReleased(String previousChar, int previousIndex) {
                    toastView.setVisibility(View.GONE);
                }

                @Override
                public void onCharPicked(String pickedChar, int key) {
                    // The same key indexes LETTERS here and in getSectionPosition, so the label
                    // and the jump target match.
                    String labelString = String.valueOf(AlphabetIndex.LETTERS[key]);
                    toastView.setText(labelString);
                    toastView.setVisibility(View.VISIBLE);
                    int sectionPosition = getSectionPosition(key);
                    // The index is shifted by one before selecting. A result of -1 leaves the
                    // list where it is.
                    if (sectionPosition >= 0) {
                        contentView.setSelection(sectionPosition + 1);
                    }
                }

                @Override
                public void onCharSwitched(String newChar, int newIndex, String previousChar, int previousIndex) {

                }

                @Override
                public void onPreviousCharUnpicked(String unpickedChar, int unpickedIndex) {

                }

                @Override
                public void onTouchMoved(float y) {
                    // Clamps the toast so it stays inside its container. Translation is measured
                    // from the centred position and stays within ±(contentHeight - toastHeight) /
                    // 2. With contentHeight 1000 and toastHeight 100: y below 50 gives -450, y
                    // above 950 gives 450, and y = 700 gives 200. contentHeight is 0 until the
                    // posted measurement has run.
                    if (y < toastHeight / 2) {
                        toastView.setTranslationY(-(contentHeight - toastHeight) / 2);// 过小的情况
                    } else if (y > contentHeight - toastHeight / 2) {
                        toastView.setTranslationY((contentHeight - toastHeight) / 2);// 过大的情况
                    } else {
                        toastView.setTranslationY(y - contentHeight / 2);
                    }
                }
            });

            if (alphabetBar.getVisibility() != View.VISIBLE) {
                alphabetBar.setVisibility(View.VISIBLE);
            }
        } else {
            alphabetBar.setOnTouchedCharListener(null);
            if (alphabetBar.getVisibility() != View.GONE) {
                alphabetBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the dialog again if it is already up, leaving one visible dialog. The delete text is
     * set only when this method creates the dialog.
     */
    public final void showDeleteProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setText("正在删除客户...");
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    /**
     * Entering edit mode also clears any old selection. The posted event reaches this fragment's
     * handlers too, which set the mode again and refresh the count.
     */
    public final void toggleMultiChoose() {
        if (CustomerSelectionManager.getInstance().isEditMode()) {
            CustomerSelectionManager.getInstance().setEditMode(false);
            EventBus.getDefault().post(new EventMultiChooseOff());
        } else {
            CustomerSelectionManager.getInstance().setEditMode(true);
            CustomerSelectionManager.getInstance().clearSelection();
            EventBus.getDefault().post(new EventMultiChooseOn());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are handled across view recreation
        // until the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. initViews must follow because every view field is read from
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_customer_main, null);

        initViews();

        // Runs after initViews because contentView is assigned there.
        setContentListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also unregisters from EventBus and clears the activity's shared-element exit callback.
        if (sectionIndexMap != null) {
            sectionIndexMap.clear();
        }

        EventBus.getDefault().unregister(this);
        SharedElementUtils.setExitCallback(getActivity(), null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Calls the Off handler directly instead of posting, so only this fragment's selection
        // state and labels are reset.
        onEventMainThread(new EventMultiChooseOff());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefresh event) {
        if (contentView != null) {
            setContentListener();
        }
        clearSectionIndex();
        return;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        measureContainerHeight();
    }

    /**
     * 全选
     */
    public final void selectAll() {
        // Other views get the All event before the shared manager marks every item. The count
        // update comes last so it sees the full selection.
        EventBus.getDefault().post(new EventMultiChooseAll());
        CustomerSelectionManager.getInstance().selectAll();
        EventBus.getDefault().post(new EventMultiChooseUpdateCount());
    }

    /**
     * 删除操作
     */
    public final void deleteSelected() {
        // 判断网络连接是否可用,不可用则提示网络错误
        if (!NetworkUtils.isAnyNetworkConnected(getContext())) {
            // With no network, the request is never built and no dialog appears.
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // A null or empty selection shows a prompt.
        List selectedIds = CustomerSelectionManager.getInstance().getSelectedItems();
        if (null != selectedIds && !selectedIds.isEmpty()) {
            List<CustomerDelete> list = new ArrayList<>();
            for (Object item : selectedIds) {
                list.add(new CustomerDelete((String) item));
            }
            // 列表的 JSON 数据
            Gson gson = new Gson();
            String jsonBeans = gson.toJson(list);
            CustomerBatchDelete customerBatchDelete = new CustomerBatchDelete();
            customerBatchDelete.setCustomerBatchDelete(jsonBeans);
            // The dialog is shown before subscribing. The lifecycle-aware scheduler transform ties
            // the request to this fragment.
            showDeleteProgress();
            ApiClient
                    .getApi()
                    .deleteBatchCustomer(customerBatchDelete)
                    .compose(RxUtils2.applySchedulersWithLifecycle(this))
                    .subscribe(createDeleteObserver());
        } else {
            ToastMessages.showToast("请选则客户");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseOff event) {
        CustomerSelectionManager.getInstance().clearSelection();
        CustomerSelectionManager.getInstance().setEditMode(false);
        updateEditText();
        onEventMainThread(new EventMultiChooseUpdateCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseDelete event) {
        deleteSelected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseOn event) {
        // Mirrors the Off handler: the selection is cleared and edit mode is turned on.
        CustomerSelectionManager.getInstance().clearSelection();
        CustomerSelectionManager.getInstance().setEditMode(true);
        updateEditText();
        onEventMainThread(new EventMultiChooseUpdateCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseUpdateCount event) {
        int count = CustomerSelectionManager.getInstance().getSelectedItems().size();
        countView.setText("已选择" + count + "个");
        int totalCount = CustomerSelectionManager.getInstance().getItemCount();
        if (count == totalCount && totalCount > 0) {
            EventBus.getDefault().post(new EventMultiChooseIsAll(true));
        } else if (count < totalCount && totalCount >= 0) {
            EventBus.getDefault().post(new EventMultiChooseIsAll(false));
        }
    }

    /**
     * Passes an empty argument bundle, and nothing in this class reads it back.
     */
    public static FragmentCustomerMain newInstance() {
        Bundle bundle = new Bundle();
        FragmentCustomerMain fragment = new FragmentCustomerMain();
        fragment.setArguments(bundle);
        return fragment;
    }
}
