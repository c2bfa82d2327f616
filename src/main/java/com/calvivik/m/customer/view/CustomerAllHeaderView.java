/*
 * Shows a customer's name, type tag and avatar in a header and refreshes them from the server.
 * bind fills the views from a CustomerDetail. While attached, the view is registered on the
 * default EventBus, and an EventCustomerRefresh starts a detail request whose successful result
 * updates the name, tag and avatar. Tapping the tag posts a RequestCode(1) event for other
 * subscribers.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.event.EventCustomerRefresh;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.data.entity.Customer;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import d.g.a.n.intent.RequestCode;
import app.customer.CustomerFileHelper;
import app.model.CustomerTypes;

import app.log.RxUtils2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class CustomerAllHeaderView extends FrameLayout implements View.OnClickListener {

    public CustomerDetail customerDetail;
    public TextView tagView;
    public TextView nameView;
    public ImageView avatarView;

    public ViewGroup headerLayout;

    public CustomerAllHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        // With this view as the root, inflate attaches the layout and returns this view, so the
        // lookups below search the header itself.
        headerLayout = (ViewGroup) FrameLayout.inflate(context, R.layout.view_customer_all_header, this);
        tagView = headerLayout.findViewById(R.id.tv_tag);
        nameView = headerLayout.findViewById(R.id.name);
        avatarView = headerLayout.findViewById(R.id.avatar);
    }

    /**
     * A null detail leaves the child views unchanged but still clears the stored field.
     */
    public void bind(CustomerDetail customerDetail) {
        this.customerDetail = customerDetail;
        if (this.customerDetail != null) {
            updateNameAndTag(customerDetail);
            updateAvatar(this.customerDetail);
            updateTag(this.customerDetail.getTag());
        }
    }

    public final void updateAvatar(CustomerDetail customerDetail) {
        // Copies only the sex and portrait path into a Customer, the two values the helper loader
        // takes.
        final Customer customer = new Customer();
        customer.setSex(customerDetail.getSex());
        customer.setPortraitPath(customerDetail.getPortraitPath());
        loadAvatar(customer);
    }

    public final void loadAvatar(Customer customer) {
        String portraitPath;
        Integer sex;
        // A null customer passes a null path and a null sex on to the helper.
        if (customer != null) {
            portraitPath = customer.getPortraitPath();
            sex = customer.getSex();
        } else {
            portraitPath = null;
            sex = null;
        }
        CustomerFileHelper.loadAvatar(getContext(), avatarView, portraitPath, sex);
    }

    public final void updateTag(Integer code) {
        // Each call also reattaches the click listener and forces the tag to be visible.
        tagView.setText(CustomerTypes.getTypeName(code));
        tagView.setOnClickListener(this);
        tagView.setVisibility(View.VISIBLE);
    }

    public View getAvatarView() {
        return avatarView;
    }

    public View getTextViewName() {
        return nameView;
    }

    public final void updateNameAndTag(CustomerDetail customerDetail) {
        nameView.setText(customerDetail.getName());
        updateTag(customerDetail.getTag());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so events arrive only while the view is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the tag view is given this listener.
            case R.id.tv_tag:
                EventBus.getDefault().post(new RequestCode(1));
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventCustomerRefresh refresh) {
        if (refresh != null) {
            ApiClient.getService().getCustomerDetail(refresh.customerId)
                    .compose(RxUtils2.applySchedulersWithLifecycle((ActivityCustomerAll) getContext()))
                    .subscribe(getCustomerDetailSubscriber());
        }
    }

    private Observer<CustomerDetailJson> getCustomerDetailSubscriber() {
        return new Observer<CustomerDetailJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerDetailJson customerDetailJson) {
                // Only a response with no error and non-null data updates the views; the stored
                // customerDetail field is not replaced.
                if (customerDetailJson.error == null && customerDetailJson.data != null) {
                    refreshName(CustomerAllHeaderView.this, customerDetailJson.data);
                    refreshAvatar(CustomerAllHeaderView.this, customerDetailJson.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, so the header keeps showing the previous data.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public static void refreshName(CustomerAllHeaderView headerView, CustomerDetail customerDetail) {
        headerView.updateNameAndTag(customerDetail);
    }

    public static void refreshAvatar(CustomerAllHeaderView headerView, CustomerDetail customerDetail) {
        headerView.updateAvatar(customerDetail);
    }
}
