/*
 * Validates sign-in input and runs the login flow for a SignInView. verifyLogin checks the email
 * format and password length locally, then calls the view's verified, which comes back into login.
 * login chains the login use case with a blocking user-data lookup, then stores tokens and user
 * details in App. It also restarts the XlinkAgent session and tells the view the user is signed
 * in. Failures are mapped to field errors, dialogs, the server-error view or the connection-error
 * panel, and the running request is kept so unbindView can cancel it.
 */
package com.calterel.ui.authorization.signin;

import android.util.Patterns;

import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.database.Database;
import com.calterel.services.exceptions.ForbiddenException;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.heiman.GetUserDataRequest;
import com.calterel.services.models.heiman.GetUserDataResponse;
import com.calterel.services.models.heiman.LoginRequest;
import com.calterel.services.usecases.heiman.GCMRegisterUseCase;
import com.calterel.services.usecases.heiman.GetUserDataUseCase;
import com.calterel.services.usecases.heiman.LoginUseCase;
import com.merhold.mvplibrary.BasePresenter;

import io.xlink.wifi.sdk.XlinkAgent;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;

public class SignInPresenter extends BasePresenter<SignInView> {
    private LoginUseCase loginUseCase;
    private GetUserDataUseCase getUserDataUseCase;
    private GCMRegisterUseCase gcmRegisterUseCase;

    private Subscription loginSubscription;

    public SignInPresenter(LoginUseCase loginUseCase, GetUserDataUseCase getUserDataUseCase, GCMRegisterUseCase gcmRegisterUseCase) {
        this.getUserDataUseCase = getUserDataUseCase;
        this.loginUseCase = loginUseCase;
        this.gcmRegisterUseCase = gcmRegisterUseCase;
    }

    public void verifyLogin(String email, String password) {
        boolean verify = true;

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            verify = false;
            getView().showLoginError(App.getContext().getString(R.string.label_error_invalid_email));
        }

        // Passwords of 6 to 16 characters inclusive are accepted: 6 and 16 pass, while 5 and 17
        // fail.
        if (password.length() < 6 || password.length() > 16) {
            verify = false;
            getView().showPasswordError(App.getContext().getString(R.string.label_error_invalid_password));
        }

        if (verify) {
            getView().verified(email, password);
        }
    }

    public static String getBodyError(ResponseBody responseBody) {
        // Reads the error body as text. If reading throws IOException, the result is built from
        // the exception message instead, so callers still get a string.
        try {
            return responseBody.string();
        } catch (IOException e) {
            return e.getMessage() + "Ss";
        }
    }

    public void login(String login, String password) {
        // Progress is shown before subscribing, and both the success and error callbacks below
        // hide it.
        getView().showProgress();

        loginSubscription = loginUseCase.execute(new LoginRequest("CORP_ID_PLACEHOLDER", login, password))
                .doOnNext(loginResponse -> {
                    App.setAccessToken(loginResponse.getAccessToken());
                    GetUserDataResponse userDataResponse = getUserDataUseCase.execute(new GetUserDataRequest(loginResponse.getUserId())).toBlocking().first();
                    App.setGCMTokenSent(false);
                    App.setUserLogin(userDataResponse.getNickname());
                })
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(loginResponse -> {
                    // The updated time is now and the expiry is now plus expireIn seconds. For
                    // example, if now is 1,000,000 ms and expireIn is 3600, the expiry stored is
                    // 4,600,000 ms.
                    Calendar cal = Calendar.getInstance();
                    App.setUpdatedToken(cal.getTimeInMillis());
                    cal.add(Calendar.SECOND, (int) loginResponse.getExpireIn());
                    App.setExpireToken(cal.getTimeInMillis());
                    App.setAccessToken(loginResponse.getAccessToken());
                    App.setRefreshToken(loginResponse.getRefreshToken());
                    App.setAppid(loginResponse.getUserId());
                    App.setNotifsEnabled(true);
                    App.setAuth(loginResponse.getAuthorize());
                    // Signing in with a login different from the stored one wipes the cached
                    // updated data and the local database. The same login keeps them.
                    if (!login.equals(App.getUserEmail())) {
                        App.setPreviousUpdatedData(0);
                        App.removeAllUpdatedData();
                        Database.clear();
                    }
                    App.setUserEmail(login);

                    // The agent is stopped and started again before login, so its session begins
                    // with this user id and authorize value.
                    XlinkAgent.getInstance().stop();
                    XlinkAgent.getInstance().start();
                    XlinkAgent.getInstance().login(loginResponse.getUserId(), loginResponse.getAuthorize());
                    try {
                        getView().hideProgress();
                        getView().signedIn();
                    }catch (Exception e){

                    }
                }, throwable -> {
                    // Clears the token and nickname that the doOnNext step may already have stored
                    // before the failure.
                    App.setAccessToken(null);
                    App.setUserLogin(null);
                    App.unblockUpdatedToken();

                    throwable.printStackTrace();

                    getView().hideProgress();

                    // ServerErrorException goes to showServerError, HTTP 400 to a dialog or field
                    // error, and ForbiddenException to the login field. Everything else, including
                    // HTTP codes other than 400, falls through to the connection-error panel.
                    if (throwable instanceof ServerErrorException) {
                        getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
                        return;
                    } else if (throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;

                        String answerMessage = getBodyError(httpException.response().errorBody());
                        if (httpException.code() == 400) {
                            boolean showMessage = true;
                            try {
                                // A body shaped like {"error":{"msg":"..."}} shows msg in a
                                // dialog. If the body is not JSON, the catch looks for the
                                // wrong-credentials text and marks the login field instead. Valid
                                // JSON without that msg ends in the generic dialog.
                                final JSONObject jsonObject = new JSONObject(answerMessage);
                                if (jsonObject.has("error") && jsonObject.get("error") instanceof JSONObject) {
                                    if (jsonObject.getJSONObject("error").has("msg") && jsonObject.getJSONObject("error").get("msg") instanceof String) {
                                        getView().showError(jsonObject.getJSONObject("error").getString("msg"));
                                        showMessage = false;
                                    }
                                }


                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                                if (answerMessage.contains("Wrong email or password")) {
                                    getView().showLoginError(App.getContext().getString(R.string.label_error_invalid_email_or_password));
                                    showMessage = false;
                                }
                            }

                            if (showMessage) {
                                getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                            }
                            return;
                        }
                    } else if (throwable instanceof ForbiddenException) {
                        getView().showLoginError(App.getContext().getString(R.string.label_error_invalid_email_or_password));
                        return;
                    }

                    getView().showConnectionError();
                }, () -> {

                });
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // A request still running when the screen goes is cancelled, so its callbacks do not
        // reach the gone view.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
    }
}
