/*
 * Wraps the account network calls behind one shared instance. Most methods pack their arguments
 * into a request object, pass it to the shared API client and subscribe the caller's observer to
 * the returned observable, so results reach the caller only through that observer.
 * sendValidateCode takes its threading from a lifecycle-aware transformer in RxUtils2. The other
 * methods do the network work and disposal on io threads and deliver results on the Android main
 * thread, so observers can update views directly.
 */
package app.account.service;

import com.calvivik.m.account.json.AccountResponse;
import com.calvivik.m.account.json.BindPhoneRequest;
import com.calvivik.m.account.json.ResetPasswordRequest;
import com.calvivik.m.account.json.UserInfoRequest;
import com.calvivik.m.account.json.ValidateCodeCheckRequest;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendRequest;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;

import app.ApiClient;
import d.g.a.res.list.LifeCycleBindable;
import app.log.RxUtils2;

import io.reactivex.Observer;

public class AccountService {

    /**
     * Fetched once, when the singleton is built; every call in this class goes through this
     * client.
     */
    public EBTAPI api = ApiClient.getApi();
    public static AccountService instance;
    /**
     * The outer null check skips locking once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static AccountService getInstance() {
        if (instance == null) {
            synchronized (AccountService.class) {
                if (instance == null) {
                    instance = new AccountService();
                }
            }
        }
        return instance;
    }

    public void sendValidateCode(String userId, Observer<BaseDataResult<ValidateCodeSendResponse>> subscriber, LifeCycleBindable binding) {
        ValidateCodeSendRequest request = new ValidateCodeSendRequest(userId);
        // Threading and binding to the caller's lifecycle come from the RxUtils2 transformer, not
        // from an explicit scheduler chain as in the methods below.
        api.sendValidateCode(request).compose(RxUtils2.applySchedulersWithLifecycle(binding)).subscribe(subscriber);
    }

    public void checkValidateCode(String userId, String validCode, String mobileTele, Observer<BaseDataResult<ValidateCodeCheckResponse>> subscriber) {
        ValidateCodeCheckRequest request = new ValidateCodeCheckRequest(userId, validCode, mobileTele);
        // Request and disposal run on io threads, and onNext, onError and onComplete arrive on the
        // main thread.
        api.checkValidateCode(request).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void checkPhoneNumberIfBound(String userId, String phone, String validCode, Observer<BaseDataResult<AccountResponse>> subscriber) {
        // This call sends the three values as separate arguments instead of a request object.
        api.checkPhoneNumberIfBoundV2(userId, phone, validCode).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void bindPhoneNumber(String userId, String loginName, String appFrom, Observer<BaseDataResult<AccountResponse>> subscriber) {
        BindPhoneRequest request = new BindPhoneRequest(userId, loginName);
        // appFrom travels beside the request body rather than inside BindPhoneRequest.
        api.bindPhoneNumber(request, appFrom).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void resetPassword(String userId, String loginName, Observer<BaseDataResult<AccountResponse>> subscriber) {
        ResetPasswordRequest request = new ResetPasswordRequest(userId, loginName);
        api.resetAccountPassword(request).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void getUserInfo(String userId, String appFrom, Observer<BaseDataResult<UserInfo>> subscriber) {
        UserInfoRequest request = new UserInfoRequest(userId, appFrom);
        api.getUserInfoByUserId(request).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
