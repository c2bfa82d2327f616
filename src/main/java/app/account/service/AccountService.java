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

import f.a.k_2;

public class AccountService {

    public EBTAPI api = ApiClient.getApi();
    public static AccountService instance;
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

    public void sendValidateCode(String userId, k_2<BaseDataResult<ValidateCodeSendResponse>> subscriber, LifeCycleBindable binding) {
        ValidateCodeSendRequest request = new ValidateCodeSendRequest(userId);
        api.sendValidateCode(request).i(RxUtils2.applySchedulersWithLifecycle(binding)).a(subscriber);
    }

    public void checkValidateCode(String userId, String validCode, String mobileTele, k_2<BaseDataResult<ValidateCodeCheckResponse>> subscriber) {
        ValidateCodeCheckRequest request = new ValidateCodeCheckRequest(userId, validCode, mobileTele);
        api.checkValidateCode(request).P(f.a.x.a.b()).Y(f.a.x.a.b())
                .D(f.a.p.c.a.a()).a(subscriber);
    }

    public void checkPhoneNumberIfBound(String userId, String phone, String validCode, k_2<BaseDataResult<AccountResponse>> subscriber) {
        api.checkPhoneNumberIfBoundV2(userId, phone, validCode).P(f.a.x.a.b()).Y(f.a.x.a.b())
                .D(f.a.p.c.a.a()).a(subscriber);
    }

    public void bindPhoneNumber(String userId, String loginName, String appFrom, k_2<BaseDataResult<AccountResponse>> subscriber) {
        BindPhoneRequest request = new BindPhoneRequest(userId, loginName);
        api.bindPhoneNumber(request, appFrom).P(f.a.x.a.b()).Y(f.a.x.a.b())
                .D(f.a.p.c.a.a()).a(subscriber);
    }

    public void resetPassword(String userId, String loginName, k_2<BaseDataResult<AccountResponse>> subscriber) {
        ResetPasswordRequest request = new ResetPasswordRequest(userId, loginName);
        api.resetAccountPassword(request).P(f.a.x.a.b()).Y(f.a.x.a.b())
                .D(f.a.p.c.a.a()).a(subscriber);
    }

    public void getUserInfo(String userId, String appFrom, k_2<BaseDataResult<UserInfo>> subscriber) {
        UserInfoRequest request = new UserInfoRequest(userId, appFrom);
        api.getUserInfoByUserId(request).P(f.a.x.a.b()).Y(f.a.x.a.b())
                .D(f.a.p.c.a.a()).a(subscriber);
    }
}
