/*
 * Handles broadcasts whose action begins with notification_cancelled_ and uses their extras to
 * clean up alarm state. A tag extra removes the matching entry from App's pending alarms and
 * clears the stored alarm's new flag. An id extra removes that id directly.
 */
package com.calterel.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calterel.App;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {//接受广播
        if (intent.getAction().startsWith("notification_cancelled_")) {
            if (intent.hasExtra("tag")) {
                Integer notificationid = App.getNotificationid(intent.getStringExtra("tag"));
                // Only a positive id counts as tracked; then both the pending alarm entry and the
                // tag-to-id mapping are dropped.
                if (notificationid > 0) {
                    App.alarmsToShow.remove(notificationid);
                    App.removeNotificationTag(intent.getStringExtra("tag"));
                }
                // The stored alarm is looked up by the same tag, marked as no longer new and saved
                // back.
                Alarm alarm = Database.getAlarm(intent.getStringExtra("tag"));
                if (alarm != null) {
                    alarm.setNew(false);
                    Database.insertAlarm(alarm);
                }
            }
            if (intent.hasExtra("id")) {
                // A missing id extra yields -1; the id is boxed before removal.
                App.alarmsToShow.remove(Integer.valueOf(intent.getIntExtra("id", -1)));
            }
        }
    }
}
