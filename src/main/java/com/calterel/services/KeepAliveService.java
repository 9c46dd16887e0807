/*
 * Started service that only logs its lifecycle and asks the system to restart it after it is
 * killed. On creation it stores the application context in a static field shared by all instances.
 */
package com.calterel.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class KeepAliveService extends Service {

    private static Context context;
    private IBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Log.i("LocalService", "Created");
        context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        // START_STICKY makes the system recreate the service after killing it, calling
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("LocalService", "Destroyed");
    }

    public class CustomBinder extends Binder {
        KeepAliveService getService() {
            return KeepAliveService.this;
        }
    }
}
