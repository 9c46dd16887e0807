package com.calterel.ui.authorization.remindpassword;

import com.calterel.ui.common.ServerErrorView;

/**
 * Callbacks from PasswordRemindPresenter to the screen; ServerErrorView adds showServerError.
 */
public interface PasswordRemindView extends ServerErrorView {

    /**
     * Used both for an address that fails the format check and for one the server answers with
     * NotFoundException.
     */
    void showEmailError(String string);

    /**
     * Called only when the e-mail check passes; the implementation should start the send.
     */
    void verified(String email);

    /**
     * Called once the request completes, after progress is hidden.
     */
    void reminded();

    void showConnectionError();

    void hideConnectionError();

    void showProgress();

    void hideProgress();

    void showError(String error);
}
