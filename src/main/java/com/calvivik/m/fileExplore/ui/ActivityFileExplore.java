/*
 * Hosts the file-browsing fragment and turns the file the user picks into this activity's result.
 * onCreate builds a listener that hands the chosen File to setResultFile. That method packs the
 * file's name, path, length and the File itself into result extras, posts a FilePickEvent on the
 * default EventBus and finishes. The fragment registers itself through onFragmentChanged once its
 * activity is created. onBackPressed asks that registered fragment first, so a back press climbs
 * one directory before it can close the screen.
 */
package com.calvivik.m.fileExplore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

import com.calvivik.m.fileExplore.event.FilePickEvent;
import com.sunglink.jdzyj.R;

import app.callbacks.ArgsProvider;
import app.callbacks.FragmentCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class ActivityFileExplore extends FragmentActivity implements FragmentCallback {
    public Fragment currentFragment;
    public FragmentFileExplore.OnFileSelectListener fileSelectListener;
    public FragmentFileExplore fileExplorer;
    public String mode;
    public String rootDir;
    public static void returnFileFrom(ActivityFileExplore activityFileExplore, File file) {
        activityFileExplore.setResultFile(file);
    }

    /**
     * @return 是否正在处理back事件
     */
    public final boolean isFragmentHandlingBack() {
        // Asking the fragment is not a pure query, because FragmentFileExplore.getArgs calls
        // navigateUp(1), which already moves to the parent directory. A true result therefore
        // means that move consumed the back press. Before the fragment registers, or for any other
        // fragment type, the answer is false.
        if (currentFragment == null || !(currentFragment instanceof ArgsProvider)) {
            return false;
        }
        ArgsProvider argsProvider = (ArgsProvider) currentFragment;
        if (argsProvider instanceof FragmentFileExplore) {
            Boolean canHandleBack = (Boolean) argsProvider.getArgs()[0]; // 正在处理
            if (canHandleBack != null && canHandleBack) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so these two calls must stay in
        // this order.
        disableTitleBar();
        setContentView(R.layout.activity_file_explore);
        FrameLayout frame = findViewById(R.id.frame);
        fileSelectListener = new FragmentFileExplore.OnFileSelectListener() {
            @Override
            public void onFileSelected(File file) {
                Log.d("ActivityFileExplore", "file explore select file -> " + file);
                returnFileFrom(ActivityFileExplore.this, file);
            }
        };
        // mode and rootDir are forwarded as they are into the new fragment's arguments.
        showExplorer(mode, rootDir, R.id.frame, fileSelectListener);
    }

    public void disableTitleBar() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public final void showExplorer(String mode, String rootDir, int fragmentContainer,
                              FragmentFileExplore.OnFileSelectListener onFileSelectListener) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fileExplorer = FragmentFileExplore.newInstance(mode, rootDir, onFileSelectListener);
        transaction.replace(fragmentContainer, fileExplorer);
        transaction.commit();
    }

    @Override
    public void onFragmentChanged(Fragment fragment) {
        currentFragment = fragment;
    }

    public final void setResultFile(File file) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("file_name", file.getName());
        bundle.putString("file_path", file.getPath());
        bundle.putLong("file_length", file.length());
        // File is Serializable, so a caller can read the whole object back as well as the separate
        // name, path and length keys.
        bundle.putSerializable("file", file);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        EventBus.getDefault().post(new FilePickEvent(file, 0, 0));
        // finish comes after setResult, so the caller receives RESULT_OK together with these
        // extras.
        finish();
    }

    @Override
    public void onBackPressed() {
        //如果正在处理返回事件
        if (isFragmentHandlingBack()) {
            return;
        }
        super.onBackPressed();

    }
}
