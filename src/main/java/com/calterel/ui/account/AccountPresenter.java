package com.calterel.ui.account;

import android.util.Log;

import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.database.Database;
import com.calterel.services.exceptions.ForbiddenException;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.heiman.ChangePasswordRequest;
import com.calterel.services.models.heiman.ChangeUserDataRequest;
import com.calterel.services.models.heiman.GCMRequest;
import com.calterel.services.usecases.heiman.ChangePasswordUseCase;
import com.calterel.services.usecases.heiman.ChangeUserDataUseCase;
import com.calterel.services.usecases.heiman.GCMUnregisterUseCase;
import com.merhold.mvplibrary.BasePresenter;

public class AccountPresenter extends BasePresenter<AccountView> {

    /**
     * The three use cases are supplied through the constructor and used only for the network calls
     * below.
     */
    GCMUnregisterUseCase gcmUnregisterUseCase;
    ChangePasswordUseCase changePasswordUseCase;
    ChangeUserDataUseCase changeUserDataUseCase;

    public AccountPresenter(GCMUnregisterUseCase gcmUnregisterUseCase,
                            ChangePasswordUseCase changePasswordUseCase,
                            ChangeUserDataUseCase changeUserDataUseCase) {
        this.gcmUnregisterUseCase = gcmUnregisterUseCase;
        this.changePasswordUseCase = changePasswordUseCase;
        this.changeUserDataUseCase = changeUserDataUseCase;
    }

    public void verifyEmail(String email) {
        // Accepts lengths from 2 to 32 inclusive: "a" (1 character) is rejected, 32 characters
        // pass, 33 fail. Nothing else about the format is checked.
        if (email.length() < 2 || email.length() > 32) {
            getView().showEmailError(App.getContext().getString(R.string.label_error_invalid_login));
        } else {
            getView().verifiedEmail(email);
        }
    }

    public void verifyPassword(String oldPw, String newPw) {
        // Only emptiness is checked, old password first, so any non-empty pair is accepted.
        if (oldPw.length() == 0) {
            getView().showOldPasswordError(App.getContext().getString(R.string.label_error_invalid_password));
        } else if (newPw.length() == 0) {
            getView().showNewPasswordError(App.getContext().getString(R.string.label_error_invalid_password));
        } else {
            getView().verifiedPassword(oldPw, newPw);
        }
    }

    public void changePassword(String oldPw, String newPw) {
        changePasswordUseCase.execute(new ChangePasswordRequest(oldPw, newPw))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> {
                    getView().changedPassword(newPw);
                }, throwable -> {
                    throwable.printStackTrace();
                    if (throwable instanceof ServerErrorException) {
                        // For this call only, the loading dialog is hidden before the server error
                        // is shown.
                        getView().hideLoadingDialog();
                        getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
                    } else if (throwable instanceof ForbiddenException) {
                        // A Forbidden reply is reported as a wrong old password on the
                        // old-password field.
                        getView().showOldPasswordError(App.getContext().getString(R.string.label_error_invalid_password));
                    } else {
                        getView().showPasswordConnectionError();
                    }
                });
    }

    public void changeEmail(String email) {
        // The request pairs the account id stored in App with the new login.
        changeUserDataUseCase.execute(new ChangeUserDataRequest(App.getAppid(), email))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> {
                    getView().changedEmail(email);
                }, throwable -> {
                    throwable.printStackTrace();
                    if (throwable instanceof ServerErrorException) {
                        getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
                    } else if (throwable instanceof ForbiddenException) {
                        getView().showEmailError(App.getContext().getString(R.string.label_error_invalid_login));
                    } else {
                        getView().showEmailConnectionError();
                    }
                });
    }

    public void logout() {
        // Unregisters this device's push token before clearing anything locally.
        gcmUnregisterUseCase.execute(new GCMRequest(App.getGCMToken(), "YOUR_APP_KEY"))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> {
                    Log.e("GCM RESPONSE UNREG", response);
                    // Runs only after the unregister succeeds: it clears the tokens, the id and
                    // the login, turns notifications back on, marks the token as not sent and
                    // empties the device and sensor tables. A failed unregister leaves all local
                    // data in place.
                    App.setAccessToken(null);
                    App.setRefreshToken(null);
                    App.setExpireToken(0L);
                    App.setUpdatedToken(0L);
                    App.setAppid(0);
                    App.setNotifsEnabled(true);
                    App.setGCMTokenSent(false);
                    App.setUserLogin(null);
                    Database.clearDevices();
                    Database.clearSensors();
                    getView().loggedOut();
                }, throwable -> {
                    throwable.printStackTrace();
                    if (throwable instanceof ServerErrorException) {
                        getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
                    } else {
                        getView().showLogoutConnectionError();
                    }
                });
    }

}
