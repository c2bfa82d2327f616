/*
 * Shows a customer row with avatar, name, tag marker and optional header, and adds a multi-choose
 * mode. Edit mode and the selected ids live in the CustomerSelectionManager singleton, which all
 * rows share. Rows read it when bound, change it on long presses and taps, and then post EventBus
 * events that the host and the other rows react to. A first long press turns the mode on and
 * selects the row; taps in the mode toggle the row; taps outside the mode open the detail screen
 * when a network is available. Rows register on attach and unregister on
 * EventCustomerMainContentViewDetach.
 */
package app.customer.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.customer.event.EventCustomerMainContentViewDetach;
import com.calvivik.m.customer.event.EventMultiChooseAll;
import com.calvivik.m.customer.event.EventMultiChooseOff;
import com.calvivik.m.customer.event.EventMultiChooseOn;
import com.calvivik.m.customer.event.EventMultiChooseUpdateCount;
import com.calvivik.m.customer.event.EventMultiUnchooseAll;
import com.calvivik.m.customer.model.CustomerModelNew;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.jakewharton.rxbinding2.view.RxView;
import com.sunglink.jdzyj.R;

import app.log.NetworkUtils;
import app.customer.CustomerFileHelper;
import app.attach.CustomerSelectionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class CustomerMultiChooseItemView extends FrameLayout implements CustomerItemView, View.OnLongClickListener {

    /**
     * Kept from the constructor and used as the source of the detail intent.
     */
    public Context context;
    public View itemView;
    public TextView nameView;
    public TextView titleView;
    public ImageView avatarView;
    public ImageView tagView;
    public CheckBox selectBox;

    /**
     * Last model passed to bindCustomer, possibly null. openDetail reads its uuid, avatar and sex.
     */
    public CustomerModelNew customer;

    public CustomerMultiChooseItemView(Context context) {
        this(context, null);
    }

    public CustomerMultiChooseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerMultiChooseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        View view = inflate(context, R.layout.view_customer_item_main, this);
        itemView = view.findViewById(R.id.rl_item_view);
        tagView = view.findViewById(R.id.iv_tag);
        titleView = view.findViewById(R.id.tv_title);
        avatarView = view.findViewById(R.id.iv_avatar);
        nameView = view.findViewById(R.id.tv_name);

        selectBox = view.findViewById(R.id.iv_select);

        // Long presses go through a plain listener, while taps on the row and the checkbox pass
        // through 500 ms throttled streams.
        itemView.setOnLongClickListener(this);
        RxView.clicks(selectBox)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onSelectBoxClick(o));

        RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onRowClick(o));
    }

    private void onRowClick(Object d) {
        openDetail();
    }

    /**
     * A checkbox tap takes the same path as a row tap, through openDetail.
     */
    private void onSelectBoxClick(Object d) {
        openDetail();
    }

    @Override
    public boolean onLongClick(View v) {
        // Only long presses on the row are handled. Returning false elsewhere leaves the event
        // unconsumed.
        int id = v.getId();
        if (id != R.id.rl_item_view) {
            return false;
        }

        // The first long press turns the mode on, which clears any old selection, and then selects
        // this row; later long presses toggle it. The view tag holds the uuid written in
        // bindCustomer.
        if (!getInMultiChooseMode()) {
            enterMultiChoose();
            selectCustomer((String) v.getTag());
        } else {
            String customerId = (String) v.getTag();
            toggleCustomer(customerId);
        }

        return true;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bindCustomer(CustomerModelNew model) {
        this.customer = model;
        if (model == null) {
            return;
        }

        nameView.setText(model.name);
        // A null or zero tag hides the marker with INVISIBLE, which keeps its layout space.
        if (model.tag == null || model.tag == 0) {
            tagView.setVisibility(INVISIBLE);
        } else {
            tagView.setVisibility(VISIBLE);
        }
        CustomerFileHelper.loadAvatar(getContext(), avatarView, model.avatarUrl, model.sex);

        // Storing the uuid on the row lets onLongClick get the id from the view alone. Refreshing
        // the box afterwards matters because list rows are reused for other customers.
        itemView.setTag(model.getCustomerUuid());
        refreshCheckBox(model.getCustomerUuid());
    }

    @Override
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public final void openDetail() {
        // In multi-choose mode a tap only toggles the selection; it never navigates or checks the
        // network.
        if (getInMultiChooseMode()) {
            toggleCustomer(customer.getCustomerUuid());
            return;
        }

        if (NetworkUtils.isAnyNetworkConnected(getContext().getApplicationContext())) {
            Intent intent = new Intent(context, ActivityCustomerAll.class);
            intent.putExtra("customer_detail", "customer_detail_edit");
            intent.putExtra("customerUuid", customer.getCustomerUuid());
            intent.putExtra("VIEW_PAGER_INDEX", 0);
            // Along with the uuid, the whole model, the avatar URL and the sex go to the detail
            // screen; a null sex is sent as 0.
            intent.putExtra("customer_data", customer);
            intent.putExtra("URL_AVATAR", customer.avatarUrl);
            intent.putExtra("SEX", customer.sex == null ? 0 : customer.sex);
            ContextCompat.startActivity(getContext(), intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(),
                            avatarView, "translate_view").toBundle());
        } else {
            Toast.makeText(getContext().getApplicationContext(), getContext().getString(R.string.network_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isSelected(Object data) {
        return CustomerSelectionManager.getInstance().isSelected(data);
    }

    public boolean getInMultiChooseMode() {
        return CustomerSelectionManager.getInstance().isEditMode();
    }

    /**
     * Marks the id in the shared manager, checks this row's box, and posts a count update so
     * listeners can recount the selection.
     */
    public void selectCustomer(String customerId) {
        CustomerSelectionManager.getInstance().setSelected(customerId, true);
        selectBox.setChecked(true);
        EventBus.getDefault().post(new EventMultiChooseUpdateCount());
    }

    public final void toggleCustomer(String customerId) {
        if (isSelected(customerId)) {
            deselectCustomer(customerId);
        } else {
            selectCustomer(customerId);
        }
    }

    /**
     * Order matters for listeners: edit mode is on and the selection is empty before
     * EventMultiChooseOn is posted. This row's own box becomes visible through its handler for
     * that event, since an attached row is registered.
     */
    public void enterMultiChoose() {
        CustomerSelectionManager.getInstance().setEditMode(true);
        CustomerSelectionManager.getInstance().clearSelection();
        EventBus.getDefault().post(new EventMultiChooseOn());
    }

    /**
     * Run by every registered row on EventMultiChooseOff. Each one switches the shared mode off,
     * clears the shared selection and hides its own box.
     */
    public void exitMultiChoose() {
        CustomerSelectionManager.getInstance().setEditMode(false);
        CustomerSelectionManager.getInstance().clearSelection();
        selectBox.setChecked(false);
        selectBox.setVisibility(GONE);
    }

    public void deselectCustomer(String customerId) {
        CustomerSelectionManager.getInstance().setSelected(customerId, false);
        selectBox.setChecked(false);
        EventBus.getDefault().post(new EventMultiChooseUpdateCount());
    }

    /**
     * Derives the box purely from the manager, so a reused row shows the state of the customer
     * just bound. Outside the mode, the box is unchecked and removed.
     */
    public final void refreshCheckBox(String customerId) {
        if (getInMultiChooseMode()) {
            selectBox.setChecked(isSelected(customerId));
            selectBox.setVisibility(VISIBLE);
        } else {
            selectBox.setChecked(false);
            selectBox.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard matters because a view can be attached more than once, and EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Registration is released here, when this event is posted, rather than on window detach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerMainContentViewDetach o) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseOn eventMultiChooseOn) {
        selectBox.setVisibility(VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseOff eventMultiChooseOff) {
        exitMultiChoose();
    }

    /**
     * Only the box is changed; the shared selection is left as the sender set it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseAll eventMultiChooseAll) {
        selectBox.setChecked(true);
        selectBox.setVisibility(VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiUnchooseAll eventMultiUnchooseAll) {
        // Unchecks the box without touching its visibility or the shared selection.
        selectBox.setChecked(false);
    }
}
