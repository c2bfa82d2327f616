/*
 * Lifecycle-bindable callbacks for progress, an error message and the validation-code send
 * response.
 */
package app.dynamics;

import com.calvivik.m.account.json.ValidateCodeSendResponse;

import d.g.a.res.list.LifeCycleBindable;

public interface ValidateCodeView extends LifeCycleBindable {
    void showProgress(boolean show);
    void showError(String message);
    void showValidateCodeSent(ValidateCodeSendResponse response);
}
