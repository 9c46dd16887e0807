package com.calterel.services.interceptors;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calterel.App;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the Google Maps API key as the "key" query parameter of every request. The key is the
 * application's com.google.android.geo.API_KEY manifest meta-data, read once when the interceptor
 * is built; without it requests go out unchanged.
 */
public class GoogleMapsKeyInterceptor implements Interceptor {

    private static final String TAG = GoogleMapsKeyInterceptor.class.getSimpleName();

    private static final String KEY_PARAMETER = "key";
    private static final String API_KEY_META_DATA = "com.google.android.geo.API_KEY";

    private final String apiKey;

    public GoogleMapsKeyInterceptor(App app) {
        // Injection runs before the key is read, so injected members are set before any request.
        App.getAppComponent(app).inject(this);
        // Read once: requests use this value for the interceptor's whole lifetime.
        this.apiKey = readApiKey(app);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // A null or empty key sends the original request unchanged.
        if (TextUtils.isEmpty(apiKey)) {
            return chain.proceed(original);
        }
        // An existing key parameter is replaced, so the key is never sent twice.
        HttpUrl url = original.url().newBuilder()
                .setQueryParameter(KEY_PARAMETER, apiKey)
                .build();
        return chain.proceed(original.newBuilder().url(url).build());
    }

    private static String readApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Null when there is no meta-data bundle, no API_KEY entry, or an entry that is not a
            // string.
            return metaData != null ? metaData.getString(API_KEY_META_DATA) : null;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged and treated like a missing key, so requests still go out.
            Log.e(TAG, "Cannot read the Google Maps API key", e);
            return null;
        }
    }
}
