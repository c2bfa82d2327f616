/*
 * Shows one insurance product's details: its summary card, four tab pages, a popup of saved
 * customers and a link to the premium calculator. Setup runs as a chain: onCreate reads the
 * intent, then loadProduct fetches the product over the API. requestRate may fetch a rate map,
 * initPage records analytics and tab titles, and downloadProduct fetches the product's local data.
 * Only after that download succeeds is bridgeObj built and setupPager run, so any code that reads
 * bridgeObj depends on that order. Later changes to the insured person arrive as
 * EOnCalculatorChange events, which refresh the summary card.
 */
package com.calvivik.m.wiki;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.calvivik.m.AppContext;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.entity.ProductInfoBridge;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.data.rxModel.apibean.ApiProduct;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.utils.android.ProductDownloader;
import com.calvivik.m.view.CircleImageView;
import com.calvivik.m.wiki.event.EOnCalculatorChange;
import com.jakewharton.rxbinding2.view.RxView;
import com.sunglink.jdzyj.R;
import com.tendcloud.tenddata.TCAgent;

import app.ApiClient;
import app.data.AvatarResolver;
import app.brand.widget.CommonCustomerAdapter;
import app.product.bridge.ProductBridgeHolder;
import app.ui.base.BaseToolbarActivity;
import app.util.DateUtils2;
import app.util.NumberUtils;
import app.util.ValidateUtils;
import app.log.ToastUtils;
import app.download.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品速查平台的产品详情页。
 */
public class ActProductDetail extends BaseToolbarActivity {

    /**
     * Holds the selected options and insured person. Stays null until the product download
     * succeeds and the download handler builds it from product and rateMap.
     */
    public ProductBridgeObj bridgeObj = null;
    public ProgressDialog progressDialog;
    public List<String> tabTitles = new ArrayList<>();
    public ProductInfo product;
    public FrgProductRule ruleFragment;
    public FrgProductTable2 tableFragment;
    public FrgProductDesc descFragment;
    public FrgProductClause clauseFragment;
    public WikiProvider provider;
    public ViewPager viewPager;
    public XTabLayout tabLayout;
    public ProductPagerAdapter pagerAdapter;
    // 产品详情 --- 保费试算
    public View toCalView;

    /**
     * Set to this in onCreate, before readIntent, because the network callbacks and toasts read
     * it.
     */
    public Context context;

    /**
     * Rate map from the last rate request. Null if no request was made, if the last response had
     * no data, or if the first request failed.
     */
    public HashMap<String, Double> rateMap;


    /**
     * Also receives the events this screen posts from the customer popup. So picking a saved
     * customer refreshes the card through this same path.
     */
    @Subscribe
    public void onEvent(EOnCalculatorChange event) {
        // A null event, or one not marked as changed, leaves both the bridge and the card
        // untouched.
        if (event == null || !event.changed) return;
        this.bridgeObj = event.bridgeObj;
        if (rateMap == null) {     // 获取费率表失败 使用estimate数据
            fillSummary();
        } else {
            // Requests rates again for the new age and sex in mode 1. In mode 1 a non-null
            // response refills the summary, and a failed request leaves the card as it was.
            requestRate(bridgeObj.getPerson().age, Integer.parseInt(bridgeObj.getPerson().sex), product.Id, 1);
        }
    }

    // 读取相关字段做评估
    public static PolicyNodeMeta findPolicyNodeMeta(String key, List<PolicyNodeMeta> metaList) {
        // A null or empty key matches nothing. Otherwise the list is scanned in order and null
        // entries are skipped.
        if (ValidateUtils.isEmpty(key)) return null;
        for (int i = 0; i < metaList.size(); i++) {
            PolicyNodeMeta meta = metaList.get(i);
            if (meta == null) continue;
            // The match ignores case and the first match wins: for example, "coverageperiod" finds
            // a node whose field name is "CoveragePeriod".
            if (key.equalsIgnoreCase(meta.getFieldName())) {
                return meta;
            }
        }
        return null;
    }

    // 是否可打开费率表
    public boolean isRateTableEnabled() {
        // Reads the flag from the bridge's insurance object, so this may only be called once
        // bridgeObj exists.
        if (bridgeObj.getInsuranceObj().getRateTblEnabled()) return true;
        return false;
    }

    public TextView customerButton;
    /**
     * Non-null only while the popup is shown. The dismiss listener clears it, and that is what
     * lets the next tap open the popup again.
     */
    public ListPopupWindow customerPopup;

    /**
     * Acts as a toggle on customerButton: the first tap opens the list anchored under the button,
     * and a tap while it is open closes it.
     */
    public final void showCustomerPopup() {

        // The empty check runs before the toggle check, so with no saved customers a tap only
        // shows the toast.
        final List<CommonCustomer> customers = provider.getCommonCustomerList(5);

        if (null == customers || customers.size() <= 0) {
            ToastUtils.show(context, "无常用被保人数据");
            return;
        }

        // Calling dismiss also fires the dismiss listener below, which resets the arrow icon and
        // clears the field as well.
        if (customerPopup != null) {
            customerPopup.dismiss();
            customerPopup = null;
            return;
        }


        customerPopup = new ListPopupWindow(context);
        CommonCustomerAdapter adapter = new CommonCustomerAdapter(context, customers);
        customerPopup.setAdapter(adapter);
        customerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        customerPopup.setWidth(ToastUtils.dpToPx(context, 180.0F));

        customerPopup.setAnchorView(customerButton);
        customerPopup.setModal(true);


        customerPopup.setListSelector(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        customerPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                customerPopup.dismiss();

                // A throwaway InsuredPerson is built first, so the customer can be checked against
                // the product before bridgeObj is touched.
                CommonCustomer commonCustomer = customers.get(position);
                InsuredPerson person = new InsuredPerson();
                person.age = commonCustomer.age;
                person.sex = commonCustomer.sex + "";
                person.profession = commonCustomer.pro;


                // 过滤年龄最小值
                int ageDay = ProposalUtils.getMinAgeDay(product);
                // This only applies to a zero-year-old customer when the product sets a minimum
                // age in days. The birthday is then moved back by that many days from the birth
                // date for age 0. For example, a 30-day minimum gives a birthday 30 days earlier,
                // so the check below sees an old enough infant.
                if (ageDay > 0 && person.age == 0) {
                    person.birthday = DateUtils2.addDays(DateUtils2.birthDateOfAge(person.age), -ageDay);
                }

                // Any non-empty message means the customer does not fit the product. It is shown
                // and the bridge stays unchanged.
                String msg = ProposalUtils.fitMeetWith(person, product);
                if (msg != null && msg.length() > 0) {
                    ToastUtils.show(context, msg);
                    return;
                }

                // Only age, sex and profession are copied into the bridge's own person. The
                // adjusted birthday stays on the throwaway copy.
                InsuredPerson info = bridgeObj.getPerson();
                info.age = commonCustomer.age;
                info.sex = commonCustomer.sex + "";
                info.profession = commonCustomer.pro;

                bridgeObj.setPerson(info);
                EOnCalculatorChange changeEvent = new EOnCalculatorChange();
                changeEvent.changed = true;
                changeEvent.bridgeObj = bridgeObj;
                // Posting this event delivers it to this activity's onEvent, which refreshes the
                // summary card.
                EventBus.getDefault().post(changeEvent);

            }
        });


        // Restores the down arrow and clears the field, whether the popup closed by a tap, by a
        // selection or by the toggle.
        customerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                customerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down_small, 0);
                customerPopup = null;
            }
        });

        // The arrow is switched to point up only after show, matching the open state.
        customerPopup.show();
        customerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up_small, 0);
    }


    /**
     * 费率表
     */
    public final void requestRate(final int age, final int sex, int id, final int mode) {
        // The mode decides the follow-up: 0 is the first load, which must always reach initPage,
        // and 1 is a refresh after a calculator change.
        ApiClient.getInstance().getRate(id, age + "", sex + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<HashMap<String, Double>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseDataResult<HashMap<String, Double>> hashMapRequestResult) {
                        // Overwrites any earlier map, even with null. After a null response, the
                        // next calculator change takes the fillSummary path in onEvent.
                        rateMap = hashMapRequestResult.getData();

                        if (rateMap == null) {    // 费率表失败
                            if (mode == 0) initPage();
                            return;
                        }

                        // In mode 0 the map is kept for downloadProduct, which passes it into the
                        // new ProductBridgeObj. Mode 1 redraws the card straight away.
                        if (mode == 0) {
                            initPage();
                        } else {
                            fillSummary();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        // A network error must not stop the first load, so initPage still runs,
                        // and the page opens without a rate map.
                        if (mode == 0) initPage();
                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    /**
     * Opens the modal progress dialog and fetches the product. The callbacks then continue the
     * chain through requestRate or initPage.
     */
    public final void loadProduct(int productId) {



        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍候");
        progressDialog.setMessage(getResources().getString(R.string.download_hint));
        progressDialog.setIndeterminate(false);
        // Back presses and outside taps are ignored, so the Cancel button is the only way out
        // while loading. downloadProduct later replaces that button.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(null);

        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        progressDialog.show();

        // Only network kinds 1 and 2 go ahead. Any other kind shows the failure toast and closes
        // the screen.
        int networkKind = NetworkUtils.getNetworkKind();
        if (networkKind == 1 || networkKind == 2) {
            ApiClient.getInstance().getProductFromAPI(productId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseDataResult<ApiProduct>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseDataResult<ApiProduct> result) {

                            if (result == null || result.getData() == null) {
                                ToastUtils.show(context, "产品打开失败，请重试!");
                                finish();
                                return;
                            }

                            // Replaces any product passed in the intent with the version the API
                            // returns.
                            product = ProductInfoBridge.getProductInfoFromApi(result.getData());


                            // Stays empty if no field is named "RateTable". An empty string then
                            // makes the JSONObject constructor throw, and the catch below simply
                            // opens the page.
                            String rateTable = "";
                            List<ApiProduct.ProductObjBean> objBeanList = result.getData().getProductObj();       // FIXME productObj == null ?
                            for (int i = 0; i < objBeanList.size(); i++) {
                                ApiProduct.ProductObjBean objBean = objBeanList.get(i);
                                if ("RateTable".equalsIgnoreCase(objBean.getFieldName())) {
                                    rateTable = objBean.getValueJsonStr();
                                    break;
                                }
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(rateTable);

                                String valueType = null;
                                if (jsonObject.has("valueType")) {
                                    valueType = jsonObject.getString("valueType");
                                    product.setRateType(valueType);
                                }

                                // Only a rate table whose valueType is "object" triggers a rate
                                // request. Any other or missing valueType skips the request and
                                // opens the page with rateMap still null.
                                if (valueType != null && "object".equalsIgnoreCase(valueType)) {

                                    // The product's "PIAge" and "PISex" fields are read the same
                                    // way, each through its integer "value" entry. Those two
                                    // values become the age and sex sent with the first rate
                                    // request.
                                    int piAge = -1;
                                    for (int i = 0; i < objBeanList.size(); i++) {
                                        ApiProduct.ProductObjBean objBean = objBeanList.get(i);
                                        if ("PIAge".equalsIgnoreCase(objBean.getFieldName())) {
                                            rateTable = objBean.getValueJsonStr();
                                            break;
                                        }
                                    }
                                    jsonObject = new JSONObject(rateTable);
                                    piAge = jsonObject.getInt("value");

                                    int piSex = -1;
                                    for (int i = 0; i < objBeanList.size(); i++) {
                                        ApiProduct.ProductObjBean objBean = objBeanList.get(i);
                                        if ("PISex".equalsIgnoreCase(objBean.getFieldName())) {
                                            rateTable = objBean.getValueJsonStr();
                                            break;
                                        }
                                    }
                                    jsonObject = new JSONObject(rateTable);
                                    piSex = jsonObject.getInt("value");

                                    // Mode 0 makes requestRate continue to initPage once the rate
                                    // response or error arrives.
                                    requestRate(piAge, piSex, result.getData().getProductId(), 0);   // 请求费率表

                                } else {        // 不展示费率表
                                    initPage();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed rate-table JSON, or a missing "value" entry, still
                                // lets the page open without rates.
                                initPage();
                            }

                        }

                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                            ToastUtils.show(context, "产品打开失败，请重试!");
                            finish();
                        }

                        @Override
                        public void onComplete() {

                        }

                    });

        } else {
            ToastUtils.show(context, context.getString(R.string.network_fail));
            finish();
        }


    }

    /**
     * Runs once per load, after the product and any rate map are in place. It logs the open event,
     * sets up tab titles and the toolbar title, then starts the data download.
     */
    public final void initPage() {

        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", String.valueOf(product.Id));
        map.put("product_name", product.Name);
        UserInfo userInfo = AppContext.getUserInfo();
        map.put("agentId", String.valueOf(userInfo.getUserId()));
        map.put("account", userInfo.getUserName());
        TCAgent.onEvent(context, "open_product", "", map);


        // The titles are appended to the shared tabTitles list, which the pager adapter later uses
        // for its page count and labels.
        String[] titles = context.getResources().getStringArray(R.array.product_detail_titles);
        for (int i = 0; i < titles.length; i++) {
            tabTitles.add(titles[i]);
        }

        final String title = product.ShortName;
        if (title != null) {
            setTitle(title);
        }

        // The download starts only here, so the pager is never built before the product and rate
        // map are known.
        checkNetworkAndLoad();

    }

    public TextView cnameView;
    public TextView nameView;
    public TextView ageView;
    public TextView sexView;
    public TextView cateView;

    public TextView coverageView;
    public TextView premiumTitleView, premiumView;
    public TextView paymentPeriodView;
    public TextView protectView;
    public View coverageArea;
    public View coverageHead;

    /**
     * Looks up the summary card's views inside the given container. fillSummary writes to these
     * fields, so it needs this to have run first.
     */
    public final void bindViews(View snippet) {


        cnameView = snippet.findViewById(R.id.cname);
        nameView = snippet.findViewById(R.id.name);
        ageView = snippet.findViewById(R.id.age);
        sexView = snippet.findViewById(R.id.sex);
        cateView = snippet.findViewById(R.id.cate);


        coverageView = snippet.findViewById(R.id.coverage);
        coverageArea = snippet.findViewById(R.id.coverage_area_content);
        coverageHead = snippet.findViewById(R.id.coverage_area_head);
        premiumTitleView = snippet.findViewById(R.id.premium_title);
        premiumView = snippet.findViewById(R.id.premium);

        paymentPeriodView = snippet.findViewById(R.id.payment_period);
        protectView = snippet.findViewById(R.id.protect);

        toCalView = snippet.findViewById(R.id.to_cal);

        // throttleFirst keeps only the first tap in each 400 ms window. This stops a fast double
        // tap from opening two calculator screens.
        RxView.clicks(toCalView)
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    onCalcClick(aVoid);
                });

    }

    private void onCalcClick(Object aVoid) {
        openCalculator();
    }

    /**
     * Picks the product id to load from the intent extras and starts loadProduct. If no source
     * gives an id, nothing loads and no dialog is shown.
     */
    public final void readIntent() {

        // The provider is created before the extras are checked, so the customer popup always has
        // one, even when nothing loads.
        provider = new WikiProvider(context);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        // A serialized ProductInfo is stored under the key "ProductBridgeObj". Only its ProductId
        // is used here, because loadProduct replaces the object.
        product = (ProductInfo) bundle.getSerializable("ProductBridgeObj");
        CompanyInfo company = (CompanyInfo) bundle.getSerializable("currentCompany");
        int from = bundle.getInt("data_from", 0);
        if (product != null) {
            loadProduct(product.ProductId);
        } else {
            NewProductInfo newProductInfo = (NewProductInfo) bundle.getSerializable("newProductInfo");
            if (newProductInfo != null) {
                loadProduct(newProductInfo.getProductId());
            } else {
                // The plain int extra is the last fallback, and it loads only when it is positive.
                int productId = bundle.getInt("productId");
                if (productId > 0) loadProduct(productId);
            }

        }
    }

    public final void downloadProduct() {

        // Replaces the loading dialog's Cancel action, so cancelling now also stops the running
        // download before closing.
        if (progressDialog != null) {
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ProductDownloader.cancel(product.Id, product.CompanyId);
                    finish();
                }
            });
        }


        // The handler is created on the main thread, where initPage runs, so the download results
        // are handled there too.
        Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                Bundle bundle;
                switch (msg.what) {
                    case 26:    // 下载成功
                        bundle = msg.getData();
                        // Versions missing from the message fall back to the product's current
                        // values. Setting the local copies equal to the remote ones marks the
                        // product's local data as matching.
                        int productVersion = bundle.getInt("ProductVersion", product.ProductVersion);
                        int resourceVersion = bundle.getInt("ResourceVersion", product.ResourceVersion);
                        product.ProductVersion = productVersion;
                        product.LocalProductVersion = productVersion;
                        product.ResourceVersion = resourceVersion;
                        product.LocalResourceVersion = resourceVersion;
                        ProductDownloader.removeDownloadProductThread(product.ProductId);
                        try {
                            // The product and rate map come together here. Any exception while
                            // building the bridge or pager closes the screen with the network
                            // failure toast.
                            bridgeObj = new ProductBridgeObj(product, rateMap);
                            setupPager();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(context, context.getString(R.string.network_fail));
                            finish();
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    case 27:    // 下载失败
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        bundle = msg.getData();
                        String error = bundle.getString("error");
                        ToastUtils.show(context, error);
                        finish();
                        break;
                }
                // Returning false lets the Handler also run its own handleMessage after this
                // callback.
                return false;
            }
        });
        // The company's info is attached to the product data before the download starts.
        ProductDatainfo productDatainfo = product.getInfo();
        productDatainfo.compInfo = product.getCompanyInfo().getInfo();
        ProductDownloader.downloadProduct(productDatainfo, handler);
    }

    public FrameLayout caseContainer;

    /**
     * Builds the visible page. It may only run after bridgeObj exists, since fillSummary and every
     * tab page read it.
     */
    public final void setupPager() {

        View caseView = null;

        // The summary layout is inflated into caseContainer, which onCreate looked up, and the
        // views are bound before fillSummary writes to them.
        caseView = LayoutInflater.from(context).inflate(R.layout.wiki_product_detail_case, null);
        caseContainer.addView(caseView);
        bindViews(caseContainer);

        fillSummary();


        //初始化主tabLayout
        tabLayout = findViewById(R.id.wiki_corp_vp_tab);
        viewPager = findViewById(R.id.wiki_corp_vp);

        pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager(), this, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit of 4 keeps up to four pages on each side of the current one alive, so
        // the tabs are not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                TCAgent.onEvent(context, "product_detail_tab", tabTitles.get(position));

                // The rate-table tab gets the current bridge each time it is opened, because its
                // fragment was created with only the enabled flag. When the table is disabled, the
                // node's instruction text is shown as a toast.
                if (position == 1) {    // 进费率表
                    if (!isRateTableEnabled())
                        Toast.makeText(context, bridgeObj.getInsuranceObj().getNodeInstruct(), Toast.LENGTH_SHORT).show();      // 无法打开费率表的提示

                    if (tableFragment != null) {
                        tableFragment.setProductBridge(bridgeObj);
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void bindCaseContainer() {
        caseContainer = findViewById(R.id.case_container);
    }

    /**
     * Every exit, including exits from load and download failures, plays the slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * The order matters: context must be set before readIntent starts network calls that use it,
     * and caseContainer must be found before setupPager adds to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.wiki_product_detail);
        bindCaseContainer();
        readIntent();

        // Registering after readIntent still comes before any result arrives, because loading is
        // asynchronous.
        EventBus.getDefault().register(this);
    }

    /**
     * Called only from initPage. It starts downloadProduct or, when there is no usable network,
     * ends the screen.
     */
    public final void checkNetworkAndLoad() {
        boolean isOffline = false;
        int networkKind = NetworkUtils.getNetworkKind();
        // Uses the same network-kind rule as loadProduct. On every other kind isOffline
        // becomes true, which shows the failure toast and closes the screen.
        if (networkKind == 1 || networkKind == 2) {
            downloadProduct();
        } else {
            isOffline = true;
        }

        if (isOffline) {
            ToastUtils.show(context, context.getString(R.string.network_fail));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissing the dialog here means no dialog window is left open once the activity is
        // gone.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The adapter shares the activity's tabTitles list, and getItem saves each new fragment in an
     * activity field so other code can reach it.
     */
    public class ProductPagerAdapter extends FragmentStatePagerAdapter {

        public List<String> titles;

        public ProductPagerAdapter(FragmentManager fm, Context context, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * The pages are mapped by index: 0 is the description, 1 the rate table, 2 the clause path
         * from the bridge, and 3 the rules. Each call makes a new fragment and overwrites the
         * matching field.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:// 产品介绍
                    descFragment = FrgProductDesc.newInstance(bridgeObj, false);
                    return descFragment;
                case 1:// 费率表
                    tableFragment = FrgProductTable2.newInstance(isRateTableEnabled());
                    return tableFragment;
                case 2:// 产品条款
                    clauseFragment = FrgProductClause.newInstance(bridgeObj.getClauseRelatedPath());
                    return clauseFragment;
                case 3:// 核保规则
                    ruleFragment = FrgProductRule.newInstance(bridgeObj);
                    return ruleFragment;
                // Any index above 3 falls back to a description page.
                default:
                    descFragment = FrgProductDesc.newInstance(bridgeObj, false);
                    return descFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    // 产品速查 计算器展示 评估的展示
    public final void fillSummary() {
        // Every step sits inside one try block, so any exception is only logged and the remaining
        // fields keep their old text. This includes a call from onEvent before setupPager has
        // bound the views.
        try {

            CircleImageView avatarView = null;
            avatarView = findViewById(R.id.avatar);


            // 加个监听
            customerButton = findViewById(R.id.customr_common);
            // The listener is set again on every refill and replaces the previous one.
            customerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCustomerPopup();
                }
            });

            // The avatar is chosen from the person's sex, parsed as an integer, and their age.
            avatarView.setImageResource(AvatarResolver.getAvatarResource(Integer.parseInt(bridgeObj.getPerson().sex), bridgeObj.getPerson().age));


            // When the person has no name, a sex of "1" gives "先生" and any other value gives "女士".
            String defaultName = "1".equals(bridgeObj.getPerson().sex) ? "先生" : "女士";
            nameView.setText(bridgeObj.getPerson().name != null ? bridgeObj.getPerson().name : defaultName);
            ageView.setText(bridgeObj.getPerson().age + "岁");
            sexView.setText(product.getAccSexStr(Integer.valueOf(bridgeObj.getPerson().sex)));
            cateView.setText(product.getCareerCategoryCn(bridgeObj.getPerson().profession) + "类职业");
            cnameView.setText(product.ShortName);


            // Zero or negative coverage shows the "不可保" placeholder, and a positive value is
            // written out in plain digits.
            String coverageStr = bridgeObj.getCoverage() <= 0 ? "不可保" : NumberUtils.toPlainString(bridgeObj.getCoverage());


            // For unit-based products the coverage text is the option selected in another field's
            // controller. It replaces the number, and also the placeholder.
            if (bridgeObj.getInsuranceObj() != null && bridgeObj.getInsuranceObj().isFenshu()) {
                PolicyNodeMeta meta = bridgeObj.getInsuranceObj().getUseAnotherFieldNameValue();
                if (meta != null) {
                    EController eController = (EController) meta.getEBTValue();
                    coverageStr = eController.getSelectedName();
                }
            }

            coverageView.setText(coverageStr);
            // The coverage row is hidden only when the final text is the placeholder.
            if ("不可保".equals(coverageStr)) {
                coverageArea.setVisibility(View.GONE);
                coverageHead.setVisibility(View.GONE);
            } else {
                coverageArea.setVisibility(View.VISIBLE);
                coverageHead.setVisibility(View.VISIBLE);
            }


            String replacedName = bridgeObj.getInsuranceObj().getPremiumReplaceName();
            // When a replacement name is set, it becomes the premium label and the premium is
            // always shown as a number, even at zero. Otherwise a premium of zero or less shows
            // the placeholder.
            if (!ValidateUtils.isEmpty(replacedName)) {
                premiumTitleView.setText(replacedName);
                premiumView.setText(NumberUtils.toPlainString(bridgeObj.getPremium()));
            } else {
                premiumView.setText(bridgeObj.getPremium() <= 0 ? "不可保" : NumberUtils.toPlainString(bridgeObj.getPremium()));
            }

            List<PolicyNodeMeta> policyNodeMetaList = bridgeObj.getInsuranceObj().getControllerNode();
            // The coverage and payment period views show each controller's display text at its
            // selected index. If a field has no such node, that view keeps its old text.
            PolicyNodeMeta meta = findPolicyNodeMeta("CoveragePeriod", policyNodeMetaList);
            if (meta != null) {
                EController controller = (EController) meta.getEBTValue();
                protectView.setText(controller.getItemDisPlay()[controller.getSelectedIndex()]);
            }

            meta = findPolicyNodeMeta("PaymentPeriod", policyNodeMetaList);
            if (meta != null) {
                EController controller = (EController) meta.getEBTValue();
                paymentPeriodView.setText(controller.getItemDisPlay()[controller.getSelectedIndex()]);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打开试算
    public final void openCalculator() {

        // The calculator screen gets the person, the options JSON and the product as extras.
        Intent wikiCalIntent = new Intent();
        wikiCalIntent.setClass(ActProductDetail.this, ActWikiCalc.class);


        wikiCalIntent.putExtra("person", bridgeObj.getPerson());
        wikiCalIntent.putExtra("optionString", bridgeObj.getFavoriteJson());
        wikiCalIntent.putExtra("mProductInfo", product);

        // A sticky post keeps the bridge holder available after this call, so the calculator can
        // receive it when it registers with EventBus.
        EventBus.getDefault().postSticky(new ProductBridgeHolder(bridgeObj));

        ActProductDetail.this.startActivity(wikiCalIntent);

        // The calculator-open event is logged after the calculator screen has been started.
        UserInfo userInfo = AppContext.getUserInfo();
        Map<String, String> map = new HashMap<String, String>();
        map.put("product_name", product.Name);
        map.put("agentId", String.valueOf(userInfo.getUserId()));
        map.put("account", userInfo.getUserName());
        TCAgent.onEvent(context, "open_calculator", "", map);

    }

    /**
     * Saves nothing and skips the super call, so the framework does not store the view or fragment
     * state. A recreated screen is rebuilt from its intent.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }
}
