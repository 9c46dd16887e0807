/*
 * Runs the pairing wizard: the view gets page changes, dialogs and errors, and the DeviceListener
 * gets the lists of devices or sensors found. The flows share deviceType, device, the last
 * verified network and one main-looper handler; XLink, UDP and network callbacks arrive on other
 * threads and are posted to that handler before they touch this state. The expected order is
 * setDeviceType, setDevice and setDeviceListener plus registerBroadcastReceiver first, then
 * verifyWifi before connectLastWifi, addDevice or addPlugO before the naming calls, and startJoin
 * only with device set to a hub. onDestroy cancels the timers, the XLink listener, smart config,
 * the UDP socket and the pending requests.
 */
package com.calterel.ui.getstarted;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brirevel.network.UDPSocketCallback;
import com.brirevel.network.UDPSocketConnect;
import com.brirevel.network.WIFIAdmin;
import com.brirevel.util.Constant;
import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.parser.ZigbeeParser;
import com.calterel.commons.utils.RxUI;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.exceptions.AlreadyExistsException;
import com.calterel.services.exceptions.NotFoundException;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.services.models.easyn.Camera;
import com.calterel.services.models.heiman.CameraAddRequest;
import com.calterel.services.models.heiman.GetDataRequest;
import com.calterel.services.models.heiman.GetDataResponse;
import com.calterel.services.models.heiman.PlugAddRequest;
import com.calterel.services.models.heiman.PlugConfigRequest;
import com.calterel.services.models.heiman.SetDataRequest;
import com.calterel.services.models.heiman.SetDevicePropertyRequest;
import com.calterel.services.models.heiman.SubscribeRequest;
import com.calterel.services.models.heiman.WifiPlugAddRequest;
import com.calterel.services.usecases.heiman.CameraAddUseCase;
import com.calterel.services.usecases.heiman.ChangeDataUseCase;
import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetHubSensorsUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.LoginUseCase;
import com.calterel.services.usecases.heiman.PlugAddUseCase;
import com.calterel.services.usecases.heiman.PlugConfigUseCase;
import com.calterel.services.usecases.heiman.SetDataUseCase;
import com.calterel.services.usecases.heiman.SetDevicePropertyUseCase;
import com.calterel.services.usecases.heiman.SubscribeUseCase;
import com.calterel.services.usecases.heiman.UnsubscribeUseCase;
import com.calterel.services.usecases.heiman.WifiPlugAddUseCase;
import com.calterel.services.utils.CTDO;
import com.calterel.services.utils.CustomUDPSocketConnect;
import com.calterel.ui.system.model.DeviceWrapper;
import com.example.udp.SmartConfig;
import com.google.gson.JsonElement;
import com.merhold.mvplibrary.BasePresenter;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.bean.DataPoint;
import io.xlink.wifi.sdk.bean.EventNotify;
import io.xlink.wifi.sdk.listener.ConnectDeviceListener;
import io.xlink.wifi.sdk.listener.ScanDeviceListener;
import io.xlink.wifi.sdk.listener.SendPipeListener;
import io.xlink.wifi.sdk.listener.SetDeviceAccessKeyListener;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pipe.json.ZigbeeGW;
import pipe.manage.DeviceManage;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the pairing wizard. Heiman hubs and Wi-Fi plugs get the Wi-Fi data by smart config
 * and are found by the XLink scan, then subscribed and saved in the cloud; Weconn plugs get it by
 * smart config or, in AP mode, by the connect packet sent to the plug's own network, and are found
 * by the UDP search on port 9957; sensors join a hub while it permits joining; cameras are added
 * by UID. Timers run on the main looper.
 */
public class GetStartedPresenter extends BasePresenter<GetStartedView> {

    /**
     * Reports devices and sensors found while pairing (and, from the system presenters that share
     * this interface, devices fetched and updated).
     */
    public interface DeviceListener {
        /**
         * Called by startDeviceScan when a Heiman scan begins, before smart config starts.
         */
        void scanStarted();

        /**
         * Gets an empty list when a Weconn network is chosen or the AP packet is sent, and the
         * collected devices when a scan or plug search ends; the plug search also reports an empty
         * list when nothing answered.
         */
        void devicesScanned(List<Device> devices);

        void devicesFetched(List<DeviceWrapper> devices);

        void deviceUpdated(Device device);

        /**
         * Called with every cloud answer while joining, including the first one that only sets the
         * baseline.
         */
        void sensorsScanned(List<ZigbeeSensorDevice> sensors);

        void sensorUpdated(ZigbeeSensorDevice sensor);
    }

    /**
     * System property with the host the Weconn plug search is sent to; without it the search is
     * broadcast.
     */
    public static final String PLUG_HOST_PROPERTY = "plug.udp.host";
    /**
     * Used when the system property is unset; it is read again each time a socket is started.
     */
    private static final String PLUG_BROADCAST_HOST = "255.255.255.255";
    /**
     * Only written, as text, into the AP connect packet; the sockets themselves send to
     * Constant.plugPort().
     */
    private static final int PLUG_PORT = 9957;

    /**
     * The XLink scan filters on this product id for every type other than the Heiman plugs;
     * answers of another product are dropped.
     */
    private static final String HUB_PRODUCT_ID = "160edcb05ac84400160edcb05ac84401";
    /**
     * Product id scanned for WIFIPLUG and WIFIPLUGM.
     */
    private static final String PLUG_PRODUCT_ID = "160edcb2dab20001160edcb2dab2da01";

    /**
     * The local access key the app sets on the XLink devices it connects.
     */
    private static final int ACCESS_KEY = 8888;

    /**
     * Period of both the repeated XLink scan and the repeated UDP plug search.
     */
    private static final long SCAN_INTERVAL = 5000;
    /**
     * Counted from scanStart or plugSearchStart. With the 5 s period an XLink scan is sent at 0, 5
     * … 55 s, twelve times, and at 60 s the scan ends with whatever was found.
     */
    private static final long SCAN_TIMEOUT = 60000;
    /**
     * After the first device answers, others of the same scan are collected this long.
     */
    private static final long SCAN_SETTLE = 1000;
    /**
     * How long configurePlugAp waits for the plug to answer on its own network before
     * apConfigTimeout gives up.
     */
    private static final long AP_CONFIG_TIMEOUT = 30000;
    /**
     * The connect packet goes out three times with 500 ms between, so the send takes about 1.5 s
     * on its background thread.
     */
    private static final int AP_SEND_COUNT = 3;
    private static final long AP_SEND_INTERVAL = 500;
    /**
     * After 65 s without a new sensor, joinTimeout ends joining with an error and closes the hub's
     * join window.
     */
    private static final long JOIN_TIMEOUT = 65000;
    /**
     * Each cloud answer schedules the next query this long after it, so a slow answer delays the
     * next poll rather than stacking queries.
     */
    private static final long SENSOR_POLL_INTERVAL = 5000;
    /**
     * Counted in Java chars (String.length), not bytes: 116 chars pass, 117 are refused.
     */
    private static final int NAME_MAX_LENGTH = 116;

    /**
     * Steps of the Weconn Wi-Fi setup: waiting for the phone on the plug's network, sending the
     * network to the plug, waiting for the phone back on the home network.
     */
    private static final int STEP_NONE = 0;
    /**
     * Set by the AP path of verifyWifi, and restored after a timeout or a failed send so the user
     * can try again.
     */
    private static final int STEP_PLUG_AP = 1;
    /**
     * Held only while configurePlugAp waits for the plug's answer; sendPlugApConfig acts only in
     * this step.
     */
    private static final int STEP_CONFIG_AP = 2;
    /**
     * After the packet is sent; the network receiver and connectLastWifi then wait for the home
     * network.
     */
    private static final int STEP_LAST_WIFI = 3;

    private LoginUseCase loginUseCase;
    private UnsubscribeUseCase unsubscribeUseCase;
    private SubscribeUseCase subscribeUseCase;
    private GetDataUseCase getDataUseCase;
    private GetUserDevicesUseCase getUserDevicesUseCase;
    private SetDataUseCase setDataUseCase;
    private PlugAddUseCase plugAddUseCase;
    private WifiPlugAddUseCase wifiPlugAddUseCase;
    private ChangeDataUseCase changeDataUseCase;
    private PlugConfigUseCase plugConfigUseCase;
    private GetMessagesUseCase getMessagesUseCase;
    private SetDevicePropertyUseCase setDevicePropertyUseCase;
    private CameraAddUseCase cameraAddUseCase;
    private GetHubSensorsUseCase getHubSensorsUseCase;

    /**
     * Chooses the flow: the receiver and connectLastWifi act only for WIFIPLUGO, startDeviceScan
     * picks the product id by it, and CAMERA never starts a scan.
     */
    private DeviceType deviceType;
    /**
     * The device being added, or in sensor-add mode the hub the sensors join.
     */
    private Device device;
    /**
     * May be null; every call on it is guarded.
     */
    private DeviceListener deviceListener;
    /**
     * Set only between registerBroadcastReceiver and unregisterBroadcastReceiver; while it is
     * null, permission requests fall back to App.lastActivity and the connectAP flag is not
     * touched.
     */
    private GetStartedActivity activity;

    /**
     * Set only when verifyWifi accepts the network; smart config, the AP packet and the
     * home-network checks all read these two fields.
     */
    private String lastSsid;
    /**
     * Never null once set: an empty string stands for an open network.
     */
    private String lastPassword;
    /**
     * Only meaningful for WIFIPLUGO; every other type leaves it at STEP_NONE.
     */
    private int wifiStep = STEP_NONE;

    /**
     * All timers run here, and SDK and socket callbacks are posted here, so the fields are only
     * changed on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds every request started here so onDestroy can cancel them together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * At most one encoder runs: startSmartConfig stops the earlier one first.
     */
    private SmartConfig smartConfig;
    /**
     * At most one socket and its thread exist: startUdp stops the earlier pair first.
     */
    private UDPSocketConnect udp;
    private Thread udpThread;

    /**
     * Cleared by stopScan; late XLink answers check it and are dropped when it is false.
     */
    private boolean scanning = false;
    private String scanProductId;
    /**
     * Uptime, not wall-clock time, so a clock change during the scan does not move the timeout.
     */
    private long scanStart;
    /**
     * Keyed by the formatted MAC so a device answering several scans appears once; insertion order
     * keeps the list in answer order.
     */
    private final LinkedHashMap<String, Device> devicesFound = new LinkedHashMap<>();

    private long plugSearchStart;
    /**
     * Keyed by the formatted MAC, like devicesFound, and kept across searches unless clearFound is
     * passed.
     */
    private final LinkedHashMap<String, Device> plugsFound = new LinkedHashMap<>();

    /**
     * True from startJoin until stopJoin; poll results and send failures that arrive later are
     * ignored.
     */
    private boolean joining = false;
    /**
     * False until the first cloud answer of a join, whose sensors only extend knownSensors.
     */
    private boolean sensorsBaseline = false;
    /**
     * Zigbee MACs of the hub's sensors before joining; a sensor outside this set counts as newly
     * joined.
     */
    private final Set<String> knownSensors = new HashSet<>();

    /**
     * Only stores the use cases; nothing runs until the wizard calls in.
     */
    public GetStartedPresenter(LoginUseCase loginUseCase, UnsubscribeUseCase unsubscribeUseCase, SubscribeUseCase subscribeUseCase,
                               GetDataUseCase getDataUseCase, GetUserDevicesUseCase getUserDevicesUseCase, SetDataUseCase setDataUseCase,
                               PlugAddUseCase plugAddUseCase, WifiPlugAddUseCase wifiPlugAddUseCase, ChangeDataUseCase changeDataUseCase,
                               PlugConfigUseCase plugConfigUseCase, GetMessagesUseCase getMessagesUseCase, SetDevicePropertyUseCase setDevicePropertyUseCase,
                               CameraAddUseCase cameraAddUseCase, GetHubSensorsUseCase getHubSensorsUseCase) {
        this.loginUseCase = loginUseCase;
        this.unsubscribeUseCase = unsubscribeUseCase;
        this.subscribeUseCase = subscribeUseCase;
        this.getDataUseCase = getDataUseCase;
        this.getUserDevicesUseCase = getUserDevicesUseCase;
        this.setDataUseCase = setDataUseCase;
        this.plugAddUseCase = plugAddUseCase;
        this.wifiPlugAddUseCase = wifiPlugAddUseCase;
        this.changeDataUseCase = changeDataUseCase;
        this.plugConfigUseCase = plugConfigUseCase;
        this.getMessagesUseCase = getMessagesUseCase;
        this.setDevicePropertyUseCase = setDevicePropertyUseCase;
        this.cameraAddUseCase = cameraAddUseCase;
        this.getHubSensorsUseCase = getHubSensorsUseCase;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setDeviceListener(DeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    /**
     * Keeps the activity (for permission requests and its connectAP flag) and follows the phone's
     * Wi-Fi for the Weconn AP setup.
     */
    public void registerBroadcastReceiver(GetStartedActivity activity) {
        this.activity = activity;
        // Both connectivity and Wi-Fi state actions are listened to, since a switch of network may
        // be reported by either.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The receiver does not accept broadcasts sent by other apps; the system's network
        // broadcasts still arrive.
        activity.registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregisterBroadcastReceiver(GetStartedActivity activity) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a second call is ignored here.
        try {
            activity.unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException e) {
        }
        this.activity = null;
    }

    /**
     * Safe to call more than once: the activity calls it before its own destroy does.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending runnable at once: scan, plug search, AP timeout, join timeout and
        // sensor poll.
        handler.removeCallbacksAndMessages(null);
        // With the flags reset, SDK answers that are still in flight find nothing to continue and
        // return.
        scanning = false;
        joining = false;
        wifiStep = STEP_NONE;
        removeAddSensorListener();
        stopSmartConfig();
        stopUdp();
        // clear rather than unsubscribe leaves the composite usable, so requests added after this
        // still run.
        subscriptions.clear();
    }

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the Weconn setup follows the phone's network; other device types ignore the
            // broadcasts.
            if (deviceType != DeviceType.WIFIPLUGO) {
                return;
            }
            // While waiting for the plug's network, any readable network other than the home one
            // is taken to be the plug's.
            if (wifiStep == STEP_PLUG_AP) {
                // On another network than the home one: the plug's. The form sends its data again
                // and verifyWifi goes on from there.
                String current = currentSsid();
                if (current != null && !current.equals(lastSsid) && getView() != null) {
                    getView().connectWifi();
                }
            } else if (wifiStep == STEP_LAST_WIFI) {
                // A broadcast only checks the network and does not try to switch back; that try is
                // made once from connectLastWifi.
                checkLastWifi(false);
            }
        }
    };

    //region Wi-Fi

    /**
     * Checks the network entered on a Wi-Fi page and keeps it as the last one. ap is the Weconn AP
     * page, plugO any Weconn page; other devices go on to their click page.
     */
    public void verifyWifi(String ssid, String password, boolean ap, boolean plugO) {
        if (getView() == null) {
            return;
        }
        // A null password is treated as an open network.
        if (password == null) {
            password = "";
        }
        // The encoders have 32 bytes for each; WPA needs 8 characters or none for an open network.
        if (ssid == null || ssid.trim().length() == 0 || ssid.getBytes().length > 32) {
            getView().showWifiNameError(App.getContext().getString(R.string.pairing_error_wifi_name));
            return;
        }
        // For example "abcdefg" (7 characters) is refused, while "" and any 8 to 32 byte password
        // pass; non-ASCII characters count as several bytes.
        if ((password.length() > 0 && password.length() < 8) || password.getBytes().length > 32) {
            getView().showWifiPasswordError(App.getContext().getString(R.string.pairing_error_wifi_password));
            return;
        }
        // null clears the error shown by an earlier check.
        getView().showWifiNameError(null);
        getView().showWifiPasswordError(null);

        lastSsid = ssid;
        lastPassword = password;
        // A new submit cancels the AP wait, the UDP socket and smart config of the earlier one, so
        // only the new network is sent.
        handler.removeCallbacks(apConfigTimeout);
        stopUdp();
        stopSmartConfig();

        if (plugO && ap) {
            wifiStep = STEP_PLUG_AP;
            if (activity != null) {
                activity.connectAP = true;
            }
            // Asks for the location permission when missing, otherwise checks whether the phone is
            // already on the plug's network.
            connectLastWifi(false);
        } else if (plugO) {
            wifiStep = STEP_NONE;
            // Smart config and the UDP search run together: the plug gets the network while the
            // phone searches for it.
            startSmartConfig();
            // An empty list passes the chosen network on to the choose page.
            if (deviceListener != null) {
                deviceListener.devicesScanned(new ArrayList<>());
            }
            getView().listPage();
            startUdpSocketPlugConnect(true);
        } else {
            wifiStep = STEP_NONE;
            // Heiman devices and cameras only move on here; the Heiman scan starts later from
            // connectLastWifi.
            getView().nextPage();
        }
    }

    /**
     * Goes on with the last network entered. A Heiman hub or plug, whose button was just pressed,
     * gets it by smart config while the XLink scan looks for it; on a permission result
     * (permissionGranted) nothing is pending for them. A Weconn plug in AP mode needs the location
     * permission to read the phone's network: the phone must be on the plug's network to send it
     * the data, then back on the home network.
     */
    public void connectLastWifi(boolean permissionGranted) {
        if (deviceType == DeviceType.WIFIPLUGO) {
            // Outside the AP steps there is nothing pending for a Weconn plug, so the call is
            // ignored.
            if (wifiStep != STEP_PLUG_AP && wifiStep != STEP_LAST_WIFI) {
                return;
            }
            if (!hasLocationPermission()) {
                // A permission result that still lacks the permission is not asked again, so a
                // refusal does not loop into new requests.
                if (!permissionGranted) {
                    requestLocationPermission();
                }
                return;
            }
            if (wifiStep == STEP_PLUG_AP) {
                checkPlugAp();
            } else {
                checkLastWifi(true);
            }
        } else if (!permissionGranted && lastSsid != null && deviceType != DeviceType.CAMERA) {
            startDeviceScan();
        }
    }

    private void checkPlugAp() {
        String current = currentSsid();
        // A null name (not on Wi-Fi or unreadable) or the home name means the phone is not yet on
        // the plug's network, so the prompt is shown.
        if (current != null && !current.equals(lastSsid)) {
            configurePlugAp();
        } else if (getView() != null) {
            getView().showWifiConnectAP();
        }
    }

    /**
     * Looks for the plug on its own network and sends it the connect packet with the home network.
     */
    private void configurePlugAp() {
        wifiStep = STEP_CONFIG_AP;
        if (getView() != null) {
            getView().showWifiLoadingDialogAP();
        }
        // The search runs on the plug's network; answers with a devtype other than 0 are skipped.
        startUdp((mac, info, newDevice, devtype, version, versionType) -> {
            if (devtype != 0) {
                return;
            }
            String ip = plugIp(info);
            // The callback runs on the socket thread, so the send is posted to the handler.
            handler.post(() -> sendPlugApConfig(mac, ip));
        });
        handler.postDelayed(apConfigTimeout, AP_CONFIG_TIMEOUT);
    }

    /**
     * Goes back to waiting for the plug's network, so the prompt and the network receiver can
     * start the attempt again.
     */
    private final Runnable apConfigTimeout = () -> {
        stopUdp();
        wifiStep = STEP_PLUG_AP;
        if (getView() != null) {
            getView().hideWifiLoadingDialog();
            getView().showWifiNotFoundAP();
        }
    };

    private void sendPlugApConfig(String mac, String ip) {
        // Only the first answer of a search goes on; the check also drops answers that come after
        // the timeout.
        if (wifiStep != STEP_CONFIG_AP) {
            return;
        }
        // Later answers of the same search are ignored from here on.
        wifiStep = STEP_LAST_WIFI;
        handler.removeCallbacks(apConfigTimeout);
        stopUdp();

        // Copied into locals so the background send uses the network of this attempt even if
        // verifyWifi runs again meanwhile.
        String ssid = lastSsid;
        String password = lastPassword;
        subscriptions.add(Observable.fromCallable(() -> {
            // The port inside the packet is PLUG_PORT as text; the packet itself is sent to the
            // plug's IP on Constant.plugPort().
            byte[] packet = new CTDO().connect(ssid, password, mac, ip, String.valueOf(PLUG_PORT), "1", "0");
            for (int i = 0; i < AP_SEND_COUNT; i++) {
                new CTDO().udpsend(packet, ip, Constant.plugPort());
                // An interrupt of the sleep ends the callable with an error, which takes the error
                // branch below.
                Thread.sleep(AP_SEND_INTERVAL);
            }
            return true;
        })
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(sent -> {
                    if (getView() != null) {
                        getView().hideWifiLoadingDialog();
                    }
                    if (activity != null) {
                        activity.connectAP = false;
                    }
                    if (deviceListener != null) {
                        deviceListener.devicesScanned(new ArrayList<>());
                    }
                    // With the step now STEP_LAST_WIFI this leads to checkLastWifi(true), which
                    // tries to switch the phone back to the home network.
                    connectLastWifi(false);
                }, e -> {
                    e.printStackTrace();
                    // Any failure while sending goes back to waiting for the plug's network, so
                    // the user can retry.
                    wifiStep = STEP_PLUG_AP;
                    if (getView() != null) {
                        getView().hideWifiLoadingDialog();
                        getView().showWifiNotFoundAP();
                    }
                }));
    }

    /**
     * On the home network the plug list follows; otherwise the phone is asked to go back to it,
     * after one try to switch to it if it is a saved network.
     */
    private void checkLastWifi(boolean reconnect) {
        if (getView() == null) {
            return;
        }
        String current = currentSsid();
        // Back on the home network the step ends and the plug list page is shown.
        if (lastSsid != null && lastSsid.equals(current)) {
            wifiStep = STEP_NONE;
            getView().listPage();
            return;
        }
        if (reconnect) {
            reconnectWifi(lastSsid);
        }
        // The prompt is shown even after the switch attempt; a later network broadcast moves on to
        // the list once the phone is home.
        getView().showWifiConnect();
    }

    private void reconnectWifi(String ssid) {
        try {
            WifiManager wifiManager = (WifiManager) App.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            for (WifiConfiguration configuration : wifiManager.getConfiguredNetworks()) {
                // Saved configurations keep the name in quotes, so a network "Home" is matched
                // against "\"Home\"".
                if (("\"" + ssid + "\"").equals(configuration.SSID)) {
                    // With disableOthers set, Android attempts this network and disables the other
                    // saved ones.
                    wifiManager.enableNetwork(configuration.networkId, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The network the phone is on, without quotes, or null when it is not on Wi-Fi or the name
     * cannot be read.
     */
    private String currentSsid() {
        String ssid = new WIFIAdmin(App.getContext()).GetSSID();
        // Android reports this placeholder when the name cannot be read, for example without the
        // location permission.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return null;
        }
        return ssid;
    }

    private boolean hasLocationPermission() {
        // Below API 23 permissions are granted at install, so no check is needed there.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationPermission() {
        Activity requester = activity != null ? activity : App.lastActivity;
        if (requester != null) {
            // Uses the activity's own request code, so the permission result reaches the
            // activity's handler for it.
            ActivityCompat.requestPermissions(requester, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GetStartedActivity.PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION);
        }
    }

    private void startSmartConfig() {
        // Stopping first keeps a single encoder running even when the scan is restarted.
        stopSmartConfig();
        smartConfig = new SmartConfig();
        // The encoder puts its first argument in the SSID field and its second in the password
        // field of the packet.
        smartConfig.StartSmartConfig(lastSsid, lastPassword);
    }

    private void stopSmartConfig() {
        if (smartConfig != null) {
            smartConfig.StopSmartConfig();
            smartConfig = null;
        }
    }

    //endregion

    //region Heiman hub and plug

    /**
     * Sends the network by smart config and scans XLink for the product of the device type until
     * a device answers or the scan time is over.
     */
    private void startDeviceScan() {
        // A new scan starts from nothing: the earlier timers are cancelled and its devices
        // forgotten.
        stopScan();
        devicesFound.clear();
        // Both Heiman plug types scan for the plug product; every other type scans for the hub
        // product.
        scanProductId = deviceType == DeviceType.WIFIPLUG || deviceType == DeviceType.WIFIPLUGM ? PLUG_PRODUCT_ID : HUB_PRODUCT_ID;
        scanning = true;
        scanStart = SystemClock.uptimeMillis();
        if (getView() != null) {
            getView().showWifiLoadingDialog();
        }
        if (deviceListener != null) {
            deviceListener.scanStarted();
        }
        startSmartConfig();
        // The XLink agent is started only if it is not already connected locally.
        if (!XlinkAgent.getInstance().isConnectedLocal()) {
            XlinkAgent.getInstance().start();
        }
        // Posted without delay, so the first scan is sent at once.
        handler.post(scanTick);
    }

    private final Runnable scanTick = new Runnable() {
        @Override
        public void run() {
            if (!scanning) {
                return;
            }
            // Checked before each scan, so no scan is sent at or after 60 s.
            if (SystemClock.uptimeMillis() - scanStart >= SCAN_TIMEOUT) {
                finishScan();
                return;
            }
            XlinkAgent.getInstance().scanDeviceByProductId(scanProductId, scanDeviceListener);
            // Rescheduled only after a scan is sent; a found device removes this runnable to stop
            // the repetition.
            handler.postDelayed(this, SCAN_INTERVAL);
        }
    };

    private final ScanDeviceListener scanDeviceListener = new ScanDeviceListener() {
        @Override
        public void onGotDeviceByScan(XDevice xDevice) {
            // The SDK calls back on its own thread, so the answer is handled on the main looper.
            handler.post(() -> {
                // Answers after stopScan, or for another product, are dropped.
                if (!scanning || !scanProductId.equals(xDevice.getProductId())) {
                    return;
                }
                String mac = TextUtil.formatMacAddress(xDevice.getMacAddress());
                if (devicesFound.containsKey(mac)) {
                    return;
                }
                devicesFound.put(mac, new Device(xDevice));
                // The first device stops the repeated scans and ends the scan one second later; a
                // device first seen at 12.3 s gives a list at 13.3 s that also holds any device
                // answering before then.
                if (devicesFound.size() == 1) {
                    handler.removeCallbacks(scanTick);
                    handler.postDelayed(scanEnd, SCAN_SETTLE);
                }
            });
        }
    };

    private final Runnable scanEnd = this::finishScan;

    private void finishScan() {
        stopScan();
        // Smart config stops whether or not a device answered.
        stopSmartConfig();
        if (getView() == null) {
            return;
        }
        getView().hideWifiLoadingDialog();
        if (devicesFound.isEmpty()) {
            // With nothing found the page stays and shows the not-found error.
            getView().showWifiNotFound();
        } else {
            if (deviceListener != null) {
                deviceListener.devicesScanned(new ArrayList<>(devicesFound.values()));
            }
            getView().nextPage();
        }
    }

    private void stopScan() {
        scanning = false;
        handler.removeCallbacks(scanTick);
        handler.removeCallbacks(scanEnd);
    }

    /**
     * Adds the chosen hub or Heiman plug to the user: refused when the user has it already,
     * otherwise subscribed (register_device), saved in UserDevices and, for a plug, added as Wi-Fi
     * plug; then connected locally with the app's access key.
     */
    public void addDevice(Device device) {
        this.device = device;
        // Stops a scan that may still be collecting when the user picks from the list early.
        stopScan();
        if (getView() != null) {
            getView().showHubChooseLoadingDialog();
        }
        XDevice xDevice = device.getXDevice();
        DeviceType type = DeviceType.checkDeviceType(device.getDevicetype());
        // Both cloud lists are fetched first, so one answer serves the duplicate check and the
        // UserDevices write.
        subscriptions.add(getUserDeviceList()
                .flatMap(response -> {
                    if (isAdded(response, device.getMacAddress())) {
                        // Throwing inside flatMap turns into onError, where onAddError shows the
                        // already-added message.
                        throw new AlreadyExistsException();
                    }
                    // The subscribe answer is mapped back to the device list so the next step can
                    // still write UserDevices.
                    return subscribeUseCase.execute(new SubscribeRequest(xDevice.getProductId(), xDevice.getMacAddress()))
                            .map(responseBody -> response);
                })
                .flatMap(response -> {
                    device.setSubscribed(true);
                    saveUserDevice(response, device);
                    // Heiman plugs are also registered as Wi-Fi plugs with the XLink device JSON;
                    // hubs skip this call.
                    if (type == DeviceType.WIFIPLUG || type == DeviceType.WIFIPLUGM) {
                        JSONObject json = XlinkAgent.deviceToJson(xDevice);
                        return wifiPlugAddUseCase.execute(new WifiPlugAddRequest(device.getMacAddress(), deviceName(device),
                                xDevice.getDeviceId(), xDevice.getMacAddress(), json != null ? json.toString() : null))
                                .map(plugAddResponse -> device);
                    }
                    return Observable.just(device);
                })
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(added -> {
                    // Stored locally only after every cloud step has succeeded; any failure goes
                    // to onAddError and nothing is stored.
                    added.setDeviceOnline(true);
                    Database.insertDevice(added);
                    // The local XLink connection is made only after the device is saved, so the
                    // naming step can send pipe data to it.
                    connectXlinkDevice(xDevice);
                    if (getView() != null) {
                        getView().hideHubChooseLoadingDialog();
                        getView().nextPage();
                    }
                }, this::onAddError));
    }

    private void connectXlinkDevice(XDevice xDevice) {
        // The access key is set first; the connect is issued from its callback, so it follows the
        // key change, using the access key the XDevice reports.
        XlinkAgent.getInstance().initDevice(xDevice);
        XlinkAgent.getInstance().setDeviceAccessKey(xDevice, ACCESS_KEY, new SetDeviceAccessKeyListener() {
            @Override
            public void onSetLocalDeviceAccessKey(XDevice xDevice1, int code, int messageId) {
                XlinkAgent.getInstance().connectDevice(xDevice1, xDevice.getAccessKey(), new ConnectDeviceListener() {
                    @Override
                    public void onConnectDevice(XDevice xDevice2, int state) {
                    }
                });
            }
        });
    }

    private void onAddError(Throwable e) {
        e.printStackTrace();
        if (getView() == null) {
            return;
        }
        getView().hideHubChooseLoadingDialog();
        // Already-added, server errors and every other failure map to three different messages on
        // the choose page.
        if (e instanceof AlreadyExistsException) {
            getView().showDeviceChooseAlreadyAddedError();
        } else if (e instanceof ServerErrorException) {
            getView().showServerError(((ServerErrorException) e).getError().getErrorRes());
        } else {
            getView().showHubChooseConnectionError();
        }
    }

    /**
     * Names the added hub or Heiman plug; names of 1 to 116 characters are accepted.
     */
    public void verifyHubName(String name) {
        if (getView() == null) {
            return;
        }
        // Empty or over-long names are refused before any request is sent.
        if (name == null || name.length() == 0 || name.length() > NAME_MAX_LENGTH) {
            getView().showHubNameError(App.getContext().getString(R.string.label_error_wrong_name));
            return;
        }
        // Needs the device chosen in addDevice, whose XDevice carries the pipe the name is sent
        // on.
        if (device == null || device.getXDevice() == null) {
            getView().showErrorDialog(App.getContext().getString(R.string.label_error_something_wrong));
            return;
        }
        setHubName(name);
    }

    /**
     * Saves the name in the cloud (UserDevices, and the device property of a hub or the device
     * info of a plug) and then on the device itself; the wizard ends when the device accepts it.
     */
    private void setHubName(String name) {
        getView().showHubNameLoadingDialog();
        // The old name is kept so a failed cloud save can put it back on both objects.
        String oldName = device.getDevicename();
        device.setDevicename(name);
        device.getXDevice().setDeviceName(name);
        DeviceType type = DeviceType.checkDeviceType(device.getDevicetype());
        // Built after the new name is set, so the property JSON already carries it.
        JSONObject property = DeviceManage.getInstance().saveToDevice(device);

        subscriptions.add(getUserDeviceList()
                .map(response -> {
                    saveUserDevice(response, device);
                    if (type == DeviceType.HUB) {
                        try {
                            setDevicePropertyUseCase.execute(new SetDevicePropertyRequest(device.getXDevice().getProductId(),
                                    device.getXDevice().getDeviceId() + "", property.toString())).toBlocking().single();
                        } catch (NotFoundException ignore) {
                        }
                    } else {
                        // Every type other than HUB is named through the plug configuration with
                        // the cloud device id.
                        plugConfigUseCase.execute(new PlugConfigRequest(device.getDeviceId(), name)).toBlocking().single();
                    }
                    return device;
                })
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(named -> {
                    // Only HUB and WIFIPLUGM get a name payload; for WIFIPLUG the payload stays
                    // empty and only the send result decides.
                    byte[] data = new byte[0];
                    if (type == DeviceType.HUB) {
                        data = ZigbeeGW.SetZigbeeGW_name(name).getBytes();
                    } else if (type == DeviceType.WIFIPLUGM) {
                        data = ZigbeeGW.SetPlug_name(name).getBytes();
                    }
                    // A negative result means the data was not sent and no callback will come,
                    // which is handled at once below.
                    int sent = XlinkAgent.getInstance().sendPipeData(device.getXDevice(), data, new SendPipeListener() {
                        @Override
                        public void onSendLocalPipeData(XDevice xDevice, int code, int messageId) {
                            // The SDK answers on its own thread; code 0 counts as success.
                            handler.post(() -> nameSent(code == 0));
                        }
                    });
                    if (sent < 0) {
                        nameSent(false);
                    }
                }, e -> {
                    e.printStackTrace();
                    // The name goes back to the old one on both objects when the cloud save fails.
                    device.setDevicename(oldName);
                    device.getXDevice().setDeviceName(oldName);
                    if (getView() == null) {
                        return;
                    }
                    getView().hideHubNameLoadingDialog();
                    if (e instanceof ServerErrorException) {
                        getView().showServerError(((ServerErrorException) e).getError().getErrorRes());
                    } else {
                        getView().showErrorDialog(App.getContext().getString(R.string.label_error_something_wrong));
                    }
                }));
    }

    private void nameSent(boolean success) {
        if (getView() == null) {
            return;
        }
        getView().hideHubNameLoadingDialog();
        if (success) {
            // Only the device's acceptance writes the new name to the local database and ends the
            // wizard.
            Database.updateDevice(device);
            getView().lastPage();
        } else {
            getView().showErrorDialog(App.getContext().getString(R.string.label_error_something_wrong));
        }
    }

    //endregion

    //region Weconn plug

    /**
     * Searches the network for Weconn plugs (UDP on Constant.plugPort(), 9957 unless set, sent to
     * the host of PLUG_HOST_PROPERTY or broadcast) and lists the ones that answer. The search is repeated until
     * a plug answers or the scan time is over; clearFound forgets the plugs of an earlier search.
     */
    public void startUdpSocketPlugConnect(boolean clearFound) {
        if (clearFound) {
            // false keeps plugs from the earlier search, such as after the AP setup, in the list.
            plugsFound.clear();
        }
        // Cancels the timers of an earlier search so only one search runs at a time.
        handler.removeCallbacks(plugSearchTick);
        handler.removeCallbacks(plugSearchEnd);
        plugSearchStart = SystemClock.uptimeMillis();
        if (getView() != null) {
            getView().showHubChooseLoadingDialog();
        }
        startUdp(plugSearchCallback);
        // The socket started just above sends the first search; the tick repeats it after each
        // interval.
        handler.postDelayed(plugSearchTick, SCAN_INTERVAL);
    }

    /**
     * Runs on the socket thread; only answers with devtype 0 are taken, and they are posted to the
     * handler.
     */
    private final UDPSocketCallback plugSearchCallback = (mac, info, newDevice, devtype, version, versionType) -> {
        if (devtype != 0) {
            return;
        }
        String ip = plugIp(info);
        handler.post(() -> plugFound(mac, ip, version, versionType));
    };

    private void plugFound(String mac, String ip, String version, String versionType) {
        // udp is null once the search is stopped, so late answers are dropped; a plug already
        // listed is not added twice.
        if (udp == null || plugsFound.containsKey(TextUtil.formatMacAddress(mac))) {
            return;
        }
        // Every plug found starts with the generic plug title as name and as online.
        Device plug = new Device(DeviceType.WIFIPLUGO);
        plug.setMacAddress(mac);
        plug.setIp(ip);
        plug.setDevicename(App.getContext().getString(R.string.label_title_wifiplug));
        plug.setVersionText(version);
        plug.setVersionType(versionType);
        plug.setDeviceOnline(true);
        plugsFound.put(TextUtil.formatMacAddress(mac), plug);
        // As with the XLink scan, the first plug stops the repeats and the list is sent one second
        // later.
        if (plugsFound.size() == 1) {
            handler.removeCallbacks(plugSearchTick);
            handler.postDelayed(plugSearchEnd, SCAN_SETTLE);
        }
    }

    private final Runnable plugSearchTick = new Runnable() {
        @Override
        public void run() {
            // Also ends the search if a plug was found before this tick ran.
            if (!plugsFound.isEmpty() || SystemClock.uptimeMillis() - plugSearchStart >= SCAN_TIMEOUT) {
                finishPlugSearch();
                return;
            }
            // a new socket sends a new search packet
            startUdp(plugSearchCallback);
            handler.postDelayed(this, SCAN_INTERVAL);
        }
    };

    private final Runnable plugSearchEnd = this::finishPlugSearch;

    private void finishPlugSearch() {
        handler.removeCallbacks(plugSearchTick);
        handler.removeCallbacks(plugSearchEnd);
        stopUdp();
        // Smart config is stopped with the search, since a plug that answered already has the
        // network.
        stopSmartConfig();
        if (getView() != null) {
            getView().hideHubChooseLoadingDialog();
        }
        if (deviceListener != null) {
            // An empty list is sent too, so the listener learns that the search ended without a
            // plug.
            deviceListener.devicesScanned(new ArrayList<>(plugsFound.values()));
        }
    }

    /**
     * Adds the chosen Weconn plug to the user (ext/plug/add) unless the user has it already.
     */
    public void addPlugO(Device device) {
        this.device = device;
        // Stops a search that may still be running when a plug is picked.
        handler.removeCallbacks(plugSearchTick);
        handler.removeCallbacks(plugSearchEnd);
        stopUdp();
        stopSmartConfig();
        if (getView() != null) {
            getView().showHubChooseLoadingDialog();
        }
        // The same name goes to the cloud and to the stored device.
        String name = deviceName(device);
        subscriptions.add(getUserDeviceList()
                .flatMap(response -> {
                    if (isAdded(response, device.getMacAddress())) {
                        throw new AlreadyExistsException();
                    }
                    return plugAddUseCase.execute(new PlugAddRequest(device.getMacAddress(), name));
                })
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> {
                    // The cloud id is kept on the device; verifyPlugName sends it with the new
                    // name.
                    device.setDeviceId(response.getId());
                    device.setDevicename(name);
                    device.setSubscribed(true);
                    device.setDeviceOnline(true);
                    Database.insertDevice(device);
                    if (getView() != null) {
                        getView().hideHubChooseLoadingDialog();
                        getView().nextPage();
                    }
                }, this::onAddError));
    }

    /**
     * Names the added Weconn plug (device info in the cloud); the wizard ends when it is saved.
     */
    public void verifyPlugName(String name) {
        if (getView() == null) {
            return;
        }
        if (name == null || name.length() == 0 || name.length() > NAME_MAX_LENGTH) {
            getView().showHubNameError(App.getContext().getString(R.string.label_error_wrong_name));
            return;
        }
        // Needs the plug added in addPlugO.
        if (device == null) {
            getView().showErrorDialog(App.getContext().getString(R.string.label_error_something_wrong));
            return;
        }
        getView().showHubNameLoadingDialog();
        subscriptions.add(plugConfigUseCase.execute(new PlugConfigRequest(device.getDeviceId(), name))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(responseBody -> {
                    // The local name changes only after the cloud accepts it.
                    device.setDevicename(name);
                    Database.updateDevice(device);
                    if (getView() != null) {
                        getView().hideHubNameLoadingDialog();
                        getView().lastPage();
                    }
                }, e -> {
                    e.printStackTrace();
                    if (getView() == null) {
                        return;
                    }
                    getView().hideHubNameLoadingDialog();
                    if (e instanceof ServerErrorException) {
                        getView().showServerError(((ServerErrorException) e).getError().getErrorRes());
                    } else {
                        getView().showErrorDialog(App.getContext().getString(R.string.label_error_something_wrong));
                    }
                }));
    }

    /**
     * The IP in the second field of the search answer ("mac/ip/result/state").
     */
    private static String plugIp(String info) {
        // For "x/y/0/1" the result is "y"; a null answer or one without a slash gives "".
        String[] parts = info != null ? info.split("/") : new String[0];
        return parts.length > 1 ? parts[1] : "";
    }

    private void startUdp(UDPSocketCallback callback) {
        // Stopping first keeps one socket and one thread; a new socket also sends a new search.
        stopUdp();
        udp = new CustomUDPSocketConnect(App.getContext());
        udp.setSendAddress(System.getProperty(PLUG_HOST_PROPERTY, PLUG_BROADCAST_HOST), Constant.plugPort());
        udp.setUDPSocketCallback(callback);
        // The socket runs on its own thread; its answers come back through the callback.
        udpThread = new Thread(udp);
        udpThread.start();
    }

    private void stopUdp() {
        if (udp != null) {
            // The callback is cleared before stopping, so an answer read during shutdown reaches
            // no one.
            udp.setUDPSocketCallback(null);
            udp.stop();
            udp = null;
        }
        if (udpThread != null) {
            udpThread.interrupt();
            udpThread = null;
        }
    }

    //endregion

    //region Camera

    /**
     * Adds a camera by UID (ext/camera/add) and stores it. An empty UID or name is refused, and a
     * UID already stored shows the "camera exists" dialog.
     */
    public void addCamera(String uid, String login, String password, DeviceType type, String name) {
        if (getView() == null) {
            return;
        }
        // Blank values count as empty: "  " as UID or name is refused.
        if (uid == null || uid.trim().length() == 0 || name == null || name.trim().length() == 0) {
            getView().cameraConfigError();
            return;
        }
        // Checked against the local database only, before any request is sent.
        if (Database.getCameraByUid(uid) != null) {
            getView().showCameraAlreadyAddedError();
            return;
        }
        // The local model is the type's id, or CAMERA's when no type is given.
        int model = (type != null ? type : DeviceType.CAMERA).getDeviceTypeId();
        // the cloud keeps the model as 100, 200 or 300, as NetModule reads it back
        int cloudType = type == DeviceType.CAMERA_300 ? 300 : type == DeviceType.CAMERA_200 ? 200 : 100;
        subscriptions.add(cameraAddUseCase.execute(new CameraAddRequest(uid, login, password, name, cloudType))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> {
                    Camera camera = new Camera();
                    camera.setUid(uid);
                    camera.setName(name);
                    camera.setAcc(login);
                    camera.setPwd(password);
                    camera.setModel(model);
                    camera.setQuality(-1);
                    camera.setWifi(false);
                    // The cloud id is stored as text on the camera.
                    camera.setRemoteDeviceId(response.getId() + "");
                    Database.insertCamera(camera);
                    if (getView() != null) {
                        getView().cameraConfigFinished();
                    }
                }, e -> {
                    e.printStackTrace();
                    if (getView() == null) {
                        return;
                    }
                    // A server error shows its message and then the general camera error as well.
                    if (e instanceof ServerErrorException) {
                        getView().showServerError(((ServerErrorException) e).getError().getErrorRes());
                    }
                    getView().cameraConfigError();
                }));
    }

    //endregion

    //region Sensors

    /**
     * Lets the hub accept new sensors: sends the permit-join command and asks the cloud for the
     * hub's sensors until one appears that was not there when joining started (it is stored, which
     * ends the wizard) or the join time is over.
     */
    public void startJoin() {
        if (getView() == null) {
            return;
        }
        // Cancels a poll or timeout left from an earlier join.
        stopJoinTimers();
        if (device == null || device.getXDevice() == null) {
            getView().showAddSensorError();
            return;
        }
        // The baseline starts from the sensors stored locally for this hub.
        knownSensors.clear();
        for (ZigbeeSensorDevice sensor : Database.getSensors(device.getMacAddress())) {
            knownSensors.add(sensor.getZigbeeMac());
        }
        // The first cloud answer only extends the baseline, so a sensor the cloud knew but the
        // database did not is not taken as newly joined.
        sensorsBaseline = false;
        joining = true;
        getView().showAddSensorLoadingDialog();
        // The listener is added before the command, so a push from the hub is not missed.
        XlinkAgent.getInstance().addXlinkListener(addSensorListener);

        int sent = XlinkAgent.getInstance().sendPipeData(device.getXDevice(), ZigbeeGW.MibGet_ZigbeeGW_permitJoin().getBytes(), new SendPipeListener() {
            @Override
            public void onSendLocalPipeData(XDevice xDevice, int code, int messageId) {
                // A failed send ends joining with an error, unless joining already ended
                // meanwhile.
                if (code != 0) {
                    handler.post(() -> {
                        if (joining) {
                            stopJoin(true, false);
                        }
                    });
                }
            }
        });
        // A negative result means nothing was sent, so joining ends at once with the error.
        if (sent < 0) {
            stopJoin(true, false);
            return;
        }
        // the first answer is the list before any new sensor
        handler.post(sensorPoll);
        // The timeout runs from the moment the command was sent.
        handler.postDelayed(joinTimeout, JOIN_TIMEOUT);
    }

    /**
     * Ends joining: showError shows the page's error, cancelJoin closes the hub's join window when
     * it was opened.
     */
    public void stopJoin(boolean showError, boolean cancelJoin) {
        // Taken before the flag is cleared, so the cancel command is sent only when a join was
        // running.
        boolean wasJoining = joining;
        joining = false;
        stopJoinTimers();
        removeAddSensorListener();
        if (cancelJoin && wasJoining && device != null && device.getXDevice() != null) {
            XlinkAgent.getInstance().sendPipeData(device.getXDevice(), ZigbeeGW.MibGet_ZigbeeGW_Cancel_permitJoin().getBytes(), new SendPipeListener() {
                @Override
                public void onSendLocalPipeData(XDevice xDevice, int code, int messageId) {
                }
            });
        }
        if (getView() != null) {
            getView().hideAddSensorLoadingDialog();
            if (showError) {
                getView().showAddSensorError();
            }
        }
    }

    /**
     * Public so the screen can drop the listener itself; onDestroy and stopJoin call it too.
     */
    public void removeAddSensorListener() {
        XlinkAgent.getInstance().removeListener(addSensorListener);
    }

    private void stopJoinTimers() {
        handler.removeCallbacks(sensorPoll);
        handler.removeCallbacks(joinTimeout);
    }

    /**
     * The timeout shows the error and closes the hub's join window.
     */
    private final Runnable joinTimeout = () -> stopJoin(true, true);

    private final Runnable sensorPoll = new Runnable() {
        @Override
        public void run() {
            // A poll already queued when joining ended does nothing.
            if (!joining) {
                return;
            }
            // The hub is read once, so the request and the parse use the same device even if
            // device changes meanwhile.
            Device hub = device;
            subscriptions.add(getHubSensorsUseCase.execute(hub.getDeviceId())
                    .map(jsonElements -> {
                        // Each Gson element is reparsed into org.json for the parser; an element
                        // that fails is skipped and the rest are still used.
                        JSONArray zigbees = new JSONArray();
                        for (JsonElement jsonElement : jsonElements) {
                            try {
                                zigbees.put(new JSONObject(jsonElement.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return ZigbeeParser.parseZigbee(zigbees, hub.getMacAddress(), hub.getDeviceId());
                    })
                    .compose(RxUI.applyThreadSchedulers())
                    .subscribe(GetStartedPresenter.this::sensorsReported, e -> {
                        e.printStackTrace();
                        // A failed query is retried after the interval while joining lasts; the
                        // timeout still ends it.
                        if (joining) {
                            handler.postDelayed(sensorPoll, SENSOR_POLL_INTERVAL);
                        }
                    }));
        }
    };

    private void sensorsReported(List<ZigbeeSensorDevice> sensors) {
        if (!joining) {
            return;
        }
        // A poll queued by a hub push is removed, so only this answer schedules the next one.
        handler.removeCallbacks(sensorPoll);
        List<ZigbeeSensorDevice> added = new ArrayList<>();
        // Example: known {A}; the first answer {A, B} only adds B to known; a later answer {A, B,
        // C} gives C as new.
        for (ZigbeeSensorDevice sensor : sensors) {
            if (!knownSensors.contains(sensor.getZigbeeMac())) {
                if (sensorsBaseline) {
                    added.add(sensor);
                } else {
                    knownSensors.add(sensor.getZigbeeMac());
                }
            }
        }
        sensorsBaseline = true;
        if (deviceListener != null) {
            // The listener gets the full list of each answer, not only the new sensors.
            deviceListener.sensorsScanned(sensors);
        }
        if (added.isEmpty()) {
            handler.postDelayed(sensorPoll, SENSOR_POLL_INTERVAL);
            return;
        }
        // Ends joining without an error and closes the hub's join window, then stores the new
        // sensors.
        stopJoin(false, true);
        for (ZigbeeSensorDevice sensor : added) {
            Database.insertSensor(sensor);
        }
    }

    /**
     * A sensor list pushed by the hub while joining makes the cloud be asked at once.
     */
    private final XlinkNetListener addSensorListener = new XlinkNetListener() {
        @Override
        public void onRecvPipeData(short messageId, XDevice xDevice, byte[] data) {
            // Pipe data and sync data are handled the same way; the other callbacks are not needed
            // while joining.
            sensorData(xDevice, data);
        }

        @Override
        public void onRecvPipeSyncData(short messageId, XDevice xDevice, byte[] data) {
            sensorData(xDevice, data);
        }

        @Override
        public void onStart(int code) {
        }

        @Override
        public void onLogin(int code) {
        }

        @Override
        public void onLocalDisconnect(int code) {
        }

        @Override
        public void onDisconnect(int code) {
        }

        @Override
        public void onDeviceStateChanged(XDevice xDevice, int state) {
        }

        @Override
        public void onDataPointUpdate(XDevice xDevice, List<DataPoint> dataPoints, int code) {
        }

        @Override
        public void onEventNotify(EventNotify eventNotify) {
        }
    };

    private void sensorData(XDevice xDevice, byte[] data) {
        Device hub = device;
        // Only data from the hub being joined (MACs compared after formatting) that contains the
        // marker string asks the cloud early.
        if (hub == null || xDevice == null || data == null
                || !TextUtil.formatMacAddress(hub.getMacAddress()).equals(TextUtil.formatMacAddress(xDevice.getMacAddress()))
                || !new String(data).contains("2.1.1.3.4")) {
            return;
        }
        handler.post(() -> {
            // Before the baseline is set the first poll is still running, so the push is ignored;
            // afterwards the queued poll is replaced by one sent at once.
            if (joining && sensorsBaseline) {
                handler.removeCallbacks(sensorPoll);
                sensorPoll.run();
            }
        });
    }

    /**
     * Renames a sensor on its hub; the wizard ends when the hub accepts the name.
     */
    public void verifyDeviceName(ZigbeeSensorDevice sensor, String name) {
        if (getView() == null) {
            return;
        }
        // The sensor is required, and its name follows the same 1 to 116 character rule as the
        // hub's.
        if (sensor == null || name == null || name.length() == 0 || name.length() > NAME_MAX_LENGTH) {
            getView().showDeviceNameError(App.getContext().getString(R.string.label_error_wrong_name));
            return;
        }
        if (device == null || device.getXDevice() == null) {
            getView().showErrorDialog(App.getContext().getString(R.string.label_error_something_wrong));
            return;
        }
        getView().showDeviceNameLoadingDialog();
        // The name is sent to the hub with the sensor's index on it.
        int sent = XlinkAgent.getInstance().sendPipeData(device.getXDevice(), ZigbeeGW.MibGet_ZigbeeGW_Sensor_Name(sensor.getIndex(), name).getBytes(), new SendPipeListener() {
            @Override
            public void onSendLocalPipeData(XDevice xDevice, int code, int messageId) {
                // The SDK answers on its own thread; code 0 counts as the hub accepting the name.
                handler.post(() -> sensorNameSent(sensor, name, code == 0));
            }
        });
        // A negative result means nothing was sent and no callback will come.
        if (sent < 0) {
            sensorNameSent(sensor, name, false);
        }
    }

    private void sensorNameSent(ZigbeeSensorDevice sensor, String name, boolean success) {
        if (getView() == null) {
            return;
        }
        getView().hideDeviceNameLoadingDialog();
        if (success) {
            // The local sensor is renamed only after the hub has accepted the name.
            sensor.setName(name);
            Database.updateSensor(sensor);
            getView().lastPage();
        } else {
            getView().showErrorDialog(App.getContext().getString(R.string.label_error_something_wrong));
        }
    }

    //endregion

    //region Cloud

    /**
     * The user's devices: the UserDevices rows together with the subscribed devices.
     */
    private Observable<GetDataResponse> getUserDeviceList() {
        // zip waits for both requests and fails when either one fails.
        return Observable.zip(getDataUseCase.execute(new GetDataRequest("UserDevices", Arrays.asList("User", "Devices"), App.getUserEmail())),
                getUserDevicesUseCase.execute(App.getAppid()), (response, response1) -> new GetDataResponse(response, response1));
    }

    private static boolean isAdded(GetDataResponse response, String mac) {
        // Both MACs are formatted before comparing, and entries without a MAC are skipped.
        String formatted = TextUtil.formatMacAddress(mac);
        for (Device userDevice : response.getDeviceList()) {
            if (userDevice != null && userDevice.getMacAddress() != null && TextUtil.formatMacAddress(userDevice.getMacAddress()).equals(formatted)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the device into UserDevices: a new row, or every row already stored for its MAC (the
     * list also has an empty id for each subscribed entry of the MAC, which is no row).
     * Blocking, so it runs on the caller's io thread.
     */
    private void saveUserDevice(GetDataResponse response, Device device) {
        JSONArray array = new JSONArray();
        // The same one-element array is written to each row.
        array.put(DeviceManage.getInstance().saveToDevice(device));
        List<String> objectIds = new ArrayList<>();
        // Looked up with the MAC as stored on the device, not the formatted one.
        if (response.getDeviceMacToObjectId().get(device.getMacAddress()) != null) {
            objectIds.addAll(response.getDeviceMacToObjectId().get(device.getMacAddress()));
        }
        // For example ids ["x1", ""] change only x1, and [""] leaves no id, so a new row is
        // created.
        objectIds.removeAll(Arrays.asList(""));
        if (objectIds.isEmpty()) {
            setDataUseCase.execute(new SetDataRequest("UserDevices", array.toString(), App.getUserEmail())).toBlocking().single();
        } else {
            for (String objectId : objectIds) {
                // Each row already stored for the MAC is overwritten with the same data.
                changeDataUseCase.execute(new SetDataRequest("UserDevices", objectId, array.toString(), App.getUserEmail())).toBlocking().single();
            }
        }
    }

    private static String deviceName(Device device) {
        // A device without a name gets the generic plug title.
        return device.getDevicename() != null ? device.getDevicename() : App.getContext().getString(R.string.label_title_wifiplug);
    }

    //endregion
}
