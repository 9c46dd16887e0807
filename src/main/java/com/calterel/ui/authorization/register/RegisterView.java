package com.calterel.ui.authorization.register;

import com.calterel.ui.common.ServerErrorView;

/**
 * Callbacks from RegisterPresenter to the screen; ServerErrorView adds showServerError.
 */
public interface RegisterView extends ServerErrorView {

    /**
     * Each show*Error gets a message that is already localized.
     */
    void showEmailError(String string);

    void showNameError(String string);

    void showPasswordError(String string);

    /**
     * Called only when all input checks pass; the implementation should start the registration.
     */
    void verified(String email, String name, String password);

    /**
     * Called once the server has accepted the new account.
     */
    void registered();

    void showConnectionError();

    void hideConnectionError();

    void showProgress();

    void hideProgress();

    void showError(String error);
}
