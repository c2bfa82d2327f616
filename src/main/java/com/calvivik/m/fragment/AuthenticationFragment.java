/*
 * Intercepts back presses on an authentication web page so it can check the user's status on the
 * server before leaving. onBackHandled always returns true and starts an isAuthenticate request on
 * the io scheduler, with results delivered on the main thread. A user whose data marks a
 * registered company is sent to MainActivity as a fresh task. Any other result, or an error, falls
 * back to WebBaseFragment's back handling and finishes the activity if that did not handle it.
 * Subscriptions live in a CompositeDisposable that onDestroy clears, so replies arriving after
 * destruction are dropped.
 */
package com.calvivik.m.fragment;

import android.content.Intent;

import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.UserInfo;

import app.ApiClient;
import app.log.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class AuthenticationFragment extends WebBaseFragment {

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    public boolean onBackHandled() {
        mDisposables.add(ApiClient.getService().isAuthenticate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (BaseDataResult<UserInfo> retObj) -> {
                            handleAuthResult(retObj);
                        },
                        (Throwable e) -> {
                            handleAuthError(e);
                        })
        );
        return true;
    }

    /**
     * The fallback is wrapped so that any exception it throws is logged instead of propagating;
     * the request's own error message is logged either way.
     */
    private void handleAuthError(Throwable e) {
            try {
                boolean handled = super.onBackHandled();
                if (!handled) {
                    getActivity().finish();
                }
            }catch (Exception anyE){
                LogUtils.logException(anyE);
            }
            LogUtils.logError(e.getMessage());
    }

    private void handleAuthResult(BaseDataResult<UserInfo> retObj) {
        // The reply can arrive after the fragment has left its activity, and in that case nothing
        // is done.
        if (getActivity() == null) {
            return;
        }
        UserInfo data = retObj.getData();
        boolean isRegisterCompany = data.isRegisterCompany();
        if (isRegisterCompany) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // NEW_TASK with CLEAR_TASK replaces the existing task, so back from MainActivity does
            // not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            if (!super.onBackHandled()) {
                getActivity().finish();
            }
        }
    }
}
