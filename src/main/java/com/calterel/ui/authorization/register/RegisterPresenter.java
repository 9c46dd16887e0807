package com.calterel.ui.authorization.register;

import android.util.Patterns;

import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.heiman.RegisterRequest;
import com.calterel.services.usecases.heiman.RegisterUseCase;
import com.merhold.mvplibrary.BasePresenter;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;

/**
 * Checks the new account's input and runs the register request, sending the result to the view.
 */
public class RegisterPresenter extends BasePresenter<RegisterView> {

    private Subscription registerSubscription;
    private RegisterUseCase registerUseCase;

    public RegisterPresenter(RegisterUseCase registerUseCase) {
        this.registerUseCase = registerUseCase;
    }

    /**
     * Checks every field before returning, so all invalid fields show their errors together.
     */
    public void verify(String email, String name, String password) {
        boolean isCorrect = true;

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            getView().showEmailError(App.getContext().getString(R.string.label_error_invalid_email));
            isCorrect = false;
        }

        if (name.trim().length() <= 0) {
            getView().showNameError(App.getContext().getString(R.string.label_error_wrong_name));
            isCorrect = false;
        }

        // Same 6 to 16 character rule as sign-in and password reset.
        if (password.length() < 6 || password.length() > 16) {
            getView().showPasswordError(App.getContext().getString(R.string.label_error_invalid_password));
            isCorrect = false;
        }

        if (isCorrect) {
            getView().verified(email, name.trim(), password);
        }
    }

    public void register(String email, String name, String password) {
        getView().showProgress();

        // The corp id is the same one SignInPresenter sends with the login.
        registerSubscription = registerUseCase
                .execute(new RegisterRequest("CORP_ID_PLACEHOLDER", email, name, password))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> {
                            getView().hideProgress();
                            getView().registered();
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            getView().hideProgress();
                            // ServerErrorException carries the server's known messages, e.g. an
                            // e-mail that is already registered.
                            if (throwable instanceof ServerErrorException) {
                                getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
                            } else if (throwable instanceof HttpException && ((HttpException) throwable).code() == 400) {
                                getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                            } else {
                                // Any other failure, such as no network, opens the retry panel.
                                getView().showConnectionError();
                            }
                        },
                        () -> {
                        });
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // A request still running when the screen goes is cancelled, so its callbacks do not
        // reach the gone view.
        if (registerSubscription != null) {
            registerSubscription.unsubscribe();
        }
    }
}
