/*
 * Hosts a single web fragment chosen by an integer extra, titled from another extra, with an
 * optional hidden action bar. onCreate checks that both required extras exist, sets the title and
 * installs the fragment, which also becomes the back handler that onBackPressed consults first.
 * onActivityResult offers each result to ActivityResultDispatcher first. It then routes camera and
 * capture results to the web page, and sends anything else to the Tencent SDK with the listener
 * last received from a ShareEvent. INSTANCE and the EventBus registration both cover the span from
 * onCreate to onDestroy.
 */
package com.calvivik.m.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Toast;

import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.share.ShareEvent;
import com.calvivik.m.event.SyncCardEvent;
import com.calvivik.m.fileExplore.event.FilePickEvent;
import com.calvivik.m.fragment.AuthenticationFragment;
import com.calvivik.m.fragment.CompanyFragment;
import com.calvivik.m.fragment.WebBaseFragment;
import com.calvivik.m.utils.js.JsObject;
import com.sunglink.jdzyj.R;
import com.tencent.tauth.Tencent;

import app.util.ImageUtils;
import app.ui.base.BaseToolbarActivity;
import app.core.main.ui.ActivityResultDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;

public class WebBaseActivity extends BaseToolbarActivity {
    /////////////////////////////////////////////////////////////////
    //     STATIC DATA
    /////////////////////////////////////////////////////////////////
    public static final String WEB_TYPE_FRAGMENT = "web_type_fragment";
    public static final String WEB_TYPE_TITLE = "web_type_title";
    public static final String WEB_TYPE_LINK = "web_type_link";
    public static final String WEB_TYPE_HIDE_TOOLBAR = "web_type_hide_toolbar";
    public static final String WEB_TYPE_TOP_BACK_TO_MAIN = "topBackToMain";
    
    /**
     * These are the values of the WEB_TYPE_FRAGMENT extra. setDefaultFragment gives 0 and 3 their
     * own fragment classes, while 1, 2 and any other value get a plain WebBaseFragment.
     */
    public static final int FRAGMENT_4COMPANY = 0;
    public static final int FRAGMENT_4OLD_BASE = 1;
    public static final int FRAGMENT_4NEW_BASE = 2;
    public static final int FRAGMENT_4AUTHENTICATION = 3;


    private ShareListener mShareListener;
    public WebBaseFragment mContentCurr;
    /**
     * Set in onCreate and cleared in onDestroy, so it points at the most recently created instance
     * until an instance is destroyed.
     */
    public static WebBaseActivity INSTANCE;

    private boolean isHideToolbar = false;

    private void onNavIconClick(View v) {
        onBackPressed();
    }

    private void setDefaultFragment(Bundle bundle) {
        // isHideToolbar has to be read from the extras already, which is why onCreate sets it
        // before calling this method.
        if (isHideToolbar) {
            getSupportActionBar().hide();
        }

        if (bundle.getInt(WEB_TYPE_FRAGMENT) == FRAGMENT_4COMPANY) {
            mContentCurr = new CompanyFragment();
        } else if (bundle.getInt(WEB_TYPE_FRAGMENT) == FRAGMENT_4OLD_BASE) {
            mContentCurr = new WebBaseFragment();
        } else if (bundle.getInt(WEB_TYPE_FRAGMENT) == FRAGMENT_4AUTHENTICATION) {
            mContentCurr = new AuthenticationFragment();
        } else {
            mContentCurr = new WebBaseFragment();
        }
        if (mContentCurr != null) {
            // The fragment receives the whole extras bundle as its arguments and is registered as
            // the back handler, so every WebBaseFragment must implement OnBackListener.
            mContentCurr.setArguments(bundle);
            setOnBackListenr(mContentCurr);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, mContentCurr);
            transaction.commit();
        } else {
            Toast.makeText(this, "缺少必要参数", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result claimed by the dispatcher stops here and never reaches the cases below.
        if (ActivityResultDispatcher.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        switch (requestCode) {
            case JsObject.REQUEST_CODE_CAMERA:
            case JsObject.REQUEST_CODE_CAMERA_ID:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Camera results carry no file at this point, so a FilePickEvent with a null file,
                // type 1 and the request code is posted on EventBus.
                EventBus.getDefault().post(new FilePickEvent(null, 1, requestCode));
                break;
            case JsObject.REQUEST_CODE_CAPTURE_ID:
            case JsObject.REQUEST_CODE_CAPTURE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Capture results are resolved from the returned Uri to a file path. Only an
                // existing file is handed to the current fragment's JsObject, as a type 2 event
                // called directly instead of through EventBus. A missing intent, an empty path, an
                // absent file or a null JsObject drops the result silently.
                if (data != null) {
                    Uri uri = data.getData();
                    String path = ImageUtils.getRealPathFromUri(this, uri);
                    if (path != null && !"".equals(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            if (mContentCurr instanceof WebBaseFragment) {
                                JsObject jsObject = mContentCurr.getJsObject();
                                if (null != jsObject) {
                                    jsObject.onEventMainThread(new FilePickEvent(file, 2, requestCode));
                                }
                            }
                        }
                    }
                }
                break;
            default:
                // Any other request code goes to the Tencent SDK with mShareListener, which stays
                // null until a ShareEvent has arrived.
                Tencent.onActivityResultData(requestCode, resultCode, data, mShareListener);
        }
    }

    private WebBaseActivity.OnBackListener mOnBackListener;

    //设置activity关闭的回调接口
    public void setOnBackListenr(WebBaseActivity.OnBackListener l) {
        mOnBackListener = l;
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume back; the activity runs its own handling
        // only when the fragment returns false.
        if (mOnBackListener.onBackHandled()) {
            return;
        }

        String title = getBaseTitle();
        // Leaving a page with this exact title posts a SyncCardEvent before the activity closes.
        if (title.equals("名片编辑")) {
            EventBus.getDefault().post(new SyncCardEvent(true, false));
        }

        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INSTANCE = this;
        EventBus.getDefault().register(this);


        Bundle bundle = getIntent().getExtras();
        // Both the fragment type and title extras are required. Without them the activity shows a
        // toast and finishes before any fragment is installed.
        if (bundle == null || !bundle.containsKey(WEB_TYPE_FRAGMENT) || !bundle.containsKey(WEB_TYPE_TITLE)) {
            Toast.makeText(this, "缺少必要参数", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

        setPageTitle();

        if (bundle.containsKey(WEB_TYPE_HIDE_TOOLBAR)) {
            isHideToolbar = bundle.getBoolean(WEB_TYPE_HIDE_TOOLBAR);
        }

        setDefaultFragment(bundle);

        // The toolbar's navigation icon follows the same path as the system back button, including
        // the fragment's chance to consume it.
        toolbar.setNavigationOnClickListener(v -> onNavIconClick(v));
    }

    /**
     * Does not call super, so the base class writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        INSTANCE = null;
    }

    public void setHideToolbarDisplay(boolean isShow) {
        toolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        closeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public interface OnBackListener {
        boolean onBackHandled();
    }

    /**
     * A web page that goes back inside its own history first; false when it is at its first page.
     */
    public interface WebBackHandler {
        boolean goBackInWeb();
    }

    public void setPageTitle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString(WEB_TYPE_TITLE);
            setTitle(title);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareEvent event) {
        // Events without a listener are ignored, so an earlier listener is kept.
        if (event == null || event.getShareListener() == null) return;

        mShareListener = event.getShareListener();
    }

}
