// Stand-in for the Tencent QQ SDK (not served): result listener of login/share/user-info calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
