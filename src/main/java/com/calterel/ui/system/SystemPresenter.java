/*
 * Presents the system screen's device list and drives local control of WIFIPLUGO Wi-Fi plugs,
 * while cloud device fetching, alarms and lifecycle work go to an inner SystemHeimanPresenter.
 * Plug traffic comes from three sources: UDP discovery callbacks, the application's TCP service
 * callback and per-plug TCP sockets. Each is turned into a Message on the shared static
 * handlerPlugO, whose one background thread writes it to the local scene database, the content
 * provider and the Database store. That thread then pushes online, switch and lock changes to the
 * view and the device listener. Every such message is also broadcast as ACTION_PLUGO_MESSAGE, and
 * each registered receiverPlugO posts it to handlerPlugO again. Outgoing commands use a cached
 * per-MAC TCP connection when the plug is online locally and the application's sendCMD otherwise,
 * and firmware updates compare stored server versions, download an image on a Downth thread and
 * serve it over TFTP.
 */
package com.calterel.ui.system;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.utils.RxUI;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.Timer;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.services.models.ogemray.PowerStatistics;
import com.calterel.services.models.ogemray.PowerStatisticsRequest;
import com.calterel.services.usecases.heiman.ChangeDataUseCase;
import com.calterel.services.usecases.heiman.DeleteDataUseCase;
import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetHubSensorsUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.LoginUseCase;
import com.calterel.services.usecases.heiman.PlugAddUseCase;
import com.calterel.services.usecases.heiman.PlugConfigUseCase;
import com.calterel.services.usecases.heiman.PlugRemoveUseCase;
import com.calterel.services.usecases.heiman.PlugTotalEnergyConsuptionUseCase;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;
import com.calterel.services.usecases.heiman.SetDataUseCase;
import com.calterel.services.usecases.heiman.SetDevicePropertyUseCase;
import com.calterel.services.usecases.heiman.UnsubscribeUseCase;
import com.calterel.services.usecases.heiman.UpgradeUseCase;
import com.calterel.services.usecases.heiman.VersionUseCase;
import com.calterel.services.usecases.heiman.WifiPlugAddUseCase;
import com.calterel.services.usecases.heiman.WifiPlugRemoveUseCase;
import com.calterel.services.usecases.ogemray.GetPowerStatisticsUseCase;
import com.calterel.services.utils.CTDO;
import com.calterel.services.utils.CustomUDPSocketConnect;
import com.calterel.services.utils.FileProcess;
import com.calterel.services.utils.NetworkUtil;
import com.calterel.ui.getstarted.GetStartedPresenter;
import com.calterel.ui.system.model.DeviceWrapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.merhold.mvplibrary.BasePresenter;
import com.brirevel.network.Alarms;
import com.brirevel.network.DeviceList;
import com.brirevel.network.OffLineDevice;
import com.brirevel.network.Phone;
import com.brirevel.network.RemoteUser;
import com.brirevel.network.SceneHelper;
import com.brirevel.network.TCPSocketCallback_a;
import com.brirevel.network.TCPSocketConnect_a;
import com.brirevel.network.TDO;
import com.brirevel.network.TimeList;
import com.brirevel.network.UDPSocketCallback;
import com.brirevel.network.UDPSocketConnect;
import com.brirevel.network.WIFIAdmin;
import com.brirevel.service.FirmwareSaveThread;
import com.brirevel.service.RequestSetting;
import com.brirevel.tftp.TFtpServer;
import com.brirevel.util.BufferAnalysis;
import com.brirevel.util.CrashApplication;
import com.brirevel.util.Constant;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Extends BasePresenter for SystemView; bindView and unbindView also attach the same view to the
 * inner presenter, so both presenters can call it while it is bound.
 */
public class SystemPresenter extends BasePresenter<SystemView> {
    /**
     * Holds the latest getDevices pipeline so stopGetDevices can unsubscribe it; each getDevices
     * call overwrites it with the newest subscription.
     */
    private Subscription getDevicesSubscription;

    /**
     * Action names shared with broadcasts; START, STOP, SINGLE and UPDATE_ALARMS are dispatched by
     * deviceUpdateStartStopReceiver once registerBroadcastReceiver has run.
     */
    public static final String ACTION_DEVICE_UPDATE = "ferguson-device-update";
    public static final String ACTION_DEVICE_UPDATE_ALARMS = "ferguson-device-update-alarms";
    public static final String ACTION_DEVICE_UPDATE_ALARM_ID = "ferguson-device-update-alarm-id";
    public static final String ACTION_DEVICE_ALARM_SHOWN = "ferguson-device-alarm-shown";

    public static final String ACTION_DEVICE_UPDATE_START = "ferguson-device-update-start";
    public static final String ACTION_DEVICE_UPDATE_STOP = "ferguson-device-update-stop";
    public static final String ACTION_DEVICE_UPDATE_SINGLE = "ferguson-device-update-single";

    /**
     * Carries each UDP discovery result from CustomUDPSocketCallback to deviceUDPReceiver, tagged
     * with the sending class's canonical name in the presenter extra.
     */
    public static final String ACTION_UDP_SOCKET = "ferguson-udp-socket";

    /**
     * Carries a copy of a plug Message as the extras what, obj and data, so receiverPlugO can
     * rebuild it and post it to handlerPlugO.
     */
    public static final String ACTION_PLUGO_MESSAGE = "action-plugo-message";

    public static final int scanTimeout = 60000;

    String TAG = "SystemPresenter";
    /**
     * Built in the constructor and forwarded every bind, unbind and lifecycle call; getDevices
     * relies on its getDevicesNew stream for the actual fetch.
     */
    SystemHeimanPresenter systemHeimanPresenter;
    GetPowerStatisticsUseCase getPowerStatisticsUseCase;
    PlugTotalEnergyConsuptionUseCase plugTotalEnergyConsuptionUseCase;

    /**
     * Set by setDeviceListener and null until then, so every use in this class checks it first.
     */
    GetStartedPresenter.DeviceListener deviceListener;

    /**
     * Created lazily by getDevices on the thread that first calls it; stopGetDevices removes all
     * its callbacks and messages.
     */
    protected Handler mRepeatHandler;

    /**
     * Keyed by MAC address in insertion order; devicesScanned replaces the whole contents, while
     * plug messages on handlerPlugO update single entries.
     */
    LinkedHashMap<String, Device> devicesFound = new LinkedHashMap<>();

    /**
     * One TCP connection per plug MAC, created on first need by the send methods and tftp_down and
     * reused afterwards; onDestroy disconnects every entry.
     */
    HashMap<String, TCPSocketConnect_a> plugConnect = new HashMap<>();
    /**
     * Firmware download threads per plug MAC; updatePlugO starts a new one only when none exists
     * for the MAC or the last one has finished, and onDestroy interrupts them all.
     */
    private HashMap<String, Downth> downThreadList = new HashMap<>();
    /**
     * MACs of plugs whose state was already queried after coming online; cleared on resume and
     * emptied per plug when it goes offline, so the next online report triggers sendInfoCmdPlug
     * again.
     */
    private HashMap<String, Boolean> plugsInitialized = new HashMap<>();
    HashMap<String, String> lastCallbacks = new HashMap<>();

    /**
     * Groups handlers that store firmware server answers in the given preferences: each
     * hardware_handler writes version, size and url under its own key suffix when a message with
     * what 1 reports success. All handlers use the no-argument Handler constructor, so a
     * ServerHandle must be built on a thread that has a Looper, or construction throws.
     */
    public class ServerHandle {

        /**
         * The key suffixes china, other, s031, s055, km01 and xmx are the ones checkUpdatePlugO,
         * updatePlugO, Downth and tftp_down read back for version types 0, 2, 1, 4, 5 and 6
         * respectively.
         */
        Handler hardware_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // The three string values are read with toString, so a success message missing
                    // version, size or url throws NullPointerException before anything is written.
                    boolean success = msg.getData().getBoolean("success");
                    if (success) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("service_version_china",
                                msg.getData().getString("version").toString());
                        editor.putString("service_size_china",
                                msg.getData().getString("size").toString());
                        editor.putString("service_url_china",
                                msg.getData().getString("url").toString());

                        // commit writes synchronously, so the three values are stored together
                        // before the handler returns.
                        editor.commit();
                    }
                }
            }
        };
        Handler hardware_handler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    boolean success = msg.getData().getBoolean("success");
                    if (success) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("service_version_other",
                                msg.getData().getString("version").toString());
                        editor.putString("service_size_other",
                                msg.getData().getString("size").toString());
                        editor.putString("service_url_other",
                                msg.getData().getString("url").toString());

                        editor.commit();
                    }
                }
            }
        };
        Handler hardware_handler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    boolean success = msg.getData().getBoolean("success");
                    if (success) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("service_version_s031",
                                msg.getData().getString("version").toString());
                        editor.putString("service_size_s031",
                                msg.getData().getString("size").toString());
                        editor.putString("service_url_s031",
                                msg.getData().getString("url").toString());

                        editor.commit();
                    }
                }
            }
        };
        Handler hardware_handler3 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    boolean success = msg.getData().getBoolean("success");
                    if (success) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("service_version_s055",
                                msg.getData().getString("version").toString());
                        editor.putString("service_size_s055",
                                msg.getData().getString("size").toString());
                        editor.putString("service_url_s055",
                                msg.getData().getString("url").toString());

                        editor.commit();
                    }
                }
            }
        };
        Handler hardware_handler4 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    boolean success = msg.getData().getBoolean("success");
                    if (success) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("service_version_km01",
                                msg.getData().getString("version").toString());
                        editor.putString("service_size_km01",
                                msg.getData().getString("size").toString());
                        editor.putString("service_url_km01",
                                msg.getData().getString("url").toString());

                        editor.commit();
                    }
                }
            }
        };
        Handler hardware_handler5 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    boolean success = msg.getData().getBoolean("success");
                    if (success) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("service_version_xmx",
                                msg.getData().getString("version").toString());
                        editor.putString("service_size_xmx",
                                msg.getData().getString("size").toString());
                        editor.putString("service_url_xmx",
                                msg.getData().getString("url").toString());

                        editor.commit();
                    }
                }
            }
        };
        Handler handler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
            }
        };
        /**
         * Set once by the constructor and shared by all six writer handlers.
         */
        private SharedPreferences sp;

        public ServerHandle(SharedPreferences sp) {
            this.sp = sp;
        }
    }


    /**
     * Passes all use cases except login, refresh-token, plug-add, Wi-Fi-plug-add and power
     * statistics to the inner presenter, with false as its last argument. Because handlerPlugO is
     * static, initHandlerPlugO here replaces the handler that every sender uses whenever another
     * presenter is constructed.
     */
    public SystemPresenter(LoginUseCase loginUseCase, UnsubscribeUseCase unsubscribeUseCase, RefreshTokenUseCase refreshTokenUseCase, GetDataUseCase getDataUseCase, GetUserDevicesUseCase getUserDevicesUseCase, GetMessagesUseCase getMessagesUseCase, VersionUseCase versionUseCase, UpgradeUseCase upgradeUseCase, ChangeDataUseCase changeDataUseCase, PlugConfigUseCase plugConfigUseCase, SetDataUseCase setDataUseCase, PlugAddUseCase plugAddUseCase, WifiPlugAddUseCase wifiPlugAddUseCase, DeleteDataUseCase deleteDataUseCase, PlugRemoveUseCase plugRemoveUseCase, WifiPlugRemoveUseCase wifiPlugRemoveUseCase, SetDevicePropertyUseCase setDevicePropertyUseCase, GetHubSensorsUseCase getHubSensorsUseCase, GetPowerStatisticsUseCase getPowerStatisticsUseCase, PlugTotalEnergyConsuptionUseCase plugTotalEnergyConsuptionUseCase) {
        systemHeimanPresenter = new SystemHeimanPresenter(unsubscribeUseCase, getDataUseCase, getUserDevicesUseCase, getMessagesUseCase, versionUseCase, upgradeUseCase, changeDataUseCase, plugConfigUseCase, setDataUseCase, deleteDataUseCase, plugRemoveUseCase, wifiPlugRemoveUseCase, setDevicePropertyUseCase, getHubSensorsUseCase, plugTotalEnergyConsuptionUseCase, false);
        this.getPowerStatisticsUseCase = getPowerStatisticsUseCase;
        initHandlerPlugO();
    }

    @Override
    public void bindView(SystemView view) {
        super.bindView(view);
        systemHeimanPresenter.bindView(view);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        systemHeimanPresenter.unbindView();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts with no fetch marked as running.
        blockGetDevices = false;
    }


    @Override
    public void onDestroy() {
        // Interrupts every download thread and disconnects every plug socket; null entries are
        // skipped.
        super.onDestroy();
        blockGetDevices = false;

        for (Downth downth : downThreadList.values()) {
            if (downth != null) {
                downth.interrupt();
            }
        }

        for (TCPSocketConnect_a tcpSocketConnect_a : plugConnect.values()) {
            if (tcpSocketConnect_a != null) {
                tcpSocketConnect_a.disconnect();
            }
        }

        // unregisterReceiver throws when the receiver is not registered, which is the normal case
        // after onPause already removed it, so the exception is swallowed.
        try {
            App.getContext().unregisterReceiver(receiverPlugO);
        } catch (Exception e) {

        }


    }

    boolean paused = false;

    /**
     * Clears the UDP callback before stopping the socket, so a packet that arrives during shutdown
     * cannot reach udpSocketCallback, then interrupts the listening thread.
     */
    @Override
    public void onPause() {
        super.onPause();

        systemHeimanPresenter.onPause();

        // Makes any getDevices that has not yet passed its check fail with PausedRunningException.
        paused = true;

        lastCallbacks.clear();

        if (udp != null) {
            udp.setUDPSocketCallback(null);
            udp.stop();
        }

        if (udpThread != null) {
            udpThread.interrupt();
        }

        try {
            App.getContext().unregisterReceiver(receiverPlugO);
        } catch (Exception e) {

        }


    }

    /**
     * Each of the four actions gets its own filter on the same receiver, which dispatches on the
     * action; RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
     */
    public void registerBroadcastReceiver(Context context) {
        context.registerReceiver(deviceUpdateStartStopReceiver, new IntentFilter(ACTION_DEVICE_UPDATE_START), Context.RECEIVER_NOT_EXPORTED);
        context.registerReceiver(deviceUpdateStartStopReceiver, new IntentFilter(ACTION_DEVICE_UPDATE_STOP), Context.RECEIVER_NOT_EXPORTED);
        context.registerReceiver(deviceUpdateStartStopReceiver, new IntentFilter(ACTION_DEVICE_UPDATE_SINGLE), Context.RECEIVER_NOT_EXPORTED);
        context.registerReceiver(deviceUpdateStartStopReceiver, new IntentFilter(ACTION_DEVICE_UPDATE_ALARMS), Context.RECEIVER_NOT_EXPORTED);

        context.registerReceiver(deviceUDPReceiver, new IntentFilter(ACTION_UDP_SOCKET), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Must be paired with registerBroadcastReceiver on the same context; Android throws when
     * unregistering a receiver that is not registered.
     */
    public void unregisterBroadcastReceiver(Context context) {
        context.unregisterReceiver(deviceUpdateStartStopReceiver);
        context.unregisterReceiver(deviceUDPReceiver);
    }

    /**
     * Registers receiverPlugO again after onPause removed it and clears plugsInitialized, so every
     * plug reported online afterwards is queried for its state once more.
     */
    @Override
    public void onResume() {
        super.onResume();

        systemHeimanPresenter.onResume();
        paused = false;

        App.getContext().registerReceiver(receiverPlugO, new IntentFilter(ACTION_PLUGO_MESSAGE), Context.RECEIVER_NOT_EXPORTED);
        plugsInitialized.clear();
    }

    @Override
    public void onStart() {
        super.onStart();

        systemHeimanPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        systemHeimanPresenter.onStop();
    }

    /**
     * Wraps the listener before giving it to the inner presenter, so cloud scan results pass
     * through devicesFound first; every other event is forwarded unchanged to the listener given
     * here.
     */
    public void setDeviceListener(GetStartedPresenter.DeviceListener deviceListener) {
        this.deviceListener = deviceListener;
        systemHeimanPresenter.setDeviceListener(new GetStartedPresenter.DeviceListener() {
            @Override
            public void sensorsScanned(List<ZigbeeSensorDevice> sensors) {
                deviceListener.sensorsScanned(sensors);
            }

            @Override
            public void devicesScanned(List<Device> devices) {
                // keep the online state that the local plug discovery already knows
                for (int i = 0; i < devices.size(); i++) {
                    // For example a WIFIPLUGO plug that handlerPlugO already marked online stays
                    // online even if the cloud list reports it offline; devices of other types, or
                    // plugs not yet in devicesFound, keep the cloud value.
                    if (devices.get(i).getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()
                            && devicesFound.containsKey(devices.get(i).getMacAddress())) {
                        devices.get(i).setDeviceOnline(devicesFound.get(devices.get(i).getMacAddress()).isDeviceOnline());
                    }
                }
                // Rebuilt from scratch, so devices missing from the cloud list drop out; null
                // entries are skipped, and a repeated MAC keeps its last device at the position of
                // its first insertion.
                devicesFound.clear();
                for (Device device : devices) {
                    if (device != null) {
                        devicesFound.put(device.getMacAddress(), device);
                    }
                }
                // A copy is handed out, so the listener cannot change devicesFound through the
                // list.
                deviceListener.devicesScanned(new ArrayList<>(devicesFound.values()));
            }

            @Override
            public void deviceUpdated(Device device) {
                deviceListener.deviceUpdated(device);
            }

            @Override
            public void scanStarted() {
                deviceListener.scanStarted();
            }

            @Override
            public void sensorUpdated(ZigbeeSensorDevice device) {
                deviceListener.sensorUpdated(device);
            }

            @Override
            public void devicesFetched(List<DeviceWrapper> wrappers) {
                deviceListener.devicesFetched(wrappers);
            }
        });
    }

    /**
     * Starts a dedicated HandlerThread and binds handlerPlugO to its Looper, so plug messages are
     * handled one at a time, in order, away from the UI thread. The Observable is subscribed
     * without a scheduler, so the whole body runs synchronously on that thread.
     */
    private void initHandlerPlugO() {
        HandlerThread handlerThreadReserver = new HandlerThread(TAG + "_HandlerThread");
        handlerThreadReserver.start();
        handlerPlugO = new Handler(handlerThreadReserver.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // The body runs in stages: the 546 and 547 discovery cases, the 1110 timer and
                // buffer handling, a status pass over every row of device_service_state, the
                // per-plug update when a MAC is known, and finally the 291 state report.
                Observable.just(msg)
                        .flatMap(message -> {
                            String mac = null;
                            switch (message.what) {
                                // Posted by CustomUDPSocketCallback when the discovery flag is
                                // true, with the MAC in obj and version, version_type, wifimac, ip
                                // and isOn in the data bundle.
                                case 546: {//wifi plug
                                    mac = (String) message.obj;

                                    try {
                                        // Upserts the plug into device_service_state by
                                        // colon-formatted MAC with status 0: it queries first,
                                        // updates when a row exists and inserts otherwise. Any
                                        // failure is swallowed so the IP update below still runs.
                                        SQLiteDatabase db2 = new SceneHelper(App.getContext()).getWritableDatabase();
                                        ContentValues values = new ContentValues();
                                        values.put("version", message.getData().getString("version"));
                                        values.put("type", message.getData().getString("version_type"));
                                        values.put("mac", TextUtil.formatMacAddressWithColon(mac));

                                        values.put("status", 0);
                                        values.put("wifimac", message.getData().getString("wifimac"));

                                        String[] macArgs = new String[]{TextUtil.formatMacAddressWithColon(mac)};
                                        Cursor sCur = db2.query("device_service_state", new String[]{"mac"},
                                                "mac=?", macArgs, null, null, null);

                                        if (sCur.getCount() > 0) {
                                            db2.update("device_service_state", values, "mac=?", macArgs);
                                        } else
                                            db2.insert("device_service_state", null, values);
                                        sCur.close();
                                        db2.close();
                                    } catch (Exception e) {

                                    }

                                    // Copies the reported IP into both the provider record and the
                                    // Database device; the cursor is closed in finally even when
                                    // the lookup or the write throws.
                                    Cursor cDevice = null;
                                    try {
                                        cDevice = Alarms.getDevicesaaCursor(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac));
                                        DeviceList newDevice = new DeviceList(cDevice, 0, "ok");
                                        newDevice.ip = message.getData().getString("ip");
                                        Alarms.setDevice22(App.getContext(), newDevice);

                                        // Database keys use formatMacAddress while the scene
                                        // database and the provider use formatMacAddressWithColon,
                                        // so the same MAC is formatted both ways throughout this
                                        // handler.
                                        Device device = Database.getDevice(TextUtil.formatMacAddress(mac));
                                        if (device != null) {
                                            device.setIp(newDevice.ip);
                                            Log.e("insertDevice 08", device.isDeviceOnline() + "-");
                                            Database.insertDevice(device);
                                        }

                                    } finally {
                                        if (cDevice != null) {
                                            cDevice.close();
                                        }
                                    }

                                    break;
                                }

                                // Posted for discovery results whose flag is false; handled
                                // exactly like 546, including status 0, except that a failed
                                // upsert prints its stack trace.
                                case 547: {//wifi plug
                                    mac = (String) message.obj;

                                    try {
                                        SQLiteDatabase db2 = new SceneHelper(App.getContext()).getWritableDatabase();
                                        ContentValues values = new ContentValues();
                                        values.put("version", message.getData().getString("version"));
                                        values.put("type", message.getData().getString("version_type"));
                                        values.put("mac", TextUtil.formatMacAddressWithColon(mac));

                                        values.put("status", 0);
                                        values.put("wifimac", message.getData().getString("wifimac"));

                                        String[] macArgs = new String[]{TextUtil.formatMacAddressWithColon(mac)};
                                        Cursor sCur = db2.query("device_service_state", new String[]{"mac"},
                                                "mac=?", macArgs, null, null, null);

                                        if (sCur.getCount() > 0) {
                                            db2.update("device_service_state", values, "mac=?", macArgs);
                                        } else
                                            db2.insert("device_service_state", null, values);
                                        sCur.close();
                                        db2.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Cursor cDevice = null;
                                    try {
                                        cDevice = Alarms.getDevicesaaCursor(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac));
                                        DeviceList newDevice = new DeviceList(cDevice, 0, "ok");
                                        newDevice.ip = message.getData().getString("ip");
                                        Alarms.setDevice22(App.getContext(), newDevice);

                                        Device device = Database.getDevice(TextUtil.formatMacAddress(mac));
                                        if (device != null) {
                                            device.setIp(newDevice.ip);
                                            Log.e("insertDevice 09", device.isDeviceOnline() + "-");
                                            Database.insertDevice(device);
                                        }

                                    } finally {
                                        if (cDevice != null) {
                                            cDevice.close();
                                        }
                                    }

                                    break;
                                }
                                default: {
                                    break;
                                }

                            }

                            // 1110 is posted by Callback_2 for every buffer from the application's
                            // TCP service; the buffer travels in obj under the key buffer, and the
                            // MAC is read in the remote layout from bytes 9 down to 4.
                            if (message.what == 1110) {

                                Bundle key = (Bundle) message.obj;
                                mac = getMacFromByteBuffer(key.getByteArray("buffer"), message.what, true);
                                int analysis = BufferAnalysis.Cmdjudgment(key
                                        .getByteArray("buffer"));


                                // Rebuilds this plug's timers from the provider's alarm list: the
                                // old Database timers for the MAC are removed before the new list
                                // is inserted, so an empty alarm list leaves the plug with no
                                // timers.
                                List<TimeList> phones = Alarms.GetAlarm(App.getContext(), App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac));

                                List<Timer> timers = new ArrayList<>();

                                for (TimeList tl :
                                        phones) {
                                    Alarms.getaaAlarm(App.getContext().getContentResolver(), tl.getId());


                                    // Each provider alarm becomes one WIFIPLUGO timer keyed by its
                                    // idnumber; use 1 means enabled.
                                    Timer timer = new Timer(mac, DeviceType.WIFIPLUGO.getDeviceTypeId(), false);


                                    timer.setId(tl.getIdnumber());
                                    timer.setEnabled(tl.getUse() == 1);
                                    // A timer counts as an interval only when both its start and
                                    // stop times are enabled.
                                    timer.setInterval(tl.isStartenabled() && tl.isStopenabled());

                                    timer.setLabel(tl.getLabel());
                                    timer.sethOn(tl.getHour());
                                    timer.sethOff(tl.getHour2());

                                    timer.setMinOn(tl.getMinutes());
                                    timer.setMinOff(tl.getMinutes2());


                                    // Maps the stored day mask: 255 becomes 0 and 127 becomes 255,
                                    // other masks pass through. For example 127 gives wkMode 255
                                    // with repeating true, 255 gives 0 with repeating false, and 5
                                    // stays 5 with repeating true.
                                    int days = tl.getDaysOfWeek();
                                    days = days == 255 ? 0 : days;
                                    days = tl.getDaysOfWeek() == 127 ? 255 : days;
                                    timer.setWkMode(days);
                                    timer.setRepeating(days != 0);

                                    timers.add(timer);
                                }
                                Database.removeTimers(mac);
                                Database.insertList(timers);

                                // Up to three BufferAnalysis handlers may run on one buffer:
                                // Equipment_offline for 44-byte buffers, then Remote_equipment for
                                // judgment 9 or Device_remote_lock for judgment 7. For 9 and 7 a
                                // blank provider record is added first when the MAC has none.
                                if (key.getByteArray("buffer").length == 44)//plug
                                {
                                    BufferAnalysis.Equipment_offline(key.getByteArray("buffer"), App.getContext());
                                }
                                if (analysis == 9)//remote
                                {
                                    if (!new Alarms().isexists(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac))) {
                                        Alarms.addDevice(App.getContext(), new DeviceList(TextUtil.formatMacAddressWithColon(mac), "", "", "ok", (short) 0, 0, 0, 0, "", ""));
                                    }

                                    BufferAnalysis.Remote_equipment(key.getByteArray("buffer"), App.getContext());
                                }
                                if (analysis == 7) {
                                    if (!new Alarms().isexists(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac))) {
                                        Alarms.addDevice(App.getContext(), new DeviceList(TextUtil.formatMacAddressWithColon(mac), "", "", "ok", (short) 0, 0, 0, 0, "", ""));
                                    }

                                    BufferAnalysis.Device_remote_lock(key.getByteArray("buffer"), App.getContext());
                                }


                            }

                            // Runs for every message code: walks every row of device_service_state
                            // and copies its status into the matching provider record, creating a
                            // blank record when none exists.
                            SQLiteDatabase db2 = new SceneHelper(App.getContext()).getWritableDatabase();

                            Cursor cCountsUpgrade = db2.query(
                                    "device_service_state", new String[]{
                                            "mac", "status", "wifimac"
                                    }, null, null, null,
                                    null, null);

                            while (cCountsUpgrade.moveToNext()) {

                                cCountsUpgrade.getString(cCountsUpgrade
                                        .getColumnIndex("wifimac"));
                                String mac2 = cCountsUpgrade
                                        .getString(cCountsUpgrade
                                                .getColumnIndex("mac"));
                                int status = cCountsUpgrade
                                        .getInt(cCountsUpgrade.getColumnIndex("status"));

                                // For 546 and 547 every row is written with status 0, not only the
                                // row of the reporting plug.
                                if (message.what == 546 || message.what == 547) status = 0;

                                DeviceList device22 = Alarms.getaaDevice(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac2));
                                if (device22 != null) {
                                    device22.err = "ok";
                                    device22.status = status;
                                    Alarms.setDevice22(App.getContext(), device22);
                                } else {
                                    device22 = new DeviceList(TextUtil.formatMacAddressWithColon(mac2), "", "", "ok", (short) 0, 0, 0, 0, "", "");
                                    device22.status = status;
                                    Alarms.addDevice(App.getContext(), device22);
                                }
                                device22.status = 1;
                                if (status == 1) {
                                    device22.status = status;
                                } else {
                                    device22.status = status;
                                }
                            }
                            cCountsUpgrade.close();
                            db2.close();

                            // mac is assigned only by 546, 547 and 1110, so 291 and any other code
                            // skip this block; both the Database device and the provider record
                            // must exist for it to run.
                            if (mac != null) {
                                DeviceList device22 = Alarms.getaaDevice(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac));
                                Device device = Database.getDevice(TextUtil.formatMacAddress(mac));
                                if (device != null && device22 != null) {
                                    device.setIp(device22.ip);
                                    // Dropping the MAC from plugsInitialized whenever the plug is
                                    // or was offline makes the next online message send the state
                                    // query again.
                                    if (!device.isDeviceOnline() && (device22.status == 0 || device22.status == 2))
                                        plugsInitialized.remove(mac);
                                    // Provider status 0 or 2 means online and only 0 means local:
                                    // status 2 marks the plug online but reached remotely, so
                                    // later commands go through sendCMD, and status 1 marks it
                                    // offline.
                                    device.setDeviceOnline(device22.status == 0 || device22.status == 2);
                                    if (!device.isDeviceOnline())
                                        plugsInitialized.remove(device.getMacAddress());
                                    device.setIsLocally(device22.status == 0);

                                    // Discovery messages always carry isOn, so 546 and 547 always
                                    // force the plug online here and push the reported switch
                                    // state to the view.
                                    if (message.getData().containsKey("isOn")) {
                                        device.setSwitchPlug(message.getData().getBoolean("isOn"));
                                        if (!device.isDeviceOnline())
                                            plugsInitialized.remove(mac);
                                        device.setDeviceOnline(true);
                                        if (getView() != null)
                                            getView().onPlugSwitchChange(device, device.isSwitchPlug());
                                    }

                                    Log.e("insertDevice 10", device.isDeviceOnline() + "-");
                                    Database.insertDevice(device);

                                    // The first online message after a reset of plugsInitialized
                                    // sends the switch query and the phone time; 1110 buffers
                                    // judged 7 or 9 send them again regardless.
                                    if (device.isDeviceOnline() && !plugsInitialized.containsKey(device.getMacAddress())) {
                                        sendInfoCmdPlug(device);
                                    }

                                    if (message.what == 1110) {
                                        Bundle bundle_state = new Bundle();

                                        bundle_state = (Bundle) message.obj;

                                        int analysis = BufferAnalysis.Cmdjudgment(bundle_state
                                                .getByteArray("buffer"));
                                        if (analysis == 7 || analysis == 9) {
                                            sendInfoCmdPlug(device);
                                        }

                                    }

                                    if ((devicesFound.containsValue(mac) && !devicesFound.get(mac).areTheSame(device)) || ((!devicesFound.containsValue(mac)) || (!plugsInitialized.containsKey(mac)))) {
                                        devicesFound.put(mac, device);
                                        if (deviceListener != null) {
                                            deviceListener.deviceUpdated(device);
                                        }
                                    }

                                    // Marking happens last, so both the state query and the
                                    // listener update above still treat the plug as not yet
                                    // initialized on this message.
                                    if (device.isDeviceOnline() && !plugsInitialized.containsKey(device.getMacAddress()))
                                        plugsInitialized.put(device.getMacAddress(), true);

                                }
                            }


                            // 291 carries a state buffer in obj, posted by Callback_2 for service
                            // buffers whose first byte is 0x00 or 0x01 and by tcpSocketCallback
                            // for direct buffers of 60 or 956 bytes. Judgments 1 and 2 take the
                            // else branch, 3 the power branch, and every other value is ignored.
                            if (message.what == 291) {

                                Bundle bundle_state2 = (Bundle) message.obj;

                                int analysis = BufferAnalysis.Cmdjudgment(bundle_state2
                                        .getByteArray("buffer"));

                                if (analysis != 1 && analysis != 2) {
                                    if (analysis == 3) {
                                        // Tries the local layout first, with the MAC from bytes 48
                                        // to 53; if Local_state_query returns null the buffer is
                                        // parsed as remote and the MAC taken from bytes 9 down to
                                        // 4.
                                        Bundle bundle_state = BufferAnalysis.Local_state_query(bundle_state2
                                                        .getByteArray("buffer"),
                                                App.getContext());
                                        String mac_plugO2 = getMacFromByteBuffer(bundle_state2.getByteArray("buffer"), message.what, false);
                                        //for remote
                                        if (bundle_state == null) {
                                            bundle_state = BufferAnalysis.Remote_state_query(bundle_state2
                                                            .getByteArray("buffer"),
                                                    App.getContext());
                                            mac_plugO2 = getMacFromByteBuffer(bundle_state2.getByteArray("buffer"), message.what, true);
                                        }

                                        Device device222 = Database.getDevice(TextUtil.formatMacAddress(mac_plugO2));
                                        if (bundle_state != null) {
                                            // rt and tp must be stored as Integer and Long, or the
                                            // casts throw; a missing key throws
                                            // NullPointerException on unboxing. Power is rt
                                            // divided by 1000 and consumption tp divided by 3.6E6
                                            // and then by 1000: rt 1500 gives 1.5 and tp
                                            // 7,200,000,000 gives 2.0.
                                            int rt = (Integer) bundle_state.get("rt");
                                            long tp = (Long) bundle_state.get("tp");
                                            if (device222 != null) {
                                                device222.setDeviceOnline(true);
                                                device222.setPower(rt / 1000.0);
                                                device222.setPowerConsumption(tp / 3.6E06 / 1000.0);
                                                Log.e("insertDevice 07", device222.isDeviceOnline() + "-");
                                                Database.insertDevice(device222);
                                            }

                                            // A seton value marks the plug initialized, so the
                                            // next online report does not query it again.
                                            if (bundle_state.get("seton") != null) {
                                                Boolean power = (Boolean) bundle_state.get("seton");
                                                if (device222 != null) {
                                                    device222.setSwitchPlug(power);
                                                    plugsInitialized.put(device222.getMacAddress(), true);

                                                    Log.e("insertDevice 14", device222.isDeviceOnline() + "-");
                                                    Database.insertDevice(device222);

                                                    if (getView() != null)
                                                        getView().onPlugSwitchChange(device222, power);
                                                }
                                            }

                                            if (bundle_state != null && bundle_state.get("lock") != null) {
                                                Boolean lock = (Boolean) bundle_state.get("lock");
                                                if (device222 != null) {
                                                    device222.setLock(lock);
                                                    Database.insertDevice(device222);
                                                    Log.e("insertDevice 15", device222.isDeviceOnline() + "-");

                                                    if (getView() != null)
                                                        getView().onPlugLockChange(device222, lock);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Judgments 1 and 2 carry switch and lock state only; when the
                                    // local parse fails, the remote MAC replaces the local one
                                    // only if the local MAC has no Database device and the remote
                                    // MAC does.
                                    Bundle bundle_state = BufferAnalysis
                                            .Local_state_query(bundle_state2
                                                            .getByteArray("buffer"),
                                                    App.getContext());
                                    String mac_plugO2 = getMacFromByteBuffer(bundle_state2.getByteArray("buffer"), message.what, false);
                                    //for remote
                                    if (bundle_state == null) {
                                        bundle_state = BufferAnalysis
                                                .Remote_state_query(bundle_state2
                                                                .getByteArray("buffer"),
                                                        App.getContext());
                                        String mac_remote = getMacFromByteBuffer(bundle_state2.getByteArray("buffer"), message.what, true);

                                        Device devicedu = Database.getDevice(TextUtil.formatMacAddress(mac_plugO2));
                                        Device deviceremote = Database.getDevice(TextUtil.formatMacAddress(mac_remote));

                                        if (devicedu == null && deviceremote != null) mac_plugO2 = mac_remote;
                                    }

                                    Device device222 = Database.getDevice(TextUtil.formatMacAddress(mac_plugO2));

                                    if (bundle_state != null && bundle_state.get("seton") != null) {
                                        Boolean power = (Boolean) bundle_state.get("seton");
                                        if (device222 != null) {
                                            device222.setSwitchPlug(power);
                                            plugsInitialized.put(device222.getMacAddress(), true);

                                            Log.e("insertDevice 11", device222.isDeviceOnline() + "-");
                                            Database.insertDevice(device222);

                                            if (getView() != null)
                                                getView().onPlugSwitchChange(device222, power);
                                        }
                                    }

                                    if (bundle_state != null && bundle_state.get("lock") != null) {
                                        Boolean lock = (Boolean) bundle_state.get("lock");
                                        if (device222 != null) {
                                            device222.setLock(lock);

                                            Log.e("insertDevice 12", device222.isDeviceOnline() + "-");
                                            Database.insertDevice(device222);

                                            if (getView() != null)
                                                getView().onPlugLockChange(device222, lock);
                                        }
                                    }

                                    // When neither parse produced a state bundle, the view still
                                    // receives the stored switch state of the device.
                                    if (bundle_state == null && device222 != null && getView() != null) {
                                        getView().onPlugSwitchChange(device222, device222.isSwitchPlug());
                                    }
                                }
                            }

                            return Observable.just(msg);
                        })
                        .subscribe();
            }
        };
    }

    /**
     * Formats six bytes of a plug buffer as a colon-separated MAC. Only a 291 local lookup reads
     * bytes 48 to 53 in order and returns an empty string for buffers under 54 bytes; every other
     * call reads bytes 9 down to 4 and needs at least 10 bytes.
     */
    public String getMacFromByteBuffer(byte[] buffer, int what, boolean remote) {
        if (what == 291 && !remote) {
            if (buffer.length < 54) {
                return "";
            }
            // Masking with 0xff turns a negative byte into 0 to 255, so byte -1 becomes 255 and
            // toHexString renders ff; a one-character result after concat gets a leading zero.
            String hex0 = BufferAnalysis.concat(Integer.toHexString(buffer[48] & 0xff));
            String hex1 = BufferAnalysis.concat(Integer.toHexString(buffer[49] & 0xff));
            String hex2 = BufferAnalysis.concat(Integer.toHexString(buffer[50] & 0xff));
            String hex3 = BufferAnalysis.concat(Integer.toHexString(buffer[51] & 0xff));
            String hex4 = BufferAnalysis.concat(Integer.toHexString(buffer[52] & 0xff));
            String hex5 = BufferAnalysis.concat(Integer.toHexString(buffer[53] & 0xff));
            return (hex0.length() == 1 ? "0" + hex0 : hex0) + ":" + (hex1.length() == 1 ? "0" + hex1 : hex1) + ":"
                    + (hex2.length() == 1 ? "0" + hex2 : hex2) + ":" + (hex3.length() == 1 ? "0" + hex3 : hex3) + ":"
                    + (hex4.length() == 1 ? "0" + hex4 : hex4) + ":" + (hex5.length() == 1 ? "0" + hex5 : hex5);
        }
        // remote packets carry the mac in reverse byte order
        String hex0 = BufferAnalysis.concat(Integer.toHexString(buffer[9] & 0xff));
        String hex1 = BufferAnalysis.concat(Integer.toHexString(buffer[8] & 0xff));
        String hex2 = BufferAnalysis.concat(Integer.toHexString(buffer[7] & 0xff));
        String hex3 = BufferAnalysis.concat(Integer.toHexString(buffer[6] & 0xff));
        String hex4 = BufferAnalysis.concat(Integer.toHexString(buffer[5] & 0xff));
        String hex5 = BufferAnalysis.concat(Integer.toHexString(buffer[4] & 0xff));
        return (hex0.length() == 1 ? "0" + hex0 : hex0) + ":" + (hex1.length() == 1 ? "0" + hex1 : hex1) + ":"
                + (hex2.length() == 1 ? "0" + hex2 : hex2) + ":" + (hex3.length() == 1 ? "0" + hex3 : hex3) + ":"
                + (hex4.length() == 1 ? "0" + hex4 : hex4) + ":" + (hex5.length() == 1 ? "0" + hex5 : hex5);
    }

    /**
     * Parses a JSON object with energy and list fields into a Bundle. A JSON null energy stores
     * null under both keys; otherwise energy is kept as a string and each list item becomes a map
     * of year, month and power strings.
     */
    public Bundle parserResponse(String response) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        Bundle bundle = new Bundle();
        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
        // get returns null for a missing key, so a response without energy throws
        // NullPointerException here instead of being treated as null.
        boolean energyNull = jsonObject.get("energy").isJsonNull();
        JsonArray array = null;
        if (energyNull) {
            bundle.putString("energy", null);
            bundle.putSerializable("list", null);
        } else {
            String energy = jsonObject.get("energy").getAsString();
            try {
                // A missing or non-array list is swallowed and yields an empty list in the bundle;
                // an item missing year, month or power throws.
                array = jsonObject.get("list").getAsJsonArray();
            } catch (Exception e) {

            }
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    JsonObject item = array.get(i).getAsJsonObject();
                    map.put("year", item.get("year").getAsString());
                    map.put("month", item.get("month").getAsString());
                    map.put("power", item.get("power").getAsString());
                    list.add(map);
                }
            }
            bundle.putString("energy", energy);
            bundle.putSerializable("list", list);
        }
        return bundle;
    }

    /**
     * Delegates to the inner presenter; deviceUpdateStartStopReceiver passes -1 when the intent
     * has no device_id extra.
     */
    private void updateAlarms(Context context, int deviceId) {
        systemHeimanPresenter.updateAlarms(context, deviceId);
    }

    /**
     * Thrown inside getDevices when no view is bound or the presenter is paused.
     */
    public static class PausedRunningException extends RuntimeException {
    }

    public static class AlreadyRunningException extends RuntimeException {
    }

    /**
     * Public flag set while a getDevices fetch runs; cleared on a successful result, by
     * stopGetDevices, and by onCreate and onDestroy.
     */
    public Boolean blockGetDevices = false;

    public void getDevices() {
        getDevices(true);
    }

    /**
     * mtp only seeds the stream. The view and pause check runs on the io scheduler, so a fetch
     * started just before onPause still stops there; getDevicesNew from the inner presenter then
     * supplies the result, and applyThreadSchedulers is applied before subscribing.
     */
    public void getDevices(boolean mtp) {
        if (mRepeatHandler == null)
            mRepeatHandler = new Handler();

        getDevicesSubscription = Observable.fromCallable(() -> mtp)
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> {
                    if (getView() == null || paused)
                        throw new PausedRunningException();
                    blockGetDevices = true;
                    return Observable.just(mtp);
                })
                .flatMap(aBoolean -> systemHeimanPresenter.getDevicesNew())
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(syncWrapper -> {
                            // On success the loading indicator is hidden, an empty result shows
                            // the empty-list notice, and the token block and the fetch flag are
                            // released.
                            if (getView() != null) getView().hideLoading();

                            if (syncWrapper.isEmpty() && getView() != null) {
                                getView().showInfoAboutEmptyDeviceList();
                            }

                            App.unblockUpdatedToken();
                            blockGetDevices = false;
                        },
                        throwable -> {
                            if (throwable instanceof Exception) {
                                ((Exception) throwable).printStackTrace();
                            } else if (throwable instanceof AlreadyRunningException) {
                            } else if (throwable instanceof SocketTimeoutException) {
                            } else {
                                App.unblockUpdatedToken();
                                blockGetDevices = false;
                                if (throwable instanceof PausedRunningException) {
                                    if (getView() != null) getView().hideLoading();
                                } else if (getView() != null) {
                                    getView().onError(App.getContext().getString(R.string.label_error_something_wrong));
                                }
                            }
                        });
    }

    /**
     * Clears the flag, drops every pending callback on mRepeatHandler and unsubscribes the last
     * fetch; it can run before any getDevices because both are null-checked.
     */
    public void stopGetDevices() {
        blockGetDevices = false;
        if (mRepeatHandler != null)
            mRepeatHandler.removeCallbacksAndMessages(null);
        if (getDevicesSubscription != null) {
            getDevicesSubscription.unsubscribe();
        }
    }

    /**
     * The active discovery socket and its thread; getDevicesPlugONew and onPause stop the old pair
     * before a new one is made.
     */
    UDPSocketConnect udp;
    Thread udpThread;

    /**
     * Takes the fetched device wrappers and prepares local plug control. It stores a login command
     * in the application, then marks each WIFIPLUGO device status 1, installs Callback_2, sends
     * seek commands, requests electricity history and marks the device online. Finally it replaces
     * the UDP discovery socket with a new one.
     */
    public void getDevicesPlugONew(List<DeviceWrapper> list) {
        //start plug udp

        if (App.lastActivity != null) {
            // The login command is built from the first saved Phone, or from an empty Phone when
            // none is saved; a failure to build it is ignored and the plug loop still runs.
            ArrayList<Phone> phone_fetch = Phone
                    .selectAll(App.lastActivity);
            Phone user = new Phone();
            if (phone_fetch.size() > 0) {
                user = phone_fetch.get(0);
            }
            try {
                byte[] byte_to_send = new CTDO().getLogin_CMD2_0(0L,
                        App.lastActivity, user, 0);
                App.getInstance().setLoginCMD(byte_to_send);
            } catch (Exception e) {

            }
        }

        for (DeviceWrapper deviceWrapper :
                list) {
            Device device = deviceWrapper.getDevice();
            if (device != null && device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
                try {
                    SQLiteDatabase db = new SceneHelper(App.getContext())
                            .getWritableDatabase();
                    ContentValues values = new ContentValues();

                    values.put("version", device.getVersionText());
                    values.put("type", device.getVersionType());
                    values.put("mac",
                            TextUtil.formatMacAddressWithColon(device.getMacAddress()));
                    // Status 1 is the offline code, both in the send methods and in the handler's
                    // online check, so each plug starts offline in the tables until discovery or a
                    // reply reports status 0 or 2.
                    values.put("status", 1);
                    values.put("wifimac", device.getWifiMac());
                    String[] macArgs = new String[]{TextUtil.formatMacAddressWithColon(device.getMacAddress())};
                    Cursor sCur = db.query(
                            "device_service_state",
                            new String[]{"mac"},
                            "mac=?",
                            macArgs, null, null, null);

                    if (sCur.getCount() > 0) {
                        db.update("device_service_state", values, "mac=?", macArgs);

                    } else
                        db.insert("device_service_state", null, values);
                    sCur.close();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The provider record is updated in place when present; otherwise a new one is
                // added with the device's name and IP.
                DeviceList newDevice = Alarms.getaaDevice(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(device.getMacAddress()));
                if (newDevice != null) {
                    newDevice.status = 1;
                    newDevice.err = "ok";
                    Alarms.setDevice22(App.getContext(), newDevice);
                } else {
                    newDevice = new DeviceList(TextUtil.formatMacAddressWithColon(device.getMacAddress()), device.getDevicename(), device.getIp(), "ok", (short) 0, 0, 0, 0, "", "");
                    Alarms.addDevice(App.getContext(), newDevice);
                }


                newDevice.status = 1;

                CrashApplication ca = App.getInstance();

                // Installed again for every plug in the list, so the application's TCP service
                // forwards its buffers through Callback_2 to handlerPlugO.
                ca.setTcpSeviceCallback(new Callback_2());
                if (App.lastActivity != null)
                    ca.setActivity(App.lastActivity);

                ca.setNetWorking(true);

                String macAddress = NetworkUtil.getMacAdress(App.getContext());

                // The online list is appended into the offline list object itself, or used alone
                // when the offline list is null, and a seek command goes to every MAC in the
                // result. This runs once per WIFIPLUGO device: with two plugs and three stored
                // MACs, six seek commands go out.
                ArrayList<OffLineDevice> off220 = Alarms.GetOffLineDevice(App.getContext().getContentResolver(), 0);
                ArrayList<OffLineDevice> on220 = Alarms.GetONLineDevice(App.getContext().getContentResolver(), 0);

                ArrayList<OffLineDevice> off220use = off220;

                if (off220use != null) {
                    if (on220 != null) for (int i = 0; i < on220.size(); i++) off220use.add(on220.get(i));
                } else off220use = on220;

                if (off220use != null) {
                    try {
                        // An exception stops the remaining seek commands for this device without
                        // any report.
                        for (int i = 0; i < off220use.size(); i++) {
                            String macaddress = off220use.get(i).getMac();
                            off220use.get(i).getStatus();
                            byte[] bytes = new CTDO().seek(TextUtil.formatMacAddressWithColon(macaddress), macAddress);

                            ca.sendCMD(bytes);


                        }
                    } catch (Exception e) {

                    }
                }


                // Runs asynchronously; the device is marked online and stored without waiting for
                // the statistics.
                getElectricity(device.getMacAddress());

                device.setDeviceOnline(true);
                Log.e("insertDevice 07", device.isDeviceOnline() + "-");
                Database.insertDevice(device);

                if (deviceListener != null)
                    deviceListener.deviceUpdated(device);
            }
        }

        // The old socket loses its callback before it stops, so it cannot post 546 or 547 after
        // the new one starts.
        if (udp != null) {
            udp.setUDPSocketCallback(null);
            udp.stop();
        }

        if (udpThread != null) {
            udpThread.interrupt();
        }


        // The new socket sends to the plug broadcast host and port and reports to
        // udpSocketCallback; a failure to start its thread is ignored.
        udp = new CustomUDPSocketConnect(App.getContext());
        udp.setSendAddress(Constant.plugBroadcastHost(), Constant.plugPort());
        udp.setUDPSocketCallback(udpSocketCallback);

        udpThread = new Thread(udp);
        try {

            udpThread.start();

        } catch (Exception e) {

        }
    }

    /**
     * Fetches monthly power statistics for one plug and stores each month as an ELECTRICITY_O
     * alarm dated on the last day of that month.
     */
    private void getElectricity(String macAddress) {
        String formattedMacAddressWithColon = TextUtil.formatMacAddressWithColon(macAddress);
        getPowerStatisticsUseCase.execute(new PowerStatisticsRequest(formattedMacAddressWithColon, "203.0.113.10"))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(powerStatisticsResponse -> {
                    List<Alarm> powerStatsList = new ArrayList<>();
                    for (PowerStatistics powerStatistics : powerStatisticsResponse.getList()) {
                        Calendar calendar = Calendar.getInstance();

                        // Calendar months count from zero, hence the minus one. For month 6, MONTH
                        // is set to 5, one month is added, the day is set to 1 and one day is
                        // subtracted, ending on the 30th of month 6.
                        calendar.set(Calendar.MONTH, powerStatistics.getMonth() - 1);
                        calendar.set(Calendar.YEAR, powerStatistics.getYear());
                        calendar.add(Calendar.MONTH, 1);

                        calendar.set(Calendar.DATE, 1);
                        calendar.add(Calendar.DAY_OF_YEAR, -1);

                        calendar.set(Calendar.HOUR, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);


                        Alarm alarm = new Alarm(true, Alarm.Type.ELECTRICITY_O);
                        alarm.setZigbeemac(macAddress);
                        // Power is formatted with four decimals and a dot separator whatever the
                        // device locale, so 1.5 becomes 1.5000.
                        alarm.setElectricity(String.format(Locale.US, "%.4f", powerStatistics.getPower()));

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        alarm.setDate(simpleDateFormat.format(calendar.getTime()));

                        SimpleDateFormat simpleDateFormatCreate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        alarm.setCreate_date(simpleDateFormatCreate.format(calendar.getTime()));
                        // The message ID combines prefix, MAC, month and year, giving one ID per
                        // plug and month.
                        alarm.setMessageID("ogemray_" + macAddress + "_" + powerStatistics.getMonth() + "_" + powerStatistics.getYear());
                        powerStatsList.add(alarm);

                    }
                    // Inserts the whole batch, prunes outdated alarms and then notifies, so
                    // observers see the list after pruning; errors are only printed.
                    Database.insertList(powerStatsList);
                    Database.removeOutdatedAlarms();
                    Database.notifyAlarmsChanged();
                }, Throwable::printStackTrace);
    }

    /**
     * Receives raw buffers from the application's TCP service and posts them to handlerPlugO.
     * Being static, it reaches only static state, which is why handlerPlugO is static too.
     */
    public static class Callback_2 implements
            CrashApplication.TCPSeviceCallback {
        Handler sendHandler;


        /**
         * last456 holds the newest buffer and last123 the newest one whose first byte is 0x00 or
         * 0x01.
         */
        byte[] last456;
        byte[] last123;


        @Override
        public void TCPSevice_receive(byte[] read_buffer) {

            String buffertemp = "";

            for (int i = 0; i < read_buffer.length; i++) {
                String temp = BufferAnalysis.concat(Integer.toHexString(read_buffer[i] & 0xFF));

                if (temp.length() == 1) {
                    temp = "0" + temp;
                }

                buffertemp = buffertemp + temp;
            }

            // Once last123 is set it persists across calls, so after one such buffer every later
            // buffer, whatever its first byte, also reposts that stored state as 291.
            last456 = read_buffer;
            if (read_buffer[0] == 0x00 || read_buffer[0] == 0x01)
                last123 = read_buffer;

            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putByteArray("buffer",
                    last456);

            msg.what = 1110;
            msg.obj = bundle;

            // Each message is also broadcast with what, obj and its empty data bundle, and every
            // registered receiverPlugO posts it to handlerPlugO again.
            if (handlerPlugO != null) {
                handlerPlugO.sendMessage(msg);
                Intent intent3 = new Intent(ACTION_PLUGO_MESSAGE);
                intent3.putExtra("what", msg.what);
                intent3.putExtra("obj", bundle);
                intent3.putExtra("data", msg.getData());
                App.getContext().sendBroadcast(intent3);
            }
            if (last123 != null && (last123[0] == 0x00 || last123[0] == 0x01)) {
                bundle = new Bundle();
                bundle.putByteArray("buffer",
                        last123);
                BufferAnalysis.Cmdjudgment(bundle
                        .getByteArray("buffer"));
                Message stateMsg = Message.obtain();
                stateMsg.what = 291;
                stateMsg.obj = bundle;

                if (handlerPlugO != null) {
                    handlerPlugO.sendMessage(stateMsg);
                    Intent intent3 = new Intent(ACTION_PLUGO_MESSAGE);
                    intent3.putExtra("what", stateMsg.what);
                    intent3.putExtra("obj", bundle);
                    intent3.putExtra("data", stateMsg.getData());
                    App.getContext().sendBroadcast(intent3);
                }
            }
        }
    }

    /**
     * Returns whatever WIFIAdmin.GetBSSID reports after Init, with double quotes removed, or null
     * when it reports none; discovery messages store it as wifimac.
     */
    private static String tryGetMAC() {
        WIFIAdmin mWifiAdmin = new WIFIAdmin(App.getContext());
        mWifiAdmin.Init();

        return mWifiAdmin.GetBSSID() != null ? mWifiAdmin.GetBSSID().replace("\"", "") : null;
    }

    /**
     * Static so the static Callback_2 and CustomUDPSocketCallback can post to it; it refers to the
     * handler of the most recently constructed presenter.
     */
    static Handler handlerPlugO;

    /**
     * Uses the same reachability code as the handler's status: 0 for online and local, 2 for
     * online and remote, 1 for offline. The GPIO command uses 1 for on and 0 for off, and only the
     * local case writes it over the plug's TCP connection.
     */
    public void sendPlugOnOff(boolean on, Device device) {
        TDO builder = new CTDO();

        int online = device.isDeviceOnline() ? (device.isLocally() ? 0 : 2) : 1;
        byte[] cmd = builder.SetGPIOData(on ? 1 : 0, online, TextUtil.formatMacAddressWithColon(device.getMacAddress()), NetworkUtil.getMacAdress(App.getContext()));

        if (online == 0) {

            // A cached connection keeps the IP it was created with, and a new one is started on
            // its own thread and stored for later commands to this MAC.
            TCPSocketConnect_a tcp = plugConnect.get(device.getMacAddress());
            if (tcp == null) {
                tcp = new TCPSocketConnect_a(tcpSocketCallback, handlerPlugO, App.getContext());
                tcp.setAddress(device.getIp(), Constant.plugPort());

                Thread th2 = new Thread(tcp);
                th2.start();

                plugConnect.put(device.getMacAddress(), tcp);
            }

            tcp.write(cmd);
        } else {
            // Remote and offline plugs are both addressed through the application's sendCMD with
            // their code in the command.
            App.getInstance().sendCMD(cmd);
        }
    }

    /**
     * Same routing as sendPlugOnOff, with a lock command instead of a GPIO command.
     */
    public void sendPlugLock(boolean on, Device device) {
        TDO builder = new CTDO();

        int online = device.isDeviceOnline() ? (device.isLocally() ? 0 : 2) : 1;
        byte[] cmd = builder.SetLockData(on, online, TextUtil.formatMacAddressWithColon(device.getMacAddress()), NetworkUtil.getMacAdress(App.getContext()));

        if (online == 0) {

            TCPSocketConnect_a tcp = plugConnect.get(device.getMacAddress());
            if (tcp == null) {
                tcp = new TCPSocketConnect_a(tcpSocketCallback, handlerPlugO, App.getContext());
                tcp.setAddress(device.getIp(), Constant.plugPort());

                Thread th2 = new Thread(tcp);
                th2.start();

                plugConnect.put(device.getMacAddress(), tcp);
            }

            tcp.write(cmd);
        } else {
            App.getInstance().sendCMD(cmd);
        }
    }

    /**
     * Public entry for the view to ask a plug for its current state.
     */
    public void sendCheckPlugOnOff(Device device) {
        sendInfoCmdPlug(device);
    }

    /**
     * Sends two commands in order, the switch state query and then the phone time, each over TCP
     * when the plug is online and local and through sendCMD otherwise. It opens the TCP connection
     * even when neither command will use it.
     */
    private void sendInfoCmdPlug(Device device) {
        CrashApplication ca = App.getInstance();

        TDO builder = new CTDO();

        TCPSocketConnect_a tcp = plugConnect.get(device.getMacAddress());
        if (tcp == null) {
            tcp = new TCPSocketConnect_a(tcpSocketCallback, handlerPlugO, App.getContext());
            tcp.setAddress(device.getIp(), Constant.plugPort());

            Thread th2 = new Thread(tcp);
            th2.start();

            plugConnect.put(device.getMacAddress(), tcp);
        }

        int online = device.isDeviceOnline() ? (device.isLocally() ? 0 : 2) : 1;

        byte[] cmd = builder.WriteQuerySwitchData(online, TextUtil.formatMacAddressWithColon(device.getMacAddress()), NetworkUtil.getMacAdress(App.getContext()));
        if (device.isDeviceOnline() && device.isLocally())
            tcp.write(cmd);
        else
            ca.sendCMD(cmd);

        cmd = builder.SetPhoneTimeToSwitch(online, TextUtil.formatMacAddressWithColon(device.getMacAddress()), NetworkUtil.getMacAdress(App.getContext()));
        if (device.isDeviceOnline() && device.isLocally())
            tcp.write(cmd);
        else
            ca.sendCMD(cmd);
    }

    /**
     * Handles replies on the direct plug connections: 60- and 956-byte buffers are posted and
     * broadcast as 291 state messages, and any other length goes to BufferAnalysis.receive_buffer2
     * together with handlerPlugO.
     */
    TCPSocketCallback_a tcpSocketCallback = new TCPSocketCallback_a() {

        @Override
        public void tcp_receive(byte[] read_buffer, boolean flag, ArrayList<RemoteUser> remote, ArrayList<TimeList> alarms) {

            Bundle bundle = new Bundle();
            Message msg = Message.obtain();
            if (read_buffer.length == 60 ||
                    read_buffer.length == 956) {

                bundle.putByteArray("buffer",
                        read_buffer);
                BufferAnalysis.Cmdjudgment(bundle
                        .getByteArray("buffer"));
                msg.what = 291;
                msg.obj = bundle;

                if (handlerPlugO != null) {
                    handlerPlugO.sendMessage(msg);
                    Intent intent3 = new Intent(ACTION_PLUGO_MESSAGE);
                    intent3.putExtra("what", msg.what);
                    intent3.putExtra("obj", bundle);
                    intent3.putExtra("data", msg.getData());
                    App.getContext().sendBroadcast(intent3);
                }
            } else {
                BufferAnalysis.receive_buffer2(read_buffer, App.getContext(), handlerPlugO);
            }
        }

        @Override
        public void tcp_connected() {

        }

        @Override
        public void tcp_disconnect() {

        }
    };

    /**
     * Maps version type to a stored server version key and a code string: 0 to china and 1001, 2
     * to other and 1002, 1 to s031 and 1003, 4 to s055 and 1004, 5 to km01 and 1005, 6 to xmx and
     * 1006; other types do nothing.
     */
    private void checkUpdatePlugO(Device device, int versionType, int localVersion) {
        SharedPreferences shp = App.getContext().getSharedPreferences("loginSp", 0);
        if (versionType == 0) {
            // A missing version defaults to 1, and a stored value that is not a decimal integer
            // throws NumberFormatException.
            int service_version = Integer.parseInt(shp.getString("service_version_china", "1"));
            System.out.println("service_version=" + service_version + "version=" + localVersion);
            versionJudge(device, service_version, localVersion, "1001");
        }
        if (versionType == 2) {
            int service_version = Integer.parseInt(shp.getString("service_version_other", "1"));
            System.out.println("service_version=" + service_version + "version=" + localVersion);
            versionJudge(device, service_version, localVersion, "1002");
        }
        if (versionType == 1) {
            versionJudge(device, Integer.parseInt(shp.getString("service_version_s031", "1")), localVersion, "1003");
        }
        if (versionType == 4) {
            versionJudge(device, Integer.parseInt(shp.getString("service_version_s055", "1")), localVersion, "1004");
        }
        if (versionType == 5) {
            versionJudge(device, Integer.parseInt(shp.getString("service_version_km01", "1")), localVersion, "1005");
        }
        if (versionType == 6) {
            versionJudge(device, Integer.parseInt(shp.getString("service_version_xmx", "1")), localVersion, "1006");
        }
    }

    /**
     * Reports a new version only when the server number is strictly greater: server 3 and local 2
     * flags the device, while equal numbers do not.
     */
    public void versionJudge(Device device, int service_version, int localVersionInt, String ids) {
        if (service_version > localVersionInt && getView() != null)
            getView().onUpdateChange(device, Device.UPDATE_NEW_VERSION);
    }

    /**
     * Downloads the firmware image for one version type into /Wifiplug/: type 0 to we01, 1 to
     * we03, 2 to we02, 4 to we04, 5 to we05, 6 to we06. The download is skipped when the stored
     * URL is the default 1.
     */
    class Downth extends Thread {
        int type;
        SharedPreferences shp;
        Device device;

        public Downth(int type, SharedPreferences shp, Device device) {
            this.type = type;
            this.shp = shp;
            this.device = device;
        }

        @Override
        public void run() {
            if (type == 0) {
                String china = shp.getString("service_url_china", "1");

                if (!china.equals("1")) {
                    try {
                        FileProcess.downFile(china, "/Wifiplug/", "we01.bin");
                    } catch (Exception e) {

                    }
                }
            }

            if (type == 1) {
                String s031 = shp.getString("service_url_s031", "1");

                if (!s031.equals("1")) {
                    try {
                        FileProcess.downFile(s031, "/Wifiplug/", "we03.bin");
                    } catch (Exception e) {

                    }
                }

            }

            if (type == 2) {
                String other = shp.getString("service_url_other", "1");

                if (!other.equals("1")) {
                    try {
                        FileProcess.downFile(other, "/Wifiplug/", "we02.bin");
                    } catch (Exception e) {

                    }
                }
            }


            if (type == 4) {
                String s055 = shp.getString("service_url_s055", "1");

                if (!s055.equals("1")) {
                    try {
                        FileProcess.downFile(s055, "/Wifiplug/", "we04.bin");
                    } catch (Exception e) {

                    }
                }
            }

            if (type == 5) {
                String km01 = shp.getString("service_url_km01", "1");

                if (!km01.equals("1")) {
                    try {
                        FileProcess.downFile(km01, "/Wifiplug/", "we05.bin");
                    } catch (Exception e) {

                    }
                }
            }
            if (type == 6) {
                String xmx = shp.getString("service_url_xmx", "1");

                if (!xmx.equals("1")) {
                    try {
                        FileProcess.downFile(xmx, "/Wifiplug/", "we06.bin");
                    } catch (Exception e) {

                    }
                }
            }

            // Always runs after the download attempt on this thread; download failures are
            // swallowed, so the size check in tftp_down decides whether the file on disk is
            // served.
            tftp_down(type, shp, device);

        }
    }

    /**
     * Parses the device's version type as a decimal integer and looks up its server version, which
     * stays 0 for an unknown type. This must run on a thread with a Looper, because ServerHandle
     * creates its handlers with the no-argument constructor.
     */
    public void updatePlugO(Device device) {
        ServerHandle handle = new ServerHandle(App.getContext().getSharedPreferences("loginSp", 0));

        SharedPreferences shp = App.getContext().getSharedPreferences("loginSp", 0);
        int type = Integer.parseInt(device.getVersionType());

        device.getVersionText();

        int service_version = 0;
        if (type == 0)
            service_version = Integer.parseInt(shp.getString("service_version_china", "1"));
        if (type == 2)
            service_version = Integer.parseInt(shp.getString("service_version_other", "1"));
        if (type == 1)
            service_version = Integer.parseInt(shp.getString("service_version_s031", "1"));
        if (type == 4)
            service_version = Integer.parseInt(shp.getString("service_version_s055", "1"));
        if (type == 5)
            service_version = Integer.parseInt(shp.getString("service_version_km01", "1"));
        if (type == 6)
            service_version = Integer.parseInt(shp.getString("service_version_xmx", "1"));

        // getLine1Number needs a phone-state permission and throws SecurityException without it.
        TelephonyManager tm = (TelephonyManager) App.getContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        // Reports the version type, server version, phone number, plug MAC and local MAC to the
        // firmwareSave address, with handler1 as the thread's handler.
        FirmwareSaveThread thread = new FirmwareSaveThread(App.getContext(), handle.handler1, device.getVersionType(), "" + service_version, tm
                .getLine1Number(), device.getMacAddress(), NetworkUtil.getMacAdress(App.getContext()),
                RequestSetting.HttpHandleAddress.firmwareSave);

        thread.doStart();

        // A server version of 0x200, that is 512, serves the stored image at once; otherwise a
        // Downth starts unless one for this MAC is still alive, and it replaces the map entry.
        if (service_version == Integer.parseInt("200", 16)) {
            tftp_down(type, shp, device);
        } else if (!downThreadList.containsKey(device.getMacAddress()) || !downThreadList.get(device.getMacAddress()).isAlive()) {
            Downth thread2 = new Downth(type, shp, device);
            thread2.start();
            downThreadList.put(device.getMacAddress(), thread2);
        }

    }

    /**
     * Opens or reuses the plug's TCP connection. For each version type it compares the stored
     * server size with the size of the local image. On a match it starts a TFTP server over
     * /sdcard/Wifiplug/ and writes an update_init command naming the phone's Wi-Fi IP, the TFTP
     * port and the image file to the plug.
     */
    public void tftp_down(int type, SharedPreferences shp, Device device) {
        TCPSocketConnect_a tcp = plugConnect.get(device.getMacAddress());
        if (tcp == null) {
            tcp = new TCPSocketConnect_a(tcpSocketCallback, handlerPlugO, App.getContext());
            tcp.setAddress(device.getIp(), Constant.plugPort());

            Thread th2 = new Thread(tcp);
            th2.start();

            plugConnect.put(device.getMacAddress(), tcp);
        }

        if (type == 0) {
            // The stored size defaults to 1 and is compared as a double with the file size, so
            // stored 1024 matches a file size of 1024.0.
            int size_china = Integer.parseInt(shp.getString(
                    "service_size_china", "1"));
            double file_size = FileProcess
                    .getFileOrFilesSize("/sdcard/Wifiplug/we01.bin");
            System.out.println("size=" + size_china + ";file_size="
                    + file_size);

            WifiManager mWifiManager = (WifiManager) App.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi is switched on when off, so that the connection info can supply the local IP
            // sent in update_init.
            if (!mWifiManager.isWifiEnabled())
                mWifiManager.setWifiEnabled(true);

            String localIP = FileProcess.intToIp(mWifiManager.getConnectionInfo()
                    .getIpAddress());

            if (file_size == size_china) {
                TFtpServer tftp_server21 = new TFtpServer(
                        "/sdcard/Wifiplug/", new Handler(Looper.getMainLooper()));
                tftp_server21.start();
                byte huan_init[] = new CTDO().update_init(localIP, TFtpServer.port(), 1, "we01.bin", TextUtil.formatMacAddressWithColon(device.getMacAddress()));
                tcp.write(huan_init);
            } else {

                // A size mismatch resets service_size_china to its default of 1.
                SharedPreferences.Editor editor = shp.edit();
                editor.putString("service_size_china", "1");
                editor.commit();
            }
        }

        if (type == 1) {
            int size_s031 = Integer.parseInt(shp.getString("service_size_s031", "1"));
            double file_size = FileProcess.getFileOrFilesSize("/sdcard/Wifiplug/we03.bin");

            WifiManager mWifiManager = (WifiManager) App.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            System.out.println("file_size=" + file_size + "size=" + size_s031);
            if (!mWifiManager.isWifiEnabled())
                mWifiManager.setWifiEnabled(true);
            String localIP = FileProcess.intToIp(mWifiManager.getConnectionInfo()
                    .getIpAddress());

            if (file_size == size_s031) {
                TFtpServer tftp_server21 = new TFtpServer(
                        "/sdcard/Wifiplug/", new Handler(Looper.getMainLooper()));
                tftp_server21.start();
                byte huan_init[] = new CTDO().update_init(localIP, TFtpServer.port(), 1, "we03.bin", TextUtil.formatMacAddressWithColon(device.getMacAddress()));
                tcp.write(huan_init);
            } else {
                SharedPreferences.Editor editor = shp.edit();
                editor.putString("service_size_china", "1");
                editor.commit();
            }
        }

        if (type == 2) {
            int size_other = Integer.parseInt(shp.getString("service_size_other", "1"));
            double file_size = FileProcess
                    .getFileOrFilesSize("/sdcard/Wifiplug/we02.bin");

            WifiManager mWifiManager = (WifiManager) App.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (!mWifiManager.isWifiEnabled())
                mWifiManager.setWifiEnabled(true);

            String localIP = FileProcess.intToIp(mWifiManager.getConnectionInfo()
                    .getIpAddress());

            if (file_size == size_other) {
                TFtpServer tftp_server21 = new TFtpServer(
                        "/sdcard/Wifiplug/", new Handler(Looper.getMainLooper()));
                tftp_server21.start();
                byte huan_init[] = new CTDO().update_init(localIP, TFtpServer.port(), 1, "we02.bin", TextUtil.formatMacAddressWithColon(device.getMacAddress()));
                tcp.write(huan_init);
            } else {

                SharedPreferences.Editor editor = shp.edit();
                editor.putString("service_size_china", "1");
                editor.commit();
            }
        }

        if (type == 4) {

            int size = Integer.parseInt(shp.getString("service_size_s055", "1"));
            double file_size = FileProcess
                    .getFileOrFilesSize("/sdcard/Wifiplug/we04.bin");

            WifiManager mWifiManager = (WifiManager) App.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (!mWifiManager.isWifiEnabled())
                mWifiManager.setWifiEnabled(true);

            String localIP = FileProcess.intToIp(mWifiManager.getConnectionInfo()
                    .getIpAddress());

            if (file_size == size) {
                TFtpServer tftp_server21 = new TFtpServer(
                        "/sdcard/Wifiplug/", new Handler(Looper.getMainLooper()));
                tftp_server21.start();
                byte huan_init[] = new CTDO().update_init(localIP, TFtpServer.port(), 1, "we04.bin", TextUtil.formatMacAddressWithColon(device.getMacAddress()));
                tcp.write(huan_init);
            } else {

                SharedPreferences.Editor editor = shp.edit();
                editor.putString("service_size_china", "1");
                editor.commit();
            }

        }

        if (type == 5) {

            int size_km01 = Integer.parseInt(shp.getString("service_size_km01", "1"));
            double file_size = FileProcess
                    .getFileOrFilesSize("/sdcard/Wifiplug/we05.bin");

            WifiManager mWifiManager = (WifiManager) App.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (!mWifiManager.isWifiEnabled())
                mWifiManager.setWifiEnabled(true);
            String localIP = FileProcess.intToIp(mWifiManager.getConnectionInfo()
                    .getIpAddress());

            if (file_size == size_km01) {
                TFtpServer tftp_server12 = new TFtpServer(
                        "/sdcard/Wifiplug/", new Handler(Looper.getMainLooper()));
                tftp_server12.start();
                byte huan_init[] = new CTDO().update_init(localIP, TFtpServer.port(), 1, "we05.bin", TextUtil.formatMacAddressWithColon(device.getMacAddress()));
                tcp.write(huan_init);
            } else {

                SharedPreferences.Editor editor = shp.edit();
                editor.putString("service_size_china", "1");
                editor.commit();
            }
        }

        if (type == 6) {

            int size_api = Integer.parseInt(shp.getString("service_size_xmx", "1"));
            double file_size = FileProcess
                    .getFileOrFilesSize("/sdcard/Wifiplug/we06.bin");

            WifiManager mWifiManager = (WifiManager) App.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (!mWifiManager.isWifiEnabled())
                mWifiManager.setWifiEnabled(true);
            String localIP = FileProcess.intToIp(mWifiManager.getConnectionInfo()
                    .getIpAddress());

            if (file_size == size_api) {
                TFtpServer tftp_server21 = new TFtpServer(
                        "/sdcard/Wifiplug/", new Handler(Looper.getMainLooper()));
                tftp_server21.start();
                byte huan_init[] = new CTDO().update_init(localIP, TFtpServer.port(), 1, "we06.bin", TextUtil.formatMacAddressWithColon(device.getMacAddress()));
                tcp.write(huan_init);
            } else {

                SharedPreferences.Editor editor = shp.edit();
                editor.putString("service_size_china", "1");
                editor.commit();
            }
        }
    }

    /**
     * Turns UDP discovery results into handler messages; it has no fields of its own.
     */
    public static class CustomUDPSocketCallback implements UDPSocketCallback {

        @Override
        public void udp_receive(String s, String s2, boolean flag, short devtype, String version, String version_type) {
            // The five-argument form is the socket's entry point and always rebroadcasts the
            // result.
            udp_receive(s, s2, flag, devtype, version, version_type, true);
        }

        public void udp_receive(String mac, String s2, boolean flag, short devtype, String version, String version_type, boolean sendBroadcast) {
            if (sendBroadcast) {
                // The broadcast is tagged with this class's name, and deviceUDPReceiver skips
                // broadcasts with that tag, so results already handled here are not replayed.
                Intent intent = new Intent(ACTION_UDP_SOCKET);
                intent.putExtra("s", mac);
                intent.putExtra("s2", s2);
                intent.putExtra("flag", flag);
                intent.putExtra("devtype", devtype);
                intent.putExtra("version", version);
                intent.putExtra("version_type", version_type);
                intent.putExtra("presenter", SystemPresenter.class.getCanonicalName());
                App.getContext().sendBroadcast(intent);
            }

            final String macka = "---" + mac + "---" + s2 + "----" + devtype + "   " + flag;
            Timber.d(macka);

            // Only devtype 0 is handled; every other type is only logged.
            if (devtype == 0) {//plug

                String ip = "";
                // s2 is split on slashes, with field 1 as the IP and field 3 as the switch state,
                // where 0 means on. For example x/host/y/0 gives ip host and isOn true; fewer than
                // four fields leave isOn false, and a non-numeric field 3 throws
                // NumberFormatException.
                ip = s2.split("/").length > 1 ? s2.split("/")[1] : "";
                boolean isOn = s2.split("/").length > 3 && Integer.parseInt(s2.split("/")[3]) == 0;

                // flag true posts 546 and false posts 547; both carry the same bundle, and
                // handlerPlugO treats them alike apart from error logging.
                if (flag) {
                    Message msg = Message.obtain();
                    msg.what = 546;
                    msg.obj = mac;
                    Bundle bundle =
                            new Bundle();

                    bundle.putString("version",
                            version);
                    bundle.putString("version_type", version_type);
                    bundle.putString("wifimac",
                            tryGetMAC());
                    bundle.putString("ip", ip);
                    bundle.putBoolean("isOn", isOn);

                    msg.setData(bundle);

                    if (handlerPlugO != null) {
                        handlerPlugO.sendMessage(msg);

                        Intent intent3 = new Intent(ACTION_PLUGO_MESSAGE);
                        intent3.putExtra("what", msg.what);
                        intent3.putExtra("obj", mac);
                        intent3.putExtra("data", msg.getData());
                        App.getContext().sendBroadcast(intent3);
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.what = 547;
                    msg.obj = mac;
                    Bundle bundle =
                            new Bundle();

                    bundle.putString("version",
                            version);
                    bundle.putString("version_type", version_type);
                    bundle.putString("wifimac",
                            tryGetMAC());
                    bundle.putString("ip", ip);
                    bundle.putBoolean("isOn", isOn);

                    msg.setData(bundle);

                    if (handlerPlugO != null) {
                        handlerPlugO.sendMessage(msg);

                        Intent intent3 = new Intent(ACTION_PLUGO_MESSAGE);
                        intent3.putExtra("what", msg.what);
                        intent3.putExtra("obj", mac);
                        intent3.putExtra("data", msg.getData());
                        App.getContext().sendBroadcast(intent3);
                    }
                }

            }
        }

    }


    /**
     * Rebuilds a Message from an ACTION_PLUGO_MESSAGE broadcast and posts it to handlerPlugO; it
     * is registered only between onResume and onPause. obj comes back as the String MAC for 546
     * and 547 and as the buffer Bundle for 1110 and 291.
     */
    BroadcastReceiver receiverPlugO = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (handlerPlugO != null) {
                Message msg = Message.obtain();

                // A missing what defaults to 0, which the handler's switch ignores, though its
                // device_service_state pass still runs.
                msg.what = intent.getIntExtra("what", 0);
                msg.obj = intent.getExtras().get("obj");
                msg.setData(intent.getBundleExtra("data"));

                handlerPlugO.sendMessage(msg);
            }
        }
    };

    /**
     * Replays UDP results broadcast by senders with a different presenter tag through
     * udpSocketCallback, passing false so the result is not broadcast again.
     */
    BroadcastReceiver deviceUDPReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UDP_SOCKET)) {
                if (!intent.getStringExtra("presenter").equals(SystemPresenter.class.getCanonicalName())) {
                    udpSocketCallback.udp_receive(intent.getStringExtra("s"), intent.getStringExtra("s2"), intent.getBooleanExtra("flag", false),
                            intent.getShortExtra("devtype", (short) 0), intent.getStringExtra("version"), intent.getStringExtra("version_type"), false);
                }
            }
        }
    };


    /**
     * START and SINGLE both run a full fetch with mtp true, STOP cancels it, and UPDATE_ALARMS
     * forwards the device_id extra.
     */
    BroadcastReceiver deviceUpdateStartStopReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ACTION_DEVICE_UPDATE_START)) {
                getDevices();
            } else if (intent.getAction().equals(ACTION_DEVICE_UPDATE_STOP)) {
                stopGetDevices();
            } else if (intent.getAction().equals(ACTION_DEVICE_UPDATE_SINGLE)) {
                getDevices(true);
            } else if (intent.getAction().equals(ACTION_DEVICE_UPDATE_ALARMS)) {
                updateAlarms(context, intent.getIntExtra("device_id", -1));
            }
        }
    };

    /**
     * One instance per presenter, shared by the UDP socket and deviceUDPReceiver.
     */
    public CustomUDPSocketCallback udpSocketCallback = new CustomUDPSocketCallback();

    /**
     * Exposes the inner presenter, so callers can reach its operations directly.
     */
    public SystemHeimanPresenter getHeimanPresenter() {
        return systemHeimanPresenter;
    }


}
