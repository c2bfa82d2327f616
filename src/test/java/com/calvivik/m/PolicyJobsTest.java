/*
 * Robolectric tests drive the customer policies tab and the policy edit form end to end, with
 * policies seeded into and read back from PolicyRoutes' per-account map and pictures kept in the
 * server's object store. Tests open the tab inside the customer screen and act through list rows,
 * option popups, picker activities and the picture preview. They then check toasts, the stored
 * policy JSON, the stored attachment keys and the customer's dynamics entry. pick() and
 * openMenuItem() depend on the form or tab having just started the picker or shown the popup they
 * consume.
 */
package com.calvivik.m;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.CheckCompanyOrRiskActivity;
import com.calvivik.m.customer.ui.FragmentCustomerPolicy;
import com.calvivik.m.customer.ui.ImagePreviewActivity;
import com.calvivik.m.customer.ui.PolicyDetailWebActivity;
import com.calvivik.m.customer.ui.PolicyEditActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sunglink.jdzyj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stub.server.PolicyRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PolicyJobsTest extends CustomerFilesSupport {

    /** The policies tab shows the self-built policy (with its picture) and the company's ERP policy; ERP opens its detail page. */
    @Test
    public void browsePolicies() {
        login();
        String customerId = newCustomer("王保全");
        // One self-built policy with one picture is seeded; the tab must still show two rows, the
        // second being the ERP policy the server supplies itself.
        seedPolicy(customerId, "常青树", "2000", 1);
        ActivityCustomerAll all = openCustomer(customerId, 5);
        FragmentCustomerPolicy tab = tab(all, FragmentCustomerPolicy.class);
        waitUntil(() -> tab.adapter != null && tab.adapter.getCount() == 2);
        View own = tab.adapter.getView(0, null, tab.customerActivePolicyList);
        View erp = tab.adapter.getView(1, null, tab.customerActivePolicyList);
        assertTrue(texts(own).toString(), texts(own).containsAll(List.of("自建保单", "华夏人寿", "常青树", "2000")));
        assertTrue(texts(erp).toString(), texts(erp).containsAll(List.of("ERP保单", "华夏福终身寿险", "P88001234", "有效")));
        // The attachments grid is visible on the self-built row because the policy was seeded with
        // a picture.
        assertEquals(View.VISIBLE, own.findViewById(R.id.item_customer_policy_attachments).getVisibility());

        // Clicking the ERP row's position starts the web detail activity rather than the edit
        // form.
        tab.customerActivePolicyList.performItemClick(erp, 1, 1);
        Intent detail = Shadows.shadowOf(all).getNextStartedActivity();
        assertEquals(PolicyDetailWebActivity.class.getName(), detail.getComponent().getClassName());
        // The detail link carries the ERP policy's id plus from=native.
        assertTrue(detail.getStringExtra("web_type_link").contains("policyDetail?id=E7001&from=native"));
    }

    /** 新建保单 → brand and main risk from the pickers, premium, pay mode and a picture; saved with the picture in OSS. */
    @Test
    public void createSelfBuiltPolicy() throws Exception {
        login();
        String customerId = newCustomer("李保单");
        ActivityCustomerAll all = openCustomer(customerId, 5);
        FragmentCustomerPolicy tab = tab(all, FragmentCustomerPolicy.class);
        waitUntil(() -> tab.mEmptyView.getVisibility() == View.VISIBLE);
        assertEquals("新建保单", tab.mEmptyButton.getText().toString());
        tab.mEmptyButton.performClick();
        PolicyEditActivity form = next(all, PolicyEditActivity.class);
        assertEquals("新建保单", form.titleView.getText().toString());

        // The brand chooser starts a picker for result with request code 0; the arrow of the
        // main-risk menu uses code 1, and pick() checks both.
        form.brandMenu.getChooseView().performClick();
        pick(form, 0, "华夏人寿");
        form.mainRiskMenu.getBtnArrowView().performClick();
        pick(form, 1, "华夏常青树重大疾病保险");
        // The menu shows a shorter risk name than the full row text chosen in the picker.
        assertEquals("常青树", form.mainRiskMenu.getContent());
        form.costMenu.getmEditContent().setText("3600");
        form.policyNoMenu.getmEditContent().setText("P2026001");
        form.payModeMenu.performClick();
        // The pay-mode list lives in the form's pickerDialog; the loop clicks whichever entry
        // equals the wanted label.
        ListView modes = form.pickerDialog.findViewById(R.id.window_listview);
        for (int i = 0; i < modes.getAdapter().getCount(); i++) {
            if ("年交".equals(modes.getAdapter().getItem(i))) modes.performItemClick(null, i, i);
        }
        assertEquals("年交", form.payModeMenu.getContent());

        File photo = new File(Environment.getExternalStorageDirectory(), "policy1.jpg");
        writePhoto(photo);
        // With no pictures yet, the first gallery cell starts the image picker for result.
        form.picGallery.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(form).getNextStartedActivityForResult();
        // The Matisse activity is built from the form's request and in turn starts its own gallery
        // request; its result is the photo's file URI.
        Activity matisse = Robolectric.buildActivity(com.zhihu.matisse.ui.MatisseActivity.class, picker.intent).setup().get();
        ShadowActivity.IntentForResult gallery = Shadows.shadowOf(matisse).getNextStartedActivityForResult();
        Shadows.shadowOf(matisse).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Matisse's result intent is then handed back to the form, finishing the two-step picker
        // chain.
        Shadows.shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, Shadows.shadowOf(matisse).getResultIntent());
        assertEquals(1, form.policy.getAttachments().size());

        form.completeView.performClick();
        waitToast("创建保单完成");
        JsonObject kept = policiesOf(customerId).get(0);
        // The stored brandId is the id belonging to the brand chosen in the picker.
        assertEquals("101", kept.get("brandId").getAsString());
        assertEquals("常青树", kept.get("insuranceName").getAsString());
        assertEquals("3600", kept.get("premium").getAsString());
        assertEquals("P2026001", kept.get("policyNumber").getAsString());
        JsonArray pictures = kept.getAsJsonArray("listPolicyAttachment");
        assertEquals(1, pictures.size());
        // The attachment is uploaded under customer/12/attachment/ with its original file name,
        // and the object must exist at that key.
        assertTrue(pictures.get(0).getAsJsonObject().get("attachmentPath").getAsString().contains("/ebt-agent/customer/12/attachment/policy1.jpg"));
        assertNotNull(server.state.getObject("ebt-agent", "customer/12/attachment/policy1.jpg"));
        // Creating a policy is expected to add activeType 1 to the dynamics, while editing adds 2.
        assertEquals(1, server.state.dynamics(12, customerId).get(0).activeType);
        waitUntil(() -> tab.adapter != null && tab.adapter.getCount() == 1);
    }

    /** With a comma-decimal default locale, the premium 12.5 is sent and stored as "12.5", not "125". */
    @Test
    public void createSelfBuiltPolicyKeepsDecimalPremiumUnderCommaLocale() {
        java.util.Locale before = java.util.Locale.getDefault();
        // The German default locale formats decimals with a comma; the finally block restores the
        // earlier default so that later tests are unaffected.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            login();
            String customerId = newCustomer("周小数");
            ActivityCustomerAll all = openCustomer(customerId, 5);
            FragmentCustomerPolicy tab = tab(all, FragmentCustomerPolicy.class);
            waitUntil(() -> tab.mEmptyView.getVisibility() == View.VISIBLE);
            tab.mEmptyButton.performClick();
            PolicyEditActivity form = next(all, PolicyEditActivity.class);
            form.brandMenu.getChooseView().performClick();
            pick(form, 0, "华夏人寿");
            form.mainRiskMenu.getBtnArrowView().performClick();
            pick(form, 1, "华夏常青树重大疾病保险");
            form.costMenu.getmEditContent().setText("12.5");
            // setContent fills the pay mode directly, skipping the list dialog.
            form.payModeMenu.setContent("年交");
            form.completeView.performClick();
            waitToast("创建保单完成");
            assertEquals("12.5", policiesOf(customerId).get(0).get("premium").getAsString());
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** A self-built policy's menu 编辑 opens the filled form; the changed premium is saved as the update. */
    @Test
    public void editSelfBuiltPolicy() {
        login();
        String customerId = newCustomer("张改单");
        // Seeded with no pictures, so only the form's fields are compared.
        seedPolicy(customerId, "常青树", "2000", 0);
        ActivityCustomerAll all = openCustomer(customerId, 5);
        PolicyEditActivity form = openMenuItem(all, "编辑", PolicyEditActivity.class);
        assertEquals("编辑保单", form.titleView.getText().toString());
        assertEquals("华夏人寿", form.brandMenu.getContent());
        assertEquals("2000", form.costMenu.getContent());
        form.costMenu.getmEditContent().setText("2500");
        form.completeView.performClick();
        waitToast("更新保单完成");
        // The stored premium is parsed as a double, so both "2500" and "2500.0" pass.
        assertEquals(2500.0, Double.parseDouble(policiesOf(customerId).get(0).get("premium").getAsString()), 0.001);
        assertEquals(2, server.state.dynamics(12, customerId).get(0).activeType);
    }

    /** The menu's 删除 asks 确定删除该保单吗？ and deletes the policy; the tab empties. */
    @Test
    public void deleteSelfBuiltPolicy() {
        login();
        String customerId = newCustomer("赵删单");
        seedPolicy(customerId, "常青树", "2000", 1);
        ActivityCustomerAll all = openCustomer(customerId, 5);
        FragmentCustomerPolicy tab = tab(all, FragmentCustomerPolicy.class);
        // Passing null as the type opens no screen; the delete entry shows a confirmation dialog
        // instead.
        openMenuItem(all, "删除", null);
        assertTrue(texts(latestDialog()).contains("确定删除该保单吗？"));
        clickText(latestDialog(), "删除");
        waitToast("保单删除成功");
        assertTrue(policiesOf(customerId).isEmpty());
        // The seeded picture object must be gone from the store as well as the policy record.
        assertTrue(agentObjects().toString(), agentObjects().isEmpty());
        waitUntil(() -> tab.mEmptyView.getVisibility() == View.VISIBLE);
    }

    /** In the edit form a picture opens the preview (1/2 → 2/2); 删除 there drops it, and the save deletes it on the server. */
    @Test
    public void previewAndRemovePolicyImage() {
        login();
        String customerId = newCustomer("钱看图");
        // Two pictures are seeded, so the stored keys page0.jpg and page1.jpg both exist at first.
        seedPolicy(customerId, "常青树", "2000", 2);
        ActivityCustomerAll all = openCustomer(customerId, 5);
        FragmentCustomerPolicy tab = tab(all, FragmentCustomerPolicy.class);
        waitUntil(() -> tab.adapter != null && tab.adapter.getCount() == 1);
        // from the list: preview only
        GridView thumbs = tab.adapter.getView(0, null, tab.customerActivePolicyList).findViewById(R.id.item_customer_policy_attachments);
        // Tapping thumbnail 1 opens the preview at the second of two pictures, shown as 2/2.
        thumbs.performItemClick(null, 1, 1);
        ImagePreviewActivity listPreview = next(all, ImagePreviewActivity.class);
        assertTrue(texts(listPreview.getWindow().getDecorView()).contains("2/2"));
        // A preview opened from the list hides its delete button, so list previews are read-only.
        assertEquals(View.GONE, listPreview.findViewById(R.id.preview_top_del).getVisibility());

        PolicyEditActivity form = openMenuItem(all, "编辑", PolicyEditActivity.class);
        // Once pictures exist, the first gallery cell opens picture 0 in the preview instead of
        // starting the picker.
        form.picGallery.performItemClick(null, 0, 0);
        ImagePreviewActivity preview = next(form, ImagePreviewActivity.class);
        assertTrue(texts(preview.getWindow().getDecorView()).contains("1/2"));
        androidx_swipe(preview);
        assertTrue(texts(preview.getWindow().getDecorView()).contains("2/2"));
        preview.findViewById(R.id.preview_top_del).performClick();
        assertTrue(texts(latestDialog()).contains("确定删除该附件吗？"));
        clickText(latestDialog(), "删除");
        // The deleted picture leaves the form's savable list before the save is sent.
        assertEquals(1, form.getSavableAttachments().size());
        form.completeView.performClick();
        waitToast("更新保单完成");
        JsonArray left = policiesOf(customerId).get(0).getAsJsonArray("listPolicyAttachment");
        assertEquals(1, left.size());
        assertEquals("page0.jpg", left.get(0).getAsJsonObject().get("attachmentName").getAsString());
        assertNotNull(server.state.getObject("ebt-agent", "customer/12/attachment/page0.jpg"));
        // After the save only page0.jpg remains in the store, so page1.jpg's object was deleted on
        // the server.
        assertEquals(java.util.Set.of("customer/12/attachment/page0.jpg"), agentObjects());
    }

    /** Without brand, main risk, premium and pay mode nothing is sent (请填写必填选项); a 10-digit premium is refused. */
    @Test
    public void incompleteOrTooLargePolicyIsRefused() {
        login();
        String customerId = newCustomer("孙必填");
        // Built straight from an intent with Flag 0 and the customer id, bypassing the tab.
        Intent intent = new Intent(RuntimeEnvironment().getApplicationContext(), PolicyEditActivity.class);
        intent.putExtra("Flag", 0);
        intent.putExtra("CustomerId", customerId);
        PolicyEditActivity form = Robolectric.buildActivity(PolicyEditActivity.class, intent).setup().get();
        form.completeView.performClick();
        waitToast("请填写必填选项");

        // The required fields are set directly, without pickers, so that only the premium can
        // fail.
        form.brandMenu.setChooseData("华夏人寿");
        form.mainRiskMenu.getmEditContent().setText("常青树");
        form.payModeMenu.setContent("年交");
        // Ten integer digits are one more than the nine the toast allows, so the save is refused.
        form.costMenu.getmEditContent().setText("1000000000");
        form.completeView.performClick();
        assertEquals("保费整数位不能超过9位", ShadowToast.getTextOfLatestToast());
        assertTrue(policiesOf(customerId).isEmpty());
    }

    // ------------------------------------------------------------------ steps

    static android.content.Context RuntimeEnvironment() {
        // Returns the Robolectric application as a plain Context for building intents.
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Opens the brand (page 0) / main-risk (page 1) picker the form started, picks the named entry, 完成. */
    static void pick(PolicyEditActivity form, int page, String name) {
        // Consumes the next activity the form started for result; asserting the request code equal
        // to page ties code 0 to the brand picker and code 1 to the risk picker.
        ShadowActivity.IntentForResult req = Shadows.shadowOf(form).getNextStartedActivityForResult();
        assertEquals(page, req.requestCode);
        CheckCompanyOrRiskActivity picker = Robolectric.buildActivity(CheckCompanyOrRiskActivity.class, req.intent).setup().get();
        // Page 0 searches the company grid, and any other page searches the risk list.
        android.widget.AbsListView list = page == 0 ? picker.companyGrid : picker.riskList;
        // The picker's list fills asynchronously, so the scan waits for a non-empty adapter.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int at = -1;
        // The loop does not stop at the first match, so the last row whose texts contain the name
        // wins; a name found in rows 2 and 5 picks 5.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(name)) at = i;
        }
        assertTrue(name, at >= 0);
        list.performItemClick(null, at, at);
        picker.completeView.performClick();
        // The picker's own result code and intent are passed back to the form as its activity
        // result.
        Shadows.shadowOf(form).receiveResult(req.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    }

    /** Taps the first policy row's ⋯ and picks a menu item; returns the screen it opened (type null: none). */
    static <T extends Activity> T openMenuItem(ActivityCustomerAll all, String item, Class<T> type) {
        FragmentCustomerPolicy tab = tab(all, FragmentCustomerPolicy.class);
        // The wait for rows comes before the option button of row 0 is clicked.
        waitUntil(() -> tab.adapter != null && tab.adapter.getCount() > 0);
        tab.adapter.getView(0, null, tab.customerActivePolicyList).findViewById(R.id.item_customer_policy_opt).performClick();
        // The popup is taken as the latest one the application shadow recorded, which is the one
        // the click opened.
        PopupWindow popup = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.window_listview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Every entry whose label equals item is clicked.
            if (item.equals(items.getAdapter().getItem(i))) items.performItemClick(null, i, i);
        }
        if (type == null) return null;
        // The next screen is taken from the tab's activity, because that is what started it.
        Activity from = (Activity) tab.getActivity();
        return next(from, type);
    }

    static void androidx_swipe(ImagePreviewActivity preview) {
        android.support.v4.view.ViewPager pager = preview.findViewById(R.id.preview_viewpager);
        // Jumping straight to page 1 without animation stands in for a swipe; it needs at least
        // two pages.
        pager.setCurrentItem(1, false);
    }

    /** A self-built policy the stand-in keeps (brand 华夏人寿), with pictures page0.jpg.. in OSS. */
    void seedPolicy(String customerId, String risk, String premium, int pictures) {
        JsonObject p = new JsonObject();
        // nanoTime makes each policy id unique, so repeated seeding for one customer adds policies
        // rather than replacing them.
        String id = "p" + System.nanoTime();
        p.addProperty("uuid", id);
        // policiesOf() filters on this same customerUUId key.
        p.addProperty("customerUUId", customerId);
        p.addProperty("brandId", "101");
        p.addProperty("brandName", "华夏人寿");
        p.addProperty("insuranceCode", "1012");
        p.addProperty("insuranceName", risk);
        p.addProperty("premium", premium);
        p.addProperty("payPeriod", "1");
        p.addProperty("policyNumber", "P1000");
        p.addProperty("applicationNo", "T1000");
        p.addProperty("effectDateTime", "2026-01-01");
        p.addProperty("policyErpFlag", 0);
        JsonArray list = new JsonArray();
        for (int i = 0; i < pictures; i++) {
            // For picture i the key is customer/12/attachment/page<i>.jpg, holding a single byte
            // equal to i; e.g. i = 1 stores page1.jpg with attachment id "101".
            String key = "customer/12/attachment/page" + i + ".jpg";
            server.state.putObject("ebt-agent", key, new byte[]{(byte) i}, "image/jpeg");
            JsonObject at = new JsonObject();
            at.addProperty("id", String.valueOf(100 + i));
            at.addProperty("attachmentName", "page" + i + ".jpg");
            at.addProperty("attachmentPath", server.baseUrl() + "/ebt-agent/" + key);
            list.add(at);
        }
        // With pictures = 0 the attachment list is empty but still present.
        p.add("listPolicyAttachment", list);
        PolicyRoutes.policies(account).put(id, p);
    }

    /**
     * Keeps the account's policies whose customerUUId matches, in the order of the map's values().
     */
    List<JsonObject> policiesOf(String customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : PolicyRoutes.policies(account).values()) {
            if (customerId.equals(p.get("customerUUId").getAsString())) out.add(p);
        }
        return out;
    }
}
