/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a local database update,
 * a camera motion notification, or a stored alarm shown as a system notification or an in-app
 * fullscreen dialog. Every message enters through onMessageReceived and parseRemoteMessage. These
 * first read bodyLocKey, bodyLocArgs, deviceID and zigbeeMac from the data payload, then branch on
 * bodyLocKey. SILENT_PUSH messages branch again on their type field, edit hubs, sensors and scenes
 * through Database or notify its listeners, and post nothing. Alarm messages go through
 * showNotification or showAlarmDialog, which share one notification channel, one sound resource
 * and the alarm bookkeeping kept in App.
 */
package com.calterel.services.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ModeType;
import com.calterel.services.models.common.Scene;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.alarmdialog.AlarmFullscreenDialog;
import com.calterel.ui.main.MainActivity;
import com.calterel.ui.system.details.easyn.live.CameraLiveViewActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pipe.util.Utils;

import timber.log.Timber;

/**
 * Declares no instance fields, so all state shared between messages lives in Database and App.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCMMSG";

    /**
     * showNotification uses this channel id, and showCameraNotification repeats it as a literal,
     * so both kinds of notification land in one channel; on Android O and later, whichever call
     * creates the channel first fixes its sound and importance.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "124";
    private static final String NOTIFICATION_NAME = "ferguson-alarm";

    /**
     * bodyLocKey value marking a message that only changes local data and never creates an Alarm
     * or notification.
     */
    private static final String SILENT_PUSH_BODY_LOC = "SILENT_PUSH";
    /**
     * Payload field whose value selects which silent-push branch runs in parseRemoteMessage.
     */
    private static final String SILENT_PUSH_TYPE_KEY = "type";
    private static final String SILENT_PUSH_TYPE_HUB_DATA_CHANGE = "hub_data_change";
    private static final String SILENT_PUSH_TYPE_SENSOR_ADDED = "sensor_added";
    private static final String SILENT_PUSH_TYPE_SENSOR_REMOVED = "sensor_removed";
    private static final String SILENT_PUSH_TYPE_SENSOR_DATA_CHANGE = "sensor_data_change";


    /**
     * For hub and sensor data changes, this field names the changed property and DATA_CHANGE_VALUE
     * carries its new value, whose JSON type depends on that property.
     */
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_KEY = "data_change_type";
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_HUB_ARM = "arm_status";
    private static final String SILENT_PUSH_DATA_CHANGE_VALUE = "data_change_value";
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_HUB_LIGHT = "light_status";
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_HUB_LIGHT_PERCENT = "light_percent_value";
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_HUB_SOUND = "sound_status";
    private static final String SILENT_PUSH_DATA_CHANGE_HUB_SOUND_DURATION = "sound_duration_value";
    private static final String SILENT_PUSH_DATA_CHANGE_HUB_SOUND_POWER = "data_change_value";
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_HUB_NIGHT_MODE = "night_mode_status";
    private static final String SILENT_PUSH_DATA_CHANGE_HUB_NIGHT_MODE_ENABLED = "lgenable";
    private static final String SILENT_PUSH_DATA_CHANGE_HUB_NIGHT_MODE_TIMER = "lgtimer";
    private static final String SILENT_PUSH_DATA_CHANGE_HUB_NIGHT_MODE_DOOR = "lgenable_door";
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_HUB_LANGUAGE = "language_status";
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_HUB_NAME = "name_status";
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_HUB_ONLINE = "online_status";

    /**
     * Despite the prefix, these two values are matched against the top-level type field, not
     * against data_change_type.
     */
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_HUB_ADDED = "hub_added";
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_HUB_REMOVED = "hub_removed";

    //door sensor
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_SENSOR_NAME = "name_status";
    /**
     * Sensor property names are matched only inside the sensor_data_change branch, so they can
     * share a value with a hub property name, as the sensor name key shares name_status with the
     * hub name key.
     */
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_SENSOR_BATTERY = "battery_percent";
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_DOOR_STATUS = "door_status";

    //temperature sensor
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_SENSOR_HUMIDITY = "humidity_status";
    private static final String SILENT_PUSH_DATA_CHANGE_TYPE_SENSOR_TEMPERATURE = "temperature_status";

    /**
     * Only removal and status change read scene_id; add and data change just tell scene listeners
     * that something changed.
     */
    private static final String SILENT_PUSH_SCENE_ADDED = "scene_add";
    private static final String SILENT_PUSH_SCENE_REMOVED = "scene_remove";
    private static final String SILENT_PUSH_SCENE_DATA_CHANGED = "scene_data_change";
    private static final String SILENT_PUSH_SCENE_STATUS_CHANGED = "scene_status_change";

    private static final String SILENT_PUSH_SCENE_ID_KEY = "scene_id";
    private static final String SILENT_PUSH_SCENE_STATUS_KEY = "status";



    /**
     * Called by Firebase for each incoming message; it only logs the message and hands it to
     * parseRemoteMessage, so all handling happens within this call.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Timber.d("remoteMessage x: " + remoteMessage.toString());

        parseRemoteMessage(remoteMessage);
    }

    /**
     * Any JSONException from a missing or mistyped required field ends the whole method in the
     * outer catch, so later fields are not applied. The smaller try blocks below exist so that
     * absent optional fields fall back to defaults instead of dropping the message.
     */
    public void parseRemoteMessage(RemoteMessage remoteMessage){
        try{
            // The data map holds string values, and org.json's getInt parses numeric strings, so a
            // deviceID of "7" still reads as 7.
            JSONObject jsondata = new JSONObject(remoteMessage.getData());
            String body_loc_key = remoteMessage.getData().get("bodyLocKey");
            // optString returns an empty string when bodyLocArgs is absent, and that is not a
            // valid JSON array, so such a message throws here and is dropped by the outer catch
            // before bodyLocKey is checked.
            JSONArray body_loc_args_array = new JSONArray(jsondata.optString("bodyLocArgs"));

            // Copied into a plain array because later steps index it directly, for example
            // body_loc_args[0] as the date and, for type 21, indexes 1 and 2.
            String[] body_loc_args = new String[body_loc_args_array.length()];
            for (int i = 0; i < body_loc_args.length; i++) {
                body_loc_args[i] = body_loc_args_array.getString(i);
            }

            // With an empty argument array, body_loc_args[0] throws before the title is read, so
            // date stays "" and name becomes "". With no notification part, getTitle throws after
            // date is already set, so only name falls back to "".
            String date = "";
            String name;
            try{
                date = body_loc_args[0];
                name = remoteMessage.getNotification().getTitle();
            }catch (Exception ex){
                name = "";
            }

            // deviceID stays 0 and macaddress stays "" when the payload lacks them; the lookups
            // below then run with these defaults.
            int deviceID = 0;
            try{
                deviceID = jsondata.getInt("deviceID");
            }catch (Exception ex){}

            String macaddress = "";
            try{
                macaddress = jsondata.getString("zigbeeMac");
            }catch (Exception ex){}

            try{
                remoteMessage.getNotification().getSound();
            }catch (Exception ex){}

            // body_loc_key is null when "bodyLocKey" is missing; such a message is dropped here.
            if (body_loc_key == null) {
                return;
            }
            // Silent pushes are handled entirely in this branch and end at the return below, so
            // they never reach the alarm code.
            if (body_loc_key.equals(SILENT_PUSH_BODY_LOC)){

                // Each else-if reads the type field again; if it is missing, the first getString
                // throws and the message is dropped. A type matching no branch does nothing.
                if (jsondata.getString(SILENT_PUSH_TYPE_KEY).equals(SILENT_PUSH_TYPE_HUB_DATA_CHANGE)){
                    //region update hub data

                    Device device = Database.getDevice(deviceID);
                    // Any hub_data_change for a known hub sets it online before the specific
                    // property is applied; an online_status change below can then set it back to
                    // false.
                    if(device != null){
                        Log.e("hubPush","true"+device.getMacAddress());

                        // a hub_data_change message marks the hub as online
                        device.setDeviceOnline(true);
                    }

                    if(device != null) {
                        // A data_change_type matching no branch below leaves only the online flag
                        // changed before the device is saved.
                        if (jsondata.getString(SILENT_PUSH_DATA_CHANGE_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_HUB_NAME)) {
                            Log.e("HUBNAMECHANGE",jsondata.getString(SILENT_PUSH_DATA_CHANGE_VALUE)+"a");
                            device.setDevicename(jsondata.getString(SILENT_PUSH_DATA_CHANGE_VALUE));
                        } else if (jsondata.getString(SILENT_PUSH_DATA_CHANGE_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_HUB_ARM)) {
                            // Maps arm to ARMED, unarm to DISARMED and arm_night to NIGHT; any
                            // other string, including a different letter case, gives UNKNOWN.
                            if(jsondata.getString(SILENT_PUSH_DATA_CHANGE_VALUE).equals("arm") ) {
                                device.setArmModeType(ModeType.ARMED);
                            } else if(jsondata.getString(SILENT_PUSH_DATA_CHANGE_VALUE).equals("unarm")){
                                device.setArmModeType(ModeType.DISARMED);
                            }else if(jsondata.getString(SILENT_PUSH_DATA_CHANGE_VALUE).equals("arm_night")) {
                                device.setArmModeType(ModeType.NIGHT);
                            }
                            else{
                                device.setArmModeType(ModeType.UNKNOWN);
                            }
                        } else if (jsondata.getString(SILENT_PUSH_DATA_CHANGE_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_HUB_LIGHT)) {
                            // The light value may be a JSON boolean or a number; a number means on
                            // unless it is 0, so 0 gives off and 1 or 100 gives on.
                            if(jsondata.get(SILENT_PUSH_DATA_CHANGE_VALUE) instanceof Boolean) {
                                device.setLight(jsondata.getBoolean(SILENT_PUSH_DATA_CHANGE_VALUE));
                            }else if(jsondata.getInt(SILENT_PUSH_DATA_CHANGE_VALUE)==0) {
                                device.setLight(false);
                                Log.e("SETLIGHTMODE", "false");
                            }else{
                                device.setLight(true);
                                Log.e("SETLIGHTMODE", "true");
                            }
                            // Brightness is read for every light_status message; if
                            // light_percent_value is missing, getInt throws and the device is
                            // never saved, although setLight already ran on the in-memory object.
                            device.setLightBrightness(jsondata.getInt(SILENT_PUSH_DATA_CHANGE_TYPE_HUB_LIGHT_PERCENT));
                        } else if (jsondata.getString(SILENT_PUSH_DATA_CHANGE_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_HUB_SOUND)) {
                            // Volume comes from the shared data_change_value key and duration from
                            // its own key; both must be present and numeric, or the update is
                            // dropped.
                            device.setAlarmVolume(jsondata.getInt(SILENT_PUSH_DATA_CHANGE_VALUE));
                            device.setAlarmDuration(jsondata.getInt(SILENT_PUSH_DATA_CHANGE_HUB_SOUND_DURATION));
                        } else if (jsondata.getString(SILENT_PUSH_DATA_CHANGE_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_HUB_NIGHT_MODE)) {
                            // Night mode sends a nested object: lgtimer is the delay, and lgenable
                            // and lgenable_door become true only when exactly 1, so 0 or 2 both
                            // give false.
                            JSONObject nightModeData = jsondata.getJSONObject(SILENT_PUSH_DATA_CHANGE_VALUE);
                            device.setNightDelay(nightModeData.getInt(SILENT_PUSH_DATA_CHANGE_HUB_NIGHT_MODE_TIMER));
                            if (nightModeData.getInt(SILENT_PUSH_DATA_CHANGE_HUB_NIGHT_MODE_ENABLED) == 1) {
                                device.setNightLight(true);
                            } else {
                                device.setNightLight(false);
                            }
                            if (nightModeData.getInt(SILENT_PUSH_DATA_CHANGE_HUB_NIGHT_MODE_DOOR) == 1) {
                                device.setNightDoor(true);
                            } else {
                                device.setNightDoor(false);
                            }
                        } else if (jsondata.getString(SILENT_PUSH_DATA_CHANGE_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_HUB_LANGUAGE)) {
                            device.setLanguage(jsondata.getString(SILENT_PUSH_DATA_CHANGE_VALUE));
                        } else if (jsondata.getString(SILENT_PUSH_DATA_CHANGE_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_HUB_ONLINE)) {
                            // This explicit status replaces the true set at the start of the
                            // branch.
                            device.setDeviceOnline(jsondata.getBoolean(SILENT_PUSH_DATA_CHANGE_VALUE));
                        }

                        device.setNightDoor(device.isNightDoor());
                        device.setNightDelay(device.getNightDelay());
                        device.setNightLight(device.isNightLight());

                        // Persists the in-memory changes; nothing is saved if any read above
                        // threw.
                        Database.updateDevice(device);
                    }
                    //endregion
                } else if (jsondata.getString(SILENT_PUSH_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_HUB_REMOVED)){
                    //region hub removed
                    Device device = Database.getDevice(deviceID);
                    // Removal is keyed on deviceID; an unknown id is ignored.
                    if (device != null) {
                        Log.e("FCM hub removed", "name = "+device.getName());
                        Database.removeDevice(device.getDeviceId());
                    }
                    //endregion
                } else if (jsondata.getString(SILENT_PUSH_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_HUB_ADDED)){
                    //region hub added
                    for (Database.OnDatabaseChangedListener listener : Database.onDatabaseChangedListenerList){
                        // The database is not changed here; listeners are only told that a device
                        // was added.
                        listener.onDeviceAdded();
                    }
                    //endregion
                } else if (jsondata.getString(SILENT_PUSH_TYPE_KEY).equals(SILENT_PUSH_TYPE_SENSOR_DATA_CHANGE)){
                    //region FCMUPDATE
                    ZigbeeSensorDevice sensor = Database.getSensor(macaddress.toLowerCase());

                    // The zigbeeMac is lowercased before lookup; an unknown or empty MAC leaves
                    // this branch without any change.
                    if(sensor != null) {
                        if (jsondata.getString(SILENT_PUSH_DATA_CHANGE_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_SENSOR_HUMIDITY)) {
                            // Humidity and temperature are stored as the string form of a double,
                            // so 23 becomes "23.0" and 21.5 stays "21.5".
                            sensor.setHumidity(String.valueOf(jsondata.getDouble(SILENT_PUSH_DATA_CHANGE_VALUE)));
                        } else if (jsondata.getString(SILENT_PUSH_DATA_CHANGE_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_SENSOR_TEMPERATURE)) {
                            sensor.setTemperature(String.valueOf(jsondata.getDouble(SILENT_PUSH_DATA_CHANGE_VALUE)));

                        } else if (jsondata.getString(SILENT_PUSH_DATA_CHANGE_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_SENSOR_BATTERY)) {
                            sensor.setBatteryPercent(jsondata.getInt(SILENT_PUSH_DATA_CHANGE_VALUE));
                        } else if (jsondata.getString(SILENT_PUSH_DATA_CHANGE_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_SENSOR_NAME)) {
                            sensor.setName(jsondata.getString(SILENT_PUSH_DATA_CHANGE_VALUE));
                        } else if (jsondata.getString(SILENT_PUSH_DATA_CHANGE_TYPE_KEY).equals(SILENT_PUSH_DATA_CHANGE_TYPE_DOOR_STATUS)) {
                            // The door state is stored as the raw integer from the payload.
                            sensor.setOnoff(jsondata.getInt(SILENT_PUSH_DATA_CHANGE_VALUE));
                        }

                        Log.e("FCM Sensor Change", "name = " + sensor.getName());
                        // Saved only when the sensor exists; otherwise the change is discarded.
                        Database.updateSensor(sensor);
                    }
                    //endregion
                } else if (jsondata.getString(SILENT_PUSH_TYPE_KEY).equals(SILENT_PUSH_TYPE_SENSOR_REMOVED)){
                    //region sensor removed
                    Device device = Database.getDevice(deviceID);
                    if (device != null) {
                        // Removal needs both the sensor MAC and the owning hub's MAC, so the hub
                        // must still be known locally by deviceID.
                        Database.removeSensor(macaddress.toLowerCase(), device.getMacAddress());
                    }
                    //endregion
                } else if (jsondata.getString(SILENT_PUSH_TYPE_KEY).equals(SILENT_PUSH_TYPE_SENSOR_ADDED)){
                    //region sensor added
                    for (Database.OnDatabaseChangedListener listener : Database.onDatabaseChangedListenerList){
                        // Added sensors are not inserted here; listeners receive onDevicesChanged
                        // instead.
                        listener.onDevicesChanged();
                    }
                    //endregion
                } else if (jsondata.getString(SILENT_PUSH_TYPE_KEY).equals(SILENT_PUSH_SCENE_ADDED)){
                    //region scene added
                    for (Database.OnDatabaseSceneChangedListener listener : Database.onDatabaseSceneChangedListenerList){
                        // Scene add and scene data change send the same listener call and change
                        // no local data here.
                        listener.onSceneAddedOrUpdatedBySilentPush();
                    }
                    //endregion
                }  else if (jsondata.getString(SILENT_PUSH_TYPE_KEY).equals(SILENT_PUSH_SCENE_REMOVED)){
                    //region scene removed
                    String scene_id = jsondata.getString(SILENT_PUSH_SCENE_ID_KEY);

                    // Removal uses the scene_id string alone.
                    Database.removeScene(scene_id);
                    //endregion
                }else if (jsondata.getString(SILENT_PUSH_TYPE_KEY).equals(SILENT_PUSH_SCENE_DATA_CHANGED)){
                    //region scene data changed
                    for (Database.OnDatabaseSceneChangedListener listener : Database.onDatabaseSceneChangedListenerList){
                        listener.onSceneAddedOrUpdatedBySilentPush();
                    }
                    //endregion
                }  else if (jsondata.getString(SILENT_PUSH_TYPE_KEY).equals(SILENT_PUSH_SCENE_STATUS_CHANGED)){
                    //region scene change status
                    String scene_id = jsondata.getString(SILENT_PUSH_SCENE_ID_KEY);
                    // status is read as a boolean; a missing key throws and drops the message.
                    boolean status = jsondata.getBoolean(SILENT_PUSH_SCENE_STATUS_KEY);
                    Scene scene = Database.getScene(scene_id);

                    Log.e("SilentPushSceneUpdate", scene_id+" "+status);

                    // Logs every stored scene id on each status change; this has no effect on the
                    // data.
                    ArrayList<Scene> scenes = Database.getScenes();
                    for(int k = 0;k<scenes.size();k++){
                        Log.e("ScenesIDs",scenes.get(k).getId());
                    }
                    if (scene != null) {
                        // Looks the scene up twice more only for logging, which relies on the
                        // non-null check above.
                        Log.e("SilentPushSceneUpdate2", scene.getId()+" "+scene.getName()
                         +Database.getScene(scene_id).getId()+ " "+Database.getScene(scene_id).getName());
                        // Only the on flag changes; the rest of the scene is saved back under the
                        // same id.
                        scene.setOn(status);

                        Database.updateScene(scene_id, scene);
                    }
                    //endregion
                }

                // Ends silent-push handling so no alarm record or notification is made.
                return;
            } else if(body_loc_key.equals("CAMERA_MOTION_ALARM")) {
                //region video alarm

                showCameraNotification(this, jsondata.getString("UID"), deviceID, name);

                //endregion
            } else {
                //region create alarm

                Alarm alm = new Alarm(true,Alarm.Type.GCM_NOTIF);

                // The date is the first argument and the name is the notification title; the full
                // argument array is kept as its JSON text.
                alm.setDate(date);
                alm.setName(name);
                alm.setRead(false);
                alm.setPush(true);
                alm.setBody_loc_key(body_loc_key);
                alm.setBody_loc_args(body_loc_args_array.toString());
                alm.setZigbeemac(macaddress);
                alm.setDeviceid(deviceID);
                // Starts empty and is replaced with a -temp- id below only when the device exists.
                alm.setMessageID("");

                // Creation time is the current time in ISO form with milliseconds and a literal Z
                // suffix, formatted in the app's GMT zone so the suffix matches.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                dateFormat.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
                alm.setCreate_date(dateFormat.format(Calendar.getInstance().getTime()));

                // type 21 carries humidity and temperature in its arguments
                if (Utils.Gettype(body_loc_key) == 21) {
                    // Requires at least three arguments: index 1 is humidity and index 2
                    // temperature; every other type stores "0" for both.
                    alm.setHumidity(body_loc_args[1]);
                    alm.setTemperature(body_loc_args[2]);
                } else {
                    alm.setHumidity("0");
                    alm.setTemperature("0");
                }

                // Alarms whose deviceID has no local hub are dropped with no record and no
                // notification.
                Device dev = Database.getDevice(deviceID);

                if (dev != null) {
                    try{
                        // Builds the message id from the device id and the first argument, so
                        // device 7 with date D gives "-temp-7-D". showNotification uses the same
                        // id for the delete intent and the notification tag.
                        alm.setMessageID("-temp-"+String.valueOf(deviceID)+"-"+date);

                        // Stored before the display decision, so the alarm is in the database
                        // whichever branch runs below.
                        Database.insertAlarm(alm);

                        // The alarm is shown only when notifications are enabled in App and Utils
                        // accepts this alarm name and type; otherwise it is only stored and
                        // announced by broadcast.
                        if(App.getNotifsEnabled() && Utils.IsAlarmValid(App.getContext(), Utils.GetAlarm(alm.getBody_loc_key()), Utils.Gettype(alm.getBody_loc_key())))
                        {
                            // In the background, a system notification is posted and the alarm is
                            // kept in App.alarmsToShow under its id; -1 means the hub was not
                            // found and nothing is kept.
                            if(App.isApplicationBroughtToBackground(App.getContext())) {//app not in foreground
                                int notif_id = showNotification(alm);
                                if(notif_id>=0)
                                    App.alarmsToShow.put(notif_id, alm);
                            }else{//app in foreground
                                // The dialog needs an activity's fragment manager, so without
                                // App.lastActivity the foreground case falls back to a
                                // notification.
                                if(App.lastActivity!=null) {//we have a reference to last activity
                                    showAlarmDialog(alm);
                                }else{//no reference to last activity
                                    int notif_id = showNotification(alm);
                                    if(notif_id>=0)
                                        App.alarmsToShow.put(notif_id, alm);
                                }
                            }
                        }else {
                            // Marks the alarm new and writes it again, then tells receivers of the
                            // device-update-alarms action which device changed.
                            alm.setNew(true);

                            Database.insertAlarm(alm);

                            Intent intent = new Intent("ferguson-device-update-alarms");
                            intent.putExtra("device_id", alm.getDeviceid());
                            sendBroadcast(intent);
                        }
                    }catch(Exception e){
                        // Any runtime failure while storing or showing the alarm is only printed.
                        e.printStackTrace();
                    }
                }
                //endregion
            }
        }catch(JSONException e){
            // JSON errors from anywhere above end here; the message is dropped after a stack
            // trace.
            e.printStackTrace();
        }

    }

    /**
     * Expects App.lastActivity to be set, as the caller checks. Shows the alarm in the fullscreen
     * dialog from App together with its hub and its sensor, looked up by the formatted zigbee MAC,
     * which may be null; alarms for unknown hubs are ignored.
     */
    private void showAlarmDialog(Alarm new_alarm){
        Device device = Database.getDevice(new_alarm.getDeviceid());
        if (device != null) {
            ZigbeeSensorDevice sensor = Database.getSensor(TextUtil.formatMacAddress(new_alarm.getZigbeemac()));

            if (sensor != null) {
                DeviceType.checkDeviceType(sensor.getDeviceType());
            }

            // Writes the alarm again before showing it, after the caller has already inserted it
            // once.
            Database.insertAlarm(new_alarm);

            AlarmFullscreenDialog alarmFullscreenDialog = App.getAlarmFullscreenDialog();
            // The alarm is added to the dialog before show, so the dialog has its content when it
            // appears over the last activity.
            alarmFullscreenDialog.addAlarm(new_alarm, device, sensor);
            alarmFullscreenDialog.show(App.lastActivity.getSupportFragmentManager());

            // Lets other screens refresh their alarm lists for this device id.
            Intent intent = new Intent("ferguson-device-update-alarms");
            intent.putExtra("device_id", new_alarm.getDeviceid());
            sendBroadcast(intent);
        }
    }

    /**
     * Posts a motion notification that opens the camera live view for easyn_uid. The caller passes
     * deviceID as notificationID, so a later motion alert from the same device replaces the
     * earlier one in the tray.
     */
    private void showCameraNotification(Context context, String easyn_uid, Integer notificationID, String notificationTitle) {
        String channelId = "124";

        Intent intent = CameraLiveViewActivity.getIntent(context, easyn_uid);

        // Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier pending intent is
        // reused, with its extras replaced by this intent's.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This uses the same channel id as alarm notifications, so it is given the same sound
            // and audio attributes in case it is created here first.
            NotificationChannel smsChannel = new NotificationChannel(channelId, "My Notifications", NotificationManager.IMPORTANCE_HIGH);
            // USAGE_ALARM makes the channel sound play as an alarm, following the alarm volume
            // rather than the notification volume.
            smsChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/raw/2131755008"),
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                            .build());
            notificationManager.createNotificationChannel(smsChannel);
        }

        // On Android O and later the channel controls sound and vibration, so the builder's
        // setSound and setVibrate apply only on older versions. The pattern waits 0 ms, then
        // alternates 500 ms on and 500 ms off, giving five 500 ms pulses over 4.5 seconds.
        Notification notification = new NotificationCompat.Builder(App.getContext(), channelId)
                .setSmallIcon(R.drawable.icon_alarm)
                .setColor(this.getResources().getColor(R.color.colorPrimary))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.ic_camera_env))
                .setContentText("Motion detected")
                .setContentTitle(notificationTitle)
                .setAutoCancel(true)
                .setVibrate(new long[]{0, 500, 500, 500, 500, 500, 500, 500, 500, 500})
                .setSound(Uri.parse("android.resource://" + getPackageName() + "/raw/2131755008"), AudioManager.STREAM_NOTIFICATION)
                .setContentIntent(pendingIntent)
                .build();

        // Sets the legacy sound field directly after build, to the same resource passed to
        // setSound.
        notification.sound = Uri.parse("android.resource://" + App.getContext().getPackageName() + "/raw/2131755008");

        notificationManager.notify(notificationID, notification);
    }

    /**
     * Returns the posted notification id, or -1 when the alarm's hub is not in the database; the
     * caller uses the id as the key in App.alarmsToShow.
     */
    private int showNotification(Alarm new_alarm){
        Device device = Database.getDevice(new_alarm.getDeviceid());
        if (device != null) {
            ZigbeeSensorDevice sensor = Database.getSensor(TextUtil.formatMacAddress(new_alarm.getZigbeemac()));

            // Default large icon; replaced by the sensor's type icon when the zigbee MAC matches a
            // sensor, otherwise by the hub's type icon.
            int icon_id = R.drawable.icon_logo_bg_flat_sensor;

            if(sensor!=null){
                icon_id = DeviceType.checkDeviceType(sensor.getDeviceType()).getSmallIconResId();
            }else if(device!=null){
                icon_id = DeviceType.checkDeviceType(device.getDevicetype()).getSmallIconResId();
            }

            Intent intent = new Intent(App.getContext(), MainActivity.class);
            intent.putExtra("alarm", new_alarm);

            // Android 12 and later reject pending intents without an explicit mutability flag, so
            // FLAG_MUTABLE is added only there.
            int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                    : PendingIntent.FLAG_UPDATE_CURRENT;
            // Every alarm notification uses request code 0 and the same MainActivity target, so
            // they share one pending intent whose extras FLAG_UPDATE_CURRENT replaces each time.
            PendingIntent pendingIntent = PendingIntent.getActivity(App.getContext(), 0, intent, pendingIntentFlags);
            CharSequence notificationBody = new_alarm.getName();
            // type 21 shows temperature and humidity in the body
            if (Utils.Gettype(new_alarm.getBody_loc_key()) == 21) {
                // Each reading is appended only when its parsed value exists. The span starts at
                // index 2, so the two leading spaces stay uncolored while the symbol, value and
                // unit take the chart color.
                Double temperature = new_alarm.getTemperatureDouble();
                SpannableString coloredTemperatureStr = null;
                SpannableString coloredHumidityStr = null;
                if (temperature != null) {
                    coloredTemperatureStr = new SpannableString("  \ud83c\udf21 " + new_alarm.getTemperatureShort() + "\u00b0C");
                    coloredTemperatureStr.setSpan(new ForegroundColorSpan(App.getContext().getResources().getColor(R.color.chart_temperature)), 2, coloredTemperatureStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (new_alarm.getHumidityDouble() != null) {
                    coloredHumidityStr = new SpannableString("  \ud83d\udca7 " + new_alarm.getHumidityShort() + "%");
                    coloredHumidityStr.setSpan(new ForegroundColorSpan(App.getContext().getResources().getColor(R.color.chart_humidity)), 2, coloredHumidityStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // concat keeps the color spans, giving the alarm name followed by the colored
                // temperature and humidity parts.
                notificationBody = TextUtils.concat(notificationBody, coloredTemperatureStr, coloredHumidityStr);
            }

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Uri soundUri;

            // The channel is created on every call, but Android keeps the sound and attributes of
            // an existing channel, so changes to soundUri or the attributes here reach only
            // devices where the channel does not exist yet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_NAME, NotificationManager.IMPORTANCE_HIGH);
                AudioAttributes.Builder builder = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED);
                soundUri = Uri.parse("android.resource://" + getPackageName() + "/raw/2131755008");
                mChannel.setSound(soundUri, builder.build());
                manager.createNotificationChannel(mChannel);

                // Only logs the sound the channel object holds.
                if(mChannel.getSound() != null){
                    Log.i(TAG, "sound3:" + mChannel.getSound());
                }else{
                    Log.i(TAG, "sound3:null");
                }
            }

            // The id is returned to the caller and passed to App.getDeleteIntent, whose intent is
            // sent when the user clears the notification.
            int notif_id = App.getID();
            // The title comes from notificationTitle; the text and expanded text are the same
            // Utils.Alarm description with the body on a second line, which BigTextStyle shows
            // when expanded.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(App.getContext(), NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon_alarm)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            icon_id))
                    .setContentTitle(notificationTitle(Utils.GetAlarm(new_alarm.getBody_loc_key()), device.getName()))
                    .setContentText(Utils.Alarm(App.getContext(), new_alarm) + "\n" + notificationBody)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Utils.Alarm(App.getContext(), new_alarm) + "\n" + notificationBody))
                    .setAutoCancel(true)
                    .setVibrate(new long[]{0, 500, 500, 500, 500, 500, 500, 500, 500, 500})
                    .setSound(Uri.parse("android.resource://" + getPackageName() + "/raw/2131755008"), AudioManager.STREAM_NOTIFICATION)
                    .setDeleteIntent(App.getDeleteIntent(notif_id, new_alarm.getMessageID()))
                    .setContentIntent(pendingIntent);


            Notification n = notification.build();

            if(n.sound != null){
                Log.i(TAG, "sound1:" + n.sound.toString());
            }

            // Overwrites the built sound field with the raw resource, whatever the builder set.
            n.sound = Uri.parse("android.resource://" + App.getContext().getPackageName() + "/raw/2131755008");

            manager.notify(notif_id, n);
            // Records the message id against the notification id in App, then wakes the screen.
            App.addNotificationTag(new_alarm.getMessageID(), notif_id);
            App.wakeScren();
            return notif_id;
        }
        return -1;
    }

    /**
     * Only the hub-offline alarm name gets a specific title, with the hub name filled into
     * title_alert_hub_offline, so "HUBGOESOFFALARM" with device "Hall" gives that string with
     * "Hall"; every other alarm uses the app name.
     */
    public String notificationTitle(String bodyLoc, String devicename){
        if (bodyLoc.equals("HUBGOESOFFALARM")){
            return getResources().getString(R.string.title_alert_hub_offline, devicename);
        }else{
            return getString(R.string.app_name);
        }
    }
}
