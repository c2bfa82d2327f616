/*
 * Shows one customer's personal profile tab. Each load fetches the customer detail for
 * customerUuid through ApiClient, stores the returned CustomerDetail and fills the field views
 * using the text helpers below. A load is triggered 300 ms after the tab first becomes visible, on
 * pull-to-refresh, on a tap on either retry container, and on an EventCustomerListRefresh bus
 * event. A failed load shows either the no-network or the slow-network container, depending on
 * connectivity. customerUuid is read from the arguments in onCreate, and the field views are
 * looked up in initContentView, so both are in place before any fetch result is bound.
 */
package com.calvivik.m.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.commons.widgets.EBTProgress;
import com.calvivik.m.customer.entity.CustomerContact;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.fragment.BaseLazySwipeRefreshFragment;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.customer.view.CustomerInfoUnitEditTextForProfile;
import com.calvivik.m.customer.view.CustomerInfoUnitEditTextForProfile4Address;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.util.DateUtils2;
import app.log.ToastUtils;
import app.log.NetworkUtils;
import app.log.PreferenceUtils;
import app.log.RxUtils2;
import app.model.JobLevels;
import app.model.EducationLevels;
import app.attach.DialUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Date;
import java.util.List;

/**
 * 客户详情页——个人资料
 *
 */
public class FragmentCustomerProfile extends BaseLazySwipeRefreshFragment {

    /**
     * Retry panels: tapping either one calls refresh, and showEmpty decides which one is visible.
     */
    public View netSlowContainer;
    public View noNetContainer;
    public EBTProgress progressBar;

    /**
     * Seeded from the arguments when the caller passed a detail, then replaced by each successful
     * fetch; getDetail returns whichever is current.
     */
    public CustomerDetail customerDetail;
    public Bundle arguments;
    public String customerUuid;
    public CustomerInfoUnitEditTextForProfile phoneField;
    public CustomerInfoUnitEditTextForProfile emailField;
    public CustomerInfoUnitEditTextForProfile4Address addressField;
    public CustomerInfoUnitEditTextForProfile ageField;
    public CustomerInfoUnitEditTextForProfile creditCardField;
    public CustomerInfoUnitEditTextForProfile birthdayField;
    public CustomerInfoUnitEditTextForProfile degreeField;
    public CustomerInfoUnitEditTextForProfile levelField;
    public CustomerInfoUnitEditTextForProfile sexField;
    public CustomerInfoUnitEditTextForProfile marriageField;

    /**
     * Only a non-null detail is put in the bundle, so readArguments gets null for it otherwise;
     * the uuid stored under "customerUuid" is what refresh later requests.
     */
    public static FragmentCustomerProfile newInstance(CustomerDetail customerDetail, String mode, String customerUuid, boolean isConfirm, boolean padisFromList) {
        Bundle args = new Bundle();
        if (null != customerDetail) {
            args.putSerializable("CUSTOMER_DETAIL_ENTITY", customerDetail);
        }
        args.putString("customer_detail", mode);
        args.putString("customerUuid", customerUuid);
        FragmentCustomerProfile fragment = new FragmentCustomerProfile();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initContentView(View contentView, Bundle savedInstanceState) {
        View container = contentView.findViewById(R.id.content_view);
        progressBar = contentView.findViewById(R.id.progress);
        noNetContainer = contentView.findViewById(R.id.no_net_container);
        netSlowContainer = contentView.findViewById(R.id.net_slow_container);
        // Both retry containers start a new fetch directly, without showing the progress bar
        // first.
        noNetContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        netSlowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        phoneField = contentView.findViewById(R.id.fragment_customer_detail_info_unit_phone);

        emailField = contentView.findViewById(R.id.fragment_customer_detail_info_unit_email);

        addressField = contentView.findViewById(R.id.fragment_customer_detail_info_unit_address);

        creditCardField = contentView.findViewById(R.id.fragment_customer_detail_info_unit_creditcard);

        ageField = contentView.findViewById(R.id.fragment_customer_detail_info_unit_age);

        birthdayField = contentView.findViewById(R.id.fragment_customer_detail_info_unit_birthday);

        degreeField = contentView.findViewById(R.id.fragment_customer_detail_info_unit_degree);

        levelField = contentView.findViewById(R.id.fragment_customer_detail_info_unit_level);

        sexField = contentView.findViewById(R.id.fragment_customer_detail_info_unit_sex);

        marriageField = contentView.findViewById(R.id.fragment_customer_detail_info_unit_marriage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_profile;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The post runs on the UI thread 300 ms after the first visibility, so the spinner and the
        // first request start just after the tab appears.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {

                showProgress();

                refresh();
            }
        }, 300);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // EventBus throws if the same subscriber is registered twice, and onActivityCreated can
        // run again for this instance while onDestroy runs once, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so customerUuid is set before any refresh can be triggered.
        readArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; every list-refresh event re-fetches this customer's detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefresh event) {
        refresh();
    }

    public final void readArguments() {
        arguments = getArguments();
        if (arguments != null) {
            customerDetail = (CustomerDetail) arguments.getSerializable("CUSTOMER_DETAIL_ENTITY");
            this.customerUuid = arguments.getString("customerUuid");
        }
    }

    public CustomerDetail getDetail() {
        return this.customerDetail;
    }

    /**
     * When there is no birthday, getBirthdayDate falls back to the current date, so the age is
     * computed from now.
     */
    public final String getAgeText(CustomerDetail detail) {
        Date birthdayDate = getBirthdayDate(detail);
        return String.valueOf(DateUtils2.getAge(birthdayDate));
    }

    /**
     * Null detail or null birthday both fall back to DateUtils2.now() rather than returning null,
     * so callers never receive a null date.
     */
    public final Date getBirthdayDate(CustomerDetail detail) {
        return detail != null && detail.getBirthday() != null ?
                DateUtils2.toDate(detail.getBirthday()) :
                DateUtils2.now();
    }

    /**
     * Only the first address is shown; null is returned for a null detail, a null list or an empty
     * list.
     */
    public final String getAddressDetails(CustomerDetail detail) {
        if (detail == null || detail.getListCustomerAddress() == null || detail.getListCustomerAddress().size() == 0) {
            return null;
        }

        return detail.getListCustomerAddress().get(0).details;
    }

    /**
     * Unconfirmed customers get an empty string, so no birthday is shown even if one is stored.
     */
    public final String getBirthdayText(CustomerDetail detail) {
        boolean isConfirm = isConfirmed(detail);
        return isConfirm ? DateUtils2.formatBirthday(getBirthdayDate(detail)) : "";
    }

    /**
     * A null detail passes null to the lookup, leaving EducationLevels to decide the text for a
     * missing grade; getCareerText does the same with JobLevels.
     */
    public final String getEducationText(CustomerDetail detail) {
        return detail == null ? EducationLevels.getLevelName(null): EducationLevels.getLevelName(detail.getEducationGrading());
    }

    public final String getCareerText(CustomerDetail detail) {
        return detail == null ? JobLevels.getLevelName(null): JobLevels.getLevelName(detail.getCareerCategory());
    }

    /**
     * Null or 0 picks the first label and any other value picks the second; for example, a stored
     * sex of 1 or -1 gives the second.
     */
    public final String getSexText(CustomerDetail detail) {
        int flag = detail == null || detail.getSex() == null ? 0 : detail.getSex();
        return flag == 0 ? "女" : "男";
    }

    /**
     * Same mapping as getSexText: null or 0 gives the first label, and any other marriage value
     * gives the second.
     */
    public final String getMarriageText(CustomerDetail detail) {
        int flag = detail == null || detail.getMarriage() == null ? 0 : detail.getMarriage();
        return flag == 0 ? "未婚" : "已婚";
    }

    public final String getIdCardText(CustomerDetail detail) {
        return detail.getIdCard();
    }

    /**
     * A null detail or a null flag counts as unconfirmed; any non-zero value, such as 2, counts as
     * confirmed.
     */
    public final boolean isConfirmed(CustomerDetail detail) {

        if (detail == null) {
            return false;

        } else {
            return detail.getIsConfirm() != null && detail.getIsConfirm() != 0;
        }
    }

    public final String getContactValue(CustomerDetail detail, int type) {
        String value = null;
        if (detail == null) {
            return null;
        }
        List<CustomerContact> contactList = detail.getListCustomerContact();
        if (contactList == null || contactList.size() == 0) {
            return null;
        }

        for (CustomerContact customerContact : contactList) {
            // The null check must come first because comparing the int type with ctype unboxes it,
            // which would throw on null.
            if (customerContact.ctype != null && type == customerContact.ctype) {
                value = customerContact.cvalue;
                break;
            }
        }

        return value;
    }

    /**
     * progressBar is only assigned in initContentView, so the null guard makes these calls
     * harmless before the view exists.
     */
    public final void hideProgress() {
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void showProgress() {
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing while customerDetail is null; otherwise it overwrites every field and installs
     * a new phone click listener each time it binds.
     */
    public void bindDetailToViews() {

        if (customerDetail != null) {

            // 联系方式类型：1 为电话，2 为邮箱
            phoneField.setEditTextText(getContactValue(customerDetail, 1));

            phoneField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on an empty phone field does nothing.
                    if (TextUtils.isEmpty(phoneField.getEditTextText().toString())) {
                    } else {

                        // The customer uuid is saved under "calling_flag" before the note screen
                        // and the dialer are opened.
                        PreferenceUtils.putString(getContext(), "calling_flag", customerUuid);

                        // The note screen opens in add mode with prefilled text before the dialer
                        // is launched, so it is already open underneath the call.
                        Intent intent = new Intent(getContext(), ActivityCustomerNote.class);
                        intent.putExtra("NOTE_MODE", "mode_add");
                        intent.putExtra("customerUuid", customerUuid);
                        intent.putExtra("customer_detail_note_default_value", "客户较有意向，准备近期面谈详聊");

                        getContext().startActivity(intent);

                        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                        // Dials the number currently shown in the field, not the one read from the
                        // detail, in case the two differ.
                        DialUtils.dialNumber(FragmentCustomerProfile.this.getActivity(),
                                phoneField.getEditTextText().toString());
                    }
                }
            });

            emailField.setEditTextText(getContactValue(customerDetail, 2));

            addressField.setEditTextText(getAddressDetails(customerDetail));

            ageField.setEditTextText(getAgeText(customerDetail));

            creditCardField.setEditTextText(getIdCardText(customerDetail));

            birthdayField.setEditTextText(getBirthdayText(customerDetail));

            degreeField.setEditTextText(getEducationText(customerDetail));

            levelField.setEditTextText(getCareerText(customerDetail));

            sexField.setEditTextText(getSexText(customerDetail));

            marriageField.setEditTextText(getMarriageText(customerDetail));

        }
    }

    /**
     * Each call starts a new request with a new observer from createDetailObserver; no earlier
     * request is cancelled here.
     */
    public final void refresh() {
        ApiClient.getService().getCustomerDetail(customerUuid)
                .compose(RxUtils2.applySchedulersWithLifecycle(this))
                .subscribe(createDetailObserver());
    }

    public final Observer<CustomerDetailJson> createDetailObserver() {
        return new Observer<CustomerDetailJson>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CustomerDetailJson result) {
                // A null response, a non-null error or null data all count as failure, which shows
                // the slow-network container.
                if (result == null || (result.error != null) || result.data == null) {
                    ToastUtils.showToast(getContext(), getString(R.string.network_fail));
                    showEmpty(true, false, true);
                } else {
                    // Only a complete response replaces the stored detail, so a failed refresh
                    // keeps the previous values on screen.
                    customerDetail = result.data;
                    bindDetailToViews();
                    showEmpty(false, false, false);
                }

                // Both outcomes stop the pull-to-refresh indicator and hide the progress bar, so
                // neither is left spinning.
                stopRefresh();
                hideProgress();

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The toast is shown only while the fragment is attached to an activity.
                if (isAdded()) {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.network_fail));
                }

                // With a connection, the failure is shown as a slow network; without one, the
                // no-network container is shown instead.
                if (NetworkUtils.isAnyNetworkConnected(getContext())) {
                    showEmpty(true, false, true);
                } else {
                    showEmpty(true, true, false);
                }
                stopRefresh();
                hideProgress();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Visibility is driven only by isNoNet and isNetSlow; for example, (true, true, false) shows
     * the no-network panel and hides the slow-network one.
     */
    public void showEmpty(boolean showEmpty, boolean isNoNet, boolean isNetSlow) {
        noNetContainer.setVisibility(isNoNet ? View.VISIBLE : View.GONE);
        netSlowContainer.setVisibility(isNetSlow ? View.VISIBLE : View.GONE);
    }

    /**
     * Pull-to-refresh goes through the same fetch path as the retry panels.
     */
    @Override
    public void onRefresh(PullToRefreshView view) {
        refresh();
    }
}
