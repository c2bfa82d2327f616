/*
 * Switches the container with id root between a brand menu fragment and a product list fragment.
 * Both children are created once. Picking a brand in the menu stores the brand, updates the host
 * MainProductActivity's brand text, passes the brand to the product list and shows that list. The
 * first child shown depends on company type: insurance companies start on the product list, others
 * start on the menu, and nothing is shown when user or company info is missing. initArguments must
 * run before init, because the product fragment is built from mArg.
 */
package com.calvivik.m.proposal_v2.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.calvivik.m.AppContext;
import com.calvivik.m.fragment.LazyFragment;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.mvp.presenter.MainProductPresenter;
import com.sunglink.jdzyj.R;

public class BrandSelectFragment extends LazyFragment {

    private FragmentBrandMenu mFrgMenu;
    private FragmentProducts mFrgProducts;

    private ResponseBrand mBrandChecked;
    private ParamGetRisks mArg;

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        View contentView = inflater.inflate(R.layout.fragment_brand_select, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        // This order means FragmentProducts.getInstance receives the argument taken from the host
        // activity rather than null.
        initArguments();
        init();
        onDataSyncPost();
    }

    private void selectBrand(ResponseBrand brand) {
        mBrandChecked = brand;
        // The host must be a MainProductActivity, otherwise this cast fails.
        MainProductActivity activity = (MainProductActivity) getActivity();
        activity.updateBrandText(getBrandChecked());

        mFrgProducts.onMenuBrandChanged(brand);
        // show products fragment
        toggleFragment(1);
    }


    /**
     * Returns -1 when the user info or the company info is missing, which tells init to show
     * neither child.
     */
    private int getCompanyType() {
        if (AppContext.getUserInfo() == null) {
            return -1;
        }
        if (AppContext.getUserInfo().getCompanyInfo() == null) {
            return -1;
        }
        return AppContext.getUserInfo().getCompanyInfo().getCategory();
    }


    private void init() {

        initFragments();

        int companyType = getCompanyType();
        if (companyType < 0) {
            return;
        }

        if (companyType == MainProductPresenter.COMPANY_TYPE_INS) {
            //  保险公司，展示品牌下的产品列表
            toggleFragment(1);
        } else {
            //  信用卡公司或者其他，需要选择品牌，然后筛选出属于品牌的所有产品
            toggleFragment(0);
        }

    }

    private void initFragments() {
        // The null checks keep the same child instances when this runs again, so the menu listener
        // is registered only once.
        if (null == mFrgMenu) {
            mFrgMenu = new FragmentBrandMenu();
            initMenuListener();
        }

        if (null == mFrgProducts) {
            mFrgProducts = FragmentProducts.getInstance(mArg);
        }

    }

    private void initMenuListener() {
        mFrgMenu.setOnBrandSelectListener(brand -> {
            selectBrand(brand);
        });
    }

    /**
     * Clears the stored choice here and in the menu, then shows the menu; after this,
     * getBrandChecked returns the placeholder text.
     */
    public void clearBrandChecked() {
        mBrandChecked = null;
        if (mFrgMenu != null) {
            mFrgMenu.clearBrandChecked();
        }
        toggleFragment(0);
    }

    /**
     * Returns "筛选品牌" while no brand is chosen; otherwise it returns the chosen brand's short name,
     * which selectBrand passes to the activity's brand text.
     */
    public String getBrandChecked() {
        if (null == mBrandChecked) {
            return "筛选品牌";
        } else {
            return mBrandChecked.brandShortName;
        }
    }

    /**
     * Index 0 shows the menu and 1 shows the product list; any other value starts a transaction
     * but commits nothing. commitAllowingStateLoss lets the switch happen even after the state has
     * been saved, but the change may not survive a state restore.
     */
    private void toggleFragment(int index) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (index == 0) {
            transaction.replace(R.id.root, mFrgMenu).commitAllowingStateLoss();
        }
        if (index == 1) {
            transaction.replace(R.id.root, mFrgProducts).commitAllowingStateLoss();
        }
    }

    public void initArguments() {
        // When the fragment is detached, getActivity returns null and mArg stays unchanged.
        MainProductActivity activity = (MainProductActivity) getActivity();
        if (activity != null) {
            mArg = activity.getArgument();
        }
    }

    /**
     * Opening and closing the brand menu only switches which child fills the root container; both
     * children and the chosen brand are kept.
     */
    public void onOpenBrandMenu() {
        toggleFragment(0);
    }

    public void onCloseBrandMenu() {
        toggleFragment(1);
    }


}
