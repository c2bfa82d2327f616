/*
 * Frame view for a home-screen entry that opens a policy list web page. The constructor inflates
 * its layout into itself and binds ButterKnife, so a tap on R.id.content reaches onContentClick.
 * onContentClick starts a web page at a fixed address with a preset title parameter.
 */
package com.calvivik.m.fragment;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sunglink.jdzyj.R;

import app.ui.web.WebLauncher;
import app.home.view.BaseFrameView;

public class InsuranceFormView extends BaseFrameView {
    public InsuranceFormView(Context context, AttributeSet attrs) {
        // The two-argument constructor, used for XML inflation, passes defStyleAttr 0.
        this(context, attrs, 0);
    }

    public InsuranceFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.mine_insurance_form, this);
        // Binding must follow the inflation, because the content view has to exist in this view
        // before it can be bound.
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.content)
    public void onContentClick() {
        WebLauncher.startWebPage(getContext(),false,"","https://m.policy-portal" +
                ".example/onlineVote/policyList?hideNew=1&title=%e6%9c%ac%e5%9c%b0%e6%8a%95%e4%bf%9d%e5%8d%95&moduleName=%E6%9C%AC%E5%9C%B0%E6%8A%95%E4%BF%9D%E5%8D%95",false,false);
    }
}
