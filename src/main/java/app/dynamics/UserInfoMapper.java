/*
 * Returns the UserInfo given at construction after HomePresenter.mergeCardInfo has merged the
 * result, cast to BaseDataResult, into it. The same instance is returned on every call, and a
 * result of another type throws ClassCastException.
 */
package app.dynamics;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.UserInfo;

import io.reactivex.functions.Function;

public final class UserInfoMapper implements Function<Object, UserInfo> {
    public final UserInfo userInfo;

    public UserInfoMapper(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public final UserInfo apply(Object result) {
        UserInfo userInfo = this.userInfo;
        HomePresenter.mergeCardInfo(userInfo, (BaseDataResult) result);
        return userInfo;
    }
}
