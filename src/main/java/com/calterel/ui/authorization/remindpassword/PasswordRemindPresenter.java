package com.calterel.ui.authorization.remindpassword;

import android.util.Patterns;

import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.exceptions.NotFoundException;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.heiman.RemindPasswordRequest;
import com.calterel.services.usecases.heiman.RemindPasswordUseCase;
import com.merhold.mvplibrary.BasePresenter;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;

/**
 * Checks the e-mail and asks the server to mail a password reset code, sending the result to the
 * view.
 */
public class PasswordRemindPresenter extends BasePresenter<PasswordRemindView> {

    private Subscription remindPasswordSubscription;
    private RemindPasswordUseCase remindPasswordUseCase;

    public PasswordRemindPresenter(RemindPasswordUseCase remindPasswordUseCase) {
        this.remindPasswordUseCase = remindPasswordUseCase;
    }

    public void verify(String email) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            getView().showEmailError(App.getContext().getString(R.string.label_error_invalid_email));
            return;
        }

        getView().verified(email);
    }

    public void send(String email) {
        getView().showProgress();

        // The corp id is the same one SignInPresenter sends with the login.
        remindPasswordSubscription = remindPasswordUseCase
                .execute(new RemindPasswordRequest("CORP_ID_PLACEHOLDER", email))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> {
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            getView().hideProgress();
                            if (throwable instanceof ServerErrorException) {
                                getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
                            } else if (throwable instanceof NotFoundException) {
                                getView().showEmailError(App.getContext().getString(R.string.label_error_invalid_email));
                            } else if (throwable instanceof HttpException && ((HttpException) throwable).code() == 400) {
                                getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                            } else {
                                // Any other failure, such as no network, opens the retry panel.
                                getView().showConnectionError();
                            }
                        },
                        () -> {
                            // The call emits no value (Observable<Void>), so success is its
                            // completion.
                            getView().hideProgress();
                            getView().reminded();
                        });
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // A request still running when the screen goes is cancelled, so its callbacks do not
        // reach the gone view.
        if (remindPasswordSubscription != null) {
            remindPasswordSubscription.unsubscribe();
        }
    }
}
