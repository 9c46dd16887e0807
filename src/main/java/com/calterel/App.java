/*
 * Sets up the whole app process and then serves as a static hub for shared state. onCreate wires
 * crash logging, dependency injection, preferences, the Realm database and the Xlink agent, and
 * registers mainListener so gateway data can arrive. Pipe sync frames go through getDataScan,
 * which reassembles them per device; parseDataSensorSync then splits the JSON payload, and
 * parseZigbeeModelSync updates stored sensors. Alarms queued in alarmsToShow wait until
 * setActivity receives the first activity, and are then shown in one shared full-screen dialog.
 * The static getters and setters keep login, token, sync timestamps and flags in shared
 * preferences, and these work only after onCreate has built Prefs.
 */
package com.calterel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.multidex.MultiDex;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brirevel.util.CrashApplication;
import com.calterel.commons.components.AppComponent;
import com.calterel.commons.components.DaggerAppComponent;
import com.calterel.commons.modules.AppModule;
import com.calterel.commons.modules.NetModule;
import com.calterel.commons.utils.TextUtil;
import com.calterel.commons.utils.Time;
import com.calterel.services.NotificationBroadcastReceiver;
import com.calterel.services.database.Database;
import com.calterel.services.database.Migration;
import com.calterel.services.events.UnauthorizedEvent;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.services.models.easyn.MyCamera;
import com.calterel.ui.common.alarmdialog.AlarmFullscreenDialog;
import com.pixplicity.easyprefs.library.Prefs;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.bean.DataPoint;
import io.xlink.wifi.sdk.bean.EventNotify;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pipe.util.XlinkUtils;

import timber.log.Timber;

public class App extends CrashApplication {

  /**
   * Set at the start of onCreate, so any static helper that reaches the context needs onCreate to
   * have run first.
   */
  private static App instance;
  /**
   * Starts at 0, so getID hands out 1, 2, 3 and so on for the life of the process, with no repeats
   * across threads.
   */
  private static final AtomicInteger idCounter = new AtomicInteger(0);

  /**
   * Holds alarms that arrived while no activity was registered, keyed by alarm id; setActivity
   * uses the same key as the notification id it cancels.
   */
  public static HashMap<Integer, Alarm> alarmsToShow = new HashMap<>();
  /**
   * Maps a notification tag to its notification id in memory only, so the map is empty again after
   * the process restarts.
   */
  private static HashMap<String, Integer> notificationTags = new HashMap<>();

  /**
   * Set by checkUpdateToken once it grants a token refresh. It stays set, so later checks return
   * false, until setUpdatedToken or unblockUpdatedToken clears it.
   */
  private static Boolean updateTokenBlocked = false;

  public static AppCompatActivity lastActivity = null;

  private static AlarmFullscreenDialog alarmFullscreenDialog = null;

  public static int getID() {
    return idCounter.incrementAndGet();
  }

  public static App getInstance() {
    return instance;
  }

  public static Context getContext() {
    return instance.getApplicationContext();
  }

  public static void setActivity(AppCompatActivity activity) {
    // Queued alarms are replayed only when the app goes from having no activity to having one;
    // swapping one activity for another leaves the queue alone, and passing null simply clears
    // lastActivity.
    boolean activityNull = lastActivity == null;
    lastActivity = activity;
    if (activityNull && activity != null) {
      if (alarmsToShow != null && alarmsToShow.size() > 0) {
        for (int alarmid : alarmsToShow.keySet()) {
          App.getInstance().showAlarmDialog(alarmsToShow.get(alarmid));
          NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(App.getContext());
          // Each queued alarm has already been shown as a dialog, so the system notification
          // posted under the same id is removed.
          notificationManagerCompat.cancel(alarmid);
        }
        // Clearing after the loop keeps each queued alarm from being shown twice on the next
        // null-to-activity change.
        alarmsToShow.clear();
      }
    }
  }


  @Override
  public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    // From API 33 on, receivers registered through the application are not exported, so broadcasts
    // from other apps don't reach them; older versions keep the plain registration.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      return super.registerReceiver(receiver, filter);
    }
  }

  @Override
  public void onCreate() {
    // Assigned before super.onCreate so getInstance and getContext already work while the parent
    // class starts up.
    instance = this;
    try {
      super.onCreate();
    } catch (Exception e) {
    }

    Thread.UncaughtExceptionHandler previousHandler =
            Thread.getDefaultUncaughtExceptionHandler();
    // The replacement handler logs and then passes on to previousHandler, so uncaught
    // exceptions are logged and the default crash handling still runs.
    Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
      Log.e("EXCEPTION", throwable.getLocalizedMessage(), throwable);
      throwable.printStackTrace();
      if (previousHandler != null) {
        previousHandler.uncaughtException(thread, throwable);
      }
    });


    // Lets the main thread do disk and network work without StrictMode penalties, which the
    // synchronous calls made later in startup depend on.
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy
            .Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);

    MyCamera.init();

    // The component is built and injects unauthorizedEvent before anything else can call
    // getAppComponent or getUnauthorizedEvent.
    appComponent = DaggerAppComponent.builder()
            .appModule(new AppModule(this))
            .netModule(new NetModule())
            .build();
    appComponent.inject(this);

    // Static Prefs calls made before this point have no backing store, so every credential and
    // timestamp accessor in this class depends on it.
    new Prefs.Builder()
            .setContext(this)
            .setMode(ContextWrapper.MODE_PRIVATE)
            .setPrefsName(getPackageName())
            .setUseDefaultSharedPreference(true)
            .build();

    // Realm.init has to come before the configuration is built and set as the default that later
    // Realm.getDefaultInstance calls use.
    Realm.init(this);
    RealmConfiguration config = new RealmConfiguration.Builder()
            .name("ferguson.realm")
            .deleteRealmIfMigrationNeeded()
            .schemaVersion(1L)
            .allowWritesOnUiThread(true)
            .migration(new Migration())
            .build();
    Realm.setDefaultConfiguration(config);


    // The agent is initialised and configured, and mainListener is attached, before start so that
    // no early connection or data callback goes unheard.
    XlinkAgent.init(this);
    XlinkAgent.debug(false);
    XlinkAgent.setCMServer("app.northwind.example", 6802);
    XlinkAgent.setTcpType(4);
    XlinkAgent.setSSL("ferguson.cert.keystore.bks", "<KEYSTORE_PASSWORD>");
    XlinkAgent.getInstance().addXlinkListener(mainListener);
    if (!XlinkAgent.getInstance().isConnectedLocal()) {
      XlinkAgent.getInstance().start();
    }
    // When the outer-net link is down, the stored app id and auth are used to log in; before any
    // login has been saved these are -1 and null.
    if (!XlinkAgent.getInstance().isConnectedOuterNet()) {
      XlinkAgent.getInstance().start();
      XlinkAgent.getInstance().login(App.getAppid(), App.getAuth());
    }
  }

  /**
   * Does nothing when the alarm's device isn't in the database. Otherwise it marks the alarm as
   * seen, saves it, adds it to the shared dialog shown on lastActivity, and broadcasts an
   * alarm-update intent carrying the device id.
   */
  private void showAlarmDialog(Alarm alarm) {
    Device device = Database.getDevice(alarm.getDeviceid());
    if (device != null) {
      // The sensor lookup may return null, and addAlarm then receives a null sensor.
      ZigbeeSensorDevice sensorDevice = Database.getSensor(TextUtil.formatMacAddress(alarm.getZigbeemac()));
      if (sensorDevice != null) {
        DeviceType type = DeviceType.checkDeviceType(sensorDevice.getDeviceType());
      }
      alarm.setNew(false);
      Database.insertAlarm(alarm);
      AlarmFullscreenDialog alarmFullscreenDialog = App.getAlarmFullscreenDialog();
      alarmFullscreenDialog.addAlarm(alarm, device, sensorDevice);
      alarmFullscreenDialog.show(lastActivity.getSupportFragmentManager());
      Intent intent = new Intent("ferguson-device-update-alarms");
      intent.putExtra("device_id", alarm.getDeviceid());
      sendBroadcast(intent);
    }
  }

  /**
   * Callbacks here mostly log. Only the two disconnect callbacks reconnect, and only pipe sync
   * data is handed on for parsing.
   */
  XlinkNetListener mainListener = new XlinkNetListener() {
    @Override
    public void onStart(int i) {
      Timber.d("XLINK_APP onstart " + i);
    }

    @Override
    public void onLogin(int i) {
      Timber.d("XLINK_APP onLogin " + i);
    }

    @Override
    public void onLocalDisconnect(int substatus) {
      Timber.d("XLINK_APP onLocalDisconnect " + substatus);
      // Only substatus -2 restarts the local connection; every other value is just logged.
      if(substatus == -2) {
        XlinkAgent.getInstance().start();
      }
    }

    @Override
    public void onDisconnect(int substatus) {
      Timber.d("XLINK_APP onDisconnect " + substatus);
      // Reconnects and logs in again only for substatus -3, and only when an app id other than 0
      // and a non-empty auth string are stored.
      if (substatus == -3 && App.getAppid() != 0 && !TextUtils.isEmpty(App.getAuth())) {
        XlinkAgent.getInstance().start();
        XlinkAgent.getInstance().login(App.getAppid(), App.getAuth());
      }
    }

    @Override
    public void onRecvPipeData(short pipeId, XDevice xDevice, byte[] bytes) {
    }

    @Override
    public void onRecvPipeSyncData(short pipeId, XDevice xDevice, byte[] dataSync) {
      App.this.getDataScan(dataSync, xDevice);
    }

    @Override
    public void onDeviceStateChanged(XDevice xDevice, int i) {
      Timber.d("XLINK_APP onDeviceStateChanged " + i + " " + xDevice.getDeviceId());
    }

    @Override
    public void onDataPointUpdate(XDevice xDevice, List<DataPoint> list, int i) {
      Timber.d("XLINK_APP onDataPointUpdate " + i + " " + list + " " + xDevice.getDeviceId());
    }

    @Override
    public void onEventNotify(EventNotify eventNotify) {
      Timber.d("XLINK_APP onEventNotify " + eventNotify.toString());
    }
  };

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(newBase);
    // Installed after super.attachBaseContext, because MultiDex needs the base context to load the
    // extra dex files.
    MultiDex.install(this);
  }

  public static UnauthorizedEvent getUnauthorizedEvent(Context context) {
    // Casts the application context to App, so the context passed in must belong to this process's
    // application.
    return ((App) context.getApplicationContext()).getUnauthorizedEvent();
  }

  public static AppComponent getAppComponent(
          Context context) {
    return ((App) context.getApplicationContext()).getAppComponent();
  }

  @Inject
  UnauthorizedEvent unauthorizedEvent;

  private AppComponent appComponent;

  private AppComponent getAppComponent() {
    return appComponent;
  }

  public UnauthorizedEvent getUnauthorizedEvent() {
    return unauthorizedEvent;
  }

  public static void setAuth(String auth){
    Prefs.putString("auth", auth);
  }
  public static String getAuth(){
    return Prefs.getString("auth", null);
  }
  public static void setAppid(int appid){
    Prefs.putInt("appid", appid);
  }
  public static int getAppid(){
    // Returns -1 until setAppid has stored a value.
    return Prefs.getInt("appid", -1);
  }

  public static void setAccessToken(String token){
    Prefs.putString("access-token", token);
  }

  public static String getRefreshToken(){
    return Prefs.getString("refresh-token", null);
  }

  public static void setRefreshToken(String token) { Prefs.putString("refresh-token", token); }

  public static String getAccessToken(){
    return Prefs.getString("access-token", null);
  }

  public static void unblockUpdatedToken() {
    synchronized (updateTokenBlocked) {
      updateTokenBlocked = false;
    }
  }

  public static void setUpdatedToken(long time){
    synchronized (updateTokenBlocked) {
      Prefs.putLong("update-token", time);
      updateTokenBlocked = false;
    }
  }

  public static long getUpdatedToken(){
    return Prefs.getLong("update-token", 0);
  }

  /**
   * Grants a refresh only when over an hour has passed since the stored update time and no refresh
   * is already under way. With the last update at 10:00, a check at 10:30 returns false; at 11:05
   * it returns true once, and later calls return false until the flag is cleared. With no stored
   * time, 0 makes the first check true.
   */
  public static boolean checkUpdateToken(){
    synchronized (updateTokenBlocked) {
      Calendar instance = Calendar.getInstance();
      instance.setTimeInMillis(App.getUpdatedToken());
      Calendar now = Calendar.getInstance();
      instance.add(Calendar.HOUR_OF_DAY, 1);
      if (now.after(instance) && !updateTokenBlocked) {
        updateTokenBlocked = true;
        return true;
      }
      return false;
    }
  }

  public static void setExpireToken(long time){
    Prefs.putLong("expire-token", time);
  }

  public static long getExpireToken(){
    return Prefs.getLong("expire-token", 0);
  }

  public static void setPreviousUpdatedData(long time){
    Prefs.putLong("previous-updated-data", time);
  }

  public static long getPreviousUpdatedData(){
    return Prefs.getLong("previous-updated-data", 0);
  }

  /**
   * Removes every preference key starting with "update-data", which covers all the per-key
   * timestamps written by setUpdatedData.
   */
  public static void removeAllUpdatedData() {
    for (String p : Prefs.getAll().keySet()) {
      if (p.startsWith("update-data")) Prefs.remove(p);
    }
  }

  public static void setUpdatedData(long time, String key){
    // Before the new time is written, the key's current value (or the 31-day default) is saved as
    // the previous update time.
    App.setPreviousUpdatedData(App.getUpdatedData(key));
    Prefs.putLong("update-data_" + key, time);
  }

  public static long getUpdatedData(String key){
    Calendar c = Calendar.getInstance();
    // With no stored value, the default is 31 days before now, so the first sync for a key reaches
    // back about a month.
    c.add(Calendar.DAY_OF_YEAR, -31);
    return Prefs.getLong("update-data_" + key, c.getTimeInMillis());
  }

  public static void setUserLogin(String login){
    Prefs.putString("user-login", login);
  }

  public static String getUserLogin(){
    return Prefs.getString("user-login", null);
  }

  public static void setUserEmail(String email){
    Prefs.putString("user-email", email);
  }

  public static String getUserEmail(){
    return Prefs.getString("user-email", null);
  }

  public static void setGetStartedFinished(boolean finished){
    Prefs.putBoolean("get-started-finished", finished);
  }

  public static boolean isGetStartedFinished(){
    return Prefs.getBoolean("get-started-finished", false);
  }

  public static void setGCMTokenSent(boolean sent){
    Prefs.putBoolean("gcm-token-sent", sent);
  }

  public static boolean isGCMTokenSent(){
    return Prefs.getBoolean("gcm-token-sent", false);
  }

  public static void setGCMisFCM(boolean sent){
    Prefs.putBoolean("gcm-is-fcm", sent);
  }

  public static void setGCMToken(String token){
    Prefs.putString("gcm-token", token);
  }

  public static String getGCMToken(){
    return Prefs.getString("gcm-token", "");
  }


  public static boolean getNotifsEnabled(){
    return Prefs.getBoolean("notifs-enabled", true);
  }

  public static void setNotifsEnabled(boolean enabled){
    Prefs.putBoolean("notifs-enabled", enabled);
  }

  /**
   * Returns true only when the top activity of the most recent task belongs to another package; an
   * empty task list gives false.
   */
  public static boolean isApplicationBroughtToBackground(Context context) {
    final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
    if (!tasks.isEmpty()) {
      ComponentName topActivity = tasks.get(0).topActivity;
      if (!topActivity.getPackageName().equals(context.getPackageName())) {
        return true;
      }
    }
    return false;
  }

  public static TimeZone getTimeZone(TimeZoneType type) {
    switch (type) {
      case ASIAN:
        return TimeZone.getTimeZone("Asia/Shanghai");
      case LOCAL:
        return TimeZone.getDefault();
      default:
        return TimeZone.getTimeZone("GMT");
    }
  }

  public static float getTimeZoneOffset(TimeZoneType type) {
    // Divides the raw offset in milliseconds by 3,600,000 to get hours, ignoring daylight saving.
    // ASIAN gives 28,800,000 / 3,600,000 = 8.0.
    return (float) App.getTimeZone(type).getRawOffset() / 3600000.0f;
  }

  public static String getTimeZoneOffsetString(TimeZoneType type) {
    // The "+#;-#" pattern gives no decimals and always a sign, so 8.0 becomes "+8" and GMT's 0
    // becomes "+0".
    DecimalFormat df = new DecimalFormat("+#;-#");
    return df.format(getTimeZoneOffset(type));
  }

  public enum TimeZoneType {
    ASIAN,
    LOCAL,
    GMT
  }

  public static void wakeScren() {
    PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
    boolean screenOn = powerManager.isInteractive();
    // Wake locks are taken only while the screen is off. Both use a 10-second timeout, so they
    // release themselves without an explicit release call.
    if (!screenOn) {
      PowerManager.WakeLock wakeLock = powerManager.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "MyLock");
      wakeLock.acquire(10000);
      PowerManager.WakeLock wakeLock1 = powerManager.newWakeLock((PowerManager.PARTIAL_WAKE_LOCK), "MyCpuLock");
      wakeLock1.acquire(10000);
    }
  }

  /**
   * Lazily creates one big-size dialog that all alarms are added to, so several alarms pile up in
   * the same instance.
   */
  public static AlarmFullscreenDialog getAlarmFullscreenDialog() {
    if (alarmFullscreenDialog == null) {
      alarmFullscreenDialog = new AlarmFullscreenDialog();
      alarmFullscreenDialog.setBigSize(true);
    }
    return alarmFullscreenDialog;
  }

  public static void addNotificationTag(String tag, Integer id) {
    notificationTags.put(tag, id);
  }

  public static Integer getNotificationid(String tag) {
    // Returns -1 for an unknown tag rather than null.
    return notificationTags.get(tag) == null ? -1 : notificationTags.get(tag);
  }

  public static Integer removeNotificationTag(String tag) {
    return notificationTags.remove(tag);
  }

  public static PendingIntent getDeleteIntent(int notifid, String tag) {
    Intent intent = new Intent(getContext(), NotificationBroadcastReceiver.class);
    // The action carries the notification id because PendingIntent matching compares actions, not
    // extras. Without it, the shared request code 1 would make every notification reuse one
    // intent.
    intent.setAction("notification_cancelled_" + notifid);
    intent.addCategory("com.calterel.smarthome.notif");
    intent.putExtra("id",notifid);
    intent.putExtra("tag",tag);
    int flags;
    // From Android 12 on, a mutability flag must be given explicitly. FLAG_UPDATE_CURRENT swaps in
    // the latest id and tag extras when an intent with the same action already exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
    } else {
      // support older versions
      flags = PendingIntent.FLAG_UPDATE_CURRENT;
    }
    PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 1, intent, flags);
    return pendingIntent;
  }

  /**
   * Returns a new array holding a followed by b; if either argument is null, the exception is
   * caught and null is returned.
   */
  public byte[] combineTwoBytes(byte[] a, byte[] b) {
    try {
      byte[] c = new byte[a.length + b.length];
      System.arraycopy(a, 0, c, 0, a.length);
      System.arraycopy(b, 0, c, a.length, b.length);
      return c;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Holds, per gateway device, the payload bytes received so far for a multi-frame sync message.
   */
  HashMap<XDevice, byte[]> datat = new HashMap<>();
  private void getDataScan(byte[] datas, XDevice xDevice) {
    // Frames shorter than five bytes are ignored. A frame whose first byte matches the start
    // pattern begins a new message and resets the buffer map; any other frame continues the stored
    // one.
    if (datas.length >= 5) {
      if (pipe.util.XlinkUtils.getBinString(datas[0]).equals("10101010")) {
        String last = pipe.util.XlinkUtils.getBinString(datas[datas.length - 1]);
        datat = new HashMap<>();
        // A start frame whose last byte has all bits set holds a whole message. Its three header
        // bytes and trailer are dropped, so a 10-byte frame yields bytes 3 to 8, and these are
        // parsed at once.
        if (last.equals("11111111")) {
          byte[] temp = Arrays.copyOfRange(datas, 3, datas.length - 1);
          if (temp != null)
            parseDataSensorSync(temp, xDevice);
        } else {
          // A start frame without the trailer keeps everything after the three header bytes for
          // the next frames to extend.
          datat.put(xDevice, Arrays.copyOfRange(datas, 3, datas.length));
        }
      } else {
        // A continuation frame loses its last byte and is appended to the buffered bytes. The
        // whole buffer is parsed after every append, and incomplete JSON just ends in a caught
        // JSONException.
        byte[] temp = Arrays.copyOfRange(datas, 0, datas.length - 1);
        if (temp != null) {
          byte[] temp2 = combineTwoBytes(datat.get(xDevice), temp);
          parseDataSensorSync(temp2, xDevice);
          datat.put(xDevice, temp2);
        }
      }
    }
  }

  private void parseDataSensorSync(byte[] datas, XDevice xDevice) {
    try {
      // Reads the payload as UTF-8 JSON and works only on its "PL" object; a payload without one
      // throws and is caught.
      String formattedData = new String(datas, "UTF-8");

      try {
        JSONObject plObject = new JSONObject(formattedData).getJSONObject("PL");

        if(plObject.names() ==  null) return;
        for (int i = 0; i < plObject.names().length(); i++) {
          // Only keys made of one of the two prefixes plus a single trailing number are handled.
          // "2.1.1.3.4.20.7" gives index 7, while "2.1.1.3.4.20.7.1" is skipped because of the
          // extra dot.
          if (plObject.names().getString(i).startsWith("2.1.1.3.4.20.")) {
            if (!plObject.names().getString(i).replace("2.1.1.3.4.20.", "").contains(".")) {
              // A suffix that isn't a number throws NumberFormatException, which the outer catch
              // takes, and the remaining keys are then skipped.
              int index = Integer.parseInt(plObject.names().getString(i).replace("2.1.1.3.4.20.", ""));
              parseZigbeeModelSync(new JSONObject(formattedData).getJSONObject("PL").getJSONObject(plObject.names().getString(i)), TextUtil.formatMacAddress(xDevice.getMacAddress()), index);
            }
          }
          if (plObject.names().getString(i).startsWith("2.1.1.3.4.22.")) {
            if (!plObject.names().getString(i).replace("2.1.1.3.4.22.", "").contains(".")) {
              int index = Integer.parseInt(plObject.names().getString(i).replace("2.1.1.3.4.22.", ""));
              parseZigbeeModelSync(new JSONObject(formattedData).getJSONObject("PL").getJSONObject(plObject.names().getString(i)), TextUtil.formatMacAddress(xDevice.getMacAddress()), index);
            }
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void parseZigbeeModelSync(JSONObject senseObject, String gateway, int index) {
    // Only sensors already stored for this index and gateway MAC are updated; unknown ones are
    // ignored.
    ZigbeeSensorDevice sensorDevice = Database.getSensor(index, gateway);
    if (sensorDevice == null) {
      return;
    }
    sensorDevice.setGW_Mac(gateway);
    // Treats the sensor as online unless the payload says otherwise.
    sensorDevice.setOnlineStatus(senseObject.optBoolean("onlineStatus", true));
    // Each field is read in its own try block, so a missing or mistyped key keeps the sensor's
    // earlier value and doesn't stop the other fields from being read.
    try {
      sensorDevice.setBatteryPercent(senseObject.getInt("batteryPercent"));
    }catch (Exception e){}
    try {
      sensorDevice.setBatteryAlm(senseObject.getBoolean("batteryAlm"));
    }catch(Exception e){}
    try {
      sensorDevice.setNewActAlm(senseObject.getBoolean("newActAlm"));
    }catch(Exception e){}
    try {
      JSONObject ob_setActAlmEn = senseObject.getJSONObject("setActAlmEn");
      boolean b_setActAlmEn_enable = ob_setActAlmEn.getBoolean("enable");

    }catch (Exception e){}
    try {
      sensorDevice.setBatteryPercent(senseObject.getInt("batteryPercent"));
    }catch(Exception e){}
    sensorDevice.setIndex(index);

    try {
      JSONArray array = senseObject.getJSONArray("actAlm");
      int length = array.length();
      // An empty array clears the activity-alarm flag. Each entry overwrites onoff and time, so
      // the last entry in the array is the one kept.
      if(length!=0) {
        sensorDevice.setIsactAlm(true);
        for (int i = 0; i < length; i++) {
          JSONObject obs = array.getJSONObject(i);
          int onoff = 0;
          try {
            // onoff may come as a number or a boolean; whichever parses is kept, and if neither
            // does it is 0.
            onoff = obs.getInt("onoff");
          } catch (Exception ex) {}

          try {
            onoff = obs.getBoolean("onoff") ? 1 : 0;
          }catch(Exception ex) {}
          sensorDevice.setOnoff(onoff);
          long timeL = obs.getLong("time");
          // The time arrives in seconds. It is multiplied by 1000, formatted as GMT wall-clock
          // text, read back by Time.stringToLong and stored in seconds.
          Date d = Time.longToDate(timeL * 1000, "yyyy-MM-dd HH:mm:ss");
          SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          dateFormat.setTimeZone(getTimeZone(TimeZoneType.GMT));
          String dateString = dateFormat.format(d);
          timeL = Time.stringToLong(dateString, "yyyy-MM-dd HH:mm:ss");
          sensorDevice.setTime(timeL / 1000);
        }
      }else{
        sensorDevice.setIsactAlm(false);
      }
    }catch(Exception e){}

    String formattedHumidity = null;
    String temp = null;
    try {
      float temperature = Float.valueOf(senseObject.getString("temperature"));
      // Rounds to one decimal, so "23.456" becomes "23.5"; if parsing fails, temp stays null.
      temp = new DecimalFormat("##0.0").format(temperature);
    } catch (Exception ex) {}
    try {
      // Everything else in this block depends on batteryAlm being present: if it is missing,
      // temperature, model, thresholds and humidity are all left unchanged.
      boolean batteryAlm = senseObject.getBoolean("batteryAlm");
      sensorDevice.setTemperature(temp);
      try {
        sensorDevice.setModeID(senseObject.getString("modelID"));
      }catch(Exception e){}
      try {
        sensorDevice.setBatteryPercent(senseObject.getInt("batteryPercent"));
      }catch(Exception e){}
      try {
        sensorDevice.setBatteryPercent(senseObject.getInt("batteryPercent"));
      }catch(Exception e){}
      // The six threshold fields are set together, and only when every one of them parses as an
      // integer.
      try {
        int t_ckup = senseObject.getInt("t_ckup");
        int t_cklow = senseObject.getInt("t_cklow");
        int h_ckup = senseObject.getInt("h_ckup");
        int h_cklow = senseObject.getInt("h_cklow");
        int ckvalid = senseObject.getInt("ckvalid");
        int onoff = senseObject.getInt("onoff");
        sensorDevice.setT_up(t_ckup);
        sensorDevice.setT_low(t_cklow);
        sensorDevice.setH_up(h_ckup);
        sensorDevice.setH_low(h_cklow);
        sensorDevice.setCkvalid(ckvalid);
        sensorDevice.setOnoff(onoff);
      }catch(Exception e){}
      int hum = 0;
      try {
        float humidity = senseObject.getInt("humidity");
        Float humidityT = Float.valueOf(humidity);
        String humStr = new DecimalFormat("##0.0").format(humidity);
        hum = Integer.parseInt(humStr);
      }catch(Exception e){}
      try {
        sensorDevice.setHumidity(hum+"northwind");
        sensorDevice.setIndex(index);
        sensorDevice.setBatteryAlm(batteryAlm);
      }catch (Exception e){}
      // This is the humidity value finally stored: the reading to one decimal, such as "55"
      // becoming "55.0", or null when it is missing or not numeric.
      try {
        float humidityValue = Float.valueOf(senseObject.getString("humidity"));
        formattedHumidity = new DecimalFormat("##0.0").format(humidityValue);
      } catch (Exception hex) {
      }
      sensorDevice.setHumidity(formattedHumidity);
      sensorDevice.setIndex(index);
      sensorDevice.setBatteryAlm(batteryAlm);
    } catch (Exception ex) {}
    // Saves the sensor whenever it was found, whatever fields could be read.
    Database.updateSensor(sensorDevice);
  }


  public static void showPermissionsMissingDialog(Activity activity){
    // Shows the same dialog with no callback for the cancel button.
    showPermissionsMissingDialog(activity, null);
  }

  /**
   * Callback is optional
   */
  public static void showPermissionsMissingDialog(Activity activity, Callable callable){
    try {
      new MaterialDialog.Builder(activity)
              .title(R.string.label_title_no_permissions)
              .content(R.string.label_info_no_permissions)
              .positiveText(R.string.label_button_settings)
              .negativeText(R.string.label_button_cancel)
              .onPositive((dialog, which) -> {
                // The positive button opens this app's system settings page so the user can grant
                // the missing permissions.
                dialog.dismiss();
                Intent i = new Intent();
                i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", App.getContext().getPackageName(), null));
                activity.startActivity(i);
              }).onNegative((dialog, which) -> {
                 dialog.dismiss();
                 // The optional callback runs only on cancel; any exception it throws is printed
                 // and not passed on.
                 if (callable != null){
                   try {
                     callable.call();
                   } catch (Exception e) {
                     e.printStackTrace();
                   }
                 }
              }).build().show();
    } catch (Exception ex){
      // A failure while building or showing the dialog, such as a finished activity, is printed
      // instead of crashing the caller.
      ex.printStackTrace();
    }
  }


}
