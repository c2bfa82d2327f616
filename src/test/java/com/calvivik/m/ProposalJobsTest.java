/*
 * Drives the proposal screens under Robolectric and checks both what they show and what the local
 * test server keeps afterwards. Most tests call login() first, which fills agent and token; post,
 * get and call send that token, so any seeding over HTTP must follow the login. Fixtures come
 * either over HTTP, with bodies built by proposal, option and forCustomer, or straight from the
 * route classes' stores, and results are read back from those same stores. Screens are stepped
 * with clicks, main-looper idling and until waits, and their contents are found by walking view
 * trees with rows, collectRows and rowWith.
 */
package com.calvivik.m;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.FragmentCustomerPropose;
import com.calvivik.m.proposal_v2.ui.ActProductOpt;
import com.calvivik.m.proposal_v2.ui.ActProposalList;
import com.calvivik.m.proposal_v2.ui.FragmentProposalList;
import com.calvivik.m.proposal_v2.ui.MainProductActivity;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.proposal_v2.ui.ProposalDetailActivity;
import com.calvivik.m.proposal_v2.ui.SearchProductsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sunglink.jdzyj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.widget.ProposalListFragment;
import app.widget.ProposalListItemView;
import stub.server.CustomerRoutes;
import stub.server.ProductRoutes;
import stub.server.ProposalRoutes;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Proposal jobs, from the proposal list, the customer 360° view and a product page. */
@RunWith(RobolectricTestRunner.class)
public class ProposalJobsTest extends AppTestSupport {

    /**
     * Account from the last login(); it is the key into the route classes' per-agent stores and
     * stays null until login() runs.
     */
    private State.Account agent;
    /**
     * Access token read from the app's user info right after login; call sends it as the Token
     * header, so the HTTP helpers need login() to have run first.
     */
    private String token;

    /** The list shows the agent's proposals under 全部 with their states, and each tab only its own state. */
    @Test
    public void proposalListByStatus() throws Exception {
        login();
        // Four proposals in four states: a draft through the draft route, a made one, one sent
        // through the send route, and one sent and then opened through its view page, which the
        // list reports as viewed.
        String draft = post("/proposal/draft/save", proposal("张三", 30, 100000));
        String made = make("李四", 35);
        String sent = make("王五", 40);
        get("/proposal/" + sent + "/send");
        String viewed = make("赵六", 28);
        get("/proposal/" + viewed + "/send");
        get("/pages/proposal/" + viewed + "/view");

        ActProposalList act = Robolectric.buildActivity(ActProposalList.class).setup().get();
        ProposalListFragment all = page(act, 0);
        // The list fetches its pages asynchronously, so each row count here and below is polled
        // with until before any row is read.
        until(() -> rows(all).size() == 4);
        List<String> shown = texts(laidOut(all));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("张三", "草稿", "李四", "未发送", "王五", "已发送", "赵六", "已查看")));
        // Each body from proposal() with coverage 100000 carries premium 100000 / 1000 × 22.5 =
        // 2250; the expected text goes through the app's own MoneyFormat, so the check follows its
        // number format.
        assertTrue(shown.toString(), shown.contains("主险保额：100000 总保费：" + app.util.MoneyFormat.formatPlain(2250.0)));

        // Tabs by index as this test uses them: 0 all, 1 drafts, 4 viewed. Switching the pager
        // lets it build that tab's page, which page() then waits for.
        pager(act).setCurrentItem(1);
        ProposalListFragment drafts = page(act, 1);
        until(() -> rows(drafts).size() == 1);
        assertEquals("张三", rows(drafts).get(0).nameView.getText().toString());
        pager(act).setCurrentItem(4);
        ProposalListFragment seen = page(act, 4);
        until(() -> rows(seen).size() == 1);
        assertEquals("赵六", rows(seen).get(0).nameView.getText().toString());
        // The draft and made ids feed no other assertion, so they are only checked to be non-empty
        // pickNums.
        assertTrue(draft.length() > 0 && made.length() > 0);
    }

    /** 删除 on an unsent proposal asks first, then removes it on the stand-in and from the list. */
    @Test
    public void deleteProposalFromList() throws Exception {
        login();
        String keep = make("李四", 35);
        String gone = make("王五", 40);
        ActProposalList act = Robolectric.buildActivity(ActProposalList.class).setup().get();
        ProposalListFragment all = page(act, 0);
        until(() -> rows(all).size() == 2);
        // The proposal made last is expected at the top of the list, as the name check requires.
        ProposalListItemView row = rows(all).get(0);
        assertEquals("王五", row.nameView.getText().toString());
        row.deleteButton.performClick();
        // Runs the delete button's posted work so the confirm dialog exists before its submit
        // button is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        all.deleteDialog.submitButton.performClick();
        until(() -> "删除计划书成功".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> rows(all).size() == 1);
        // Checks the server side: the deleted pickNum is gone from the agent's store and the other
        // proposal is still there.
        assertNull(ProposalRoutes.proposal(agent, gone));
        assertTrue(ProposalRoutes.proposal(agent, keep) != null);
    }

    /** "+" opens a blank proposal; with the applicant named and a common main product chosen, 制作 checks and
     *  saves it on the stand-in, says 制作计划书成功 and opens its preview. */
    @Test
    public void makeBlankProposal() throws Exception {
        login();
        ActProposalList list = Robolectric.buildActivity(ActProposalList.class).setup().get();
        list.findViewById(R.id.btn_new).performClick();
        MakeProposalActivity make = next(list, MakeProposalActivity.class);
        make.mApplicantView.proposalPerson.nameInput.setText("张三");
        // chooseCommonMain returns only once the editor has a main product, but the total is
        // updated later, so it is polled below rather than read once.
        chooseCommonMain(make, "华夏福终身寿险");
        assertEquals("华夏福终身寿险", make.getMain().productName);
        // 2250 is the same premium proposal() writes for 100000 coverage at 22.5 per 1000, shown
        // with a 元 suffix.
        until(() -> "2250元".equals(make.mInsuranceAmountTotal.getText().toString()));

        make.mActionMakeProposal.performClick();
        until(() -> "制作计划书成功".equals(ShadowToast.getTextOfLatestToast()));
        ProposalDetailActivity detail = next(make, ProposalDetailActivity.class);
        // Making the proposal finishes the editor after the preview screen has been started.
        assertTrue(make.isFinishing());
        // The agent has only this one proposal, so index 0 is the one just made; its status,
        // applicant and premium are read from what the server kept.
        JsonObject kept = ProductRoutes.proposals(agent).get(0);
        assertEquals(ProposalRoutes.MADE, kept.get("status").getAsInt());
        assertEquals("张三", kept.get("applicantName").getAsString());
        // The kept premium is the string 2250, with no decimal part.
        assertEquals("2250", kept.get("premium").getAsString());
        assertTrue(detail.getIntent().getExtras().getSerializable("ArgProposalDetail") != null);
    }

    /** For a customer: the empty 计划书 tab's 新建计划书 opens the editor with the customer as applicant and
     *  insured; the made proposal belongs to the customer, is logged in its dynamics and appears in the tab. */
    @Test
    public void makeProposalForCustomer() throws Exception {
        login();
        // Creates the customer with sex 0 directly in the server's store; customer() returns its
        // id.
        String customerId = customer("王芳", 0);
        ActivityCustomerAll c360 = openCustomer(customerId, 1);
        FragmentCustomerPropose tab = proposalTab(c360);
        // The tab loads its list asynchronously; the empty view showing together with its button
        // means the empty result has arrived.
        until(() -> tab.mEmptyView.getVisibility() == View.VISIBLE && tab.mEmptyButton.isShown());
        tab.mEmptyButton.performClick();
        MakeProposalActivity make = next(c360, MakeProposalActivity.class);
        // The editor fills the applicant from the customer after it opens, so the name is polled;
        // the insured must then be the same person.
        until(() -> "王芳".equals(make.mApplicantView.proposalPerson.getName()));
        assertEquals("王芳", make.mInsuredView.getInsured().name);
        chooseCommonMain(make, "华夏福终身寿险");
        make.mActionMakeProposal.performClick();
        until(() -> "制作计划书成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject kept = ProductRoutes.proposals(agent).get(0);
        assertEquals(customerId, kept.get("customerId").getAsString());
        // 12 is the logged-in agent's id; the newest dynamic for this customer must be the
        // made-proposal entry.
        assertEquals(ProposalRoutes.DYN_MADE, server.state.dynamics(12, customerId).get(0).activeType);
        // The tab refreshes to show the new proposal; its rows are found by walking the tab's list
        // view.
        until(() -> proposalRows(tab.mListView).size() == 1);
        assertEquals("王芳", proposalRows(tab.mListView).get(0).nameView.getText().toString());
    }

    /** A customer's 计划书 tab lists only that customer's proposals; 删除 there removes one. */
    @Test
    public void customerProposalsTabAndDelete() throws Exception {
        login();
        String customerId = customer("王芳", 0);
        String other = customer("李雷", 1);
        // Two customers with one proposal each, linked through forCustomer; the tab must show only
        // the first customer's proposal.
        String mine = post("/proposal/save", forCustomer(proposal("王芳", 30, 100000), customerId));
        post("/proposal/save", forCustomer(proposal("李雷", 30, 100000), other));
        ActivityCustomerAll c360 = openCustomer(customerId, 1);
        FragmentCustomerPropose tab = proposalTab(c360);
        until(() -> proposalRows(tab.mListView).size() == 1);
        ProposalListItemView row = proposalRows(tab.mListView).get(0);
        assertEquals("王芳", row.nameView.getText().toString());
        row.deleteButton.performClick();
        // Idles so the confirm dialog is shown; it is then reached as the latest shown Dialog
        // through its confirm_submit button, not through a field as in the proposal list.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.Button) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_submit)).performClick();
        until(() -> "删除计划书成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ProposalRoutes.proposal(agent, mine));
        until(() -> proposalRows(tab.mListView).isEmpty());
        // The other customer's proposal remains, so the agent keeps exactly one.
        assertEquals(1, ProductRoutes.proposals(agent).size());
    }

    /** 添加附加险 lists the main product's riders from the stand-in (a female-only rider disabled for a man); the
     *  chosen accident rider and premium-waiver rider go under the main product, the waiver's premium is computed by its
     *  hidden calculator page and the total premium adds them up. */
    @Test
    public void addRidersAndWaiver() throws Exception {
        login();
        MakeProposalActivity make = blankProposal("张三");
        chooseCommonMain(make, "华夏福终身寿险");
        Thread.sleep(600); // the add button takes one tap per 500 ms
        make.mInsuranceView.addMainOrAdditional.performClick();
        // The rider picker is a fragment tagged chooseAttachProduct, added only after the click
        // has been processed.
        until(() -> make.getSupportFragmentManager().findFragmentByTag("chooseAttachProduct") != null);
        View dialog = make.getSupportFragmentManager().findFragmentByTag("chooseAttachProduct").getView();
        // Rider rows come from the server, so the dialog is laid out and polled until a known
        // rider row appears.
        until(() -> rowWith(laidOut(dialog), "华夏附加意外伤害保险") != null);
        assertTrue(texts(dialog).contains("华夏附加女性特定疾病保险"));
        rowWith(dialog, "华夏附加意外伤害保险").performClick();
        rowWith(dialog, "华夏附加投保人豁免保险费重大疾病保险").performClick();
        // The female-only rider is tapped as well, for the default male insured; the count of
        // three cells below shows that this tap added nothing.
        rowWith(dialog, "华夏附加女性特定疾病保险").performClick();
        clickText(dialog, "确定");
        // Three cells: the main product and the two riders that could be chosen.
        until(() -> make.mInsuranceView.getInsuranceCellViews().size() == 3);
        // The waiver rider's premium is computed by a hidden calculator page, which
        // playHiddenCalculators answers. The expected total of 2498.25 is 2250 for the main
        // product plus 128.25 for the waiver, which leaves 120 for the accident rider.
        playHiddenCalculators(make);
        // waiver: coverage = 19 years x 2250 main premium = 42750, premium 42750 / 1000 x 3.0 = 128.25
        until(() -> "2498.25元".equals(make.mInsuranceAmountTotal.getText().toString()));
        List<String> names = new ArrayList<>();
        // Cell order is display order: the main product first, then the riders in the order they
        // were chosen.
        for (com.calvivik.m.proposal_v2.widget.view.InsuranceCellView c : make.mInsuranceView.getInsuranceCellViews()) names.add(c.getData().productName);
        assertEquals(java.util.Arrays.asList("华夏福终身寿险", "华夏附加意外伤害保险", "华夏附加投保人豁免保险费重大疾病保险"), names);
        // The waiver cell holds the premium the hidden page computed, as a plain string.
        assertEquals("128.25", make.mInsuranceView.getInsuranceCellViews().get(2).getData().premium.value);
    }

    /** Tapping a product's edit opens the calculator page; choosing 20万 there and 确定 sets the cell's coverage and
     *  the premium the page computed from the stand-in's rates (男 30 岁 20 年交: 22.5 per 1000). */
    @Test
    public void setOptionsAndCalculatePremium() throws Exception {
        login();
        MakeProposalActivity make = blankProposal("张三");
        chooseCommonMain(make, "华夏福终身寿险");
        // Cell 0 is the main product; it is kept so its data can be read after the calculator
        // closes.
        com.calvivik.m.proposal_v2.widget.view.InsuranceCellView cell = make.mInsuranceView.getInsuranceCellViews().get(0);
        cell.actionEdit.performClick();
        // The calculator opens as a fragment tagged proposal-main-or-attach-calculator that holds
        // a WebView.
        until(() -> make.getSupportFragmentManager().findFragmentByTag("proposal-main-or-attach-calculator") != null);
        android.webkit.WebView page = make.getSupportFragmentManager().findFragmentByTag("proposal-main-or-attach-calculator")
                .getView().findViewById(R.id.web_view);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        // The page URL carries product id 1011, the insured's age 30 and sex code 1; more
        // parameters may follow, hence startsWith.
        assertTrue(url, url.startsWith(server.baseUrl() + "/calculator/normal?proId=1011&age=30&sex=1"));
        // Fetches the same page from the server to check that it defines getCalculatorData, the
        // function the editor later calls.
        assertTrue(get(url.substring(server.baseUrl().length())).contains("getCalculatorData"));
        // A link to another host is overridden (true) and handed to the browser as an intent whose
        // data is that URL.
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, WebJobsTest.request("https://other.example/")));
        assertEquals("https://other.example/", Shadows.shadowOf(make).getNextStartedActivity().getDataString()); // in the browser
        // the page: loaded, then the user picks 20万 (the page recomputes through /calculator/data)
        ((com.calvivik.m.proposal_v2.ui.ProposalNativeAPI) Shadows.shadowOf(page).getJavascriptInterface("EbtJsBridge")).jsLoadSuccess();
        // After the page's load report through its EbtJsBridge interface, asks the server's
        // /calculator/data for the result of 200000 coverage with 20-year payment, the JSON the
        // page itself would return.
        String chosen = calculatorData(url, "[{\"fieldName\":\"Coverage\",\"displayName\":\"\",\"value\":\"200000\"},"
                + "{\"fieldName\":\"PaymentPeriod\",\"displayName\":\"\",\"value\":\"20\"}]");
        // 确定 makes the fragment evaluate JavaScript on the page; the callback of that evaluation
        // is answered on the next line, so the click has to come first.
        clickText(make.getSupportFragmentManager().findFragmentByTag("proposal-main-or-attach-calculator").getView(), "确定");
        Shadows.shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(chosen);
        // 200000 / 1000 × 22.5 = 4500, double the 2250 of the 100000 default.
        until(() -> "4500元".equals(make.mInsuranceAmountTotal.getText().toString()));
        assertEquals("200000", cell.getData().coverage.value);
        assertEquals("4500", cell.getData().premium.value);
        // The display name 20年交 comes from the server's answer, because the options sent carried
        // empty display names.
        assertEquals("20年交", cell.getData().paymentPeriod.displayName);
    }

    /** Back from an edited proposal offers to keep a draft; 保存 keeps it on the stand-in and opens the list, where
     *  the 草稿 row reopens the editor filled in again; making it turns the same pickNum into a made proposal. */
    @Test
    public void saveAndResumeDraft() throws Exception {
        login();
        MakeProposalActivity make = blankProposal("张三");
        chooseCommonMain(make, "华夏福终身寿险");
        // Back with a main product chosen shows the save-draft question in a fragment tagged
        // MakeProposalActivity.
        make.onBackPressed();
        // Idles so the question fragment is attached and has a view.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View ask = make.getSupportFragmentManager().findFragmentByTag("MakeProposalActivity").getView();
        assertTrue(texts(ask).contains("是否需要保存计划书草稿，以便于下次继续编辑？"));
        clickText(ask, "保存");
        // The draft toast appears, then the editor finishes and opens the list.
        until(() -> "保存到草稿".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(make.isFinishing());
        ActProposalList list = next(make, ActProposalList.class);
        JsonObject draft = ProductRoutes.proposals(agent).get(0);
        assertEquals(ProposalRoutes.DRAFT, draft.get("status").getAsInt());
        // The pickNum is kept to show below that making the draft reuses it.
        String pick = draft.get("pickNum").getAsString();

        // Tab 1 is the drafts tab.
        pager(list).setCurrentItem(1);
        ProposalListFragment drafts = page(list, 1);
        until(() -> rows(drafts).size() == 1);
        // Tapping the row's content area reopens the editor on the draft.
        rows(drafts).get(0).contentLayout.performClick();
        MakeProposalActivity again = next(list, MakeProposalActivity.class);
        // The editor refills from the draft asynchronously; both the main product and the
        // applicant's name must be back before it is checked.
        until(() -> again.mInsuranceView.hasMain() && "张三".equals(again.mApplicantView.proposalPerson.getName()));
        assertEquals("华夏福终身寿险", again.getMain().productName);
        assertEquals("2250元", again.mInsuranceAmountTotal.getText().toString());
        again.mActionMakeProposal.performClick();
        until(() -> "制作计划书成功".equals(ShadowToast.getTextOfLatestToast()));
        // There is still one proposal, because making the resumed draft changed its status instead
        // of adding a second proposal.
        assertEquals(1, ProductRoutes.proposals(agent).size());
        assertEquals(ProposalRoutes.MADE, ProposalRoutes.proposal(agent, pick).get("status").getAsInt());
    }

    /** A product page's 制作计划书 opens the editor with that product as main risk (priced for the stand-in's default
     *  insured, 30-year-old man) and, the product being open to online insurance, the 在线投单 button. */
    @Test
    public void makeProposalFromProductPage() throws Exception {
        login();
        // productPage opens product 1011 with online insurance marked open, which is what makes
        // the online button appear in the editor.
        ActProductOpt product = productPage(1011);
        product.btn_toubaojihua.performClick();
        MakeProposalActivity make = next(product, MakeProposalActivity.class);
        until(() -> make.mInsuranceView.hasMain());
        assertEquals("华夏福终身寿险", make.getMain().productName);
        // The insured gets the default age of 30 without anything being typed.
        assertEquals(30, make.mInsuredView.getInsured().age);
        assertEquals("2250元", make.mInsuranceAmountTotal.getText().toString());
        // The online button turns visible later, so it is polled.
        until(() -> make.mActionOnlineToudan.getVisibility() == View.VISIBLE);
        make.mApplicantView.proposalPerson.nameInput.setText("周杰");
        make.mActionMakeProposal.performClick();
        until(() -> "制作计划书成功".equals(ShadowToast.getTextOfLatestToast()));
        // The kept proposal records the product page's id.
        assertEquals(1011, ProductRoutes.proposals(agent).get(0).get("productId").getAsInt());
    }

    /** 在线投单 in the editor shows the insurer's 投保须知; agreeing makes the proposal and opens the insurer's online
     *  form for it; without ticking 同意 nothing is made. */
    @Test
    public void importProposalIntoOnlineInsurance() throws Exception {
        login();
        ActProductOpt product = productPage(1011);
        product.btn_toubaojihua.performClick();
        MakeProposalActivity make = next(product, MakeProposalActivity.class);
        until(() -> make.mActionOnlineToudan.getVisibility() == View.VISIBLE);
        make.mApplicantView.proposalPerson.nameInput.setText("周杰");
        make.mActionOnlineToudan.performClick();
        // The insurer's notice is a bottom dialog fragment tagged EBTBottomWebDialogInsurance; its
        // view is created after it is added, hence the second wait.
        until(() -> make.getSupportFragmentManager().findFragmentByTag("EBTBottomWebDialogInsurance") != null);
        com.calvivik.m.proposal_v2.widget.dialog.EBTBottomWebDialogInsurance notice = (com.calvivik.m.proposal_v2.widget.dialog.EBTBottomWebDialogInsurance)
                make.getSupportFragmentManager().findFragmentByTag("EBTBottomWebDialogInsurance");
        until(() -> notice.getView() != null);
        android.webkit.WebView page = notice.getView().findViewById(R.id.web_view);
        // Reports a load error for an image on the notice page, using a request built with false;
        // the next line checks that the page is not cleared because of it.
        Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, WebJobsTest.request(server.baseUrl() + "/logo.png", false), null);
        assertFalse(Shadows.shadowOf(page).wasClearViewCalled()); // a failed image leaves the notice in place
        // 确定 without the agree box ticked makes nothing on the server.
        clickText(notice.getView(), "确定");
        assertTrue(ProductRoutes.proposals(agent).isEmpty());
        // With agreement ticked, 确定 makes the proposal and then starts the online form.
        notice.cb_agree.setChecked(true);
        clickText(notice.getView(), "确定");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        until(() -> !ProductRoutes.proposals(agent).isEmpty());
        android.content.Intent[] web = new android.content.Intent[1];
        // The form's intent is read from the application's shadow; the lambda stores it in a
        // one-element array because it cannot assign a local variable.
        until(() -> (web[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        String pick = ProductRoutes.proposals(agent).get(0).get("pickNum").getAsString();
        assertEquals("在线投单", web[0].getStringExtra("web_type_title"));
        // The form link ends with the made proposal's pickNum, so it opens that proposal.
        assertTrue(web[0].getStringExtra("web_type_link").endsWith("/pages/insure/proposal/" + pick));
        // The editor stays open behind the web form.
        assertFalse(make.isFinishing());
    }

    /** A made proposal opens from the list in preview mode (its stand-in page, with the 语音 / 发送 bar); a sent one
     *  opens as a posted proposal without the bar. */
    @Test
    public void previewProposal() throws Exception {
        login();
        // Two made proposals, and the second one is then sent.
        String made = make("李四", 35);
        String sent = make("王五", 40);
        get("/proposal/" + sent + "/send");
        ActProposalList list = Robolectric.buildActivity(ActProposalList.class).setup().get();
        ProposalListFragment all = page(list, 0);
        until(() -> rows(all).size() == 2);
        // Row 1 holds the made proposal and row 0 the sent one, as the URL checks below show.
        rows(all).get(1).contentLayout.performClick();
        ProposalDetailActivity detail = next(list, ProposalDetailActivity.class);
        String url = Shadows.shadowOf(detail.mWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/pages/proposal/" + made + "/preview"));
        // The preview page served for that URL names the applicant.
        assertTrue(get(url.substring(server.baseUrl().length())).contains("投保人：李四"));
        assertEquals("华夏福终身寿险", detail.tvTitle.getText().toString());
        // A made proposal shows the bottom bar.
        assertEquals(View.VISIBLE, detail.mBottomBar.getVisibility());
        // a link to another site opens in the browser, not in the page that carries the app's interface
        android.webkit.WebViewClient client = Shadows.shadowOf(detail.mWebView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(detail.mWebView, WebJobsTest.request("https://other.example/page")));
        assertEquals("https://other.example/page", Shadows.shadowOf(detail).getNextStartedActivity().getDataString());
        // The WebView's last loaded URL is unchanged, so the foreign link was not loaded in it.
        assertEquals(url, Shadows.shadowOf(detail.mWebView).getLastLoadedUrl());
        // A link back to the server is also overridden, but it is loaded into the same WebView
        // instead of the browser.
        assertTrue(client.shouldOverrideUrlLoading(detail.mWebView, WebJobsTest.request(server.baseUrl() + "/pages/proposal/" + made)));
        assertEquals(server.baseUrl() + "/pages/proposal/" + made, Shadows.shadowOf(detail.mWebView).getLastLoadedUrl());

        rows(all).get(0).contentLayout.performClick();
        ProposalDetailActivity posted = next(list, ProposalDetailActivity.class);
        assertTrue(Shadows.shadowOf(posted.mWebView).getLastLoadedUrl().contains("/pages/proposal/" + sent + "/preview"));
        // The sent proposal opens on its preview URL too, but without the bar.
        assertEquals(View.GONE, posted.mBottomBar.getVisibility());
    }

    /** 发送 without the agent's card info only shows the app's alert; with it, the share sheet opens and sharing to
     *  WeChat marks the proposal sent on the stand-in (dynamics: 发送计划书) and leaves preview mode. */
    @Test
    public void sendProposalToClient() throws Exception {
        login();
        String customerId = customer("王芳", 0);
        // A made proposal linked to the customer, so sending it logs a dynamic for that customer.
        String pick = post("/proposal/save", forCustomer(proposal("王芳", 30, 100000), customerId));
        ProposalDetailActivity detail = openPreview(pick, "王芳");
        detail.mSendProposalView.performClick();
        // The user info has no card info yet, so 发送 only shows the fill-info alert and the status
        // stays made.
        until(() -> detail.getString(R.string.alert_fill_info).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ProposalRoutes.MADE, ProposalRoutes.proposal(agent, pick).get("status").getAsInt());

        com.calvivik.m.data.bean.CardInfo card = new com.calvivik.m.data.bean.CardInfo();
        card.setNickName("张伟");
        // Gives the current user card info with a nickname, which the next tap accepts.
        AppContext.getUserInfo().setCardInfo(card);
        Thread.sleep(600); // the send button takes one tap per 500 ms
        detail.mSendProposalView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The share sheet is the latest shown Dialog and is checked by its type.
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share instanceof d.g.a.share.ShareDialog);
        share.findViewById(R.id.share_unit_wechat).performClick();
        // The status turns SENT on the server, and then the preview drops its bottom bar.
        until(() -> ProposalRoutes.proposal(agent, pick).get("status").getAsInt() == ProposalRoutes.SENT);
        until(() -> detail.mBottomBar.getVisibility() == View.GONE);
        // The newest dynamic for this customer is the sent-proposal entry.
        assertEquals(ProposalRoutes.DYN_SENT, server.state.dynamics(12, customerId).get(0).activeType);
    }

    /** 语音 opens the recorder; holding it records (the microphone played by the test), 完成 uploads the recording to
     *  the stand-in and links it to the proposal (语音 N"); the proposal reopened downloads it again; 删除 removes it. */
    @Test
    public void recordVoiceExplanation() throws Exception {
        login();
        // Grants the microphone permission the recorder asks for.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        String pick = make("李四", 35);
        ProposalDetailActivity detail = openPreview(pick, "李四");
        detail.mVoiceView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The recorder is a fragment tagged performVoice, and dialogTap_record is its
        // hold-to-record area.
        View dialog = detail.getSupportFragmentManager().findFragmentByTag("performVoice").getView();
        View recorder = dialog.findViewById(R.id.dialogTap_record);
        // touch() presses on the area; while the press is held, the label reads 松开 结束.
        touch(recorder, android.view.MotionEvent.ACTION_DOWN, 10);
        assertEquals("松开 结束", ((TextView) recorder.findViewById(R.id.voice_recording_content)).getText().toString());
        // Writes known bytes into the recorder's output file, Constant.outputTap; the download
        // check below expects exactly these bytes back.
        java.nio.file.Files.write(new java.io.File(com.calvivik.m.proposal_v2.base.Constant.outputTap).toPath(), "voice-bytes".getBytes(StandardCharsets.UTF_8));
        // Advances the main looper clock by 3.1 seconds of holding; the assert below allows 2 to 4
        // seconds for that hold.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        touch(recorder, android.view.MotionEvent.ACTION_UP, 10);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // After release, the playback area dialogTap_audio is shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialogTap_audio).getVisibility());
        clickText(dialog, "完成");
        until(() -> "上传语音成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server links the upload to the proposal as its first message, which holds the
        // duration and the content URL.
        JsonObject message = ProposalRoutes.proposal(agent, pick).getAsJsonArray("messages").get(0).getAsJsonObject();
        long seconds = message.get("duration").getAsLong();
        assertTrue(String.valueOf(seconds), seconds >= 2 && seconds <= 4);
        // The label shows the seconds followed by a double quote.
        assertEquals("语音" + seconds + "\"", detail.mVoiceText.getText().toString());
        String url = message.get("content").getAsString();
        // Downloading the content URL from the server returns the bytes written above.
        assertEquals("voice-bytes", get(url.substring(server.baseUrl().length())));

        // Deletes the local file so the reopened preview has to fetch the recording from the
        // server.
        new java.io.File(com.calvivik.m.proposal_v2.base.Constant.outputTap).delete();
        ProposalDetailActivity again = openPreview(pick, "李四");
        until(() -> ("语音" + seconds + "\"").equals(again.mVoiceText.getText().toString()));
        again.mVoiceView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View player = again.getSupportFragmentManager().findFragmentByTag("performVoice").getView();
        // audio_close asks whether to delete the recording, through a fragment tagged deleteTap.
        player.findViewById(R.id.audio_close).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        clickText(again.getSupportFragmentManager().findFragmentByTag("deleteTap").getView(), "删除");
        until(() -> "删除语音成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ProposalRoutes.proposal(agent, pick).getAsJsonArray("messages").size());
        // With no message left, the label falls back to 语音 without a duration.
        assertEquals("语音", again.mVoiceText.getText().toString());
    }

    /** The editor's product line lists the learning material for the proposal's products from the stand-in; an entry
     *  opens that product's page. */
    @Test
    public void learningMaterialForProposalProducts() throws Exception {
        login();
        MakeProposalActivity make = blankProposal("张三");
        chooseCommonMain(make, "华夏福终身寿险");
        // The product line is shown once a main product has been chosen.
        assertEquals(View.VISIBLE, make.mTextProductInfo.getVisibility());
        make.mTextProductInfo.performClick();
        // Waits for both the dialog fragment and its view, since the view exists only after the
        // fragment is attached.
        until(() -> make.getSupportFragmentManager().findFragmentByTag("products-dialog-in-proposal-making") != null
                && make.getSupportFragmentManager().findFragmentByTag("products-dialog-in-proposal-making").getView() != null);
        View dialog = make.getSupportFragmentManager().findFragmentByTag("products-dialog-in-proposal-making").getView();
        // The list from the server includes a rider even though only the main product is in the
        // proposal; the rows are polled because they load later.
        until(() -> rowWith(laidOut(dialog), "华夏附加意外伤害保险") != null);
        assertTrue(texts(dialog).contains("华夏福终身寿险"));
        rowWith(dialog, "华夏附加意外伤害保险").performClick();
        // Tapping an entry starts the product detail screen with that product's id, 1013 here.
        android.content.Intent wiki = Shadows.shadowOf(make).getNextStartedActivity();
        assertEquals(com.calvivik.m.wiki.ActProductDetail.class.getName(), wiki.getComponent().getClassName());
        assertEquals(1013, wiki.getExtras().getInt("productId"));
    }

    /** Rules: the list needs a login (toast + login screen); making a proposal needs a registered company (the editor
     *  explains and closes); an empty tab says so. */
    @Test
    public void loginAndCompanyGates() throws Exception {
        // Built before any login, so the login gate fires as the activity is created.
        ActProposalList out = Robolectric.buildActivity(ActProposalList.class).setup().get();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        assertEquals(com.calvivik.m.activity.LoginActivity.class.getName(), Shadows.shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        // The list finishes after sending the user to the login screen.
        assertTrue(out.isFinishing());

        login();
        // recreate() rebuilds the activity as after a rotation; the next line requires that only
        // one list fragment exists afterwards.
        ActProposalList list = Robolectric.buildActivity(ActProposalList.class).setup().recreate().get();
        assertEquals(1, list.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentProposalList).count()); // one list after a rotation
        ProposalListFragment all = page(list, 0);
        // emptyTextView is checked for null first so the poll does not throw while the field is
        // unset.
        until(() -> all.emptyTextView != null && "暂无计划书".equals(all.emptyTextView.getText().toString()) && all.emptyTextView.isShown());

        // A validate status of 0 makes the user's company count as unregistered for the editor.
        AppContext.getUserInfo().setValidateStatus(0);
        list.findViewById(R.id.btn_new).performClick();
        MakeProposalActivity make = next(list, MakeProposalActivity.class);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The gate is a fragment tagged preventMakeProposal whose text is the no_company_register
        // string.
        View gate = make.getSupportFragmentManager().findFragmentByTag("preventMakeProposal").getView();
        assertTrue(texts(gate).contains(make.getString(R.string.no_company_register)));
        clickText(gate, "确定");
        assertTrue(make.isFinishing());
    }

    /** Rule: the stand-in's /proposal/check refuses a rider its main product does not allow (a draft kept from an older
     *  catalog); the editor shows the reason and nothing is made. */
    @Test
    public void checkRefusesRiderNotAllowed() throws Exception {
        login();
        // Starts from the standard body and rebuilds it into a draft that the server's check will
        // refuse.
        JsonObject draft = proposal("韩梅", 30, 100000);
        JsonObject applicant = draft.getAsJsonObject("applicant");
        // Applicant and insured are both sex 0, so the female-only rider is not refused because of
        // sex and only the main-rider rule is left to fail.
        applicant.addProperty("sex", 0);
        JsonObject insured = draft.getAsJsonArray("insured").get(0).getAsJsonObject();
        insured.addProperty("sex", 0);
        JsonObject main = insured.getAsJsonArray("risk").get(0).getAsJsonObject();
        // Switches the main product to 1012.
        main.addProperty("productId", 1012);
        main.addProperty("productName", "华夏常青树重大疾病保险");
        // deepCopy keeps the main product's fields while letting the rider be changed without
        // touching the main risk.
        JsonObject rider = main.deepCopy();
        rider.addProperty("productId", 1015);
        rider.addProperty("productName", "华夏附加女性特定疾病保险");
        rider.addProperty("isMain", 0);
        // Replaces the copied options with the rider's own coverage of 50000 and premium of 100.
        rider.add("featureData", new JsonArray());
        ((JsonArray) rider.get("featureData")).add(option("Coverage", 50000));
        ((JsonArray) rider.get("featureData")).add(option("Premium", 100));
        insured.getAsJsonArray("risk").add(rider);
        // Kept as a draft so the editor can be opened on it through makeProposalWithDraft.
        String pick = post("/proposal/draft/save", draft);

        ActProposalList list = Robolectric.buildActivity(ActProposalList.class).setup().get();
        com.calvivik.m.proposal_v2.utils.ProposalUtils.makeProposalWithDraft(list, pick);
        MakeProposalActivity make = next(list, MakeProposalActivity.class);
        // Two cells once the draft is loaded: the main product and the rider.
        until(() -> make.mInsuranceView.getInsuranceCellViews().size() == 2);
        make.mActionMakeProposal.performClick();
        until(() -> make.getSupportFragmentManager().findFragmentByTag("ProposalTip") != null);
        View tip = make.getSupportFragmentManager().findFragmentByTag("ProposalTip").getView();
        assertTrue(texts(tip).toString(), texts(tip).contains("华夏附加女性特定疾病保险不能附加在华夏常青树重大疾病保险上"));
        // The proposal stays a draft on the server.
        assertEquals(ProposalRoutes.DRAFT, ProposalRoutes.proposal(agent, pick).get("status").getAsInt());
    }

    /** Search: the main-product picker's search finds the company's products by name from the stand-in; a product
     *  the insured is too old for says why; the found one becomes the main product and the pickers close. */
    @Test
    public void chooseMainProductBySearch() throws Exception {
        login();
        MakeProposalActivity make = blankProposal("张三");
        // With no main product chosen yet, the add button opens the main-product picker.
        make.mInsuranceView.addMainOrAdditional.performClick();
        MainProductActivity main = next(make, MainProductActivity.class);
        // Waits past the 500 ms one-tap window before tapping the picker's top bar, whose right
        // button opens search.
        Thread.sleep(600);
        main.mTopBar.rightBar.performClick();
        SearchProductsActivity search = next(main, SearchProductsActivity.class);
        search.searchView.setText("泰康");
        search.btnSearch.performClick();
        until(() -> rowWith(laidOut(search.getWindow().getDecorView()), "泰康健康尊享医疗保险") != null);
        List<String> shown = texts(search.getWindow().getDecorView());
        // The results hold only products that match the search text, so a product from another
        // brand is absent.
        assertTrue(shown.toString(), shown.contains("泰康乐安康终身重大疾病保险") && !shown.contains("华夏福终身寿险"));

        search.searchView.setText("常青树");
        search.btnSearch.performClick();
        until(() -> rowWith(laidOut(search.getWindow().getDecorView()), "华夏常青树重大疾病保险") != null);
        // Tapping a result sets it as the main product and closes both the search screen and the
        // picker.
        rowWith(search.getWindow().getDecorView(), "华夏常青树重大疾病保险").performClick();
        until(() -> make.mInsuranceView.hasMain());
        assertEquals(1012, make.getMain().productId);
        assertTrue(search.isFinishing() && main.isFinishing());
        // 2800 is the premium shown for product 1012 with the default insured.
        assertEquals("2800元", make.mInsuranceAmountTotal.getText().toString());
    }

    /** By brand: the 按品牌 tab lists the company's partner brands; a brand shows its products priced for the
     *  insured, remembers the brand in the filter's history, and a product becomes the main product. */
    @Test
    public void chooseMainProductByBrand() throws Exception {
        login();
        MakeProposalActivity make = blankProposal("张三");
        make.mInsuranceView.addMainOrAdditional.performClick();
        MainProductActivity main = next(make, MainProductActivity.class);
        // main_product_tab_2 is the by-brand tab.
        main.findViewById(R.id.main_product_tab_2).performClick();
        until(() -> rowWith(laidOut(main.getWindow().getDecorView()), "泰康人寿") != null);
        // The brand row is tapped on its item_root child.
        rowWith(main.getWindow().getDecorView(), "泰康人寿").findViewById(R.id.item_root).performClick();
        until(() -> rowWith(laidOut(main.getWindow().getDecorView()), "泰康乐安康终身重大疾病保险") != null);
        assertFalse(texts(main.getWindow().getDecorView()).contains("华夏福终身寿险"));
        // Opening the brand records its name as the agent's newest search history entry on the
        // server.
        assertEquals("泰康人寿", ProductRoutes.searchHistory(agent).get(0).get("keyword").getAsString());
        rowWith(main.getWindow().getDecorView(), "泰康乐安康终身重大疾病保险").performClick();
        until(() -> make.mInsuranceView.hasMain());
        assertEquals(1021, make.getMain().productId);
        // 1800 is the premium shown for product 1021 with the default insured.
        assertEquals("1800元", make.mInsuranceAmountTotal.getText().toString());
    }

    /** With 保存投保人到客户列表 ticked, making the proposal first keeps the applicant as a new customer on the
     *  stand-in and the proposal belongs to that customer. */
    @Test
    public void makeProposalSavingApplicantAsCustomer() throws Exception {
        login();
        MakeProposalActivity make = blankProposal("陈晨");
        chooseCommonMain(make, "华夏福终身寿险");
        // Ticks the option that saves the applicant to the customer list.
        make.mApplicantView.proposalCustomer.performClick();
        assertTrue(make.mApplicantView.allowSaveToCustomerList());
        make.mActionMakeProposal.performClick();
        until(() -> "制作计划书成功".equals(ShadowToast.getTextOfLatestToast()));
        String customerId = null;
        // The map is iterated while holding its monitor, so a writer that also synchronizes on it
        // cannot change it mid-loop.
        synchronized (CustomerRoutes.customers(agent)) {
            for (JsonObject c : CustomerRoutes.customers(agent).values()) {
                // Finds the new customer by name, since only the server knows its id.
                if ("陈晨".equals(c.get("name").getAsString())) customerId = c.get("customerId").getAsString();
            }
        }
        assertTrue(customerId != null);
        // The made proposal is linked to that customer.
        assertEquals(customerId, ProductRoutes.proposals(agent).get(0).get("customerId").getAsString());
    }

    /** 导入客户 of a customer with no birthday recorded still fills the applicant with that customer. */
    @Test
    public void pickCustomerWithoutBirthdayAsApplicant() {
        login();
        // addCustomer puts the customer in the server's store and returns its id.
        String customerId = addCustomer(agent, "林平之", 1);
        CustomerRoutes.customers(agent).get(customerId).remove("birthday"); // kept with no birthday, as the backend may keep one
        ActProposalList list = Robolectric.buildActivity(ActProposalList.class).setup().get();
        list.findViewById(R.id.btn_new).performClick();
        MakeProposalActivity make = next(list, MakeProposalActivity.class);
        // The header's import-customer button opens a DialogCustomerChoose fragment.
        make.mApplicantView.proposalHeader.headerImportCustomer.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        com.calvivik.m.customer.ui.DialogCustomerChoose dialog = (com.calvivik.m.customer.ui.DialogCustomerChoose)
                make.getSupportFragmentManager().findFragmentByTag("DialogCustomerChoose");
        // Each link of this chain appears later, so every part is null-checked before the list's
        // text is read.
        until(() -> dialog.customerChooseFragment != null && dialog.customerChooseFragment.recyclerView != null
                && dialog.customerChooseFragment.recyclerView.getAdapter() != null
                && texts(laidOut(dialog.customerChooseFragment.recyclerView)).contains("林平之"));
        // tap() selects the row that shows that name in the recycler view.
        tap(dialog.customerChooseFragment.recyclerView, "林平之");
        until(() -> "林平之".equals(make.mApplicantView.proposalPerson.getName()));
        assertTrue(texts(laidOut(make.mApplicantView)).contains("林平之"));
        // The dialog is dismissed after the choice.
        until(() -> !dialog.isAdded());
    }

    // ------------------------------------------------------------------ helpers

    /** The preview of a made proposal, opened as the list opens it. */
    private ProposalDetailActivity openPreview(String pick, String applicant) {
        // Builds the list item from the server's record of the proposal; its status decides how
        // the detail screen opens, as previewProposal shows.
        com.calvivik.m.data.bean.ProposalListItem item = new com.calvivik.m.data.bean.ProposalListItem();
        JsonObject p = ProposalRoutes.proposal(agent, pick);
        item.pickNum = pick;
        item.status = p.get("status").getAsInt();
        item.applicantName = applicant;
        item.proposalName = p.get("proposalName").getAsString();
        item.previewUrl = p.get("previewUrl").getAsString();
        item.viewUrl = p.get("viewUrl").getAsString();
        // A fresh list activity is the context that gotoItemFromProposalList starts the detail
        // screen from.
        ActProposalList list = Robolectric.buildActivity(ActProposalList.class).setup().get();
        com.calvivik.m.proposal_v2.utils.ProposalUtils.gotoItemFromProposalList(list, item);
        return next(list, ProposalDetailActivity.class);
    }


    /** The product page (ActProductOpt) of a product, opened as the product lists open it. */
    private ActProductOpt productPage(int productId) {
        // The product name is the same whatever productId is passed, and online insurance is
        // marked open with 1.
        android.content.Intent i = new android.content.Intent(AppContext.getInstance(), ActProductOpt.class);
        i.putExtra(ActProductOpt.PRODUCT_ID, productId);
        i.putExtra(ActProductOpt.PRODUCT_NAME, "华夏福终身寿险");
        i.putExtra(ActProductOpt.PRODUCT_URL, server.baseUrl() + "/pages/product/" + productId);
        i.putExtra(ActProductOpt.PRODUCT_IS_OPEN_INSURANCE, 1);
        i.putExtra(ActProductOpt.PRODUCT_INSURANCE_URL, server.baseUrl() + "/pages/insure/" + productId);
        return Robolectric.buildActivity(ActProductOpt.class, i).setup().get();
    }


    /** The proposal list's "+" with the applicant's name typed in. */
    private MakeProposalActivity blankProposal(String applicant) {
        ActProposalList list = Robolectric.buildActivity(ActProposalList.class).setup().get();
        list.findViewById(R.id.btn_new).performClick();
        MakeProposalActivity make = next(list, MakeProposalActivity.class);
        make.mApplicantView.proposalPerson.nameInput.setText(applicant);
        return make;
    }

    /** What the calculator page's getCalculatorData() gives after the user chose these options (the page asks /calculator/data). */
    private String calculatorData(String pageUrl, String optionsJson) throws Exception {
        // Takes the page's own query string; with no '?', indexOf gives -1, so the whole URL would
        // be used.
        String query = pageUrl.substring(pageUrl.indexOf('?') + 1);
        // With new options, any options parameter already in the page URL is removed together with
        // its leading &, so only the new one is sent; with null, the page's own query is sent
        // unchanged.
        if (optionsJson != null) query = query.replaceAll("(^|&)options=[^&]*", "");
        // The options JSON is URL-encoded as UTF-8 so its quotes and brackets survive in the query
        // string.
        String r = get("/calculator/data?" + query + (optionsJson == null ? "" : "&options=" + java.net.URLEncoder.encode(optionsJson, "UTF-8")));
        JsonObject data = JsonParser.parseString(r).getAsJsonObject().getAsJsonObject("data");
        // A reply without data fails the test with the URL and the raw reply.
        if (data == null) throw new AssertionError(pageUrl + " -> " + r);
        // Returns the data object as JSON text, which the callers hand to the page's JavaScript
        // callback.
        return data.toString();
    }

    /** Plays the hidden calculator pages the editor loaded for its cells (exemption riders): each reports it loaded
     *  (EbtJsBridge.jsLoadSuccess) and answers getCalculatorData() with what the page computes. */
    private void playHiddenCalculators(MakeProposalActivity make) throws Exception {
        // mExemptDao and its mWebViewStack are private, so they are read by reflection; the stack
        // holds the hidden pages that still wait for an answer.
        java.lang.reflect.Field f = MakeProposalActivity.class.getDeclaredField("mExemptDao");
        f.setAccessible(true);
        Object dao = f.get(make);
        java.lang.reflect.Field s = dao.getClass().getDeclaredField("mWebViewStack");
        s.setAccessible(true);
        com.calvivik.m.proposal_v2.ui.function.WebViewStack stack = (com.calvivik.m.proposal_v2.ui.function.WebViewStack) s.get(dao);
        // Runs up to ten rounds, and a round returns as soon as the stack is empty. The stack is
        // copied first because answering a page may change it.
        for (int round = 0; round < 10; round++) {
            until(() -> true);
            List<com.calvivik.m.proposal_v2.ui.function.WebViewStack.WebViewObject> pending = new ArrayList<>(stack.getWebViewObjectStack());
            if (pending.isEmpty()) return;
            for (com.calvivik.m.proposal_v2.ui.function.WebViewStack.WebViewObject o : pending) {
                // Each pending page reports that it loaded, which leads the editor to evaluate
                // getCalculatorData on it.
                org.robolectric.shadows.ShadowWebView web = Shadows.shadowOf(o.webview);
                ((com.calvivik.m.proposal_v2.ui.ProposalNativeAPI) web.getJavascriptInterface("EbtJsBridge")).jsLoadSuccess();
                // Waits until that evaluation has been issued, then answers its callback with the
                // server's data for the page's own URL and options.
                until(() -> web.getLastEvaluatedJavascriptCallback() != null);
                web.getLastEvaluatedJavascriptCallback().onReceiveValue(calculatorData(web.getLastLoadedUrl(), null));
            }
        }
    }

    /**
     * A customer for the logged-in agent, written straight into the server's store; returns its
     * id.
     */
    private String customer(String name, int sex) {
        JsonObject c = customerBody(name, sex);
        c.addProperty("birthday", 631152000L); // seconds, as the app posts it
        return CustomerRoutes.addCustomer(server.state, agent, c);
    }

    /**
     * Links the applicant and the first insured to the customer by clientAccountId, replacing the
     * empty value proposal() sets; the same object is changed and returned.
     */
    private static JsonObject forCustomer(JsonObject proposal, String customerId) {
        proposal.getAsJsonObject("applicant").addProperty("clientAccountId", customerId);
        proposal.getAsJsonArray("insured").get(0).getAsJsonObject().addProperty("clientAccountId", customerId);
        return proposal;
    }


    /**
     * Waits until a FragmentCustomerPropose with its list view exists, then returns the first
     * fragment of that type; the trailing error is reached only if none is found on the second
     * look.
     */
    private static FragmentCustomerPropose proposalTab(ActivityCustomerAll all) {
        until(() -> {
            for (android.support.v4.app.Fragment f : all.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentCustomerPropose && ((FragmentCustomerPropose) f).mListView != null) return true;
            }
            return false;
        });
        for (android.support.v4.app.Fragment f : all.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentCustomerPropose) return (FragmentCustomerPropose) f;
        }
        throw new AssertionError();
    }

    /**
     * Collects the proposal rows under any list view after laying it out.
     */
    private static List<ProposalListItemView> proposalRows(View list) {
        List<ProposalListItemView> out = new ArrayList<>();
        collectRows(laidOut(list), out);
        return out;
    }


    /** 添加主险 → 常用 tab → the product named; waits until the editor shows it as the main product. */
    private MakeProposalActivity chooseCommonMain(MakeProposalActivity make, String product) {
        // Opens the main-product picker, waits for the product's row in its default list, taps it
        // and returns the same editor.
        make.mInsuranceView.addMainOrAdditional.performClick();
        MainProductActivity main = next(make, MainProductActivity.class);
        until(() -> rowsOf(main, product) != null);
        rowsOf(main, product).performClick();
        until(() -> make.mInsuranceView.hasMain());
        return make;
    }

    /** The common-product row showing this product name, or null. */
    private static View rowsOf(android.app.Activity a, String product) {
        // The decor view is laid out first so that recycler rows exist to be searched.
        View root = laidOut(a.getWindow().getDecorView());
        return rowWith(root, product);
    }

    /**
     * Depth-first search for the first view whose texts contain the given text. In a RecyclerView
     * its direct children, the item views, are tried first, so a match returns the whole row and a
     * click lands on the item rather than on an inner TextView. Returns null when nothing matches.
     */
    private static View rowWith(View v, String text) {
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView r = (android.support.v7.widget.RecyclerView) v;
            for (int i = 0; i < r.getChildCount(); i++) {
                if (texts(r.getChildAt(i)).contains(text)) return r.getChildAt(i);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = rowWith(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }


    /** Stores the login of the stand-in's agent 12 (company 3) the way a login does. */
    private State.Account login() {
        // Keeps the account and the app's stored access token for the HTTP helpers; storeLogin
        // runs first so that the token exists.
        agent = storeLogin();
        token = AppContext.userInfo.getAccessToken();
        return agent;
    }

    /** A proposal body (DraftParam shape) of 华夏福终身寿险 for one applicant who is also the insured. */
    private static JsonObject proposal(String applicant, int age, int coverage) {
        // Builds one main risk, product 1011, with options for coverage, premium, coverage period
        // 105 and payment period 20; the applicant is sex 1 and has an empty clientAccountId.
        JsonObject p = new JsonObject();
        p.addProperty("proposalName", "华夏福终身寿险");
        JsonObject a = new JsonObject();
        a.addProperty("name", applicant);
        a.addProperty("sex", 1);
        a.addProperty("age", age);
        a.addProperty("clientAccountId", "");
        p.add("applicant", a);
        // The insured is a deep copy of the applicant, so it has the same name, sex, age and empty
        // clientAccountId, plus relation 0 and profession 1, which the applicant lacks.
        JsonObject ins = a.deepCopy();
        ins.addProperty("relation", 0);
        ins.addProperty("profession", 1);
        JsonArray risks = new JsonArray();
        JsonObject r = new JsonObject();
        r.addProperty("productId", 1011);
        r.addProperty("productName", "华夏福终身寿险");
        r.addProperty("isMain", 1);
        r.addProperty("brandId", 101);
        JsonArray f = new JsonArray();
        f.add(option("Coverage", coverage));
        // coverage / 1000 is integer division done before the multiplication: 100000 gives 100 ×
        // 22.5 = 2250, while 150500 would give 150 × 22.5 = 3375.
        f.add(option("Premium", coverage / 1000 * 22.5));
        f.add(option("CoveragePeriod", 105));
        f.add(option("PaymentPeriod", 20));
        r.add("featureData", f);
        risks.add(r);
        ins.add("risk", risks);
        JsonArray insured = new JsonArray();
        insured.add(ins);
        p.add("insured", insured);
        return p;
    }

    private static JsonObject option(String field, double value) {
        JsonObject o = new JsonObject();
        o.addProperty("fieldName", field);
        // Whole numbers are written without a decimal part, so 2250.0 becomes "2250" while 22.5
        // stays "22.5"; the same text is used for displayName and value.
        String v = value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
        o.addProperty("displayName", v);
        o.addProperty("value", v);
        return o;
    }

    /** A made (not sent) proposal kept by the stand-in, as the editor makes it; its pickNum. */
    private String make(String applicant, int age) throws Exception {
        // Coverage is fixed at 100000, so every proposal made this way carries a premium of 2250.
        return post("/proposal/save", proposal(applicant, age, 100000));
    }

    /** POSTs a body as the logged-in agent and returns data.pickNum. */
    private String post(String path, JsonObject body) throws Exception {
        // Parses the reply and reads data.pickNum; a reply without it fails with an exception
        // instead of returning null.
        JsonObject r = JsonParser.parseString(call("POST", path, body.toString())).getAsJsonObject();
        return r.getAsJsonObject("data").get("pickNum").getAsString();
    }

    private String get(String path) throws Exception {
        return call("GET", path, null);
    }

    /**
     * Sends the request to the test server with the Token header, and any body as UTF-8 JSON.
     */
    private String call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Replies with status 400 and above are read from the error stream, since getInputStream
        // throws for those, so the caller still gets the error body as text.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
            // The whole reply is decoded as UTF-8.
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static ViewPager pager(ActProposalList act) {
        return (ViewPager) act.findViewById(R.id.vp_content);
    }

    /** The list page of a tab of the proposal list. */
    private static ProposalListFragment page(ActProposalList act, int tab) {
        // A ViewPager builds its pages on demand, so this waits until the tab's page is among its
        // children.
        ViewPager pager = pager(act);
        until(() -> find(pager, tab) != null);
        return find(pager, tab);
    }

    private static ProposalListFragment find(ViewPager pager, int tab) {
        // Pages are matched by their tabIndex, not by child position, because a ViewPager's child
        // order does not follow tab order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            if (v instanceof ProposalListFragment && ((ProposalListFragment) v).tabIndex == tab) return (ProposalListFragment) v;
        }
        return null;
    }

    /** The proposal rows a list shows. */
    private static List<ProposalListItemView> rows(ProposalListFragment list) {
        List<ProposalListItemView> out = new ArrayList<>();
        collectRows(laidOut(list), out);
        return out;
    }

    private static void collectRows(View v, List<ProposalListItemView> out) {
        // Only rows with a bound item count, so views without one are skipped; the walk also
        // descends into each row.
        if (v instanceof ProposalListItemView && ((ProposalListItemView) v).item != null) out.add((ProposalListItemView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectRows(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
