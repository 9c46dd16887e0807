/*
 * Callbacks the presenter uses to drive the account screen: validation results, field errors,
 * dismissing the loading dialog, success notices and retryable connection errors; server errors
 * come from ServerErrorView.
 */
package com.calterel.ui.account;

import com.calterel.ui.common.ServerErrorView;

public interface AccountView extends ServerErrorView {

    void hideLoadingDialog();
    void showLogoutConnectionError();
    void showEmailError(String errorMessage);
    void showOldPasswordError(String errorMessage);
    void showNewPasswordError(String errorMessage);
    void verifiedEmail(String email);
    void verifiedPassword(String oldPw, String newPw);
    void loggedOut();
    void showEmailConnectionError();
    void changedEmail(String login);
    void showPasswordConnectionError();
    void changedPassword(String newPw);
}
