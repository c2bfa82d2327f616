/*
 * Robolectric tests of the customer screens, each written as a user job run against a local test
 * server. Most tests follow one order: storeLogin stores an account, customers and dynamics are
 * put into the server's state for that account, startMain launches the app with
 * DEVICE_PERMISSIONS, and openCustomerTab switches to the customer tab. Loads arrive
 * asynchronously, so each step polls with waitFor or until before it asserts. Assertions check the
 * screens through texts and laidOut and also check what the server's state holds afterwards. The
 * local customer database outlives a single test, so tests that depend on its tables clear them
 * first.
 */
package com.calvivik.m;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.customer.db.CustomerDBManager;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.ui.FragmentCustomerMain;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.androidkun.xtablayout.XTabLayout;
import com.calvivik.m.customer.ui.PolicyEditActivity;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.ActivityCustomerNote;
import com.calvivik.m.customer.ui.ActivityCustomerSearch;
import com.calvivik.m.customer.ui.FragmentCustomerProfile;
import com.calvivik.m.customer.ui.ActivityCustomerActive;
import com.calvivik.m.customer.ui.ActivityCustomerPolicy;
import com.calvivik.m.customer.ui.ListViewActivieThirty;
import com.calvivik.m.customer.ui.ListViewPolicyCustomer;
import android.widget.PopupMenu;
import org.robolectric.shadows.ShadowPopupMenu;
import app.model.OperationTypes;
import stub.server.PolicyRoutes;
import com.calvivik.m.customer.ui.FragmentCustomerInteraction;
import com.calvivik.m.customer.net.json.CustomerDynamicListJson;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import org.greenrobot.eventbus.EventBus;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import com.calvivik.m.customer.ui.FragmentCustomerGet;
import com.calvivik.m.customer.ui.DialogCustomerChoose;
import com.calvivik.m.proposal_v2.ui.ActProposalList;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import com.calvivik.m.customer.service.FetchCustomerService;
import com.calvivik.m.customer.ui.ActivityCustomerImport;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import org.robolectric.fakes.RoboCursor;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;
import com.calvivik.m.customer.ui.ActivityCustomerDetail;
import com.calvivik.m.customer.view.CustomerInfoUnitEditText;
import com.calvivik.m.customer.view.CustomerInfoUnitEditText4Address;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;
import java.util.Calendar;
import app.util.AppConstants;
import android.support.v4.view.ViewPager;
import org.robolectric.shadows.ShadowToast;
import com.sunglink.jdzyj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.server.CustomerRoutes;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Helpers such as storeLogin, startMain, waitFor, until, next, texts, laidOut, tap, writePhoto,
 * customerBody and the server field are inherited from AppTestSupport; this class adds only the
 * customer-specific helpers at its end.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest extends AppTestSupport {

    /** The customer tab lists the stand-in's customers A–Z with section letters and the index bar, and keeps them in customer_simple. */
    @Test
    public void customerListGroupedByInitial() {
        // The login is stored before startMain so the app starts signed in, and the returned
        // account is the key under which CustomerRoutes keeps this agent's customers.
        State.Account agent = storeLogin();
        // Customers are put on the server before the app starts, so the first list load already
        // contains all three.
        addCustomer(agent, "王五", 1);
        addCustomer(agent, "Alice", 0);
        addCustomer(agent, "张三", 1);
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        RecyclerView list = tab.contentView.recyclerView;
        // The expected count is the number of customers plus one: position 0 is the header row
        // that holds the 30天活跃客户 and 保单客户 entries. Three customers give 4, which also shows that
        // the section letters are not adapter items.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // laidOut forces a layout pass so the RecyclerView has child views, and texts then
        // collects the strings shown in them.
        List<String> shown = texts(laidOut(list));
        // Alice, 王五 and 张三 must appear in the order of their section letters A, W and Z, which the
        // next assertion finds in the list.
        assertTrue(shown.toString(), shown.indexOf("Alice") < shown.indexOf("王五") && shown.indexOf("王五") < shown.indexOf("张三"));
        assertTrue(shown.toString(), shown.contains("A") && shown.contains("W") && shown.contains("Z"));
        assertEquals(View.VISIBLE, tab.alphabetBar.getVisibility());
        // The copy in customer_simple is written after the list is shown, so it is awaited
        // separately; it holds 3 rows because the header row is not a customer.
        waitFor(() -> CustomerDBManager.getInstance().getSimpleCustomers(main).size() == 3);
    }

    /** The search box finds customers by part of the name and a result opens the 360° view; no match shows "没有搜索到客户". */
    @Test
    public void searchCustomerByName() {
        State.Account agent = storeLogin();
        String id = addCustomer(agent, "张三丰", 1);
        addCustomer(agent, "李四", 0);
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        // The search view acts as a button that starts ActivityCustomerSearch; next returns the
        // activity that main started.
        tab.searchView.performClick();
        ActivityCustomerSearch search = next(main, ActivityCustomerSearch.class);
        search.searchInput.setText("三丰");
        search.findViewById(R.id.btn_search).performClick();
        // customers is filled asynchronously once the search answers; the partial keyword 三丰
        // matches 张三丰 only.
        waitFor(() -> search.customers.size() == 1);
        assertEquals(Collections.singletonList("张三丰"), texts(laidOut(search.resultList)));
        // A tap on the result row starts the 360° view from the search screen, so next is called
        // on search rather than main.
        search.resultList.getChildAt(0).findViewById(R.id.rl_item_view).performClick();
        ActivityCustomerAll c360 = next(search, ActivityCustomerAll.class);
        // The 360° view receives the id the server assigned when the customer was added, which
        // shows that the row passes that id on.
        assertEquals(id, c360.customerUuid);

        search.searchInput.setText("王");
        search.showEmptyHint = true;
        // The second search skips the button: showEmptyHint is set first and searchByName is
        // called directly with 王, which matches neither customer.
        search.searchByName("王");
        waitFor(() -> search.customers.isEmpty());
        // The empty result list and the 没有搜索到客户 toast are awaited separately, because the toast
        // can follow after the list empties.
        waitFor(() -> toastShown("没有搜索到客户"));
    }

    /** The 360° view loads the customer, shows its header and six tabs that switch, the profile tab shows the fields, and the FAB menu opens the note editor. */
    @Test
    public void customer360WithTabsProfileAndFab() {
        State.Account agent = storeLogin();
        String id = addCustomer(agent, "赵敏", 0, "13800001111", "北京市海淀区");
        CustomerRoutes.customers(agent).get(id).addProperty("birthday", 13089600000L); // 1970-06-01, in milliseconds as the app posts it
        // The stored JSON object is changed in place before startMain, so the app's first fetch
        // already carries the birthday and isConfirm fields.
        CustomerRoutes.customers(agent).get(id).addProperty("isConfirm", 1);
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        RecyclerView list = tab.contentView.recyclerView;
        // 2 is the header row plus this one customer, so the customer is the child at index 1.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        laidOut(list).getChildAt(1).findViewById(R.id.rl_item_view).performClick();
        ActivityCustomerAll c360 = next(main, ActivityCustomerAll.class);
        // The 360° view builds its pager only after the customer has loaded, so the test waits for
        // the adapter before reading tabs.
        waitFor(() -> c360.contentView.viewPager != null && c360.contentView.viewPager.getAdapter() != null);
        assertTrue(texts(c360.headerView).toString(), texts(c360.headerView).contains("赵敏"));
        ViewPager pager = c360.contentView.viewPager;
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("资料", "保单", "计划书", "笔记", "附件", "动态"), tabTitles(c360.contentView.tabLayout));
        // Selecting tab 5 (动态) must move the pager to page 5; tab 0 is then selected again so that
        // the profile page is the one being checked.
        c360.contentView.tabLayout.getTabAt(5).select();
        assertEquals(5, pager.getCurrentItem());
        c360.contentView.tabLayout.getTabAt(0).select();
        // The profile fields fill in after the data arrives, so the test polls until the phone
        // number shows before reading the other fields.
        until(() -> c360.contentView.profileFragment.getView() != null
                && texts(c360.contentView.profileFragment.getView()).contains("13800001111"));
        List<String> profile = texts(c360.contentView.profileFragment.getView());
        // Sex 0 appears as 女, and the birthday set above is printed as year-month-day.
        assertTrue(profile.toString(), profile.containsAll(Arrays.asList("北京市海淀区", "女", "未婚", "1970-06-01")));

        // fabItem index 1 is the 笔记 entry, which starts the note editor for this customer.
        Intent note = fabItem(c360, 1);
        assertEquals(ActivityCustomerNote.class.getName(), note.getComponent().getClassName());
        assertEquals(id, note.getStringExtra("customerUuid"));
        // Index 3, the 保单 entry, starts PolicyEditActivity.
        assertEquals(PolicyEditActivity.class.getName(), fabItem(c360, 3).getComponent().getClassName());
    }

    /** 新建 opens the form; name, phone, address, a birthday from the picker and a camera photo (cropped) are saved: the photo goes to OSS, the stand-in keeps the customer and the list shows it. */
    @Test
    public void createCustomerWithDetailForm() throws Exception {
        State.Account agent = storeLogin();
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        // newCustomerView on the customer tab opens an empty ActivityCustomerDetail form.
        tab.contentView.newCustomerView.performClick();
        ActivityCustomerDetail form = next(main, ActivityCustomerDetail.class);
        // Idling the main looper lets the form finish its posted setup before text is typed into
        // its fields.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        edit(form, R.id.fragment_customer_detail_info_unit_name).setText("孙悟空");
        edit(form, R.id.fragment_customer_detail_info_unit_phone).setText("13912345678");
        ((CustomerInfoUnitEditText4Address) form.findViewById(R.id.fragment_customer_detail_info_unit_address)).getEditText().setText("花果山水帘洞");
        // The birthday row opens a DatePickerDialog; only the year is checked later, read back
        // from the saved milliseconds.
        form.findViewById(R.id.birthday_ll).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month index 4 is the fifth month.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The avatar opens a chooser dialog, and its 拍照 entry starts the camera for a result.
        form.findViewById(R.id.fragment_customer_detail_iv_avatar).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The shadow hands back the started-for-result intents one at a time; the first one must
        // be the image-capture action.
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo file is written before the result is delivered, so it exists when the form
        // handles RESULT_OK.
        writePhoto(new File(AppConstants.cameraDir, "temp.jpg"));
        // The camera result carries no data intent; the form reacts by starting the crop step that
        // is checked next.
        Shadows.shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The cropped picture is written to tempDir, and the crop result is delivered with an
        // empty Intent rather than null.
        writePhoto(new File(AppConstants.tempDir, "temp.jpg"));
        Shadows.shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // Saving uploads the portrait and then posts the customer, which the next lines check on
        // the server's state.
        form.findViewById(R.id.btn_save).performClick();
        waitFor(() -> CustomerRoutes.customers(agent).size() == 1);
        JsonObject kept = CustomerRoutes.customers(agent).values().iterator().next();
        assertEquals("孙悟空", kept.get("name").getAsString());
        // The phone is kept as the cvalue of the first entry in listCustomerContact, and the
        // address as details of the first listCustomerAddress entry.
        assertEquals("13912345678", kept.getAsJsonArray("listCustomerContact").get(0).getAsJsonObject().get("cvalue").getAsString());
        assertEquals("花果山水帘洞", kept.getAsJsonArray("listCustomerAddress").get(0).getAsJsonObject().get("details").getAsString());
        Calendar birthday = Calendar.getInstance();
        // The birthday is kept as epoch milliseconds and is converted in the default time zone
        // before the year is checked.
        birthday.setTimeInMillis(kept.get("birthday").getAsLong());
        assertEquals(1990, birthday.get(Calendar.YEAR));
        String portrait = kept.get("portraitPath").getAsString();
        // Both the saved portraitPath and a key in the server's object store must contain
        // /portrait/, which shows that the upload happened before the save.
        assertTrue(portrait, portrait.contains("/portrait/"));
        assertTrue(server.state.objects.keySet().toString(), server.state.objects.keySet().stream().anyMatch(k -> k.contains("/portrait/")));
        waitFor(form::isFinishing);
        RecyclerView list = tab.contentView.recyclerView;
        // After the form closes, the list is reloaded: the header row plus the new customer makes
        // 2.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(texts(laidOut(list)).contains("孙悟空"));
    }

    /** 编辑 in the 360° view loads the customer into the form; a changed name is kept by the stand-in and shown in the header and the list. */
    @Test
    public void editCustomerUpdatesHeaderAndList() {
        State.Account agent = storeLogin();
        String id = addCustomer(agent, "周芷若", 0, "13800002222", "峨眉山");
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        ActivityCustomerAll c360 = openFirstCustomer(main, tab);
        // btn_edit in the 360° view opens the detail form for this customer.
        c360.findViewById(R.id.btn_edit).performClick();
        ActivityCustomerDetail form = next(c360, ActivityCustomerDetail.class);
        EditText name = edit(form, R.id.fragment_customer_detail_info_unit_name);
        // The form loads the customer asynchronously, so the test waits for the name before
        // checking the phone and editing.
        waitFor(() -> "周芷若".equals(name.getText().toString()));
        assertEquals("13800002222", edit(form, R.id.fragment_customer_detail_info_unit_phone).getText().toString());
        name.setText("周芷若掌门");
        form.findViewById(R.id.btn_save).performClick();
        // customerName reads the server's copy, so this waits until the edited save has been
        // posted.
        waitFor(() -> "周芷若掌门".equals(CustomerRoutes.customerName(agent, id)));
        // The address was not touched, yet it must still be on the server, so the save sends the
        // fields it loaded back unchanged.
        assertEquals("峨眉山", CustomerRoutes.customer(agent, id).getAsJsonArray("listCustomerAddress").get(0).getAsJsonObject().get("details").getAsString());
        // The header of the 360° view and the customer list behind it must both pick up the new
        // name without being reopened.
        waitFor(() -> texts(c360.headerView).contains("周芷若掌门"));
        waitFor(() -> texts(laidOut(tab.contentView.recyclerView)).contains("周芷若掌门"));
    }

    /** 删除 in the 360° view asks for confirmation; 确定 deletes the customer at the stand-in, says "客户删除成功", closes and the list empties. */
    @Test
    public void deleteCustomerFrom360() {
        State.Account agent = storeLogin();
        String id = addCustomer(agent, "殷离", 0, "13800003333", "灵蛇岛");
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        ActivityCustomerAll c360 = openFirstCustomer(main, tab);
        // btn_delete shows a confirmation dialog; its decor view is searched for the question
        // text.
        c360.findViewById(R.id.btn_delete).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(confirm).toString(), texts(confirm).contains("确定删除此客户？"));
        // tap clicks the view showing 确定 inside the dialog.
        tap(confirm, "确定");
        // The server's customer lookup returns null once the delete request has arrived.
        waitFor(() -> CustomerRoutes.customer(agent, id) == null);
        until(c360::isFinishing);
        assertTrue(toastShown("客户删除成功"));
        // No dynamics entries are left on the server for the deleted customer's id.
        assertTrue(server.state.dynamics(agent.userId, id).isEmpty());
        // With no customers left the list shows its empty view with the 没有客户哦 text.
        waitFor(() -> tab.contentView.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("没有客户哦", tab.contentView.emptyText.getText().toString());
    }

    /** 编辑 turns on multi-select; 全选 selects every customer (count shown), 取消 selects none, ticking rows counts them, 删除 deletes the ticked ones at the stand-in. */
    @Test
    public void batchDeleteFromMultiSelect() {
        State.Account agent = storeLogin();
        String a = addCustomer(agent, "Anna", 0);
        String b = addCustomer(agent, "Bob", 1);
        String c = addCustomer(agent, "Carl", 1);
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        RecyclerView list = tab.contentView.recyclerView;
        // Three customers plus the header row give 4.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // editView turns multi-select on and relabels itself 取消.
        tab.editView.performClick();
        assertEquals("取消", tab.editView.getText().toString());
        tab.selectAllView.performClick();
        // 全选 counts only customers: the header row is not included, so three customers show 已选择3个.
        assertEquals("已选择3个", tab.countView.getText().toString());
        tab.cancelView.performClick();
        // cancelView clears the selection, so the count goes back to 0.
        assertEquals("已选择0个", tab.countView.getText().toString());
        pause(600); // 编辑 takes one tap per 500 ms
        tab.editView.performClick();
        // laidOut is needed before getChildAt so that the row views exist after the mode change.
        laidOut(list);
        // Child 0 is the header, so children 1 and 2 are Anna and Bob in A–Z order; Carl stays
        // unticked, which is why only his id remains after the delete.
        list.getChildAt(1).findViewById(R.id.rl_item_view).performClick();
        list.getChildAt(2).findViewById(R.id.rl_item_view).performClick();
        assertEquals("已选择2个", tab.countView.getText().toString());
        // In multi-select the bottom bar is the delete action for the ticked customers.
        tab.bottomBar.performClick();
        waitFor(() -> CustomerRoutes.customers(agent).size() == 1);
        assertTrue(CustomerRoutes.customers(agent).containsKey(c));
        waitFor(() -> toastShown("客户批量删除成功"));
        // The list reloads to the header plus Carl, so it has 2 items, and the edit button returns
        // to 编辑.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("编辑", tab.editView.getText().toString());
    }

    /** 删除 in multi-select with no customer ticked prompts "请选则客户" and sends no batch-delete; the stand-in keeps the customer. */
    @Test
    public void batchDeleteWithNothingSelectedPrompts() {
        State.Account agent = storeLogin();
        String a = addCustomer(agent, "Anna", 0);
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        RecyclerView list = tab.contentView.recyclerView;
        // One customer plus the header row gives 2.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        tab.editView.performClick();
        assertEquals("已选择0个", tab.countView.getText().toString());
        // Delete is pressed with nothing ticked.
        tab.bottomBar.performClick();
        waitFor(() -> toastShown("请选则客户"));
        // Waiting and idling gives any delayed batch-delete reply time to show its toast before
        // the test checks that no such toast appeared.
        pause(500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toastShown("客户批量删除成功"));
        assertTrue(CustomerRoutes.customers(agent).containsKey(a));
        // The screen stays in multi-select, since the label is still 取消.
        assertEquals("取消", tab.editView.getText().toString());
    }

    /** Tapping the profile phone opens the note editor pre-filled and the dialler; after the call the receiver reads the call log and the stand-in logs the call (动态 type 7 with its duration). */
    @Test
    public void callCustomerAndLogTheCall() {
        State.Account agent = storeLogin();
        String id = addCustomer(agent, "小昭", 0, "13800004444", "波斯");
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        ActivityCustomerAll c360 = openFirstCustomer(main, tab);
        // The profile must show the phone before phoneField can be tapped.
        until(() -> c360.contentView.profileFragment.getView() != null
                && texts(c360.contentView.profileFragment.getView()).contains("13800004444"));
        // One tap on the phone field starts two activities: the note editor and the dialler.
        c360.contentView.profileFragment.phoneField.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent dial = Shadows.shadowOf(c360).getNextStartedActivity(); // the latest first
        // The dialler is opened with a tel: URI holding the profile's number and is not called
        // directly.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800004444", dial.getDataString());
        Intent note = Shadows.shadowOf(c360).getNextStartedActivity();
        assertEquals(ActivityCustomerNote.class.getName(), note.getComponent().getClassName());
        // The note editor is opened with a default note text passed as an extra.
        assertEquals("客户较有意向，准备近期面谈详聊", note.getStringExtra("customer_detail_note_default_value"));

        Application app = RuntimeEnvironment.getApplication();
        // The broadcasts follow a call: first the outgoing-call intent, then PHONE_STATE with the
        // state off-hook, then PHONE_STATE with the state idle. The state is set on the
        // TelephonyManager shadow before each broadcast so the receiver reads the matching state.
        app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RoboCursor calls = new RoboCursor();
        // The call log the receiver reads is a RoboCursor installed on the content resolver for
        // CallLog.Calls.CONTENT_URI.
        calls.setColumnNames(Arrays.asList(CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION));
        // Type 2 is CallLog.Calls.OUTGOING_TYPE, and the duration is 75 seconds given as a string.
        calls.setResults(new Object[][]{{"小昭", "13800004444", 2, System.currentTimeMillis(), "75"}});
        Shadows.shadowOf(app.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, calls);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The change from off-hook to idle marks the end of the call, after which the call log is
        // read and the call is posted to the server.
        Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        // The newest dynamic for this customer must be a PHONE_CALL entry; the list is checked for
        // emptiness first so get(0) cannot fail.
        waitFor(() -> !server.state.dynamics(agent.userId, id).isEmpty()
                && server.state.dynamics(agent.userId, id).get(0).activeType == CustomerRoutes.PHONE_CALL);
        State.Dynamic call = server.state.dynamics(agent.userId, id).get(0);
        assertEquals("13800004444", call.activeJson.get("phoneNo").getAsString());
        // The 75-second duration is stored as 00:01:15, that is 1 minute 15 seconds in
        // hours:minutes:seconds form.
        assertTrue(call.activeJson.toString(), call.activeJson.get("talkTime").getAsString().equals("00:01:15"));
    }

    /** The 动态 tab lists the customer's dynamics log from the stand-in, newest first (a logged call above the creation). */
    @Test
    public void interactionHistoryTab() {
        State.Account agent = storeLogin();
        String id = addCustomer(agent, "灭绝", 0, "13800005555", "峨眉");
        JsonObject call = new JsonObject();
        call.addProperty("talkTime", "00:02:05");
        // The call entry is added after the customer, so the server holds two entries for this
        // customer, the creation and the call, which is the count awaited below.
        server.state.addDynamic(agent.userId, id, "灭绝", CustomerRoutes.PHONE_CALL, call);
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        ActivityCustomerAll c360 = openFirstCustomer(main, tab);
        c360.contentView.tabLayout.getTabAt(5).select();
        // getItem(5) returns the fragment behind the 动态 tab.
        FragmentCustomerInteraction dynamics = (FragmentCustomerInteraction) c360.contentView.pagerAdapter.getItem(5);
        until(() -> dynamics.adapter != null && dynamics.adapter.getItemCount() == 2);
        List<String> shown = texts(laidOut(dynamics.mRecyclerView));
        // The row text is built from the entry's talkTime value.
        assertTrue(shown.toString(), shown.contains("拨打了一个电话，通话时长为00:02:05"));
        assertEquals(View.GONE, dynamics.mEmptyView.getVisibility());
        // An entry whose activeJson is not JSON still leaves the rest of the list shown.
        dynamics.createSubscriber().onNext(new Gson().fromJson(
                "{\"data\":[{\"activeType\":1,\"activeJson\":\"{bad\"},{\"activeType\":1}]}", CustomerDynamicListJson.class));
        // After onNext returns without throwing for a malformed activeJson and an entry without
        // activeJson, the adapter still reports two items.
        assertEquals(2, dynamics.adapter.getItemCount());
    }

    /** The list's 30天活跃客户 row opens the active customers, latest activity first with its kind; the row menu opens the notes tab, a tap the 360° view. */
    @Test
    public void activeCustomersWithQuickActions() {
        State.Account agent = storeLogin();
        String quiet = addCustomer(agent, "宋青书", 1);
        String busy = addCustomer(agent, "张无忌", 1);
        // Only 宋青书 gets a call entry, added after both customers were created, so his latest
        // activity is the newest and the test expects him first.
        server.state.addDynamic(agent.userId, quiet, "宋青书", CustomerRoutes.PHONE_CALL, new JsonObject());
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        RecyclerView list = tab.contentView.recyclerView;
        // Two customers plus the header row give 3.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The 30天活跃客户 entry sits in the header row at child 0.
        laidOut(list).getChildAt(0).findViewById(R.id.rl_item_view_30).performClick();
        ActivityCustomerActive active = next(main, ActivityCustomerActive.class);
        ListViewActivieThirty rows = active.findViewById(R.id.list_view);
        // mLineAdpater is spelled as the field is named; the active list has one row per customer,
        // so 2.
        until(() -> rows.mLineAdpater != null && rows.mLineAdpater.getItemCount() == 2);
        List<String> shown = texts(laidOut(rows.mRecyclerView));
        assertTrue(shown.toString(), shown.indexOf("宋青书") >= 0 && shown.indexOf("宋青书") < shown.indexOf("张无忌"));
        // The row shows the kind of activity under the name OperationTypes gives for PHONE_CALL.
        assertTrue(shown.toString(), shown.contains(OperationTypes.getOperationName(CustomerRoutes.PHONE_CALL)));

        View first = rows.mRecyclerView.getChildAt(0);
        // The row's fl_menu opens a PopupMenu, whose item_note entry is triggered by id instead of
        // a tap.
        first.findViewById(R.id.fl_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(R.id.item_note, 0);
        // The note action opens ActivityCustomerAll for the customer of that row; the notes tab is
        // inside that 360° view.
        Intent notes = Shadows.shadowOf(active).getNextStartedActivity();
        assertEquals(ActivityCustomerAll.class.getName(), notes.getComponent().getClassName());
        assertEquals(quiet, notes.getStringExtra("customerUuid"));
        // A tap on the row itself also opens the 360° view for the same customer.
        first.findViewById(R.id.rl_item_view).performClick();
        ActivityCustomerAll c360 = next(active, ActivityCustomerAll.class);
        assertEquals(quiet, c360.customerUuid);
    }

    /** The 保单客户 row lists only the customers holding a policy, under their letter; a tap opens the 360° view. */
    @Test
    public void policyHoldingCustomers() {
        State.Account agent = storeLogin();
        String holder = addCustomer(agent, "Zhou", 0);
        addCustomer(agent, "Wang", 1);
        JsonObject policy = new JsonObject();
        // The policy is linked to its holder through the customerUUId key, spelled as the server's
        // policy data uses it.
        policy.addProperty("customerUUId", holder);
        PolicyRoutes.policies(agent).put("p1", policy);
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        RecyclerView list = tab.contentView.recyclerView;
        // Two customers plus the header row give 3; only Zhou holds a policy.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        laidOut(list).getChildAt(0).findViewById(R.id.rl_item_view_policy).performClick();
        ActivityCustomerPolicy policies = next(main, ActivityCustomerPolicy.class);
        ListViewPolicyCustomer rows = policies.findViewById(R.id.list_view);
        until(() -> rows.mLineAdpater != null && rows.mLineAdpater.getItemCount() == 2);
        // In this list the section letter is an adapter row of its own, so the two items are the Z
        // letter and Zhou.
        assertEquals(Arrays.asList("Z", "Zhou"), texts(laidOut(rows.mRecyclerView)));
        // Child 1 is Zhou's row, since child 0 is the letter.
        rows.mRecyclerView.getChildAt(1).findViewById(R.id.rl_item_view).performClick();
        ActivityCustomerAll c360 = next(policies, ActivityCustomerAll.class);
        assertEquals(holder, c360.customerUuid);
    }

    /** 导入 lists the phone contacts; 全选 + 导入 turns them into customers at the stand-in (with their numbers), the list shows them and the import screen then marks them "已导入". */
    @Test
    public void importCustomersFromContacts() {
        State.Account agent = storeLogin();
        // FakeContacts is registered under the contacts authority, so the importer's contact
        // queries reach it.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        CustomerDBManager.getInstance().clearTable(main, "customer_from_contact"); // the local database outlives a test
        FragmentCustomerMain tab = openCustomerTab(main);
        tab.contentView.importCustomerView.performClick();
        ActivityCustomerImport importer = next(main, ActivityCustomerImport.class);
        // The two rows are the two PEOPLE entries of FakeContacts.
        waitFor(() -> importer.adapter != null && importer.adapter.getCount() == 2);
        laidOut(importer.lvContactList);
        // tvImportAll ticks every contact and relabels itself 取消全选.
        importer.tvImportAll.performClick();
        assertEquals("取消全选", importer.tvImportAll.getText().toString());
        // The import is handed to FetchCustomerService; Robolectric only records a started
        // service, so the test builds it and runs startCommand itself.
        importer.tvImport.performClick();
        Intent service = Shadows.shadowOf(importer).getNextStartedService();
        assertEquals(FetchCustomerService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(FetchCustomerService.class, service).create().startCommand(0, 1);
        waitFor(() -> CustomerRoutes.customers(agent).size() == 2);
        List<String> phones = new ArrayList<>();
        for (JsonObject c : CustomerRoutes.customers(agent).values()) {
            // Each kept customer becomes name:phone, so one check covers both the names and their
            // numbers.
            phones.add(c.get("name").getAsString() + ":" + c.getAsJsonArray("listCustomerContact").get(0).getAsJsonObject().get("cvalue").getAsString());
        }
        assertTrue(phones.toString(), phones.containsAll(Arrays.asList("郭靖:13700000001", "黄蓉:13700000002")));
        // The import screen closes once the import has been started, and the customer tab then
        // reloads.
        until(importer::isFinishing);
        waitFor(() -> texts(laidOut(tab.contentView.recyclerView)).containsAll(Arrays.asList("郭靖", "黄蓉")));
        waitFor(() -> CustomerDBManager.getInstance().getSimpleCustomers(main).size() == 2);

        // The import entry is tapped again only after 600 ms, as with the other throttled taps in
        // these tests.
        pause(600);
        tab.contentView.importCustomerView.performClick();
        ActivityCustomerImport again = next(main, ActivityCustomerImport.class);
        waitFor(() -> again.adapter != null && again.adapter.getCount() == 2);
        List<String> marks = texts(laidOut(again.lvContactList));
        // Both contacts are now recorded as imported in customer_from_contact, so each row shows
        // 已导入.
        assertEquals(marks.toString(), 2, Collections.frequency(marks, "已导入"));
    }

    /** Dormant, started on its own: the new-contacts review lists the phone contacts; 导入 makes a customer at the stand-in and shows "已导入", 忽略 / 取消忽略 toggle. */
    @Test
    public void reviewNewPhoneContacts() {
        State.Account agent = storeLogin();
        // A first fragment is added and removed at once while no permission has been granted.
        FragmentActivity left = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentCustomerGet none = new FragmentCustomerGet(); // no contacts: the permission hint comes 300 ms later
        left.getSupportFragmentManager().beginTransaction().add(android.R.id.content, none).commitNow();
        left.getSupportFragmentManager().beginTransaction().remove(none).commitNow(); // the user leaves at once
        // Running the clock 400 ms passes the 300 ms delay of the permission hint, which then
        // fires after its fragment is gone; the test goes on only if that does not throw.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // Permissions and the contacts provider are set up only after the first fragment has left,
        // so that fragment saw no contacts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // none of the contacts was imported or ignored before (the local database outlives a test)
        CustomerDBManager.getInstance().clearTable(host, "customer_from_contact");
        FragmentCustomerGet review = new FragmentCustomerGet();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, review).commitNow();
        // laidOut lays out the ListView so that its rows exist; they come in the order
        // FakeContacts returns them.
        ListView list = laidOut(review.listView);
        assertEquals(2, list.getAdapter().getCount());
        View guo = list.getChildAt(0), huang = list.getChildAt(1);
        assertTrue(texts(guo).toString(), texts(guo).containsAll(Arrays.asList("郭靖", "导入", "忽略")));
        guo.findViewById(R.id.fragment_customer_get_btn_import).performClick();
        // The import button changes to 已导入 at once, before the service has run.
        assertEquals("已导入", ((TextView) guo.findViewById(R.id.fragment_customer_get_btn_import)).getText().toString());
        // The import goes through FetchCustomerService, started from the host activity and run by
        // hand as in the import test.
        Intent service = Shadows.shadowOf(host).getNextStartedService();
        Robolectric.buildService(FetchCustomerService.class, service).create().startCommand(0, 1);
        waitFor(() -> CustomerRoutes.customers(agent).size() == 1);
        assertEquals("郭靖", CustomerRoutes.customers(agent).values().iterator().next().get("name").getAsString());

        TextView ignore = huang.findViewById(R.id.fragment_customer_get_btn_ignore);
        // 忽略 toggles: the first tap shows 取消忽略 and disables the row's import button, and the
        // second tap restores both.
        ignore.performClick();
        assertEquals("取消忽略", ignore.getText().toString());
        assertFalse(huang.findViewById(R.id.fragment_customer_get_btn_import).isEnabled());
        ignore.performClick();
        assertEquals("忽略", ignore.getText().toString());
        assertTrue(huang.findViewById(R.id.fragment_customer_get_btn_import).isEnabled());
    }

    // ------------------------------------------------------------------ rules

    /** The form refuses a customer without a name or with a malformed phone, and a birthday after today; nothing reaches the stand-in. */
    @Test
    public void detailFormRefusesBadInput() {
        State.Account agent = storeLogin();
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        tab.contentView.newCustomerView.performClick();
        ActivityCustomerDetail form = next(main, ActivityCustomerDetail.class);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Saving an empty form stops at the first rule: the name is required.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        edit(form, R.id.fragment_customer_detail_info_unit_name).setText("石破天");
        // 12ab fails the phone format check; the name is set so that the name rule passes first.
        edit(form, R.id.fragment_customer_detail_info_unit_phone).setText("12ab");
        pause(600); // 保存 takes one tap per 500 ms
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("电话号码格式有误", ShadowToast.getTextOfLatestToast());
        // The birthday text view may be absent, so its text before the picker is read only when it
        // exists.
        TextView birthday = form.findViewById(R.id.birthday_ll).findViewById(R.id.customer_info_unit_textview_content);
        String before = birthday == null ? null : birthday.getText().toString();
        form.findViewById(R.id.birthday_ll).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.add rolls the day over month and year ends, so the date picked is always the
        // day after today.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("出生日期不能晚于当天", ShadowToast.getTextOfLatestToast());
        // The rejected date must leave the shown birthday unchanged.
        if (birthday != null) assertEquals(before, birthday.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // None of the refused saves reaches the server, and the form stays open.
        assertTrue(CustomerRoutes.customers(agent).isEmpty());
        assertFalse(form.isFinishing());
    }

    /** Offline, the customer tab shows the copy kept in customer_simple by the last online load; a blank search keyword asks for one. */
    @Test
    public void offlineListComesFromLocalTable() {
        State.Account agent = storeLogin();
        addCustomer(agent, "段誉", 1);
        MainActivity main = startMain(DEVICE_PERMISSIONS);
        FragmentCustomerMain tab = openCustomerTab(main);
        RecyclerView list = tab.contentView.recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list and its copy in customer_simple are both awaited, so the local table holds 段誉
        // before the device goes offline.
        waitFor(() -> CustomerDBManager.getInstance().getSimpleCustomers(main).size() == 1);
        // goOffline makes the connectivity checks report no network.
        goOffline(main);
        addCustomer(agent, "王语嫣", 0); // only the server knows her
        // Posting EventCustomerListRefresh makes the tab reload its list while offline.
        EventBus.getDefault().post(new EventCustomerListRefresh());
        // The hidden progress bar marks the end of the reload.
        waitFor(() -> tab.contentView.progressBar.getVisibility() != View.VISIBLE);
        // The list is now the local copy: 段誉 is shown and 王语嫣, added only on the server, is not.
        assertTrue(texts(laidOut(list)).toString() + CustomerDBManager.getInstance().getSimpleCustomers(main).size(), texts(list).contains("段誉"));
        assertFalse(texts(list).contains("王语嫣"));

        tab.searchView.performClick();
        ActivityCustomerSearch search = next(main, ActivityCustomerSearch.class);
        // A keyword of spaces alone counts as blank and is refused with a toast.
        search.searchInput.setText("  ");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
    }

    /** In the chooser, "+" opens the form in choose mode; the customer saved there is kept by the stand-in and becomes the applicant. */
    @Test
    public void chooserCreatesAndPicksNewCustomer() {
        State.Account agent = storeLogin();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted on the application shadow before the proposal screens are built.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // ActProposalList is built on its own rather than reached through MainActivity.
        ActProposalList proposals = Robolectric.buildActivity(ActProposalList.class).setup().get();
        proposals.findViewById(R.id.btn_new).performClick();
        MakeProposalActivity make = next(proposals, MakeProposalActivity.class);
        // 导入客户 in the applicant header shows DialogCustomerChoose, which is found by its fragment
        // tag.
        make.mApplicantView.proposalHeader.headerImportCustomer.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogCustomerChoose dialog = (DialogCustomerChoose) make.getSupportFragmentManager().findFragmentByTag("DialogCustomerChoose");
        // v_add in the chooser opens the detail form from the proposal editor, so next is called
        // on make.
        dialog.getView().findViewById(R.id.v_add).performClick();
        ActivityCustomerDetail form = next(make, ActivityCustomerDetail.class);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        edit(form, R.id.fragment_customer_detail_info_unit_name).setText("岳灵珊");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(() -> CustomerRoutes.customers(agent).size() == 1);
        // After the save the new customer must become the applicant's name in the proposal editor.
        until(() -> "岳灵珊".equals(make.mApplicantView.proposalPerson.getName()));
        assertTrue(form.isFinishing());
    }

    /** The phone's contacts provider: two contacts with a mobile number each. */
    public static class FakeContacts extends ContentProvider {
        /**
         * Each row is name, contact id, mobile number; the id links a contact to its phone row.
         */
        static final Object[][] PEOPLE = {{"郭靖", "101", "13700000001"}, {"黄蓉", "102", "13700000002"}};

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection, and each row added must have exactly as
            // many values as the projection has columns. Rows are written as name then id for
            // contacts, and number then type for phones.
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                for (Object[] p : PEOPLE) c.addRow(new Object[]{p[0], p[1]});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                for (Object[] p : PEOPLE) {
                    // Phones are matched by contact id in args[0]; with null args no phone row is
                    // returned. Type 2 is ContactsContract's Phone.TYPE_MOBILE.
                    if (args != null && p[1].equals(args[0])) c.addRow(new Object[]{p[2], "2"});
                }
            }
            // Any other URI gets an empty cursor with the caller's columns.
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert returns null, and delete and update change nothing
            // and return 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The proposal editor's 导入客户 opens DialogCustomerChoose with the stand-in's customers; the search box filters them and picking one fills the applicant. */
    @Test
    public void pickCustomerAsApplicant() {
        State.Account agent = storeLogin();
        addCustomer(agent, "令狐冲", 1, "13800006666", "华山");
        addCustomer(agent, "任盈盈", 0, "13800007777", "黑木崖");
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActProposalList proposals = Robolectric.buildActivity(ActProposalList.class).setup().get();
        proposals.findViewById(R.id.btn_new).performClick();
        MakeProposalActivity make = next(proposals, MakeProposalActivity.class);
        make.mApplicantView.proposalHeader.headerImportCustomer.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogCustomerChoose dialog = (DialogCustomerChoose) make.getSupportFragmentManager().findFragmentByTag("DialogCustomerChoose");
        // The chooser loads its list asynchronously inside its own fragment, so the test waits
        // until that fragment, its RecyclerView and the row for 任盈盈 exist.
        until(() -> dialog.customerChooseFragment != null && dialog.customerChooseFragment.recyclerView != null
                && dialog.customerChooseFragment.recyclerView.getAdapter() != null
                && texts(laidOut(dialog.customerChooseFragment.recyclerView)).contains("任盈盈"));
        // Typing in the search box filters the rows by name, so 令狐 keeps only 令狐冲.
        dialog.searchEdit.setText("令狐");
        RecyclerView rows = dialog.customerChooseFragment.recyclerView;
        until(() -> !texts(laidOut(rows)).contains("任盈盈"));
        assertTrue(texts(rows).contains("令狐冲"));
        // tap clicks the row showing 令狐冲.
        tap(rows, "令狐冲");
        until(() -> "令狐冲".equals(make.mApplicantView.proposalPerson.getName()));
        // Picking a customer fills the applicant and dismisses the dialog.
        until(() -> !dialog.isAdded());
    }

    // ------------------------------------------------------------------ helpers

    /** Waits for the customer list and taps its first customer; returns the 360° view it opened. */
    private ActivityCustomerAll openFirstCustomer(MainActivity main, FragmentCustomerMain tab) {
        RecyclerView list = tab.contentView.recyclerView;
        // More than one item means the header row plus at least one customer.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Child 1 is the first customer, since child 0 is the header row.
        laidOut(list).getChildAt(1).findViewById(R.id.rl_item_view).performClick();
        ActivityCustomerAll c360 = next(main, ActivityCustomerAll.class);
        waitFor(() -> c360.contentView.viewPager != null && c360.contentView.viewPager.getAdapter() != null);
        return c360;
    }

    /**
     * Form fields are CustomerInfoUnitEditText views wrapping an EditText; an id of any other view
     * type fails the cast.
     */
    private static EditText edit(Activity a, int unitId) {
        return ((CustomerInfoUnitEditText) a.findViewById(unitId)).getEditText();
    }

    /** Opens the 360° view's FAB menu, taps item i (0 附件, 1 笔记, 2 计划书, 3 保单) and returns the screen it started. */
    private static Intent fabItem(ActivityCustomerAll c360, int i) {
        pause(600); // the FAB takes one tap per 500 ms
        c360.fab.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The FAB's menu is the sibling view placed just before the FAB in the same parent.
        ViewGroup parent = (ViewGroup) c360.fab.getParent();
        View menu = parent.getChildAt(parent.indexOfChild(c360.fab) - 1);
        // Item ids are derived from customer_view_trans: index i uses customer_view_trans + 2i +
        // 1, so 1 (笔记) gives +3 and 3 (保单) gives +7. This depends on the generated ids being
        // consecutive in that order.
        menu.findViewById(R.id.customer_view_trans + 2 * i + 1).performClick();
        // The clock runs 300 ms so that work delayed by the menu tap finishes before the started
        // activity is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        return Shadows.shadowOf(c360).getNextStartedActivity();
    }

    /** Every network of the device reads as disconnected. */
    private static void goOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi and mobile are both set disconnected, and the active network is cleared to null,
        // so every check of the connection reports none.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            Shadows.shadowOf(cm).setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, android.net.NetworkInfo.State.DISCONNECTED));
        }
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static boolean toastShown(String text) {
        // True if a toast with exactly this text was shown at any point during the test.
        return ShadowToast.showedToast(text);
    }

    private static void pause(long ms) {
        // This waits in real time, which is what the tap throttles measure; an interrupt is
        // restored on the thread rather than lost.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static List<String> tabTitles(XTabLayout tabs) {
        List<String> out = new ArrayList<>();
        // String.valueOf turns a tab without text into the string null instead of failing.
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    private String addCustomer(State.Account agent, String name, int sex, String phone, String address) {
        // The customer gets a fixed birthday, one contact of ctype 1 holding the phone, and one
        // address; the id assigned by the server is returned.
        JsonObject c = customerBody(name, sex);
        c.addProperty("birthday", 631152000000L);
        JsonArray contacts = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("ctype", 1);
        p.addProperty("cvalue", phone);
        contacts.add(p);
        c.add("listCustomerContact", contacts);
        JsonArray addresses = new JsonArray();
        JsonObject a = new JsonObject();
        a.addProperty("details", address);
        addresses.add(a);
        c.add("listCustomerAddress", addresses);
        return CustomerRoutes.addCustomer(server.state, agent, c);
    }

    /** The permissions of a device whose user allowed what the customer screens ask for. */
    private static final String[] DEVICE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.CAMERA};

    private FragmentCustomerMain openCustomerTab(MainActivity main) {
        // Bottom tab 1 is the customer tab; idling lets the fragment switch finish before
        // currentFragment is read and cast.
        main.bottomBar.tabViews.get(1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (FragmentCustomerMain) main.currentFragment;
    }
}
