/*
 * On a Firebase token refresh, starts FCMRegistrationIntentService so the new token is fetched,
 * stored locally and re-sent to the server.
 */
package com.calterel.services.fcm;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FCMMSG";

    @Override
    public void onTokenRefresh() {

        Log.i(TAG, "onTokenRefresh");
        Intent intent = new Intent(this, FCMRegistrationIntentService.class);
        startService(intent);
    }
}
