/*
 * Hosts the five-tab main screen. Bottom-bar selections go through switchTab, which reuses a
 * fragment found by tag or creates one, hides the previous fragment and shows or adds the new one.
 * Before the first tab opens, a stored flag is checked; if it is unset, a privacy dialog must be
 * accepted, and declining finishes the activity. A plus menu starts customer or proposal screens.
 * Activity results go to EventBus or to Tencent with the shared share listener. Back presses first
 * leave customer edit mode, and otherwise two presses within two seconds are needed to exit.
 */
package com.calvivik.m.activity;

import app.ApiClient;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.customer.event.EventMultiChooseOff;
import com.calvivik.m.customer.ui.FragmentCustomerMain;
import com.calvivik.m.event.SwitchBottomTabEvent;
import com.calvivik.m.fragment.MineFragment;
import com.calvivik.m.homepage.DynamicFragmentV2;
import com.calvivik.m.homepage.FragmentPolicy;
import com.calvivik.m.homepage.TrainFragment;
import com.calvivik.m.policy.ActChoosePolicyNew;
import com.calvivik.m.view.BottomBar;
import com.calvivik.m.view.PlusUnionView;
import com.calvivik.m.widget.statusbar.bar.StateAppBar;
import com.sunglink.jdzyj.R;
import com.tencent.tauth.Tencent;

import d.g.a.share.ShareUtils;
import app.util.EventTracker;
import app.widget.NamedRange;
import app.ui.common.BaseActivity;
import app.ui.web.WebLauncher;
import app.log.LogUtils;
import app.log.PreferenceUtils;
import d.g.a.n.intent.IntentHolder;
import d.g.a.n.intent.ActivityResult;
import app.update.UpdateChecker;
import app.attach.CustomerNavigator;
import app.attach.CustomerSelectionManager;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as both the bottom bar's tab listener and the plus menu's click listener; currentFragment
 * and previousFragment track which tab fragment is shown so the next switch can hide it.
 */
public class MainActivity extends BaseActivity implements BottomBar.TabSelectListener, PlusUnionView.PlusClickListener {

    public BottomBar bottomBar;
    /**
     * Bottom bar labels loaded in onCreate; initBottomBar reads indexes 0 to 4, so the array needs
     * at least five entries.
     */
    public String[] tabTitles;
    /**
     * The tab fragment now shown; null until the first switchTab, and onKeyDown checks its type to
     * decide how back behaves.
     */
    public Fragment currentFragment;
    /**
     * Fragment that was shown before the latest switch; it is hidden in that switch's transaction.
     */
    public Fragment previousFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show it.
     */
    public long lastBackPressTime = 0;
    public PlusUnionView plusUnionView;// 添加按钮菜单
    /**
     * Built in onCreate by initShareListener; onActivityResult passes it to Tencent for results
     * that are not forwarded to EventBus.
     */
    public ShareListener shareListener;

    public ShareListener getShareListener() {
        return shareListener;
    }

    /**
     * Opens the home tab; it is called right away when the privacy flag is already set, or
     * otherwise after the user agrees.
     */
    public void selectFirstTab() {
        switchTab(0);
    }

    /**
     * Maps tab positions 0 to 3 to the analytics ids below; position 4 and any other value return
     * an empty string, which switchTab still passes to EventTracker.
     */
    public final String getAnalyticsEventId(int position) {
        String umEvent = "";
        switch (position) {
            case 0:
                umEvent = "bottom_icon_first_page_v270";
                break;
            case 1:
                umEvent = "bottom_icon_customer_v270";
                break;
            case 2:
                umEvent = "bottom_icon_app_v270";
                break;
            case 3:
                umEvent = "bottom_icon_mine_v270";
                break;
            default:
                break;

        }
        return umEvent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Loaded here, before any tab is built, because initBottomBar reads these labels by index.
        tabTitles = getResources().getStringArray(R.array.main_bottom_items);

        // 检测更新
        new UpdateChecker(this).checkForUpdate(null);

        // Creates the listener that onActivityResult later hands to Tencent.
        initShareListener();
    }

    public final void initShareListener() {

        // Each callback shows a short toast made of the platform's display name followed by a
        // status string; errors prefer the message passed in and use that form only when the
        // message is null or empty.
        shareListener = new ShareListener() {
            @Override
            public void onShareError(String platform, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), ShareUtils.getPlatformName(platform, getContext()) + getContext().getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onShareCancel(String platform) {
                Toast.makeText(getContext(), ShareUtils.getPlatformName(platform, getContext()) + getContext().getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onShareComplete(String platform) {
                Toast.makeText(getContext(), ShareUtils.getPlatformName(platform, getContext()) + getContext().getString(R.string.share_completed), Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void init() {
        // Runs after the base init; the privacy check either opens the first tab now or defers it
        // to the dialog's agree button.
        super.init();
        initBottomBar();
        showPrivacyDialog();
    }

    @Override
    public void onClick(View v) {
        // The menu is closed first, so it is hidden even when the clicked id matches neither
        // action.
        plusUnionView.setVisibility(View.GONE);
        AppContext.getUserInfo();
        switch (v.getId()) {
            case R.id.action_customer:// 新建客户
                CustomerNavigator.openCustomerAdd(getContext());
                EventTracker.onEventWithAgentId("bottom_plus_customer_v270");
                break;
            case R.id.action_proposal:
                // Starts the plan picker with a fixed title passed under the POLICY_TITLE extra.
                Intent proposalIntent = new Intent(getContext(), ActChoosePolicyNew.class);
                proposalIntent.putExtra("POLICY_TITLE", "投保计划");
                getContext().startActivity(proposalIntent);
                EventTracker.onEventWithAgentId("bottom_plus_proposal_v270");
                break;
            default:
                break;
        }
    }

    /**
     * Adds five tabs in positions 0 to 4, matching the indexes used by switchTab and getTabTag,
     * then registers this activity for plus-menu clicks and tab selections.
     */
    public void initBottomBar() {
        bottomBar = findViewById(R.id.main_bottom_tablayout);
        plusUnionView = findViewById(R.id.plus_union);
        plusUnionView.setOnPlusClickListener(this);
        bottomBar.addTab(new NamedRange(tabTitles[0], R.drawable.bottom4home, R.drawable.bottom4home_selected));
        bottomBar.addTab(new NamedRange(tabTitles[1], R.drawable.bottom4customer, R.drawable.bottom4customer_selected));
        bottomBar.addTab(new NamedRange(tabTitles[2], R.drawable.bottom4train, R.drawable.bottom4train_selected));
        bottomBar.addTab(new NamedRange(tabTitles[3], R.drawable.bottom4product, R.drawable.bottom4product_selected));
        bottomBar.addTab(new NamedRange(tabTitles[4], R.drawable.bottom4mine, R.drawable.bottom4mine_selected));
        bottomBar.setOnItemClickClickListener(this);
    }

    public final void showPrivacyDialog() {

        // The flag is written only in onAgreeClick, so the dialog appears on every launch until
        // the user agrees.
        boolean isShownPrivicy = PreferenceUtils.getBoolean(AppContext.getInstance(), "isShownPrivicy", false);
        if (isShownPrivicy) {
            selectFirstTab();
        } else {
            View privicyView = View.inflate(mContext, R.layout.layout_privicy, null);
            TextView tv = privicyView.findViewById(R.id.txt_message);

            EBTDialog dialog = new EBTDialog();
            dialog.setTitle("用户协议及隐私政策");
            dialog.setCustomView(privicyView);
            dialog.setSecondaryTextColor(Color.parseColor("#FF5A91FF"));
            dialog.setDismissable(false);
            dialog.setFallbackButton("不同意", v -> onDisagreeClick(v));
            dialog.setSecondaryButton("同意", v -> onAgreeClick(v));
            dialog.show(getSupportFragmentManager(), getClass().getSimpleName());

            String privicyMessage = getResources().getString(R.string.privacy_tips);
            // Replaces the fixed product name in the tip text with the current app name before the
            // link offsets are taken, so the indexes match the displayed text.
            privicyMessage = privicyMessage.replace("经代展业家", getString(R.string.app_name));

            String serviceProtecol = getResources().getString(R.string.service_protecol);
            String privacyProtecol = getResources().getString(R.string.privacy_protecol);
            // Offsets of the two link phrases in the message; each span below covers index to
            // index plus the phrase length, e.g. a 6-character phrase at index 10 is styled over
            // 10 to 16.
            int serviceIndex = privicyMessage.indexOf(serviceProtecol);
            int privicyIndex = privicyMessage.indexOf(privacyProtecol);

            SpannableString titleText = new SpannableString(privicyMessage);
            // The whole message is set to 14 with the dip flag true, so the size is in
            // device-independent pixels; the two link ranges get the same size plus their own
            // color below.
            titleText.setSpan(new AbsoluteSizeSpan(14, true), 0, privicyMessage.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            titleText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A91FF")), serviceIndex, serviceIndex + serviceProtecol.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            titleText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A91FF")), privicyIndex, privicyIndex + privacyProtecol.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            titleText.setSpan(new AbsoluteSizeSpan(14, true), serviceIndex, serviceIndex + serviceProtecol.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            titleText.setSpan(new AbsoluteSizeSpan(14, true), privicyIndex, privicyIndex + privacyProtecol.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Opens the service agreement page through WebLauncher, with the URL first passed
            // through ApiClient.url.
            titleText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            WebLauncher.startWebPage(mContext, false, getString(R.string.service_protecol), ApiClient.url("https://m.service.example/statistics/serviceAgreement"), false, false);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    },
                    serviceIndex, serviceIndex + serviceProtecol.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Opens the privacy guidelines page the same way as the service link, using its own
            // title string and URL.
            titleText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            WebLauncher.startWebPage(mContext, false, getString(R.string.privacy_protecol), ApiClient.url("https://m.service.example/statistics/privacyGuidelines"), false, false);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    },
                    privicyIndex, privicyIndex + privacyProtecol.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the
            // links would not respond.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(titleText);
        }
    }

    /**
     * Opens the first tab, then stores the flag so later launches skip the dialog.
     */
    private void onAgreeClick(View v) {
        selectFirstTab();
        PreferenceUtils.putBoolean(AppContext.getInstance(), "isShownPrivicy", true);
    }

    private void onDisagreeClick(View v) {
        // Declining closes the main screen without storing the flag, so the dialog shows again on
        // the next launch.
        finish();
    }

    /**
     * Swaps the visible tab fragment in one transaction. The fragment is looked up by tag first,
     * so one already held by the FragmentManager is reused rather than duplicated. Example:
     * switchTab(1) uses the tag customer; if no fragment is found,
     * FragmentCustomerMain.newInstance() is made, the status bar turns white,
     * bottom_icon_customer_v270 is logged, the old fragment is hidden and the new one is added to
     * content_frame.
     */
    public void switchTab(int position) {
        // Saved before currentFragment is overwritten so that it can be hidden below.
        previousFragment = currentFragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String tag = getTabTag(position);
        currentFragment = fm.findFragmentByTag(tag);
        if (currentFragment == null) {
            switch (position) {
                case 0:// dynamic tab
                    currentFragment = new DynamicFragmentV2();
                    break;
                case 1: // 客户
                    currentFragment = FragmentCustomerMain.newInstance();
                    break;
                case 2:
                    currentFragment = TrainFragment.newInstance();
                    break;
                case 3:// policy tab 产品
                    currentFragment = new FragmentPolicy();
                    break;
                case 4://mine tab 我的
                    currentFragment = new MineFragment();
                    break;
            }
        }
        try {
            updateStatusBarColor(tag);
        } catch (Exception e) {

        }
        EventTracker.onEventWithAgentId(getAnalyticsEventId(position));

        if (previousFragment != null) {
            ft.hide(previousFragment);
        }
        if (!currentFragment.isAdded()) {
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved, where commit would throw; the change may then be lost on restore.
            ft.add(R.id.content_frame, currentFragment, tag).commitAllowingStateLoss();
        } else {
            ft.show(currentFragment).commitAllowingStateLoss();
        }
    }


    /**
     * Tag for each tab position, used both as the fragment tag and by updateStatusBarColor;
     * positions outside 0 to 4 give an empty string.
     */
    public final String getTabTag(int idx) {
        String tag = "";
        switch (idx) {
            case 0:
                tag = "dynamic";
                break;
            case 3:
                tag = "product";
                break;
            case 4:
                tag = "mine";
                break;
            case 1:
                tag = "customer";
                break;
            case 2:
                tag = "train";
                break;
        }
        return tag;
    }


    /**
     * Shows the plus menu and resets its button only when the menu is GONE; a press while it is
     * visible does nothing here.
     */
    public void centerButtonClick(View view) {

        if (plusUnionView.getVisibility() == View.GONE) {
            plusUnionView.setVisibility(View.VISIBLE);
            plusUnionView.resetPlusButton();
        }
    }

    /**
     * Sets a light-mode status bar whose color depends on the tab tag: mine and dynamic use their
     * own background colors and the other three use white; an unknown tag leaves the bar
     * unchanged.
     */
    public final void updateStatusBarColor(String tag) {
        switch (tag) {
            case "mine":
                StateAppBar.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.color_bg_mine));
                break;
            case "train":
                StateAppBar.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white));
                break;
            case "customer":
                StateAppBar.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white));
                break;
            case "dynamic":
                StateAppBar.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.color_bg_index));
                break;
            case "product":
                StateAppBar.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white));
                break;
            default:
                break;
        }
    }


    /**
     * Switches by the newIndex argument, not oldIndex.
     */
    @Override
    public void onTabSelected(int oldIndex, int newIndex, NamedRange tab) {
        switchTab(newIndex);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Only a return whose FROM extra is "FROM_CUSTOMER_ALL" is wrapped in an IntentHolder and
        // passed to EventBus.getDefault().post. A null intent is ignored.
        if (data != null && "FROM_CUSTOMER_ALL".equals(data.getStringExtra("FROM"))) {
            EventBus.getDefault().post(new IntentHolder(data));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every non-OK result goes to EventBus.getDefault().post. An OK result goes there only when its request
        // code is in FragmentCustomerMain.presetIds. All other OK results are handed to Tencent
        // with shareListener.
        if (resultCode != Activity.RESULT_OK) {
            EventBus.getDefault().post(new ActivityResult(requestCode, resultCode, data));
        } else if (FragmentCustomerMain.presetIds != null && FragmentCustomerMain.presetIds.contains(requestCode)) {
            EventBus.getDefault().post(new ActivityResult(requestCode, resultCode, data));
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the one that started
        // the activity.
        setIntent(intent);
        //选项卡跳转
        try {
            // A missing extra leaves from null, so equals throws and the catch below only logs it;
            // only the refresh value posts an event asking for tab 0.
            String from = intent.getStringExtra("intent_action_from");
            if (from.equals("intent_action_from_refresh")) {
                SwitchBottomTabEvent event = new SwitchBottomTabEvent();
                event.tabIndex = 0;
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 捕获back按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the customer tab, back first leaves multi-select edit mode and posts
            // EventMultiChooseOff, consuming the press without starting the exit timer.
            if (currentFragment != null && currentFragment instanceof FragmentCustomerMain) {
                if (CustomerSelectionManager.getInstance().isEditMode()) {
                    CustomerSelectionManager.getInstance().setEditMode(false);
                    EventBus.getDefault().post(new EventMultiChooseOff());
                    return true;
                }
            }
            // Exit needs two presses within 2000 ms. A press at 10000 ms after one at 7000 ms is
            // 3000 ms later, so it shows the toast and records 10000; a press at 11500 ms is 1500
            // ms later, so finish() runs and the event still goes on to super.
            long thisTime = System.currentTimeMillis();
            if (thisTime - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                lastBackPressTime = thisTime;
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("屏幕", "=====<<< onConfigurationChanged >>>=====");
        super.onConfigurationChanged(newConfig);
        // Landscape hides the bottom bar and portrait shows it again; any other orientation value
        // leaves it as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            Log.i("屏幕", "  现在是横屏1");
            bottomBar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            Log.i("屏幕", "  现在是竖屏1");
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

}
