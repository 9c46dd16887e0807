// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (removed from the served firebase-iid).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service whose onTokenRefresh() subclasses override. Nothing calls onTokenRefresh() here; the
 * service cannot be bound.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
