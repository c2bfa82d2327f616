/*
 * Shows a static guide screen with a white light-mode status bar and a title, and closes itself
 * when the txt_kown view is tapped.
 */
package com.calvivik.m.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.widget.statusbar.bar.StateAppBar;
import com.sunglink.jdzyj.R;

import app.ui.base.BaseToolbarActivity;

public class HowToBindActivity extends BaseToolbarActivity {


    @BindView(R.id.txt_kown)
    public View txt_kown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_howtobind);
        StateAppBar.setStatusBarLightMode(this
                , ContextCompat.getColor(this, R.color.white));
        setTitle("经代公司专属平台工号绑定");
        // Binding comes after setContentView because the views are looked up in the layout set
        // there.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.txt_kown})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_kown:
                // Tapping the view only closes this screen; no result is set.
                finish();
                break;
            default:
                break;

        }
    }

}
