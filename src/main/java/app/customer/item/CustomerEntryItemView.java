/*
 * Provides a fixed entry row with two tappable areas: one opens the recent-activity customer
 * screen and the other opens the customer policy screen. Both pass along the from code given to
 * the constructor. The row fills the CustomerItemView contract but ignores bound customers and
 * titles.
 */
package app.customer.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calvivik.m.customer.model.CustomerModelNew;
import com.calvivik.m.customer.ui.ActivityCustomerActive;
import com.calvivik.m.customer.ui.ActivityCustomerPolicy;
import com.jakewharton.rxbinding2.view.RxView;
import com.sunglink.jdzyj.R;

import java.util.concurrent.TimeUnit;

public class CustomerEntryItemView extends FrameLayout implements CustomerItemView {

    public View itemView;

    /**
     * Set only through the two-argument constructor, after inflation; the other constructors leave
     * it at 0. It is forwarded as the from extra.
     */
    public int from;

    public CustomerEntryItemView(Context context) {
        this(context, null);
    }

    public CustomerEntryItemView(Context context, int from) {
        this(context);
        this.from = from;
    }

    public CustomerEntryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerEntryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        itemView = inflate(context, R.layout.view_customer_item_main_active, this);

        // Both areas are throttled to one click per 500 ms window, so a quick double tap opens a
        // single screen.
        RxView.clicks(itemView.findViewById(R.id.rl_item_view_30))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> onActiveClick(v));

        RxView.clicks(itemView.findViewById(R.id.rl_item_view_policy))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> onPolicyClick(v));
    }

    /**
     * The cast after startActivity applies the slide transition and requires the view to live in
     * an Activity context.
     */
    private void onActiveClick(Object d) {
        Intent intent = new Intent(getContext(), ActivityCustomerActive.class);
        intent.putExtra("from", from);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void onPolicyClick(Object d) {
        Intent intent = new Intent(getContext(), ActivityCustomerPolicy.class);
        intent.putExtra("from", from);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Does nothing; the row shows the same content whatever is bound.
     */
    @Override
    public void bindCustomer(CustomerModelNew model) {

    }

    @Override
    public void setTitle(String title) {

    }
}
