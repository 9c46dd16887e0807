/*
 * Adds the stored access token as an Access-Token header to each outgoing request when one is set.
 * For paths containing v2/datas/ it instead replaces any Access-Token the request already carried
 * with the stored one, then passes the rebuilt request on down the chain.
 */
package com.calterel.services.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.calterel.App;
import com.calterel.services.models.heiman.RefreshTokenRequest;
import com.calterel.services.models.heiman.RefreshTokenResponse;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;

import dagger.Lazy;

import java.io.IOException;
import java.util.Calendar;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.adapter.rxjava.HttpException;

public class HeimanAuthorizationInterceptor implements Interceptor {

    private static final String TAG = HeimanAuthorizationInterceptor.class.getSimpleName();

    @Inject
    Lazy<RefreshTokenUseCase> refreshTokenUseCase;
    private final Object sync = new Object();

    public HeimanAuthorizationInterceptor(Context context) {
        App.getAppComponent(context).inject(this);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        // addHeader appends rather than replaces, so on other paths a token already present on the
        // original request stays alongside this one.
        if(!TextUtils.isEmpty(App.getAccessToken())){
            requestBuilder.addHeader("Access-Token", App.getAccessToken());
        }

        // removeHeader drops every Access-Token value, both the original's and the one just added,
        // so these paths end with the stored token alone.
        if(chain.request().url().encodedPath().contains("v2/datas/")){
            requestBuilder.removeHeader("Access-Token");
            requestBuilder.addHeader("Access-Token", App.getAccessToken());
        }

        return chain.proceed(requestBuilder.build());
    }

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
