/*
 * Shows a product's description tab, built from the ProductBridgeObj stored in the fragment
 * arguments: up to four brochure thumbnails or a cover image, a feature accordion and a benefit
 * accordion. onCreateViewLazy binds the views and then calls initData, which reads the arguments,
 * decides whether pictures show and calls loadBenefits. loadBenefits assembles the feature and
 * benefit lists on an io thread and binds the adapters on the main thread. After initData the
 * fragment registers with EventBus, so an EOnCalculatorChange replaces bridgeObj and areaDatas and
 * reruns loadBenefits, while insuranceObj and productInfo keep the values read at creation. The
 * EventBus registration and the pending subscriptions are both released in onDestroyViewLazy.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductFeature;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.data.middle.datatype.EAreaBenefit;
import com.calvivik.m.data.middle.datatype.EBoolean;
import com.calvivik.m.data.middle.datatype.EString;
import com.calvivik.m.data.middle.datatype.EUmbrellaBenefit;
import com.calvivik.m.fragment.LazyFragment;
import com.calvivik.m.widget.Accordion;
import com.calvivik.m.wiki.bean.AreaChartConfig;
import com.calvivik.m.wiki.bean.BenefitData;
import com.calvivik.m.wiki.event.EOnCalculatorChange;
import com.sunglink.jdzyj.R;
import com.tendcloud.tenddata.TCAgent;

import app.util.ValidateUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageOptions;
import app.brand.widget.BenefitAdapter;
import app.brand.widget.ProductFeatureAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 产品界面-条款
 * 简介
 * 特点信息
 * 保险责任
 */
public class FrgProductDesc extends LazyFragment implements View.OnClickListener{

    /**
     * Inflated layout for this fragment; the findViewById override reads from it, so it must be
     * assigned before bindViews runs.
     */
    public View rootView;
    /**
     * Host activity captured at creation; getHostContext hands it to the feature and benefit
     * adapters.
     */
    public Context context;
    public LinearLayout picsContainer;
    public TextView picViewButton;
    public View thumbArea;
    public ImageView coverImage;

    public Accordion benefitAccordion;

    public View featherArea;

    /**
     * Reused list that is cleared and refilled on the main thread each time a loadBenefits run
     * delivers its result.
     */
    public ArrayList<ProductFeature> featureList = new ArrayList<>();

    public Accordion featureAccordion;

    /**
     * Thumbnail slots that showPictures fills in URL order, one slot per URL index from 0 to 3.
     */
    public ImageView pic1;
    public ImageView pic2;
    public ImageView pic3;
    public ImageView pic4;

    public ProductBridgeObj bridgeObj;
    public InsuranceObj insuranceObj;
    public ProductInfo productInfo;

    /**
     * Area chart configs copied from the current bridge object; loadBenefits captures this
     * reference when it starts, so a replacement made by onEvent does not change a run already in
     * progress.
     */
    public ArrayList<AreaChartConfig> areaDatas;

    /**
     * Holds every loadBenefits subscription so onDestroyViewLazy can cancel pending results.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Step order matters: bindViews must come before initData because initData touches the views,
     * and registration with EventBus comes after initData so an event cannot arrive before the
     * fields are read.
     */
    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        rootView = inflater.inflate(R.layout.wiki_frg_product_desc, null);

        NestedScrollView nestedScrollView = rootView.findViewById(R.id.nestedview);

        context = getActivity();

        bindViews(rootView);
        initListener();

        initData();
        setContentView(rootView);
        EventBus.getDefault().register(this);
        onDataSyncPost();
    }

    /**
     * Unregisters from EventBus and clears the subscriptions so neither an event nor a late onNext
     * touches views that no longer exist; clear disposes the subscriptions but keeps the container
     * usable if the view is created again.
     */
    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        EventBus.getDefault().unregister(this);
        disposables.clear();
    }

    @Subscribe
    public void onEvent(EOnCalculatorChange event) {
        if (event != null && event.changed) {
            bridgeObj = event.bridgeObj;
            if(bridgeObj != null){
                this.areaDatas = new ArrayList<>(bridgeObj.getAreaChartConfigList());

                loadBenefits();
            }
        }
    }

    /**
     * Stores the bridge object under "data", which initData reads back, and the flag under
     * "isfresh".
     */
    public static FrgProductDesc newInstance(ProductBridgeObj bridgeObj, boolean isFresh) {
        FrgProductDesc fragment = new FrgProductDesc();

        Bundle args = new Bundle();
        args.putSerializable("data", bridgeObj);
        args.putBoolean("isfresh", isFresh);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The thumbnail container and the cover image both start hidden; showPictures later makes
     * exactly one of them visible. The benefit accordion goes through the overridden findViewById,
     * so rootView must already be set.
     */
    public final void bindViews(View view) {
        this.coverImage = view.findViewById(R.id.img_cover);
        this.thumbArea = view.findViewById(R.id.area_thumb);
        this.pic1 = view.findViewById(R.id.iv_1);
        this.pic2 = view.findViewById(R.id.iv_2);
        this.pic3 = view.findViewById(R.id.iv_3);
        this.pic4 = view.findViewById(R.id.iv_4);
        this.picViewButton = view.findViewById(R.id.action_pic_view);
        this.picViewButton.setOnClickListener(this);
        this.picsContainer = view.findViewById(R.id.pics_container);
        this.picsContainer.setOnClickListener(this);
        this.picsContainer.setVisibility(View.GONE);
        this.coverImage.setVisibility(View.GONE);

        this.featureAccordion = view.findViewById(R.id.accordion);
        this.featherArea = view.findViewById(R.id.area_feather);

        this.benefitAccordion = (Accordion) findViewById(R.id.accordion_benefit);
    }

    /**
     * The thumbnail area appears only when the OfficialPicture node is a non-null EBoolean holding
     * true; a null or false value hides it. A value of another type throws here and is caught in
     * initData.
     */
    public final void showOfficialPicture() {
        EBoolean officialPicture = (EBoolean) insuranceObj.getNodeValue("OfficialPicture");
        if (officialPicture != null && officialPicture.getValue()) {
            thumbArea.setVisibility(View.VISIBLE);
            showPictures();
        } else {
            thumbArea.setVisibility(View.GONE);
        }
    }

    public final void initListener() {
        coverImage.setOnClickListener(this);
    }

    /**
     * Everything runs inside one try block, so a failure, for example missing arguments or a cast
     * error in showOfficialPicture, is printed and skips every later step, including loadBenefits.
     */
    public final void initData() {
        try {
            bridgeObj = (ProductBridgeObj) getArguments().getSerializable("data");
            insuranceObj = bridgeObj.getInsuranceObj();
            productInfo = bridgeObj.getmProduct();

            areaDatas=  new ArrayList<>();
            if(bridgeObj != null){
                this.areaDatas.clear();
                this.areaDatas.addAll(bridgeObj.getAreaChartConfigList());
            }

            showOfficialPicture();

            this.loadBenefits();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Collects the product features and the visible benefits in the background
     * and binds them to the accordions on the main thread.
     */
    public final void loadBenefits() {

        // These lists are filled on the io thread and handed to the main thread only through the
        // single emitted item, which onNext reads.
        final List<BenefitData> benefits = new ArrayList<>();
        // Captures the areaDatas reference current at call time.
        final List<AreaChartConfig> areas = areaDatas;
        final ArrayList<ProductFeature> features = new ArrayList<>();

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // The features block and the benefits block each have their own try, so a failure
                // in one does not stop the other, and the item is emitted even if both fail.
                try {
                    // 获取产品支持的特征
                    ProductBridgeObj mbir = bridgeObj;
                    // The model map is parsed with the "Model_" prefix; the Model_Featurelist
                    // entry names an insurance node only when it contains "N_", and replace
                    // removes every "N_", so "N_FeatList" becomes the node name "FeatList".
                    Map<?, ?> modelAttrs = ProductBridgeObj.parseModelToNodeMaps(productInfo.modelMapBean, "Model_");
                    String featureListFieldNameWithPrefix = (String) modelAttrs.get("Model_Featurelist");
                    if (featureListFieldNameWithPrefix != null) {
                        if (featureListFieldNameWithPrefix.contains("N_")) {
                            String fieldName = featureListFieldNameWithPrefix.replace("N_", "");
                            EString eString = (EString) insuranceObj.getNodeValue(fieldName);
                            if (eString != null) {
                                String propertyFlags = eString.getValue();
                                if (propertyFlags != null) {
                                    // The node holds comma-separated property names, and empty
                                    // entries such as the middle one in "a,,b" are skipped. Only
                                    // properties whose policy meta holds an EAreaBenefit or
                                    // EUmbrellaBenefit yield a feature, made of the benefit name
                                    // and the dictation text; the features keep the list order.
                                    String[] properties = propertyFlags.split(",");
                                    ProductFeature feature = null;
                                    for (int i = 0; i < properties.length; i++) {
                                        String property = properties[i];
                                        if(!ValidateUtils.isEmpty(property)) {
                                            PolicyNodeMeta meta = insuranceObj.getPolicyNodeMeta(property);
                                            if (meta != null) {
                                                // Reset on each property so a feature built in an
                                                // earlier pass is not added again.
                                                feature = null;
                                                if (meta.getEBTValue() instanceof EAreaBenefit) {
                                                    EAreaBenefit benefit = (EAreaBenefit) meta.getEBTValue();
                                                    String statement = insuranceObj.getDictation(property);
                                                    feature = new ProductFeature(benefit.getName(), statement);
                                                } else if (meta.getEBTValue() instanceof EUmbrellaBenefit) {
                                                    EUmbrellaBenefit benefit = (EUmbrellaBenefit) meta.getEBTValue();
                                                    String statement = insuranceObj.getDictation(property);
                                                    feature = new ProductFeature(benefit.getName(), statement);
                                                }
                                                if (feature != null) {
                                                    features.add(feature);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // Builds the union of the AreaBnftList and UmBnftList names minus the HideList
                    // names; only benefits whose node name is in this list are kept.
                    List<String> validNodeNameList = new ArrayList<String>();

                    PolicyNodeMeta areaBenefitListMeta = insuranceObj.getPolicyNodeMeta("AreaBnftList");
                    if (areaBenefitListMeta != null) {
                        // A present meta is cast to EString and split; a missing value throws
                        // before any benefit is added, so the catch leaves the list empty and an
                        // empty benefit accordion is bound.
                        validNodeNameList.addAll(Arrays.asList(((EString) areaBenefitListMeta.getEBTValue()).getValue().split(",")));
                    }

                    PolicyNodeMeta umbrellaBenefitListMeta = insuranceObj.getPolicyNodeMeta("UmBnftList");
                    if (umbrellaBenefitListMeta != null) {
                        validNodeNameList.addAll(Arrays.asList(((EString) umbrellaBenefitListMeta.getEBTValue()).getValue().split(",")));
                    }

                    // Names are matched exactly, with no trimming, so " B" does not hide "B".
                    PolicyNodeMeta hideList = insuranceObj.getPolicyNodeMeta("HideList");
                    if (hideList != null) {
                        List<String> hideNames = Arrays.asList(((EString) hideList.getEBTValue()).getValue().split(","));
                        Iterator<String> nameIterator = validNodeNameList.iterator();
                        while (nameIterator.hasNext()) {
                            String name = nameIterator.next();
                            if (hideNames.contains(name)) {
                                nameIterator.remove();
                            }
                        }
                    }

                    // Candidates come from the area chart configs first and then the umbrella
                    // items, each keyed by its field name.
                    for (int i = 0; i < areas.size(); i++) {
                        BenefitData data = new BenefitData();
                        data.title = areas.get(i).getTitle();
                        data.value = areas.get(i).getDescription();
                        data.nodeName = areas.get(i).getFieldName();
                        benefits.add(data);
                    }

                    List<EUmbrellaBenefit> umbrellaBenefits = bridgeObj.getUmbrellaItems();
                    for (int i = 0; i < umbrellaBenefits.size(); i++) {
                        BenefitData data = new BenefitData();
                        data.title = umbrellaBenefits.get(i).getName();
                        data.value = umbrellaBenefits.get(i).getDictation();
                        data.nodeName = umbrellaBenefits.get(i).getFieldName();
                        benefits.add(data);

                    }

                    // For example, with AreaBnftList "A,B", UmBnftList "C" and HideList "B", the
                    // valid list is [A, C]; area configs A and B plus umbrella items C and D
                    // reduce to A and C.
                    Iterator<BenefitData> benefitIterator = benefits.iterator();
                    while (benefitIterator.hasNext()) {
                        BenefitData data = benefitIterator.next();
                        String name = data.nodeName;
                        if (!validNodeNameList.contains(name)) {
                            benefitIterator.remove();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Emits the single value that onNext tests for before binding.
                emitter.onNext(110);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered so onDestroyViewLazy can cancel a run that has not delivered yet.
                disposables.add(d);
            }

            @Override
            public void onNext(Integer s) {
                // The feature area is made visible and bound only when at least one feature was
                // found; otherwise its visibility is left unchanged.
                if (s == 110) {
                    featureList.clear();
                    featureList.addAll(features);
                    if (featureList.size() > 0) {
                        featherArea.setVisibility(View.VISIBLE);
                        ProductFeatureAdapter productFeatureAdapter = new ProductFeatureAdapter(getHostContext(FrgProductDesc.this), featureAccordion, featureList);
                        featureAccordion.bindAdapter(productFeatureAdapter, -1);
                    }

                    // The benefit accordion is always rebound, even when the filtered list is
                    // empty.
                    BenefitAdapter adapter = new BenefitAdapter(getFragmentManager(), getHostContext(FrgProductDesc.this), getBenefitAccordion(FrgProductDesc.this), benefits);
                    benefitAccordion.bindAdapter(adapter, -1);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Looks up views in the fragment's own inflated layout; it needs rootView to be set.
     */
    @Override
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Each of these static accessors takes the fragment and returns one of its fields, and the
     * feature and benefit adapters here get their context and accordion through them.
     */
    public static Context getHostContext(FrgProductDesc frgProductDesc) {
        return frgProductDesc.context;
    }

    public static Accordion getFeatureAccordion(FrgProductDesc frgProductDesc) {
        return frgProductDesc.featureAccordion;
    }

    public static Accordion getBenefitAccordion(FrgProductDesc frgProductDesc) {
        return frgProductDesc.benefitAccordion;
    }

    public static ProductInfo getProductInfo(FrgProductDesc frgProductDesc) {
        return frgProductDesc.productInfo;
    }

    public static ProductBridgeObj getBridgeObj(FrgProductDesc frgProductDesc) {
        return frgProductDesc.bridgeObj;
    }

    public static InsuranceObj getInsuranceObj(FrgProductDesc frgProductDesc) {
        return frgProductDesc.insuranceObj;
    }

    public static ArrayList getFeatureList(FrgProductDesc frgProductDesc) {
        return frgProductDesc.featureList;
    }

    public static View getFeatherArea(FrgProductDesc frgProductDesc) {
        return frgProductDesc.featherArea;
    }

    public static ArrayList getChartConfigs(FrgProductDesc frgProductDesc) {
        return frgProductDesc.areaDatas;
    }

    /**
     * With six URLs only the first four load into pic1 to pic4; with two URLs only pic1 and pic2
     * are shown and loaded, and the other slots are left as they are. No URLs shows the cover
     * image instead.
     */
    public final void showPictures() {
        String[] urls = insuranceObj.getPictureURL();
        if (urls != null && urls.length > 0) {
            picsContainer.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);

            // The bound is the smaller of the URL count and four, so no index past the four slots
            // is reached.
            for (int i = 0; i < (urls.length > 4 ? 4 : urls.length); i++) {
                if (i == 0) {
                    pic1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(
                            getContext()
                            , new ImageOptions.ImageOptionsBuilder()
                                    .url(urls[i])
                                    .imageView(pic1)
                                    .build()
                    );
                }
                if (i == 1) {
                    pic2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(
                            getContext()
                            , new ImageOptions.ImageOptionsBuilder()
                                    .url(urls[i])
                                    .imageView(pic2)
                                    .build()
                    );
                }
                if (i == 2) {
                    pic3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(
                            getContext()
                            , new ImageOptions.ImageOptionsBuilder()
                                    .url(urls[i])
                                    .imageView(pic3)
                                    .build()
                    );
                }
                if (i == 3) {
                    pic4.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(
                            getContext()
                            , new ImageOptions.ImageOptionsBuilder()
                                    .url(urls[i])
                                    .imageView(pic4)
                                    .build()
                    );
                }
            }
        } else {
            picsContainer.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * All four ids lead to the same picture viewer.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.action_pic_view:
            case R.id.pics_container:
            case R.id.img_cover:
            case R.id.area_cover: {
                openPictureViewer();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Passes the full URL list, or an empty list when there are none, to the viewer under "data"
     * with request code 1, then logs a brochure event tagged with the product name.
     */
    public final void openPictureViewer() {
        ProductDatainfo product = this.insuranceObj.getProduct();
        String[] urls = insuranceObj.getPictureURL();
        List<String> dataset = urls == null ? new ArrayList<String>() : Arrays.asList(urls);
        Intent intent = new Intent();
        intent.setClass(context, ActImgViewer.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) dataset);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        // Called right after starting the activity so the slide animation applies to this
        // transition.
        getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

        TCAgent.onEvent(context, "download_brochure", product.Name);
    }
}
