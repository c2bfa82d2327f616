/*
 * Shows a business card page in the base web view and connects it to native menu, sharing and
 * editing. initJsBridge exposes two objects to page script. The first is JSObj, whose calls become
 * ToolbarEvent posts on the default EventBus. The second is a JsObject whose result map supplies
 * the edit and share URLs that the menu actions read. Subscriber methods run on the main thread to
 * set the activity title, show or hide every options menu item, and reload the link when a card
 * sync or a network reconnect arrives. onDestroy destroys the web view and unregisters from
 * EventBus after the superclass teardown.
 */
package com.calvivik.m.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.event.SyncCardEvent;
import com.calvivik.m.utils.js.JsObject;
import com.calvivik.m.utils.netstatus.NetChangedEvent;
import com.sunglink.jdzyj.R;

import d.g.a.share.ShareDialog;
import app.util.AppConstants;
import app.util.EventTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class CompanyFragment extends WebBaseFragment
{
	/**
	 * Null until initJsBridge runs; openEditCard returns early while it is still null.
	 */
	public JsObject jsObject2 = null;
	/**
	 * Kept from onCreateOptionsMenu so toolbar events can toggle items later; it is null before
	 * the menu is created.
	 */
	public Menu menu;

	@Override public String checkLinkUrl()
	{
		return linkUrl;
	}

	@SuppressLint("JavascriptInterface") @Override public void initJsBridge()
	{
		// Page script reaches JSObj methods under the name jsObj, and the second object under
		// EbtJsBridge.
		webView.addJavascriptInterface(new JSObj(), "jsObj");
		jsObject2 = new JsObject(getContext());
		webView.addJavascriptInterface(jsObject2, "EbtJsBridge");
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_company, menu);
		this.menu = menu;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
			case R.id.action_share:
				shareCard();
				break;
			case R.id.action_edit:
				openEditCard();
				break;
			case android.R.id.home:
				getActivity().finish();
				break;
		}
		// Every case still passes the item on to the superclass, so its handling runs as well.
		return super.onOptionsItemSelected(item);
	}

    public final void openEditCard() {
        EventTracker.onEvent("edit_card");

		if (jsObject2 == null)
			return;

		// The URL is whatever the page stored in the bridge's result map. Without a non-empty
		// value, the tap only records the tracking event.
		String editCardUrl = (String) jsObject2.getResultMap().get("editCardUrl");
		if (editCardUrl != null && editCardUrl.length() > 0)
		{

			Intent intent = new Intent(getActivity(), WebBaseActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("web_type_title", "\u540d\u7247\u7f16\u8f91");
			// The WebBaseActivity extras carry the title, fragment type 1 and the link to open.
			bundle.putInt("web_type_fragment", 1);
			bundle.putString("web_type_link", editCardUrl);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	public final void shareCard()
	{
		CardInfo  cardInfo = AppContext.getUserInfo().getCardInfo();

		// Sharing needs a card name; an empty or null name shows a toast and returns before
		// tracking.
		if (TextUtils.isEmpty(cardInfo.getName()))
		{
			Toast.makeText(getActivity(), "\u540d\u7247\u6570\u636e\u7f3a\u5931", Toast.LENGTH_SHORT).show();
			return;
		}

		FragmentActivity activity = getActivity();
		boolean isMainActivity = activity instanceof MainActivity;

		// jsObject2 is read without a null check here, so this path needs initJsBridge to have
		// run. The dialog opens only for a non-empty shareUrl and offers just the COPY_LINK
		// platform, with a title and summary built from the card name.
		String shareUrl = (String) jsObject2.getResultMap().get("shareUrl");
		if (shareUrl != null && shareUrl.length() > 0)
		{
			List<String> list = new ArrayList<>();
			list.add("COPY_LINK");
			ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder(getActivity());
			builder.setTitle(cardInfo.getName() + "\u7684\u4e2a\u4eba\u540d\u7247");
			builder.setSummary("\u60a8\u597d\uff0c\u6211\u662f\u4fdd\u9669\u987e\u95ee" + cardInfo.getName() + "\uff0c\u613f\u7aed\u8bda\u4e3a\u60a8\u670d\u52a1\uff01");
			builder.setTargetUrl(shareUrl);
			builder.setPlatforms(list);
			builder.setImageUrl(AppConstants.IMAGE_DIR + File.separator + "card.png");
			// Only a MainActivity host supplies a share listener; any other host passes null.
			builder.setListener(isMainActivity ? ((MainActivity) activity).getShareListener() : null);
			builder.enableDialogBinding();
			ShareDialog dialog =builder.build();
			dialog.show();
		}

		// Recorded whenever a name exists, whether or not a share URL was available.
		EventTracker.onEvent("share_card");

	}

	@Override public void onDestroy()
	{
		super.onDestroy();
		if (webView != null) webView.destroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * eventType 0 carries a title and 1 carries showMenu; onEventToolbarChanged ignores any other
	 * value.
	 */
	public class ToolbarEvent
	{
		public int eventType;
		public boolean showMenu;
		public String title;
	}

	public class JSObj
	{
		@JavascriptInterface public void gotoEditPage()
		{
			openEditCardFrom(CompanyFragment.this);
		}

		/**
		 * WebView calls JavascriptInterface methods off the main thread. Posting a ToolbarEvent
		 * hands the menu change to the MAIN-mode subscriber, which can touch views.
		 */
		@JavascriptInterface public void showMenu(boolean needShow)
		{
			ToolbarEvent event = new ToolbarEvent();
			event.eventType = 1;
			event.showMenu = needShow;
			EventBus.getDefault().post(event);
		}

		@SuppressWarnings("SameReturnValue") @JavascriptInterface public String getLocationStr(
			double latitude,
			double longitude)
		{
			// Always returns null.
			return null;
		}

		@JavascriptInterface public void setTitle(String title)
		{
			ToolbarEvent event = new ToolbarEvent();
			event.eventType = 0;
			event.title = title;
			EventBus.getDefault().post(event);
		}

		@JavascriptInterface public void syncCard()
		{
		}
	}

	public static void openEditCardFrom(CompanyFragment companyFragment)
	{
		companyFragment.openEditCard();
	}

	@Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(SyncCardEvent event)
	{
		// skipReload lets a sender sync the card without reloading the page.
		if (!event.skipReload)
		{
			loadLinkUrl();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN) public void onEventToolbarChanged(ToolbarEvent event)
	{
		// Title events need a WebBaseActivity host because of this cast.
		if (event.eventType == 0)
			((WebBaseActivity) getActivity()).setTitle(event.title);
		else if (event.eventType == 1)
		{
			// Every item gets the same visibility and enabled state, so the page shows or hides
			// the whole menu at once.
			for (int i = 0; i < menu.size(); i++)
			{
				menu.getItem(i).setVisible(event.showMenu);
				menu.getItem(i).setEnabled(event.showMenu);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN) public void onEventNetChanged(
		NetChangedEvent event)
	{
		// Only a reconnect reloads; losing the connection leaves the page as it is.
		if (event.isConnected)
		{
			loadLinkUrl();
		}
	}

}
