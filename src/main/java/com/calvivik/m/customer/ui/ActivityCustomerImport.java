/*
 * Lets the user pick phone contacts to import as customers. Once the READ_CONTACTS permission is
 * granted, the contacts load on an IO thread and appear in a multiple-choice ListView with an
 * alphabet side bar and a pinned section header. The header and the side bar both resolve sections
 * through mapSectionToPosition, a lazy cache from alphabet index to first list position, bounded
 * by count, which mirrors contactList's size. Item clicks post a CustomerSelectAllStringEvent
 * through EventBus to keep the select-all label in step. Import runs deletes on
 * customer_from_contact in one transaction, records interactions and starts FetchCustomerService
 * in mode 2 with the chosen contacts.
 */
package com.calvivik.m.customer.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.customer.event.CustomerSelectAllStringEvent;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.service.FetchCustomerService;
import com.calvivik.m.customer.view.VerticalStraightTextView;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.widget.MaterialishProgressDialog;
import com.sunglink.jdzyj.R;
import com.tendcloud.tenddata.TCAgent;

import app.permission.PermissionRequester;
import app.log.NetworkUtils;
import app.customer.adapter.ContactImportAdapter;
import customer.model.CustomerProfile;
import app.customer.presenter.LoadingDialog;
import app.attach.ToastMessages;
import app.attach.CustomerInteractionHelper;
import app.model.AlphabetIndex;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import static com.jakewharton.rxbinding2.view.RxView.clicks;

public class ActivityCustomerImport extends Activity {

    public TextView tvTitle;
    public TextView tvToast;
    public VerticalStraightTextView vAlphabet;
    public ListView lvContactList;
    public View btnImport;
    public TextView tvImport;
    public View tvEmptyView;
    public RelativeLayout rlImportAll;
    public TextView tvImportAll;

    public ContactImportAdapter adapter;
    /**
     * Maps a section index (0 to 26) to the first list position whose sortKeyChar is at or after
     * that section's key. getSectionPosition fills it lazily, and resetState and onDestroy clear
     * it, because positions are only valid for the list they were computed from.
     */
    public HashMap<Integer, Integer> mapSectionToPosition = new HashMap<>();
    public List<CustomerProfile> contactList = new ArrayList<>();
    public MaterialishProgressDialog progressDialog;
    public LoadingDialog loadingDialog = null;
    private Disposable loadDisposable;
    /**
     * Number of loaded contacts, set in onNext. getSectionPosition scans only this many entries,
     * so it must match contactList.
     */
    public int count = 0;
    public PermissionRequester permissionRequester;

    ///检索所要用到的字母（含#号）
    public String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * First visible item seen by the previous onScroll call, so the header text and margin are
     * reset only when the top item changes. -1 means no scroll has been seen yet.
     */
    public int preSelectedPosition = -1;

    /**
     * requestWindowFeature must run before any content view is set, which is why onCreate calls
     * this before initViews.
     */
    public void disableTitleBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide transition as the activity finishes, both for the hardware back key
        // and for every path that calls this method.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableTitleBar();
        initViews();
        // Both subscriber methods touch views, so registration waits until initViews has bound
        // them. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        // Granting the permission starts the load. Denying it finishes the activity.
        requestContactPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistered first so that no event handler runs against a destroyed activity.
        EventBus.getDefault().unregister(this);
        mapSectionToPosition.clear();
        contactList.clear();
        count = 0;
        dismissProgressDialog();
        // Disposing keeps onNext from touching views after the activity is gone.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void initViews() {
        setContentView(R.layout.activity_customer_import);

        tvTitle = findViewById(R.id.fragment_customer_import_tv_title);
        tvToast = findViewById(R.id.fragment_customer_import_tv_toast);
        tvEmptyView = findViewById(R.id.fragment_customer_import_tv_empty);

        vAlphabet = findViewById(R.id.fragment_customer_import_v_alphabet);
        lvContactList = findViewById(R.id.fragment_customer_import_lv_content);
        // Multiple-choice mode makes the ListView track ticks, which isItemChecked and
        // getCheckedItemPositions read later.
        lvContactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // The view with the cancel id acts as the back button, and tvImport triggers the import.
        btnImport = findViewById(R.id.fragment_customer_import_btn_cancel);
        tvImport = ((TextView) findViewById(R.id.fragment_customer_import_btn_import));
        rlImportAll = findViewById(R.id.rl_import_all);
        tvImportAll = findViewById(R.id.tv_import_all);

        // throttleFirst passes the first click and drops any others within 500 ms, so a double tap
        // does not run the handler twice.
        clicks(btnImport).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            onBackPressed();
        });
        clicks(tvImport).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            // Import needs a network because FetchCustomerService is started at the end. Without
            // one, only a toast is shown.
            if (!NetworkUtils.isAnyNetworkConnected(this)) {
                ToastMessages.showToast(getString(R.string.network_fail));
                return;
            }
            handleOnCLickImport();
            TCAgent.onEvent(this, "import_customer_batch");
        });
        clicks(tvImportAll).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            if (contactList == null) return;
            int length = adapter.getCount();
            //判断是否全选
            int count = 0;
            // Counts the leading run of checked items and stops at the first unchecked one, so
            // count equals length only when every item is checked. For example, with 5 items where
            // 0 to 2 are checked and 3 is not, count is 3, so all items get checked and the label
            // switches to deselect.
            for (int i = 0; i < length; i++) {
                if (lvContactList.isItemChecked(i)) {
                    count++;
                } else {
                    break;
                }
            }
            //全选，或者是反选
            if (count < length) {
                for (int i = 0; i < length; i++) {
                    lvContactList.setItemChecked(i, true);
                }
                tvImportAll.setText("取消全选");
            } else {
                for (int i = 0; i < length; i++) {
                    lvContactList.setItemChecked(i, false);
                }
                tvImportAll.setText("全选");
            }
            // Redraws the rows so their check marks follow the new checked states.
            adapter.notifyDataSetChanged();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefresh event) {
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerSelectAllStringEvent event) {
        if (event == null) return;
        // selectAll true means not every item is checked, so the label offers select all. False
        // offers deselect all.
        if (event.selectAll) {
            tvImportAll.setText("全选");
        } else {
            tvImportAll.setText("取消全选");
        }
    }

    public final void handleGotContacts() {

        // The emitter runs on the IO scheduler because of subscribeOn, even though that call comes
        // after observeOn. Results are delivered on the main thread, where the views are updated.
        Observable.create(new ObservableOnSubscribe<List<CustomerProfile>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CustomerProfile>> emitter) throws Exception {
                emitter.onNext(loadContactsForImport());
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<CustomerProfile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel a load that is still running.
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(List<CustomerProfile> contacts) {
                        // A null result is treated as an empty list, so the empty-state branch
                        // below handles it.
                        if (contacts == null) {
                            contacts = new ArrayList<CustomerProfile>();
                        }
                        count = contacts.size();
                        contactList.clear();
                        contactList.addAll(contacts);
                        // A new adapter is built on each load, backed by contactList itself, which
                        // was just refilled.
                        adapter = new ContactImportAdapter(ActivityCustomerImport.this, contactList);
                        if (count > 0) {
                            initContactList();
                            initTouchListener();
                        } else {
                            vAlphabet.setVisibility(View.GONE);
                            tvTitle.setVisibility(View.GONE);
                            rlImportAll.setVisibility(View.GONE);
                            tvEmptyView.setVisibility(View.VISIBLE);
                        }
                        // The loading dialog shown by resetState is closed only here, after the
                        // list is in place.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final List<CustomerProfile> loadContactsForImport() {
        // Called on the IO thread from handleGotContacts, so this query stays off the main thread.
        CustomerData customerData = new CustomerData(this);
        return customerData.getListOfContactForCustomerImport();
    }

    public final void initTouchListener() {
        vAlphabet.setOnTouchedCharListener(new VerticalStraightTextView.OnTouchedCharListener() {
            @Override
            public void onCharPicked(String touchedChar, int index) {
                // The touched index selects a character from alphabet, where index 0 is '#' and
                // index 3 is 'C'. For index 3, the list jumps to the first contact whose
                // sortKeyChar is at or after SECTION_KEYS[3].
                String newChar = (String.valueOf(alphabet.charAt(index)));
                tvToast.setText(newChar);
                tvToast.setVisibility(View.VISIBLE);
                int pos = getSectionPosition(index);
                lvContactList.setSelection(pos);
            }

            @Override
            public void onPickReleased(String touchedChar, int index) {
                // The floating letter is shown only while a finger is on the side bar.
                tvToast.setVisibility(View.GONE);
            }

            @Override
            public void onPreviousCharUnpicked(String touchedChar, int index) {

            }

            @Override
            public void onCharSwitched(String newChar, int newIndex, String previousChar, int previousIndex) {

            }
        });
    }

    public final void initContactList() {
        lvContactList.setAdapter(adapter);
        lvContactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Redraws the rows so the clicked row shows its new checked state.
                adapter.notifyDataSetChanged();
                //判断是否全选
                int count = adapter.getCount();
                int total = 0;
                // Uses the same leading-run count as the select-all button. The event carries true
                // when some item is unchecked and false when every item is checked.
                for (int i = 0; i < count; i++) {
                    if (lvContactList.isItemChecked(i)) {
                        total++;
                    }else {
                        break;
                    }
                }
                if (total < count) {
                    EventBus.getDefault().post(new CustomerSelectAllStringEvent(true));
                }else {
                    EventBus.getDefault().post(new CustomerSelectAllStringEvent(false));
                }
            }
        });
        lvContactList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header is hidden only in the empty-list branch of onNext. In that case there
                // is nothing to pin.
                if (tvTitle.getVisibility() != View.VISIBLE) {
                    //还没生成头部
                    return;
                }

                // For example, if the top visible contact is in section 'B' (index 2), the next
                // header position is the first entry at or after the key for index 3.
                int topHeaderSectionIndex = getSectionIndex(firstVisibleItem);
                int nextHeaderSectionPosition = getSectionPosition(topHeaderSectionIndex + 1);

                // The margin is reset and the letter updated only when the top item changes, which
                // keeps the header text in step with the section.
                if (firstVisibleItem != preSelectedPosition) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
                    lp.topMargin = 0;
                    tvTitle.setLayoutParams(lp);
                    String title = (String.valueOf(alphabet.charAt(topHeaderSectionIndex)));
                    tvTitle.setText(title);
                }

                //下一个分组紧跟在首个可见项之后时，让固定头部随之被顶出
                if (nextHeaderSectionPosition == firstVisibleItem + 1) {
                    View child = view.getChildAt(0);
                    if (child != null) {
                        int tvHeaderTitleHeight = tvTitle.getHeight();
                        int childBottomHeight = child.getBottom();
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
                        // For example, if the header is 40 px tall and the first child's bottom is
                        // at 25 px, topMargin becomes -15. The header then slides up as the next
                        // section reaches it. Once the child's bottom is at or below the header
                        // height, the margin goes back to 0.
                        if (childBottomHeight < tvHeaderTitleHeight) {
                            lp.topMargin = childBottomHeight - tvHeaderTitleHeight;
                            tvTitle.setLayoutParams(lp);
                        } else if (lp.topMargin != 0) {
                            lp.topMargin = 0;
                            tvTitle.setLayoutParams(lp);
                        }
                    }
                }
                // Stored after the checks above so the next call can tell whether the top item
                // moved.
                preSelectedPosition = firstVisibleItem;
            }
        });
    }

    public final void showProgressDialog() {
        // Built once and reused. It cannot be cancelled by the user, so it stays up until
        // dismissProgressDialog runs, which onDestroy does.
        if (progressDialog == null) {
            MaterialishProgressDialog.Builder builder = new MaterialishProgressDialog.Builder(this);
            builder.setShowTitle(false);
            builder.setShowButtons(false);
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.setMessage("正在导入，可能要花费些时间，请耐心等待");
            progressDialog = builder.build();
        }
        progressDialog.show();
    }

    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // An already visible dialog is dismissed before show is called again.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void requestContactPermission() {
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester(this);
        }
        // The subscriber gets one boolean. True starts loading, and false closes the screen.
        permissionRequester.request(Manifest.permission.READ_CONTACTS).subscribe(permission -> {
            if (permission) {
                resetState();
                setPassedNameLater();
            } else {
                finish();
            }
        });
    }

    public final void setPassedNameLater() {
        // Runs setPassedName on the main thread about 1000 ms after the permission result,
        // independent of whether the contact load has finished.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomerData customerData = new CustomerData(ActivityCustomerImport.this);
                customerData.setPassedName();
            }
        }, 1000);
    }

    /**
     * Clears the section cache before reloading, since cached positions refer to the previous
     * list. It then shows the loading dialog, which onNext dismisses.
     */
    public final void resetState() {
        if (mapSectionToPosition == null) {
            mapSectionToPosition = new HashMap<>();
        } else {
            mapSectionToPosition.clear();
        }
        showLoadingDialog();
        handleGotContacts();
    }

    /**
     * A cached position is returned directly. Otherwise the first contact whose sortKeyChar is at
     * or after the section key is found by scanning in order, so the result marks the section
     * start only if contactList is sorted by sortKeyChar. Indexes of 27 or more, and sections with
     * no such contact, give -1. A -1 result is not cached, so those cases are scanned again on
     * every call.
     */
    public int getSectionPosition(int sectionId) {
        if (sectionId >= 27) {
            return -1;
        } else {
            Integer pos = mapSectionToPosition.get(sectionId);
            if (pos != null) {
                return pos.intValue();
            } else {
                char searchKeyChar = AlphabetIndex.SECTION_KEYS[sectionId];//要搜索的sortKeyChar
                for (int i = 0; i < count; i++) {
                    char sortKeyChar = contactList.get(i).sortKeyChar;
                    if (sortKeyChar >= searchKeyChar) {
                        mapSectionToPosition.put(sectionId, i);
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public int getSectionIndex(int pos) {
        // Finds the exact match of the item's sortKeyChar among the 27 section keys, and returns
        // -1 if there is none.
        char sectionKey = contactList.get(pos).sortKeyChar;
        for (int i = 0; i < 27; i++) {
            if (sectionKey == AlphabetIndex.SECTION_KEYS[i]) {
                return i;
            }
        }
        return -1;
    }

    public final void handleOnCLickImport() {
        long importTime = System.currentTimeMillis();
        ArrayList<CustomerProfile> importList = new ArrayList<>();

        // The returned array also holds positions that were checked and then unchecked, with the
        // value false, so valueAt is tested below.
        SparseBooleanArray states = lvContactList.getCheckedItemPositions();
        int i = 0;
        int size = states.size();
        // With no checked positions recorded, nothing is written and only a toast is shown.
        if (size > 0) {
            //删除已经导入的联系人
            StringBuffer sqlDeleteStringBuffer = new StringBuffer();
            sqlDeleteStringBuffer.append("DELETE FROM customer_from_contact WHERE uuid=?;");
            DatabaseManager dbManager = DatabaseManager.getInstance(this);
            dbManager.open();
            SQLiteDatabase db = dbManager.getSqliteDatabase();
            SQLiteStatement statement = db.compileStatement(sqlDeleteStringBuffer.toString());
            // All deletes share one transaction. If any step throws, importList is cleared, so
            // nothing is sent to the service.
            db.beginTransaction();
            try {
                while (i < size) {
                    int key = states.keyAt(i);
                    if (states.valueAt(i)) {
                        CustomerProfile contact = contactList.get(key);

                        // Contacts already imported are skipped and are not added to importList.
                        if (contact.hasImported) {
                            i++;
                            continue;
                        }
                        if (contact.selected) {
                            // The uuid parameter of the delete is bound from contact.company.
                            statement.bindString(1, contact.company);
                            statement.executeUpdateDelete();
                        }
                        // Every contact in the batch gets a fresh random note with the "_remark"
                        // suffix and the same importTime, so they share one timestamp.
                        contact.note = UUID.randomUUID().toString()+"_"+"remark";
                        contact.lastModified = importTime;
                        importList.add(contact);

                    }
                    i++;
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
                importList.clear();
                Toast.makeText(this, "联系人导入失败", Toast.LENGTH_SHORT).show();
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached. Otherwise
                // the deletes are rolled back.
                db.endTransaction();
                statement.close();
            }
            //关闭数据库
            dbManager.close();
        } else {
            Toast.makeText(this, "未导入联系人", Toast.LENGTH_SHORT).show();
        }
        if (importList.size() > 0) {
            showProgressDialog();
            // A single contact records only per-item interactions. Larger imports record one batch
            // interaction plus per-item ones, each with a different numeric type.
            if(importList.size() == 1){

                CustomerInteractionHelper.addInteractionsForItems(getApplicationContext(),importList,1,"导入客户");
            }else {

                CustomerInteractionHelper.addBatchInteraction(getApplicationContext(),importList,7);
                CustomerInteractionHelper.addInteractionsInTx(getApplicationContext(),importList,9);
            }
            // The chosen contacts are passed to FetchCustomerService in mode 2. The progress
            // dialog stays up while it works.
            Intent intent = new Intent(this, FetchCustomerService.class);
            intent.putExtra("mode", 2);
            intent.putExtra("CONTACTS_WITH_CUUID", importList);
            startService(intent);
        }
    }
}
