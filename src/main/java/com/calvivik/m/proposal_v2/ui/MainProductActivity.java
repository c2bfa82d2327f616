/*
 * Screen for picking a main product, laid out one of two ways according to the company type the
 * presenter reports. For the insurance type, a ViewPager holds a common-product page and a brand
 * page, with an animated indicator under two tabs. For the credit type, and for any other value,
 * the two fragments are swapped by hand inside a FrameLayout, and the second tab doubles as a
 * brand-menu toggle. Tab clicks, page swipes and presenter callbacks all pass through onTabScroll,
 * onTabSelect and toggleFragment. These share mCurrentCheckIndex, isBrandOpen and the two lazily
 * created fragments, while toggleTabByStatus redraws the second tab's label and arrow from a
 * numeric status.
 */
package com.calvivik.m.proposal_v2.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.adapter.CompatFragmentPagerAdapter;
import app.ui.common.ActivityStack;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.mvp.base.MVPCompatActivity;
import com.calvivik.m.proposal_v2.mvp.contract.MainProductContract;
import com.calvivik.m.proposal_v2.mvp.presenter.MainProductPresenter;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.widget.common.TopBar;
import com.sunglink.jdzyj.R;

import app.attach.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MainProductActivity extends MVPCompatActivity<MainProductPresenter> implements MainProductContract.View {

    @BindView(R.id.main_product_topBar)
    public TopBar mTopBar;

    @BindView(R.id.main_product_tab_1)
    public TextView mTabProduct;

    @BindView(R.id.main_product_tab_2)
    public RelativeLayout mTabBrand;

    @BindView(R.id.main_product_tab_2_content)
    public TextView mTabBrandText;

    @BindView(R.id.main_product_tab_2_logo)
    public ImageView mTabBrandLogo;

    @BindView(R.id.main_product_container)
    public FrameLayout mContainer;

    @BindView(R.id.main_product_pager)
    public ViewPager mViewPager;//其他公司用

    @BindView(R.id.main_product_indicator_container)
    public LinearLayout mIndicatorLayout;//其他公司用

    /**
     * Extras key under which the caller passes a serializable ParamGetRisks; it is read once in
     * initArguments.
     */
    public static final String Arg_param = "ArgParam";

    /**
     * Both fragments are created lazily, by initViewPager or toggleFragment, and then reused. In
     * the credit layout brandSelectFragment exists only after the second tab is first shown, which
     * is why so many calls null-check it.
     */
    private CommonProductFragment commonProductFragment;
    private BrandSelectFragment brandSelectFragment;

    @BindView(R.id.main_product_indicator)
    public View mIndicator;

    /**
     * Stays null when the intent has no extras or lacks the key; the presenter reads it through
     * getArgument.
     */
    private ParamGetRisks mArg;
    /**
     * 0 for the product tab, 1 for the brand tab; only onTabSelect writes it, after all of its
     * view updates.
     */
    private int mCurrentCheckIndex;


    @Override
    public int setContentResource() {
        return R.layout.activity_main_products;
    }

    @Override
    public MainProductPresenter createPresenter() {
        return new MainProductPresenter(getApplicationContext(),this);
    }


    /**
     * The argument and top bar are set up before the layout branch, and the tab click listeners
     * are attached only after the first tab state has been drawn. A company type matching neither
     * constant falls back to the credit layout.
     */
    @Override
    public void onActivityCreate() {
        initArguments();
        initTopBar();

        if (mPresenter.getCompanyType() == MainProductPresenter.COMPANY_TYPE_CRE) {
            initCreditCompanyView();
        }else if (mPresenter.getCompanyType() == MainProductPresenter.COMPANY_TYPE_INS){
            initInsuranceCompanyView();
        }else {
            initCreditCompanyView();

        }

        initTabSelectListener();

        addToTempStack();
    }

    /**
     * Cancels the indicator animators, which exist only in the insurance layout, so no animation
     * keeps driving mIndicator after the screen is gone.
     */
    @Override
    public void onActivityDestroy() {
        if (mTranslation0To1 != null) {
            mTranslation0To1.cancel();
            mTranslation0To1 = null;
        }
        if (mTranslation1To0 != null) {
            mTranslation1To0.cancel();
            mTranslation1To0 = null;
        }
    }

    @Override
    public void initArguments() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            mArg = (ParamGetRisks) bundle.getSerializable(Arg_param);
        }
    }

    @Override
    public ParamGetRisks getArgument() {
        return mArg;
    }

    @Override
    public void initTopBar() {
        mTopBar.showLeft(true);
        mTopBar.showRight(true);
        mTopBar.with(this);

        mTopBar.setTitle("添加主险");
        mTopBar.setRightResource(R.drawable.ic_search);
        mTopBar.setRightClickListener(this::onSearchClick);
    }

    private void onSearchClick(View view) {
        mPresenter.doSearch(this);
    }


    @Override
    public void initCreditCompanyView() {
        // Status 201 draws the brand tab grey with a down arrow; toggleFragment(0) then makes the
        // common-product fragment the first one added to the container.
        toggleTabByStatus(201);
        mViewPager.setVisibility(View.GONE);
        mIndicatorLayout.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
        onTabSelect(0);
        toggleFragment(0);
    }

    @Override
    public void initInsuranceCompanyView() {
        // The pager path never swaps fragments by hand. setDefaultLocation runs here, before any
        // tab switch can make onTabScroll create its animators from offsetTranslationX.
        toggleTabByStatus(101);
        mViewPager.setVisibility(View.VISIBLE);
        mIndicatorLayout.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
        initViewPager();
        setDefaultLocation();
    }

    @Override
    public void initViewPager() {
        if (commonProductFragment == null) {
            commonProductFragment = new CommonProductFragment();
        }
        if (brandSelectFragment == null) {
            brandSelectFragment = new BrandSelectFragment();
        }

        // The list order fixes what each index means: page 0 is the common-product fragment and
        // page 1 is the brand fragment.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(commonProductFragment);
        fragments.add(brandSelectFragment);

        CompatFragmentPagerAdapter adapter = new CompatFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe runs the same three steps as a tab click. toggleFragment returns at once
                // in this layout, so only the indicator slide and the tab colours change.
                onTabScroll(position);
                onTabSelect(position);
                toggleFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void initTabSelectListener() {
        RxUtils.click(mTabProduct, this::onProductTabClick);
        RxUtils.click(mTabBrand, this::onBrandTabClick);
    }

    /**
     * 按品牌筛选
     */
    private boolean isBrandOpen = true;

    /**
     * 按品牌筛选tab的点击: 已在该tab时切换品牌菜单的展开/收起, 否则切换到该tab
     */
    private void onBrandTabClick(View view) {
        // A click on the brand tab when it is already selected toggles its menu, but only for the
        // credit type; for other types the click does nothing more.
        if (mCurrentCheckIndex == 1) {
            // 仅公司类型为2时
            if (mPresenter.getCompanyType() == MainProductPresenter.COMPANY_TYPE_CRE) {
                // Closing turns the arrow down. If no brand was picked (empty, or still the
                // placeholder label), closing also falls back to the product tab and clears the
                // choice; otherwise the menu simply collapses and the chosen brand stays on the
                // tab.
                if (isBrandOpen) {//true
                    toggleTabByStatus(203);
                    if(brandSelectFragment != null){
                        String brandChecked = brandSelectFragment.getBrandChecked();
                        if (TextUtils.isEmpty(brandChecked) || brandChecked.equals("筛选品牌")){
                            onTabScroll(0);
                            onTabSelect(0);
                            toggleFragment(0);
                            brandSelectFragment.clearBrandChecked();
                        }else {
                            brandSelectFragment.onCloseBrandMenu();
                        }

                    }
                    isBrandOpen = false;//切换状态
                } else {//false
                    // Reopening draws the up arrow and expands the menu again.
                    toggleTabByStatus(202);
                    if (brandSelectFragment != null) {
                        brandSelectFragment.onOpenBrandMenu();
                    }
                    isBrandOpen = true;//切换状态
                }
            }
        } else {
            // Coming from the product tab always starts with the menu open, so the next click on
            // this tab closes it.
            isBrandOpen = true;

            onTabScroll(1);
            onTabSelect(1);


            // Any earlier brand choice is dropped each time this tab is entered from the product
            // tab.
            if (brandSelectFragment != null) {
                brandSelectFragment.clearBrandChecked();
            }

            toggleFragment(1);
        }
    }

    /**
     * 按险种选
     */
    private void onProductTabClick(View view) {
        // Acts only when leaving the brand tab; a click on the product tab while it is already
        // selected is ignored.
        if (mCurrentCheckIndex != 0) {

            onTabScroll(0);
            onTabSelect(0);
            toggleFragment(0);
            if (brandSelectFragment != null) {
                // onTabSelect(0) clears the choice only for the credit type. This check clears an
                // empty or placeholder choice for any type, so a real brand choice survives only
                // where that credit-type clear did not run.
                String brandChecked = brandSelectFragment.getBrandChecked();
                if (TextUtils.isEmpty(brandChecked) || brandChecked.equals("筛选品牌")){
                    brandSelectFragment.clearBrandChecked();
                }
            }
        }
    }

    /**
     * 根据状态修改<按品牌筛选>的标签状态
     */
    @Override
    public void toggleTabByStatus(int status) {
        // Statuses 101 and 102 apply only to the insurance type, and 201 to 203 only to the credit
        // type. Any other pairing leaves the tab unchanged. In the insurance type the tab keeps a
        // fixed label, and only its colour marks selection.
        if (mPresenter.getCompanyType() == MainProductPresenter.COMPANY_TYPE_INS) {
            if (status == 101) {
                mTabBrandText.setText("全部产品");
                mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));
                mTabBrandLogo.setVisibility(View.GONE);
            }
            if (status == 102) {
                mTabBrandText.setText("全部产品");
                mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryThemeColor));
                mTabBrandLogo.setVisibility(View.GONE);
            }
        }
        if (mPresenter.getCompanyType() == MainProductPresenter.COMPANY_TYPE_CRE) {
            if (status == 201) {
                // Before the brand fragment exists, the placeholder is shown; after that, the
                // fragment's current choice is shown exactly as it is.
                if (brandSelectFragment == null) {
                    // Default
                    mTabBrandText.setText("筛选品牌");
                } else {
                    // 有品牌点击均会设置中间值
                    mTabBrandText.setText(brandSelectFragment.getBrandChecked());
                }
                mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));
                mTabBrandLogo.setVisibility(View.VISIBLE);
                mTabBrandLogo.setImageResource(R.drawable.icon_arrow_down_gray);
            }

            if (status == 202) {
                // 202 and 203 follow one rule: a real brand choice is shown in the theme colour
                // with a green arrow, while a missing fragment or the placeholder falls back to
                // grey. 202 points the arrow up and 203 points it down; for example, 203 with a
                // chosen brand gives the brand name in the theme colour with the green down arrow.
                if (brandSelectFragment != null
                        && !"筛选品牌".equals(brandSelectFragment.getBrandChecked())) {
                    mTabBrandText.setText(brandSelectFragment.getBrandChecked());
                    mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryThemeColor));
                    mTabBrandLogo.setImageResource(R.drawable.ic_proposal_v2_arrow_up_green);
                } else {
                    mTabBrandText.setText("筛选品牌");
                    mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));
                    mTabBrandLogo.setImageResource(R.drawable.icon_arrow_up_gray);
                }
                mTabBrandLogo.setVisibility(View.VISIBLE);
            }

            if (status == 203) {
                if (brandSelectFragment != null
                        && !"筛选品牌".equals(brandSelectFragment.getBrandChecked())) {
                    mTabBrandText.setText(brandSelectFragment.getBrandChecked());
                    mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryThemeColor));
                    mTabBrandLogo.setImageResource(R.drawable.ic_proposal_v2_arrow_down_green);
                } else {
                    mTabBrandText.setText("筛选品牌");
                    mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));
                    mTabBrandLogo.setImageResource(R.drawable.icon_arrow_down_gray);
                }
                mTabBrandLogo.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void updateBrandText(String brandText) {
        // The product tab turns grey, and isBrandOpen becomes false so the next brand-tab click
        // reopens the menu. For the credit type, the 203 redraw below then replaces brandText with
        // the fragment's choice or the placeholder; for other types brandText stays.
        mTabProduct.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));

        mTabBrandText.setText(brandText);

        isBrandOpen = false;

        toggleTabByStatus(203);
    }



    /**
     * fragment操作
     */
    @Override
    public void toggleFragment(int index) {
        // In the pager layout (company type 1) the ViewPager owns both fragments.
        if (mPresenter.getCompanyType() == MainProductPresenter.COMPANY_TYPE_INS) {
            return;
        }
        // A fragment is added to the container only on first use, and the other one is hidden
        // rather than removed, so both keep their state across switches. commitAllowingStateLoss
        // lets the switch commit even after the activity state is saved, but the change may be
        // lost if that state is later restored.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 显示需要显示的Fragment
        if (index == 0) {

                if (commonProductFragment == null) {
                    commonProductFragment = new CommonProductFragment();

                }

                if(!commonProductFragment.isAdded()){
                    ft.add(R.id.main_product_container,commonProductFragment);

                }

                if (brandSelectFragment != null && brandSelectFragment.isAdded()){
                    ft.hide(brandSelectFragment);
                }

                ft.show(commonProductFragment).commitAllowingStateLoss();

        }
        if (index == 1) {
            if (brandSelectFragment == null){
                brandSelectFragment = new BrandSelectFragment();
            }

            if(!brandSelectFragment.isAdded()) {
                ft.add(R.id.main_product_container, brandSelectFragment);
            }

            if (commonProductFragment !=null && commonProductFragment.isAdded()){
                ft.hide(commonProductFragment);
            }


            ft.show(brandSelectFragment).commitAllowingStateLoss();
        }
    }

    private void addToTempStack() {
        ActivityStack.getInstance().add(this);
    }


    /**
     * Built lazily by onTabScroll, one per direction, and reused; onActivityDestroy cancels and
     * drops them.
     */
    private ObjectAnimator mTranslation0To1, mTranslation1To0;

    /**
     * Distance the indicator slides between tabs; 0 means it has not been computed yet, which is
     * what setDefaultLocation checks.
     */
    private float offsetTranslationX;

    @Override
    public void setDefaultLocation() {
        // Worked example: with screenHW[0] of 1080 and a density scale of 3, lineWidth is 300,
        // halfWidth 540 and itemMargin 120. The indicator starts 120px in and slides 300 + 240 =
        // 540px. Integer division can make the slide a pixel shorter than halfWidth; with 1082,
        // for example, halfWidth is 541 but the slide is still 540.
        if(offsetTranslationX == 0) {
            final int[] screenHW = DensityUtil.getScreenSize(this);
            int lineWidth = (int)(100 * DensityUtil.getDensityScale(this));
            int halfWidth = screenHW[0] / 2;
            int itemMargin = (halfWidth - lineWidth) / 2;
            offsetTranslationX = lineWidth + 2*itemMargin;
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
            layoutParams.leftMargin = itemMargin;
            mIndicator.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onTabScroll(int index) {
        // Only the insurance layout has the sliding indicator. Each animator keeps the
        // offsetTranslationX it was built with and is never rebuilt.
        if (mPresenter.getCompanyType() != MainProductPresenter.COMPANY_TYPE_INS) {
            return;
        }
        if (index == 1) {
            if (mTranslation0To1 == null) {
                mTranslation0To1 = ObjectAnimator.ofFloat(mIndicator, "translationX", 0, offsetTranslationX);
                mTranslation0To1.setDuration(150);
            }
            mTranslation0To1.start();
        }
        if (index == 0) {
            if (mTranslation1To0 == null) {
                mTranslation1To0 = ObjectAnimator.ofFloat(mIndicator, "translationX", offsetTranslationX, 0);
                mTranslation1To0.setDuration(150);
            }
            mTranslation1To0.start();
        }
    }

    @Override
    public void onTabSelect(int index) {
        // For the credit type, tab 0 clears any brand choice before redrawing the brand tab with
        // 201, and tab 1 draws it with 202, the open-menu state.
        if (mPresenter.getCompanyType() == MainProductPresenter.COMPANY_TYPE_CRE) {
            if (index == 0) {
                // change color
                mTabProduct.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryThemeColor));

                if (brandSelectFragment != null) {
                    brandSelectFragment.clearBrandChecked();
                }

                toggleTabByStatus(201);
            }
            //在按品牌筛选tab的时候
            if (index == 1) {
                toggleTabByStatus(202);
            }
        }

        // For the insurance type, both tab colours are set and the pager is moved to the same
        // page, so a tab click and a swipe end in the same state.
        if (mPresenter.getCompanyType() == MainProductPresenter.COMPANY_TYPE_INS){
            if (index == 0){
                mTabProduct.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryThemeColor));
                toggleTabByStatus(101);
            }
            if (index == 1){
                toggleTabByStatus(102);
                mTabProduct.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));
            }
            //换成ViewPager
            mViewPager.setCurrentItem(index);
        }
        // 转换中间值
        mCurrentCheckIndex = index;
    }

    @Override
    public void setEmptyView(boolean isEmpty) {

    }

    @Override
    public MainProductPresenter getPresenter() {
        return  this.mPresenter;
    }
}
