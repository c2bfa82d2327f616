/*
 * Renders a search result row with avatar, name and an optional header. A throttled tap opens the
 * bound customer's detail screen with a slide animation. bindCustomer must run with a non-null
 * model before the row is tapped, since the tap reads the stored uuid.
 */
package app.customer.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.customer.model.CustomerModelNew;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.jakewharton.rxbinding2.view.RxView;
import com.sunglink.jdzyj.R;

import app.customer.CustomerFileHelper;

import java.util.concurrent.TimeUnit;

public class CustomerSearchItemView extends FrameLayout implements CustomerItemView {

    public TextView titleView;
    public ImageView avatarView;
    public TextView nameView;

    /**
     * Set by bindCustomer, null included; openDetail reads its uuid.
     */
    public CustomerModelNew customer;

    public CustomerSearchItemView(Context context) {
        this(context, null);
    }

    public CustomerSearchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerSearchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.view_customer_item_search, this);

        titleView = view.findViewById(R.id.tv_title);
        avatarView = view.findViewById(R.id.iv_avatar);
        nameView = view.findViewById(R.id.tv_name);

        // throttleFirst lets one click through per 500 ms window.
        RxView.clicks(view.findViewById(R.id.rl_item_view))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    openDetail(v);
                });
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Unlike CustomerMultiChooseItemView's openDetail, this path neither checks the network nor
     * uses a shared-element transition. It starts the screen and then overrides the pending
     * transition, which needs an Activity context.
     */
    private void openDetail(Object d) {
        Intent intent = new Intent(getContext(), ActivityCustomerAll.class);
        intent.putExtra("customer_detail", "customer_detail_edit");
        intent.putExtra("customerUuid", customer.getCustomerUuid());
        intent.putExtra("VIEW_PAGER_INDEX", 0);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void bindCustomer(CustomerModelNew model) {
        // Assigned before the null check, so binding null clears the model but leaves the previous
        // name and avatar shown.
        this.customer = model;
        if(model == null) {
            return;
        }
        nameView.setText(model.name);
        CustomerFileHelper.loadAvatar(getContext(), avatarView, model.avatarUrl, model.sex);
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title hides the header with GONE.
        if(TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }
}
