/*
 * Callbacks the presenter uses to drive the reset screen, on top of ServerErrorView. These cover
 * per-field errors, the verified hand-off, success, progress and the connection-retry panel.
 */
package com.calterel.ui.authorization.resetpassword;

import com.calterel.ui.common.ServerErrorView;

public interface PasswordResetView extends ServerErrorView {

    void showEmailError(String string);

    void showPasswordError(String string);

    void showVerifyCodeError(String string);

    void verified(String email, String verifycode, String password);

    void reseted();

    void showConnectionError();

    void hideConnectionError();

    void showProgress();

    void hideProgress();

    void showError(String error);
}
