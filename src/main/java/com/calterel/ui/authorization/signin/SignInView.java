/*
 * Callbacks the sign-in presenter drives on its screen: field errors, progress, the
 * connection-error panel and the verified and signedIn steps, added to ServerErrorView.
 */
package com.calterel.ui.authorization.signin;

import com.calterel.ui.common.ServerErrorView;

public interface SignInView extends ServerErrorView {
    void showConnectionError();
    void hideConnectionError();
    void showProgress();
    void hideProgress();

    void showError(String message);
    void showLoginError(String error);
    void showPasswordError(String error);

    void signedIn();
    void verified(String email, String password);
}
