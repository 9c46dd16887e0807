/*
 * Checks the reset form and performs the set-new-password request, reporting each outcome to the
 * view. verify runs all three field checks, shows an error for each failing field, and calls the
 * view's verified only when every check passes. send shows progress and runs the use case with the
 * thread scheduling from RxUI.applyThreadSchedulers. It then maps success to reseted and each
 * failure type to a different error display.
 */
package com.calterel.ui.authorization.resetpassword;

import android.util.Patterns;

import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.exceptions.NotFoundException;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.heiman.SetNewPasswordRequest;
import com.calterel.services.usecases.heiman.SetNewPasswordUseCase;
import com.merhold.mvplibrary.BasePresenter;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;

public class PasswordResetPresenter extends BasePresenter<PasswordResetView> {

    /**
     * Holds the subscription of the most recent send and is overwritten on each call.
     */
    private Subscription remindPasswordSubscription;
    private SetNewPasswordUseCase resetPasswordUseCase;

    public PasswordResetPresenter(SetNewPasswordUseCase resetPasswordUseCase) {
        this.resetPasswordUseCase = resetPasswordUseCase;
    }

    public void verify(String email, String verifycode, String password) {
        // Every check runs even after one fails, so all invalid fields show their errors together.
        boolean isCorrect = true;

        // The whole string must match Android's email pattern. Because the input is not trimmed, a
        // trailing space makes an otherwise valid address fail.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            getView().showEmailError(App.getContext().getString(R.string.label_error_invalid_email));
            isCorrect = false;
        }

        // Accepts lengths 6 to 16 inclusive: 5 characters fails, 6 passes, 16 passes, 17 fails.
        if (password.length() < 6 || password.length() > 16) {
            getView().showPasswordError(App.getContext().getString(R.string.label_error_invalid_password));
            isCorrect = false;
        }

        // Only an empty code is rejected; any non-empty text is accepted here.
        if (verifycode.length() <= 0) {
            getView().showVerifyCodeError(App.getContext().getString(R.string.label_error_invalid_verifycode));
            isCorrect = false;
        }

        if (isCorrect) {
            getView().verified(email, verifycode, password);
        }
    }

    public void send(String email, String verifycode, String password) {
        // Both the success path and the error path call hideProgress before reporting anything
        // else.
        getView().showProgress();

        remindPasswordSubscription = resetPasswordUseCase
                .execute(new SetNewPasswordRequest("YOUR_APP_ID", email, verifycode, password))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> {
                            getView().hideProgress();
                            getView().reseted();
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            getView().hideProgress();
                            // Failures are checked in order: a server error shows its own
                            // resource, not-found is shown as an email error, an HTTP 400 has its
                            // body inspected, and everything else opens the connection-error retry
                            // panel.
                            if (throwable instanceof ServerErrorException) {
                                getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
                            } else if (throwable instanceof NotFoundException) {
                                getView().showEmailError(App.getContext().getString(R.string.label_error_invalid_email));
                            } else if (throwable instanceof HttpException && ((HttpException) throwable).code() == 400) {
                                try {
                                    // The 400 body must equal this exact text to show the
                                    // invalid-code message. Any other body, or a failure while
                                    // reading it, gives the generic message.
                                    if ("Invalid verify code".equals(((HttpException) throwable).response().errorBody().string()))
                                        getView().showError(App.getContext().getString(R.string.label_error_invalid_verifycode));
                                    else getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                                } catch (Exception e) {
                                    getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                                }
                            } else {
                                getView().showConnectionError();
                            }
                        },
                        () -> {
                        });
    }
}
