/*
 * Shows a customer row with name and avatar from a CustomerSimple. A throttled tap while online
 * does one of two things, depending on the from code set through setFrom. It either opens that
 * customer's detail with a shared-element avatar transition, or posts the customer back and closes
 * the hosting activity. update only binds the view; the tap reads the stored customer.
 */
package app.customer.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.event.EventACustomerChoosen;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.jakewharton.rxbinding2.view.RxView;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;
import app.log.NetworkUtils;
import app.customer.CustomerFileHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class CustomerPolicyItemView extends ListItemView {

    public TextView nameView;
    public ImageView avatarView;

    /**
     * Whatever update last received, null included; the tap handler reads its id.
     */
    public CustomerSimple customer;

    /**
     * Checked only in the tap handler. Values other than 200 and 100, including the default 0,
     * make a tap while connected do nothing.
     */
    public int from;

    public CustomerPolicyItemView(Context context) {
        this(context, null);
    }

    public CustomerPolicyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerPolicyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.view_customer_item_policy, this);
        nameView = view.findViewById(R.id.tv_name);
        avatarView = view.findViewById(R.id.iv_avatar);

        // throttleFirst passes the first tap and drops others for 500 ms, keeping a double tap
        // from acting twice.
        RxView.clicks(view.findViewById(R.id.rl_item_view))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    onItemClick(v);
                });
    }

    private void onItemClick(Object v) {
        // Without any network, the toast is shown and neither mode acts.
        if (NetworkUtils.isAnyNetworkConnected(getContext().getApplicationContext())) {
            // 200 opens the customer detail, 100 hands the chosen customer back
            if (from == 200) {
                Intent intent = new Intent(getContext(), ActivityCustomerAll.class);
                intent.putExtra("customer_detail", "customer_detail_edit");
                intent.putExtra("customerUuid", customer.getCustomerId());
                intent.putExtra("VIEW_PAGER_INDEX", 0);
                // The avatar is the shared element named translate_view. The cast assumes an
                // Activity context.
                ContextCompat.startActivity(getContext(), intent,
                        ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(),
                                avatarView, "translate_view").toBundle());
            } else if (from == 100) {
                EventACustomerChoosen eventACustomerChoosen = new EventACustomerChoosen();
                eventACustomerChoosen.customer = customer;
                // The event carries the whole CustomerSimple, and finishing right after posting
                // closes the picker.
                EventBus.getDefault().post(eventACustomerChoosen);
                ((Activity) getContext()).finish();
            }

        } else {
            Toast.makeText(getContext().getApplicationContext(), getContext().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
        }
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public void update(Object... data) {
        // Unlike the active-list row, a null argument overwrites the stored customer before
        // returning. The name and avatar from the previous bind stay visible.
        customer = (CustomerSimple) data[0];
        if (customer == null) {
            return;
        }
        nameView.setText(customer.getName());
        CustomerFileHelper
                .loadAvatar(getContext(), avatarView, customer.portraitPath, customer.sex);
    }
}
