/*
 * Activity shown as a bottom-anchored sheet where the user adjusts an insured person's age, sex
 * and occupation class for one product and sees the generated premium views update. onCreate reads
 * the person and product info from the intent, binds the controls and registers with EventBus. The
 * sticky ProductBridgeHolder event then supplies the bridge object, which is snapshotted and used
 * to fill the controls. Every edit goes through refreshRateFromPerson, which either fetches an
 * online rate map or sets the person on the bridge, and both paths end in generateViewsFromBridge.
 * Confirming posts EOnCalculatorChange and saves the customer; any other exit resets the bridge in
 * finish.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.data.bean.EnumSex;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.middle.ProductConstraint;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal_v2.utils.EnumProfession;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.wiki.event.EOnCalculatorChange;
import com.calvivik.m.wiki.view.AutoViewsFactory;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.ui.base.BaseToolbarActivity;
import app.log.LogUtils;
import app.data.AvatarResolver;
import app.ui.common.TitleAlertDialog;
import app.product.bridge.ProductBridgeHolder;
import app.util.DateUtils2;
import app.log.ToastUtils;
import app.home.view.MessagePopupWindow;
import app.widget.AgePickerDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActWikiCalc extends BaseToolbarActivity implements View.OnClickListener {
    public Button sureButton;
    public Button cancelButton;
    public ProgressBar progressBar;
    public ImageView portrait;
    public TextView ageText;
    public RadioButton manRadio;
    public RadioButton femaleRadio;
    public AutoViewsFactory viewsFactory;
    public InsuredPerson person;
    public ProductInfo productInfo;
    public Context context;
    public ToggleButton professionToggle;
    public TextView professionLabel;
    public LinearLayout professionContainer;
    public ProductBridgeObj bridgeObj;
    public MessagePopupWindow professionPopup;
    /**
     * Set only after a successful confirm, just before finish, so finish knows not to roll back
     * the bridge object.
     */
    public boolean dataSaved;
    /**
     * Collects the rate request subscriptions so onDestroy can dispose them and no callback
     * reaches views of a destroyed activity.
     */
    private final CompositeDisposable rateDisposables = new CompositeDisposable();

    /**
     * Does nothing until productInfo is present. For rate type "object" (case-insensitive), the
     * rate map depends on age and sex, so it is reloaded from the server and the views are rebuilt
     * in the callback. Otherwise the person is set on the bridge and the views are rebuilt at
     * once.
     */
    public final void refreshRateFromPerson() {
        if (productInfo == null) return;
        if ("object".equalsIgnoreCase(productInfo.getRateType())) {
            // person.sex holds a numeric string, such as the ordinal written by the radio
            // listeners, and Integer.valueOf throws if it is not numeric.
            loadOnlineRate(person.age, Integer.valueOf(person.sex), productInfo.ProductId);
        } else {
            bridgeObj.setPerson(person);
            generateViewsFromBridge();
        }
    }

    /**
     * Opens an age picker. A selection updates person.age, the age label, the portrait and the
     * rates, in that order.
     */
    public final void pickAge() {
        TitleAlertDialog.SelectionListener listener = new TitleAlertDialog.SelectionListener() {
            @Override
            public void onSelected(int selectedAge) {
                String age = selectedAge + "岁";
                person.age = selectedAge;
                // 可以买年龄大于等于的额产品，只要选择的投保人年龄为0，就要默认生日为当天的天数
                int minAgeDays = ProposalUtils.getMinAgeDay(productInfo);
                // Applies only when the product's minimum age is counted in days and age 0 is
                // picked. The birthday is moved minAgeDays before the date getDateByAge returns
                // for age 0; for example, minAgeDays 30 gives a birthday 30 days before that date.
                if (minAgeDays > 0 && selectedAge == 0) {
                    Date time = DateUtils2.getDateByAge(selectedAge);
                    time = DateUtils2.addDays(time, -minAgeDays);
                    person.birthday = time;
                }
                ageText.setText(age);
                showPortrait();
                refreshRateFromPerson();
            }
        };

        // Without a product constraint the picker opens with its default range.
        if (person.productAgeConstraint == null) {
            TitleAlertDialog dialog = new AgePickerDialog(context, person.age);
            dialog.setSelectionListener(listener);
            dialog.showDialog();
            return;
        }

        if (person.productAgeConstraint.minAge == 0) person.productAgeConstraint.minAge = 0;
        // A maxAge of 0 is treated as unset and widened to 100, so the picker offers minAge to
        // 100.
        if (person.productAgeConstraint.maxAge == 0) person.productAgeConstraint.maxAge = 100;
        TitleAlertDialog dialog = new AgePickerDialog(context, person.age,
                person.productAgeConstraint.minAge, person.productAgeConstraint.maxAge);
        dialog.setSelectionListener(listener);
        dialog.showDialog();
    }


    /**
     * Sends productId, age and sex as strings. The request runs on the io scheduler and the result
     * is handled on the main thread.
     */
    public final void loadOnlineRate(int age, int sex, int productId) {
        LogUtils.e("getOnlineRate");
        ApiClient.getApi().getRate(productId, "" + age, "" + sex)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<HashMap<String, Double>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        rateDisposables.add(d);
                    }

                    @Override
                    public void onNext(BaseDataResult<HashMap<String, Double>> baseDataResult) {
                        // The rate map is stored in the insurance object before the person is set,
                        // so generateViewsFromBridge sees both.
                        HashMap<String, Double> rateMap = baseDataResult.getData();
                        bridgeObj.getInsuranceObj().setRateHashMap(rateMap);
                        bridgeObj.setPerson(person);
                        generateViewsFromBridge();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only hide the progress bar. No message is shown, and the views
                        // keep their previous values.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        progressBar.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Builds a ProductConstraint from the product's MinAge and MaxAge (parsed by
     * ProposalUtils.getAges), its accepted sex and its occupation limit. The constraint is stored
     * on the person so pickAge can bound its picker. It also sets the title, the age label, the
     * sex radios and the occupation list.
     */
    public final void initFromProduct() {
        int[] minAgeTemp = ProposalUtils.getAges(bridgeObj.getmProduct().MinAge);
        int[] maxAgeTemp = ProposalUtils.getAges(bridgeObj.getmProduct().MaxAge);
        ProductConstraint constraint = new ProductConstraint(person.age, minAgeTemp, maxAgeTemp,
                bridgeObj.getmProduct().AccSex, bridgeObj.getmProduct().AccOccupation);
        person.productAgeConstraint = constraint;


        this.setTitle(bridgeObj.getProductName() + "");

        toolbar.setBackgroundColor(this.getResources().getColor(R.color.common_bg_bar));

        ageText.setText(person.age + "岁");


        // 按产品的性别约束调整可选性别
        if (person != null && person.productAgeConstraint != null
                && person.productAgeConstraint.accSex != 0) {
            // accSex 1 hides the man option and checks female, and 2 does the reverse. Checking a
            // radio fires its listener, which writes person.sex and refreshes the rates.
            if (1 == person.productAgeConstraint.accSex) {
                manRadio.setEnabled(false);
                manRadio.setVisibility(View.GONE);
                femaleRadio.setChecked(true);
            }

            if (2 == person.productAgeConstraint.accSex) {
                femaleRadio.setEnabled(false);
                femaleRadio.setVisibility(View.GONE);
                manRadio.setChecked(true);
            }
        } else {
            // With no sex restriction, the radios reflect the sex the person already has.
            if (Integer.parseInt(person.sex) == EnumSex.FEMALE.ordinal()) {
                femaleRadio.setChecked(true);
            } else {
                manRadio.setChecked(true);
            }
        }
        String professions[] = null;
        int accOccupation = constraint.accOccupation;
        List<Integer> allowedClasses = new ArrayList<Integer>();
        // An accOccupation of 0 allows every class from ONE to SIX; any other value allows classes
        // ONE up to accOccupation.
        if (accOccupation == 0) {
            for (int i = EnumProfession.ONE.value(); i <= EnumProfession.SIX.value(); i++)
                allowedClasses.add(i);
        } else {
            for (int i = EnumProfession.ONE.value(); i <= accOccupation; i++)
                allowedClasses.add(i);
        }
        // pos is the 1-based position of each string resource entry, and entries whose position is
        // not in allowedClasses are removed. For example, if ONE.value() is 1 and accOccupation is
        // 3, only the first three entries remain.
        int pos = 0;
        professions = context.getResources().getStringArray(R.array.common_professional);
        ArrayList<String> professionList = new ArrayList<String>(Arrays.asList(professions));
        Iterator<String> it = professionList.iterator();
        while (it.hasNext()) {
            pos++;
            it.next();
            if (!allowedClasses.contains(pos))
                it.remove();
        }
        professions = professionList.toArray(new String[]{});
        initProfessionPicker(professions);
        showPortrait();
    }

    public final void initProfessionPicker(final String[] professions) {
        // person.profession is 1-based and must not exceed the filtered array's length, or the
        // index below is out of range.
        final int pos = person.profession;
        final String text = professions[pos - 1];
        professionContainer = findViewById(R.id.pro_container);
        professionLabel = findViewById(R.id.pro_label);
        professionToggle = findViewById(R.id.toggle_bt);
        professionLabel.setText(text);
        professionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup(professions);
            }
        });
    }

    /**
     * Creates the popup on the first call with the current class preselected. Later calls dismiss
     * it if it is showing, or reopen it at the current class.
     */
    public final void togglePopup(final String[] professions) {

        if (professionPopup == null) {
            professionPopup = new MessagePopupWindow(this, professionContainer, professions, person.profession - 1);
            professionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // However the popup closes, the arrow toggle is unchecked.
                    professionToggle.setChecked(false);
                }
            });
            professionPopup.setListener(new MessagePopupWindow.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position, String text) {
                    // The popup position is 0-based while person.profession is 1-based, so
                    // position 0 stores class 1.
                    person.profession = position + 1;
                    refreshRateFromPerson();
                    professionLabel.setText(professions[position]);

                    professionPopup.dismiss();
                }
            });
            professionPopup.show();
        } else if (professionPopup.isShowing()) {
            professionPopup.dismiss();
        } else {
            professionPopup.showAtIndex(person.profession - 1);
        }
        // Keeps the toggle in step with the popup after whichever branch ran.
        professionToggle.setChecked(professionPopup.isShowing());
    }

    public final void bindViews() {
        portrait = findViewById(R.id.img_portrait);
        ageText = findViewById(R.id.c_age);
        manRadio = findViewById(R.id.rb_man);
        femaleRadio = findViewById(R.id.rb_female);
        sureButton = findViewById(R.id.btn_sure);
        cancelButton = findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        ViewGroup dataContainer = findViewById(R.id.wiki_tab2_scrollcontainer);
        viewsFactory = new AutoViewsFactory(context, dataContainer);

        // 初始化年龄选择
        ageText.setOnClickListener(this);

        // The two radios are kept exclusive by hand. Unchecking the other radio fires its listener
        // with isChecked false, which does nothing, so only the newly checked one triggers
        // updates.
        manRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    person.sex = EnumSex.MAN.ordinal() + "";
                    if (femaleRadio.isChecked()) {
                        femaleRadio.setChecked(false);
                    }
                    // 选性别和选年龄listener都实时更新人像
                    showPortrait();
                    refreshRateFromPerson();
                }
            }
        });
        femaleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    person.sex = EnumSex.FEMALE.ordinal() + "";
                    if (manRadio.isChecked()) {
                        manRadio.setChecked(false);
                    }
                    // 选性别和选年龄listener都实时更新人像
                    showPortrait();
                    refreshRateFromPerson();
                }
            }
        });
    }

    public final void generateViewsFromBridge() {
        viewsFactory.generateViews(bridgeObj.getInsuranceObj());
    }

    // 自动保存该投保人到个险计算器里面
    public final void saveCustomer(InsuredPerson person) {
        try {
            WikiProvider dataProvider = new WikiProvider(context);
            CommonCustomer customer = new CommonCustomer();
            customer.age = person.age;
            customer.sex = Integer.valueOf(person.sex);
            customer.pro = person.profession;
            customer.updateTime = System.currentTimeMillis();
            dataProvider.saveCommonCustomer(customer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses an avatar from sex and age and fades it in. Exceptions are printed, not thrown,
     * because this runs from every age and sex change.
     */
    public final void showPortrait() {
        try {
            int resId = AvatarResolver.getAvatarResource(Integer.valueOf(person.sex), person.age);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            portrait.setImageResource(resId);
            portrait.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        //销毁之前做一下数据恢复
        if (!dataSaved) {
            // Pairs with saveOldData in receiveData, so a cancel or back press does not keep the
            // edits in the shared bridge object.
            bridgeObj.resetData();
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.c_age:
                pickAge();
                break;
            case R.id.btn_sure:
                // A non-empty prompt means the age-0 check failed. It is shown as a toast and the
                // sheet stays open.
                String agePrompt = ProposalUtils.fitMeetWithIfAge0(person, productInfo);
                if (!TextUtils.isEmpty(agePrompt)) {
                    ToastUtils.show(context, agePrompt, false);
                    return;
                }
                EOnCalculatorChange change = new EOnCalculatorChange();
                change.changed = true;
                change.bridgeObj = bridgeObj;
                change.bridgeObj.getFavoriteJson();
                EventBus.getDefault().post(change);
                saveCustomer(person);

                // Must be set before finish, or finish would reset the data that was just posted.
                dataSaved = true;
                finish();
                break;

            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.setContentView(R.layout.wiki_calc);

        // Full width and content height with bottom gravity make the activity sit at the bottom of
        // the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//此处可以设置dialog显示的位置
        getWindow().setGravity(Gravity.BOTTOM);
        progressBar = findViewById(R.id.progress_bar);
        // The intent extras "person" and "mProductInfo" must hold an InsuredPerson and a
        // ProductInfo. Later methods dereference person without checks.
        this.person = (InsuredPerson) this.getIntent().getSerializableExtra("person");
        productInfo = (ProductInfo) this.getIntent().getSerializableExtra("mProductInfo");
        bindViews();

        // 需要提前注册，因为事件是sticky的
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        professionPopup = null;
        // Disposing cancels any pending rate request before the views go away.
        rateDisposables.dispose();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, and at registration if the sticky event was already posted, so
     * bridgeObj is assigned before any control can trigger a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveData(ProductBridgeHolder event) {
        productInfo.getRateType();
        this.bridgeObj = event.product;
        // The snapshot is taken before initFromProduct, whose radio checks can already change the
        // person and rates.
        this.bridgeObj.saveOldData();
        initFromProduct();
    }

}
