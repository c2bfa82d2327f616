/*
 * Renders one row of a recent-activity customer list: the name, the label of the last operation
 * type, the activity date as year-month-day, and an avatar. update stores the CustomerSimple and
 * fills the views. The stored customer and the from code then steer the throttled tap handlers. A
 * row tap checks connectivity, then either opens the customer detail or hands the customer back to
 * the picker. The overflow button shows a popup whose items open attachment, policy, note or
 * proposal screens for that customer. setFrom has to run before update, or pick mode will not hide
 * the menu.
 */
package app.customer.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.event.EventACustomerChoosen;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.PolicyEditActivity;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;
import app.log.NetworkUtils;
import app.customer.CustomerFileHelper;
import app.attach.CustomerNavigator;
import app.model.OperationTypes;
import app.util.DateUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class ActiveCustomerItemView extends ListItemView implements PopupMenu.OnMenuItemClickListener {

    public TextView messageView;

    public TextView timeView;

    public TextView nameView;

    public ImageView avatarView;

    public View menuView;
    /**
     * Built on the first showMenu call and reused after that. It stays null until then, which is
     * why dismissMenu checks it.
     */
    public PopupMenu popupMenu;

    /**
     * Last non-null row passed to update. Every click and menu action reads its id, so they rely
     * on update having bound a customer first.
     */
    public CustomerSimple customer;

    /**
     * Mode code from setFrom. With any value other than 200 or 100, including the default 0, a row
     * tap while connected does nothing.
     */
    public int from;

    public ActiveCustomerItemView(Context context) {
        this(context, null);
    }

    public ActiveCustomerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveCustomerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.view_customer_item_active, this);
        messageView = view.findViewById(R.id.tv_message);
        timeView = view.findViewById(R.id.tv_time);
        nameView = view.findViewById(R.id.tv_name);
        avatarView = view.findViewById(R.id.iv_avatar);
        menuView = view.findViewById(R.id.fl_menu);

        // throttleFirst lets the first click through and drops further clicks for 500 ms, so a
        // double tap starts only one screen.
        RxView.clicks(view.findViewById(R.id.rl_item_view))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    onContentClick(v);
                });

        RxView.clicks(menuView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    onMenuClick(v);
                });
    }

    private void onContentClick(Object v) {
        // When offline, neither branch runs and only the network_fail toast is shown.
        if (NetworkUtils.isAnyNetworkConnected(getContext().getApplicationContext())) {
            // 200 opens the customer detail, 100 hands the chosen customer back
            if (from == 200) {
                Intent intent = new Intent(getContext(), ActivityCustomerAll.class);
                intent.putExtra("customer_detail", "customer_detail_edit");
                intent.putExtra("customerUuid", customer.getCustomerId());
                intent.putExtra("VIEW_PAGER_INDEX", 0);
                // The avatar is the shared element under the name translate_view. The cast
                // requires this view to sit in an Activity context.
                ContextCompat.startActivity(getContext(), intent,
                        ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(),
                                avatarView, "translate_view").toBundle());
            } else if (from == 100) {
                EventACustomerChoosen eventACustomerChoosen = new EventACustomerChoosen();
                eventACustomerChoosen.customer = customer;
                // Posts the chosen customer, then finishes the hosting activity so the picker
                // closes.
                EventBus.getDefault().post(eventACustomerChoosen);
                ((Activity) getContext()).finish();
            }
        } else {
            Toast.makeText(getContext().getApplicationContext(), getContext().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void onMenuClick(Object v) {
        showMenu();
    }

    public final void dismissMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    /**
     * Maps the numeric activity type to its label through OperationTypes. The Integer is passed on
     * as is, null included.
     */
    public final String formatActiveType(Integer activeType) {
        return OperationTypes.getOperationName(activeType);
    }

    public final void showMenu() {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(getContext(), menuView);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.inflate(R.menu.menu_active_customer);
        }

        popupMenu.show();
    }

    public final void openAttachment() {
        // Same navigator call as openNote, differing only in the third argument.
        CustomerNavigator.openCustomerAllEdit(getContext(), customer.customerId, 3);
    }

    public final void openInsurance() {
        // Passes Flag 0 and the customer id in a Bundle, then swaps in the slide animations right
        // after starting the screen.
        Intent intent = new Intent(getContext(), PolicyEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("Flag", 0);
        bundle.putString("CustomerId", customer.customerId);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public final void openNote() {
        CustomerNavigator.openCustomerAllEdit(getContext(), customer.customerId, 2);
    }

    public final void openProposal() {
        ProposalUtils.makeProposalWithCustomer(getContext(), customer.customerId);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_attachment:
                openAttachment();
                break;
            case R.id.item_insurance:
                openInsurance();
                break;
            case R.id.item_note:
                openNote();
                break;
            case R.id.item_proposal:
                openProposal();
                break;

            default:
                break;
        }

        // The popup is closed after any item, known or not. Returning false reports the click as
        // not consumed.
        dismissMenu();
        return false;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public void update(Object... data) {
        // Only data[0] is read, so callers must pass at least one argument. A null row leaves the
        // previous customer and views unchanged.
        CustomerSimple newCustomer = (CustomerSimple) data[0];
        if (newCustomer == null) {
            return;
        }
        customer = newCustomer;
        nameView.setText(customer.getName());
        messageView.setText(formatActiveType(customer.activeType));
        CustomerFileHelper.loadAvatar(getContext(), avatarView, customer.portraitPath,
                customer.sex);

        // With no active time, the time view keeps whatever text it already had.
        if (customer.getActiveTime() != null) {
            String time = DateUtils2.format(DateUtils2.fromMillis(customer.getActiveTime().longValue()), "yyyy-MM-dd");
            timeView.setText(time);
        }

        // Pick mode hides the overflow button. This line only hides it and never makes it visible
        // again.
        if (from == 100) {
            menuView.setVisibility(GONE);
        }
    }
}
