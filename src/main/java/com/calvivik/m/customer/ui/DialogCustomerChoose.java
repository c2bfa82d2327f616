/*
 * Shows a customer-picking dialog that hosts a FragmentCustomerChoose list, a search box and back
 * and add buttons, and reports the outcome through CustomerPickListener. onActivityCreated first
 * builds pickCallback and then calls initViews, which attaches the list fragment with that
 * callback and wires the controls. Typed search text is broadcast on the EventBus rather than
 * handed to the list directly. When the list reports a CustomerModelNew, its uuid is used to fetch
 * full details from ApiClient. Only a reply that carries data is converted to a Customer, passed
 * to onPick and followed by dismiss; other outcomes show a toast and leave the dialog open.
 */
package com.calvivik.m.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calvivik.m.commons.widgets.BaseRxDialogFragment;
import com.calvivik.m.customer.event.EventCustomerChooseSearch;
import com.calvivik.m.customer.model.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.view.ClearEditText;
import com.jakewharton.rxbinding2.view.RxView;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.attach.CustomerConverter;
import app.attach.ToastMessages;
import app.log.RxUtils2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class DialogCustomerChoose extends BaseRxDialogFragment {
    /**
     * Receives onPick or onCancel; every call site checks it for null, so a dialog without a
     * listener still closes normally.
     */
    public CustomerPickListener listener;
    public String mode = "single";
    public ClearEditText searchEdit;
    public Bundle arguments;
    public FragmentCustomerChoose customerChooseFragment;
    public FragmentCustomerChoose.CustomerChooseListener pickCallback;
    /**
     * The listener is set as a plain field on the instance rather than placed in the arguments
     * Bundle; mode is stored in the arguments under the key "title".
     */
    public static DialogCustomerChoose newInstance(String mode, CustomerPickListener listener) {
        Bundle args = new Bundle();
        args.putString("title", mode);
        DialogCustomerChoose fragment = new DialogCustomerChoose();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }


    private void onBackClick(Object o) {
        cancel();
    }

    private void onAddClick(Object o) {
        startAddCustomer();
    }

    /**
     * Opens ActivityCustomerDetail with "customer_detail_add" under "customer_detail" and true
     * under "customer_detail_choose", and leaves this dialog open. The transition call casts
     * getContext() to Activity, so the host context must be an Activity or a ClassCastException
     * follows.
     */
    public final void startAddCustomer() {
        // 新建客户
        Intent intent = new Intent(getContext(), ActivityCustomerDetail.class);
        intent.putExtra("customer_detail",
                "customer_detail_add");
        intent.putExtra("customer_detail_choose",
                true);

        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    /**
     * Notifies the listener first and then dismisses; the back button reaches this through
     * onBackClick.
     */
    public final void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    /**
     * Posts the text as an EventCustomerChooseSearch on the default EventBus; only subscribers
     * registered there receive it, and this dialog has none.
     */
    public final void postSearchEvent(String text) {
        EventBus.getDefault().post(new EventCustomerChooseSearch(text));
    }

    public void setListener(CustomerPickListener listener) {
        this.listener = listener;
    }

    /**
     * Creates a new FragmentCustomerChoose on every call and replaces whatever the container holds
     * in the child fragment manager, under the tag "TAG_FRAGMENT_CHOOSE". commit is asynchronous,
     * so the fragment attaches after this method returns.
     */
    public final void showChooseFragment(String mode, int container, FragmentCustomerChoose.CustomerChooseListener listener) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        customerChooseFragment = new FragmentCustomerChoose();
        customerChooseFragment.setListener(listener);
        transaction.replace(container, customerChooseFragment, "TAG_FRAGMENT_CHOOSE");
        transaction.commit();
    }


    public interface CustomerPickListener {
        void onPick(Customer customer);
        void onCancel();
    }

    /**
     * In onNext a null reply toasts that the customer does not exist, and a reply with an error or
     * without data toasts the network-failure string. Only a reply with data reaches onPick and
     * dismiss. A stream failure goes to onError, which also toasts the network failure, so no
     * failure case dismisses the dialog.
     */
    public final Observer<CustomerDetailJson> createDetailCallback() {
        return new Observer<CustomerDetailJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerDetailJson customerDetailJson) {
                if (customerDetailJson == null) {
                    ToastMessages.showToast("客户不存在");
                    return;
                } else if (customerDetailJson.error != null) {
                    ToastMessages.showToast(getContext().getResources().getString(R.string.network_fail));
                } else if (customerDetailJson.error == null) {
                    if (customerDetailJson.data == null) {
                        ToastMessages.showToast(getContext().getResources().getString(R.string.network_fail));
                        return;
                    }
                    if (listener != null) {
                        listener.onPick(CustomerConverter.toCustomer(customerDetailJson.data));
                    }
                    dismiss();
                    return;
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastMessages.showToast(getContext().getResources().getString(R.string.network_fail));
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * A null model ends without a request. The request is composed with the lifecycle-bound
     * schedulers from RxUtils2 for this fragment, and its result goes to a fresh observer from
     * createDetailCallback.
     */
    public final void loadCustomerDetail(CustomerModelNew model) {
        if (model == null) {
            return;
        }
        String customerUuid = model.getCustomerUuid();

        ApiClient.getInstance().getCustomerDetail(customerUuid)
                .compose(RxUtils2.applySchedulersWithLifecycle(this))
                .subscribe(createDetailCallback());
    }

    /**
     * Must run before initViews, which hands pickCallback to the list fragment; each selection
     * starts one detail request.
     */
    public void initCallback() {
        pickCallback = new FragmentCustomerChoose.CustomerChooseListener() {

            @Override
            public void onCustomerSelected(CustomerModelNew model) {
                loadCustomerDetail(model);
            }
        };
    }

    /**
     * Uses getView(), so it can run only after onCreateView has returned the layout. Each edit
     * posts the trimmed text, for example "  Li " becomes "Li". throttleFirst passes the first
     * click and drops any further clicks for 500 ms, so a double tap on back or add acts once.
     */
    public void initViews() {
        showChooseFragment(mode, R.id.content, pickCallback);

        View rootView = getView();
        searchEdit = rootView.findViewById(R.id.et_search);
        searchEdit.setTextWatcherCallback(new ClearEditText.TextEditCallback() {
            @Override
            public void onTextEdited(EditText editText, Editable editable) {
                postSearchEvent(editText.getText().toString().trim());
            }
        });

        Observable<Object> clickObservable = RxView.clicks(rootView.findViewById(R.id.v_back));
        clickObservable.throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onBackClick(o));

        clickObservable = RxView.clicks(rootView.findViewById(R.id.v_add));
        clickObservable.throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onAddClick(o));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initViews reads pickCallback, so the callback must exist before the
        // list fragment is created.
        initCallback();
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the choose_dialog theme with STYLE_NORMAL here, before the dialog is created.
        setStyle(BaseRxDialogFragment.STYLE_NORMAL, R.style.choose_dialog);

        arguments = getArguments();
        if (arguments != null) {
            // When arguments exist, mode takes the value stored under "mode" and replaces the
            // default "single"; Bundle.getString returns null if that key is absent.
            mode = arguments.getString("mode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a non-null container, the two-argument inflate also attaches the layout to it.
        return inflater.inflate(R.layout.dialog_customer_choose, container);
    }
}
