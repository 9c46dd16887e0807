/*
 * Checks each response after the request is sent and turns failure codes into exceptions. A 403 on
 * most paths triggers a blocking token refresh under a per-instance lock and, when that reports
 * 200, one retry with the new Access-Token. A 403 that remains clears the stored token, raises the
 * unauthorized event and throws ForbiddenException, after which server errors and 404 become their
 * own exceptions.
 */
package com.calterel.services.interceptors;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calterel.App;
import com.calterel.services.events.UnauthorizedEvent;
import com.calterel.services.exceptions.ForbiddenException;
import com.calterel.services.exceptions.NotFoundException;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.heiman.RefreshTokenRequest;
import com.calterel.services.models.heiman.RefreshTokenResponse;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;
import com.calterel.services.utils.ServerErrorUtil;

import dagger.Lazy;

import java.io.IOException;
import java.util.Calendar;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.adapter.rxjava.HttpException;

public class ErrorInterceptor implements Interceptor {

    @Inject
    UnauthorizedEvent unauthorizedEvent;
    @Inject
    Lazy<RefreshTokenUseCase> refreshTokenUseCase;

    private static final String TAG = ErrorInterceptor.class.getSimpleName();
    /**
     * Lock that lets only one request at a time on this instance run the refresh and its retry.
     */
    private final Object sync = new Object();

    public ErrorInterceptor(Context context) {
        App.getAppComponent(context).inject(this);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        int code = response.code();
        // Requests whose path contains token/refresh or user/password/reset are never refreshed
        // and retried, so a 403 from the refresh call itself cannot start another refresh here.
        if (code == 403 && !chain.request().url().encodedPath().contains("token/refresh") && !chain.request().url().encodedPath().contains("user/password/reset")) {
            synchronized(sync) {
                // Only a 200 from refreshToken leads to a retry; any other result leaves the
                // original 403 response and code in place for the check below.
                if (refreshToken() == 200) {
                    Log.e(TAG, "intercept: new token set");
                    // The 403 answer is closed first: OkHttp makes no second request on a chain
                    // while the previous response is open.
                    response.close();
                    // removeHeader drops every Access-Token value copied from the original request
                    // before the freshly stored token is set, so the retry carries exactly one.
                    Request newRequest = chain.request().newBuilder().removeHeader("Access-Token").header("Access-Token", App.getAccessToken()).build();
                    response = chain.proceed(newRequest);
                    code = response.code();
                }
            }
        }

        if (code == 403) {
            // For the password reset path a 403 keeps the stored token and fires no event, but
            // ForbiddenException is still thrown.
            if (!TextUtils.isEmpty(App.getAccessToken()) && !chain.request().url().encodedPath().contains("user/password/reset")) {
                App.setAccessToken(null);
                unauthorizedEvent.notifyUnauthorized();
            }

            throw new ForbiddenException();
        }

        ServerErrorUtil.ServerError error = ServerErrorUtil.getInstance().checkError(response);
        if (error != null)
            throw new ServerErrorException(error);

        if (code == 404)
            throw new NotFoundException();

        return response;
    }

    /**
     * Runs the refresh use case synchronously and stores the refresh time, an expiry of now plus
     * expireIn seconds (3600 gives an expiry one hour after the stored refresh time) and both new
     * tokens. It returns 200 whenever the call completes without throwing, the HTTP status of an
     * HttpException, or 401 for any other failure; unblockUpdatedToken runs on both paths.
     */
    private int refreshToken() {
        try {
            RefreshTokenResponse body = refreshTokenUseCase.get().execute(new RefreshTokenRequest(App.getRefreshToken())).toBlocking().single();
            if (body != null) {
                Calendar calendar = Calendar.getInstance();
                App.setUpdatedToken(calendar.getTimeInMillis());
                calendar.add(Calendar.SECOND, (int) body.getExpireIn());
                App.setExpireToken(calendar.getTimeInMillis());
                App.setAccessToken(body.getAccessToken());
                App.setRefreshToken(body.getRefreshToken());
                App.setAccessToken(body.getAccessToken());
            }
            App.unblockUpdatedToken();

            return 200;
        } catch (Exception e) {
            e.printStackTrace();
            App.unblockUpdatedToken();
            if (e instanceof HttpException) {
                return ((HttpException) e).code();
            } else {
                return 401;
            }
        }
    }
}
