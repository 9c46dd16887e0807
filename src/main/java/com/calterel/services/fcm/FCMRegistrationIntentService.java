/*
 * Fetches the Firebase messaging token on a worker thread, stores it in App, posts it to the
 * server through GCMRegisterUseCase, subscribes to the listed topics, then announces
 * REGISTRATION_COMPLETE through a local broadcast. onCreate must inject gcmRegisterUseCase before
 * onHandleIntent runs, which the IntentService lifecycle guarantees.
 */
package com.calterel.services.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calterel.App;
import com.calterel.services.models.heiman.GCMRequest;
import com.calterel.services.usecases.heiman.GCMRegisterUseCase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import javax.inject.Inject;

public class FCMRegistrationIntentService extends IntentService {

    private static final String TAG = "FCMMSG";
    private static final String[] TOPICS = {"global"};
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public FCMRegistrationIntentService() {
        super(TAG);
    }

    public FCMRegistrationIntentService(String name) {
        super(name);
    }

    @Inject
    GCMRegisterUseCase gcmRegisterUseCase;



    @Override
    public void onCreate() {
        super.onCreate();
        // Fills gcmRegisterUseCase; without it sendRegistrationToServer would call execute on a
        // null field.
        App.getAppComponent(this).inject(this);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            Log.i(TAG, "FCM Registration Token received");
            sendRegistrationToServer(token);
            subscribeTopics(token);
        } catch (Exception e) {

        }

        // Sent whether or not the steps above threw, so receivers cannot infer success from this
        // broadcast alone.
        Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
        Log.i(TAG, "token received   id:"+ App.getAppid());
        App.setGCMToken(token);
        App.setGCMisFCM(true);

        Log.i(TAG,"send "+ App.getAppid());
        // Server registration runs only for a non-negative app id; otherwise the token is still
        // stored in App but never marked sent.
        if (App.getAppid() >= 0) {

            gcmRegisterUseCase.execute(new GCMRequest(token, "YOUR_APP_KEY"))
                    .subscribe(
                            (response) -> {

                                // Flag is set only on a successful response; errors are printed
                                // and leave it unchanged.
                                App.setGCMTokenSent(true);

                            },
                            e -> e.printStackTrace()
                    );
        }

    }

    private void subscribeTopics(String token) throws IOException {
        for (String topic : TOPICS) {
            // With TOPICS holding only "global", this subscribes once, to "/topics/global".
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + topic);
        }
    }
}
