/*
 * Shows a customer row with avatar, name and an optional section title. Throttled taps are
 * reported to a single listener along with the bound CustomerModelNew. bindCustomer stores the
 * model and fills the views, setTitle shows or hides the header, and setOnItemClickListener
 * returns this so it can be chained after construction.
 */
package app.customer.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.customer.model.CustomerModelNew;
import com.jakewharton.rxbinding2.view.RxView;
import com.sunglink.jdzyj.R;

import app.customer.CustomerFileHelper;

import java.util.concurrent.TimeUnit;

public class CustomerMainItemView extends FrameLayout implements CustomerItemView {


    public interface OnItemClickListener {
        void onItemClick(CustomerModelNew customer);
    }

    /**
     * Single listener; setting a new one replaces the old, and with none set, taps are dropped.
     */
    public OnItemClickListener listener;

    public ImageView avatarView;
    public TextView nameView;
    public TextView titleView;

    public CustomerModelNew customer;

    public CustomerMainItemView(Context context) {
        this(context, null);
    }

    public CustomerMainItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerMainItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.view_customer_item_main, this);
        avatarView = view.findViewById(R.id.iv_avatar);
        nameView = view.findViewById(R.id.tv_name);
        titleView = view.findViewById(R.id.tv_title);
        RxView.clicks(view.findViewById(R.id.rl_item_view))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> notifyClick(v));
    }

    private void notifyClick(Object object) {
        if(listener != null) {
            // Passes whatever bindCustomer stored last, which is null if a null model was bound.
            listener.onItemClick(customer);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bindCustomer(CustomerModelNew model) {
        // The field is assigned before the null check. Binding null therefore clears the stored
        // customer but leaves the old name and avatar on screen.
        this.customer = model;
        if(model == null) {
            return;
        }
        nameView.setText(model.name);
        CustomerFileHelper.loadAvatar(getContext(), avatarView, model.avatarUrl, model.sex);
    }

    @Override
    public void setTitle(String title) {
        // Empty or null titles remove the header with GONE, so rows without a section start take
        // no extra height.
        if(TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }

    }

    public CustomerMainItemView setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
