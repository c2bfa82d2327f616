/*
 * Row view for a contact that can be imported as a customer or ignored. bindData shows the name
 * and avatar and sets both buttons from a per-contact CustomerGetState. These states live in the
 * shared ImageCache given through setStateCache, keyed by rawContactId. onClick writes through
 * CustomerData, updates the same cache entry and redraws the buttons, so rows rebuilt from the
 * cache later look the same. setStateCache must be called before bindData or any click, since both
 * read stateCache without a null check.
 */
package app.customer.item;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.customer.model.CustomerGetState;
import com.calvivik.m.customer.service.FetchCustomerService;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.entity.Customer;
import com.sunglink.jdzyj.R;
import com.tendcloud.tenddata.TCAgent;

import customer.model.CustomerProfile;
import customer.callback.StatefulFragmentView;
import app.attach.CustomerInteractionHelper;
import d.g.a.n.cache.ImageCache;
import com.calvivik.m.customer.event.EventRefreshBadge;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CustomerGetView extends LinearLayout implements StatefulFragmentView,
		View.OnClickListener {

	public Context context;
	public com.calvivik.m.customer.view.AvatarView avatarView;
	public TextView nameView;
	public Button importButton;
	public Button ignoreButton;
	/**
	 * Created on the first click and reused after that.
	 */
	public CustomerData customerData;

	public CustomerProfile profile;
	public Drawable importedBackground;
	public ColorStateList importedTextColor;
	public Drawable importBackground;
	public ColorStateList importTextColor;
	public ImageCache stateCache;

	public CustomerGetView(Context context) {
		this(context, null);
	}

	public CustomerGetView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerGetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflate(context, R.layout.view_customer_get, this);
		avatarView = (com.calvivik.m.customer.view.AvatarView) findViewById(R.id.fragment_customer_get_iv_avatar);
		nameView = findViewById(R.id.fragment_customer_get_tv_name);
		importButton = findViewById(R.id.fragment_customer_get_btn_import);
		ignoreButton = findViewById(R.id.fragment_customer_get_btn_ignore);
		importButton.setOnClickListener(this);
		ignoreButton.setOnClickListener(this);

		// Two drawable and color pairs: the done look and the actionable look of the import
		// button. Both are loaded once per view.
		importedBackground = this.context.getResources().getDrawable(
				R.drawable.bg_green_rect_2_for_disable);
		importedTextColor = this.context.getResources().getColorStateList(
				R.drawable.tc_customer_get_white_to_green);
		importBackground = this.context.getResources().getDrawable(
				R.drawable.bg_green_rect);
		importTextColor = this.context.getResources().getColorStateList(
				R.drawable.tc_customer_get_white);
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public void setStateCache(Object cache) {
		stateCache = (ImageCache) cache;

	}

	@Override
	public void bindData(Object item) {
		// item must be a CustomerProfile; any other type throws ClassCastException.
		profile = (CustomerProfile) item;
		nameView.setText(profile.name);
		avatarView.setTag(item);
		com.calvivik.m.customer.view.AvatarView.loadAvatar(avatarView,
				stateCache.memoryCache, profile.rawContactId, null, profile.name);

		// A cached state takes priority over profile.selected. Only contacts with no entry reach
		// the else branch.
		CustomerGetState state = stateCache.customers.get(profile.rawContactId);
		if (state != null) {
			// When ignored, import is disabled but the ignore button stays enabled so the ignore
			// can be undone.
			if (state.isIgnored) {
				ignoreButton.setText("取消忽略");
				ignoreButton.setEnabled(true);
				if (!state.isImported) {
					importButton.setText("导入");
					importButton.setEnabled(false);
					importButton.setTextColor(importTextColor);
					importButton.setBackgroundDrawable(importBackground);
				}
			} else {
				// When imported and not ignored, both buttons are disabled.
				if (state.isImported) {
					importButton.setText("已导入");
					importButton.setEnabled(false);
					importButton.setTextColor(importedTextColor);
					importButton.setBackgroundDrawable(importedBackground);

					ignoreButton.setText("忽略");
					ignoreButton.setEnabled(false);
				} else {
					importButton.setText("导入");
					importButton.setEnabled(true);
					importButton.setTextColor(importTextColor);
					importButton.setBackgroundDrawable(importBackground);

					ignoreButton.setText("忽略");
					ignoreButton.setEnabled(true);
				}
			}

		} else {
			// With no cache entry, profile.selected marks a contact that is already ignored.
			if (!profile.selected) {
				importButton.setText("导入");
				importButton.setEnabled(true);

				ignoreButton.setText("忽略");
				ignoreButton.setEnabled(true);
				importButton.setTextColor(importTextColor);
				importButton.setBackgroundDrawable(importBackground);

			} else {
				// 已忽略
				ignoreButton.setText("取消忽略");
				ignoreButton.setEnabled(true);

				importButton.setText("导入");
				importButton.setEnabled(false);
				importButton.setTextColor(importTextColor);
				importButton.setBackgroundDrawable(importBackground);

				// 加入内存
				CustomerGetState ignoredState = new CustomerGetState();
				ignoredState.isIgnored = true;
				stateCache.customers.put(profile.rawContactId, ignoredState);

			}
		}
	}

	/**
	 * Wraps the single contact in a list and hands it to FetchCustomerService in mode 2. onClick
	 * calls it only after a successful import has stored the new uuid on the profile.
	 */
	public final void requestFetch(CustomerProfile profile) {
		ArrayList<CustomerProfile> contacts = new ArrayList<CustomerProfile>();
		contacts.add(profile);
		Intent intent = new Intent(getContext(),
				FetchCustomerService.class);
		intent.putExtra("mode", 2);
		intent.putExtra("CONTACTS_WITH_CUUID", contacts);
		getContext().startService(intent);
	}

	@Override
	public void onClick(View v) {
		if (customerData == null) {
			customerData = new CustomerData(context);
		}
		// A contact with no entry starts from a fresh state. The state is stored at the end, so
		// every click leaves an entry in the cache.
		CustomerGetState state = stateCache.customers
				.get(profile.rawContactId);
		if (state == null) {
			state = new CustomerGetState();
		}
		switch (v.getId()) {
		case R.id.fragment_customer_get_btn_import:
			// The true flag imports the contact. A null or empty uuid counts as failure and leaves
			// the buttons as they were.
			String uuid = customerData.insertCustomerFromContact(profile,
					true);
			if (!TextUtils.isEmpty(uuid)) {
				// The uuid goes onto the profile before requestFetch, so the service receives it.
				profile.setCustomerUuid(uuid);
				requestFetch(profile);
				state.isImported = true;
				importButton.setText("已导入");
				importButton.setEnabled(false);
				importButton.setTextColor(importedTextColor);
				importButton.setBackgroundDrawable(importedBackground);
				ignoreButton.setEnabled(false);
				CustomerInteractionHelper.addInteraction(context, uuid,
						1,
						"导入新客户");
				TCAgent.onEvent(context, "import_customer_from_huoke");
				EventBus.getDefault().post(new Customer());
			} else {
				state.isImported = false;
			}
			break;

		case R.id.fragment_customer_get_btn_ignore:
			// The ignore button toggles. Undo removes the ignored record and re-enables import;
			// otherwise insertCustomerFromContact with false records the ignore.
			if (state.isIgnored) {
				state.isIgnored = false;
				ignoreButton.setText("忽略");
				ignoreButton.setEnabled(true);

				importButton.setText("导入");
				importButton.setEnabled(true);
				importButton.setTextColor(importTextColor);
				importButton.setBackgroundDrawable(importBackground);

				customerData.removeIgnoredCustomerFromContact(profile);
			} else {
				String result = customerData
						.insertCustomerFromContact(profile, false);
				if (!TextUtils.isEmpty(result)) {
					state.isIgnored = true;
					ignoreButton.setText("取消忽略");
					ignoreButton.setEnabled(true);

					importButton.setText("导入");
					importButton.setEnabled(false);
					importButton.setTextColor(importTextColor);
					importButton.setBackgroundDrawable(importBackground);

				} else {
					state.isIgnored = false;
				}
			}
			break;

		}
		// Written back even after a failed action, so the flags reset there stay in the cache.
		stateCache.customers.put(profile.rawContactId, state);
		// The contact list changed, so the new-contacts badge is recounted.
		EventBus.getDefault().post(new EventRefreshBadge());
	}
}
