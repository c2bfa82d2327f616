/*
 * Shows a product page. It reads product data from the launching intent's extras, loads the
 * product URL in a web fragment inside the content frame, and sets up the title bar and three
 * buttons. onActivityCreate must call initArguments before initSideBar, because the title and the
 * online button's visibility both depend on fields read from the extras. Button clicks are
 * throttled through RxView and open the product detail, proposal making, or an online web page.
 */
package com.calvivik.m.proposal_v2.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import app.ui.web.WebLauncher;
import com.calvivik.m.fragment.WebBaseFragment;
import com.calvivik.m.proposal_v2.mvp.base.MVPCompatActivity;
import com.calvivik.m.proposal_v2.mvp.contract.ProductOptContract;
import com.calvivik.m.proposal_v2.mvp.presenter.ProductOptPresenter;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.widget.common.TopBarNew;
import com.calvivik.m.proposal_v2.widget.view.EnableButton;
import com.jakewharton.rxbinding2.view.RxView;
import com.sunglink.jdzyj.R;

import java.util.concurrent.TimeUnit;

public class ActProductOpt extends MVPCompatActivity<ProductOptPresenter> implements ProductOptContract.View {

    /**
     * These are the extra keys that callers put in the intent; initArguments reads each one back
     * under the same key.
     */
    public static final String PRODUCT_URL = "PRODUCT_URL";
    public static final String PRODUCT_NAME = "PRODUCT_NAME";
    public static final String PRODUCT_ID = "PRODUCT_ID";
    public static final String PRODUCT_IS_OPEN_INSURANCE = "PRODUCT_IS_OPEN_INSURANCE";
    public static final String PRODUCT_INSURANCE_URL = "PRODUCT_INSURANCE_URL";
    private String productUrl;
    private String productName;
    private int productId;
    /**
     * isOpenInsurance and insuranceUrl together decide whether the online button is shown; without
     * extras they stay 0 and null, so the button is hidden.
     */
    public int isOpenInsurance;
    public String insuranceUrl;


    @BindView(R.id.fl_product_content)
    public FrameLayout fl_product_content;
    @BindView(R.id.product_topBar)
    public TopBarNew product_topBar;
    @BindView(R.id.rl_productShow)
    public RelativeLayout rl_productShow;
    @BindView(R.id.btn_toubaojihua)
    public EnableButton btn_toubaojihua;
    @BindView(R.id.btn_online_toudan)
    public EnableButton btn_online_toudan;

    @Override
    public int setContentResource() {
        return R.layout.activity_product_detail;
    }

    @Override
    public void onActivityCreate() {
        initArguments();
        initSideBar();

        // For example, 1 with a non-empty URL shows the button, while 1 with a null or empty URL,
        // or any other value, sets it to GONE so it takes no space.
        boolean isShowInsuranceEnter = false;
        if (isOpenInsurance == 1 && !TextUtils.isEmpty(insuranceUrl)) {
            isShowInsuranceEnter = true;
        }
        btn_online_toudan.setVisibility(isShowInsuranceEnter ? View.VISIBLE : View.GONE);
        // throttleFirst lets the first click through and drops further clicks for the next 500 ms,
        // so a double tap opens only one screen.
        RxView.clicks(rl_productShow).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::openProductDetail);
        RxView.clicks(btn_toubaojihua).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::openMakingProposal);
        RxView.clicks(btn_online_toudan).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::openOnlineInsurance);
    }

    /**
     * The click event object is ignored, and productId is 0 when the extras did not carry it.
     */
    private void openProductDetail(Object object) {
        ProposalUtils.startProductDetailNewFromProposalMaking(this,productId);
    }

    private void openMakingProposal(Object object) {
        ProposalUtils.startMakingProposalFromDynamic(this, productId);
    }

    private void openOnlineInsurance(Object object) {
        // This button is only visible when insuranceUrl was non-empty at create time, so the page
        // is only opened with a real URL.
        WebLauncher.startWebPage(getBaseContext(), false, "在线投单", insuranceUrl, true, false);
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void setEmptyView(boolean show) {

    }

    @Override
    public ProductOptPresenter createPresenter() {
        // The presenter is built with the application context, so it does not hold on to this
        // activity's context.
        return new ProductOptPresenter(getApplicationContext(), this);
    }

    @Override
    public void initArguments() {
        // If there are no extras, no field is set and no fragment is added, so the frame stays
        // empty and the title is set to null.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            productUrl = bundle.getString(PRODUCT_URL);
            productName = bundle.getString(PRODUCT_NAME);
            productId = bundle.getInt(PRODUCT_ID);
            isOpenInsurance = bundle.getInt(PRODUCT_IS_OPEN_INSURANCE);
            insuranceUrl = bundle.getString(PRODUCT_INSURANCE_URL);

            // The same extras bundle, with two entries added, becomes the fragment's arguments, so
            // the fragment sees every product extra plus the product URL under "web_type_link".
            bundle.putInt("web_type_fragment", 111);
            bundle.putString("web_type_link",productUrl);
            WebBaseFragment webFragment = new WebBaseFragment();
            webFragment.setArguments(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace swaps out any fragment already in the frame instead of stacking another one
            // on top.
            transaction.replace(R.id.fl_product_content,webFragment);
            transaction.commit();
        }
    }

    public void initSideBar() {
        // productName is only filled in by initArguments, so this method depends on that call
        // having run first.
        product_topBar.setTitle(productName);
        product_topBar.showRight(false);
        product_topBar.with(this);
        // Tapping the left side of the top bar behaves like the system back button.
        product_topBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
