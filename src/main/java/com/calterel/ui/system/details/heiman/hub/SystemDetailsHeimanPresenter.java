/*
 * Drives a hub details screen. It talks to a hub and its Zigbee sensors through XlinkAgent pipe
 * messages, calls backend use cases, and sends results to the bound view and to an optional
 * DeviceListener. Incoming frames arrive through scanXlinkNetListener, which is registered only
 * between bindView and unbindView. getDataScan reassembles framed JSON from them and hands it to
 * one parser per setting, and each parser updates the shared device field, the Database or the
 * view. Outgoing commands go through sendData, which runs the listener's failure path immediately
 * when a send cannot start. updatingFirmware ties sendUpdate, parseDataUpdate and checkUpdate
 * together while an update is in progress.
 */
package com.calterel.ui.system.details.heiman.hub;

import android.os.Handler;
import android.util.Log;

import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.parser.ZigbeeParser;
import com.calterel.commons.utils.RxUI;
import com.calterel.commons.utils.SendPipeXlinkNetListener;
import com.calterel.commons.utils.TextUtil;
import com.calterel.commons.utils.Time;
import com.calterel.services.database.Database;
import com.calterel.services.exceptions.NotFoundException;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ModeType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.services.models.heiman.GetDataRequest;
import com.calterel.services.models.heiman.GetDataResponse;
import com.calterel.services.models.heiman.PlugConfigRequest;
import com.calterel.services.models.heiman.PlugRemoveRequest;
import com.calterel.services.models.heiman.SetDataRequest;
import com.calterel.services.models.heiman.SetDataResponse;
import com.calterel.services.models.heiman.SetDevicePropertyRequest;
import com.calterel.services.models.heiman.SetDevicePropertyResponse;
import com.calterel.services.models.heiman.UnsubscribeRequest;
import com.calterel.services.models.heiman.VersionRequest;
import com.calterel.services.usecases.heiman.ChangeDataUseCase;
import com.calterel.services.usecases.heiman.DeleteDataUseCase;
import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetHubSensorsUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.PlugAddUseCase;
import com.calterel.services.usecases.heiman.PlugConfigUseCase;
import com.calterel.services.usecases.heiman.PlugRemoveUseCase;
import com.calterel.services.usecases.heiman.SetDataUseCase;
import com.calterel.services.usecases.heiman.SetDevicePropertyUseCase;
import com.calterel.services.usecases.heiman.UnsubscribeUseCase;
import com.calterel.services.usecases.heiman.UpgradeUseCase;
import com.calterel.services.usecases.heiman.VersionUseCase;
import com.calterel.services.usecases.heiman.WifiPlugAddUseCase;
import com.calterel.services.usecases.heiman.WifiPlugRemoveUseCase;
import com.calterel.ui.getstarted.GetStartedPresenter;
import com.google.gson.JsonElement;
import com.merhold.mvplibrary.BasePresenter;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.bean.DataPoint;
import io.xlink.wifi.sdk.bean.EventNotify;
import io.xlink.wifi.sdk.listener.SendPipeListener;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pipe.json.Json;
import pipe.json.ZigbeeGW;
import pipe.manage.DeviceManage;
import pipe.util.XlinkUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

/**
 * One presenter instance holds all shared state: the hub in device, the sensors found so far, the
 * partial-frame buffer and the firmware flag. Pipe callbacks and Rx callbacks both read and write
 * this state.
 */
public class SystemDetailsHeimanPresenter extends BasePresenter<SystemDetailsHeimanView> {


    /**
     * Used only as the log tag for sendData failures.
     */
    String TAG = "SystemDetailsHeimanPres";
    /**
     * Set to true by sendUpdate. It is cleared when checkUpdate's one-shot listener gets a reply
     * from this hub or when the version request fails. While it is true, parseDataUpdate calls
     * checkUpdate instead of passing the hub's update flag to the view.
     */
    boolean updatingFirmware = false;
    GetMessagesUseCase getMessagesUseCase;
    private UnsubscribeUseCase unsubscribeUseCase;
    private GetDataUseCase getDataUseCase;
    private GetUserDevicesUseCase getUserDevicesUseCase;
    private SetDataUseCase setDataUseCase;
    private PlugAddUseCase plugAddUseCase;
    private WifiPlugAddUseCase wifiPlugAddUseCase;
    private DeleteDataUseCase deleteDataUseCase;
    private PlugRemoveUseCase plugRemoveUseCase;
    private ChangeDataUseCase changeDataUseCase;
    private PlugConfigUseCase plugConfigUseCase;
    private SetDevicePropertyUseCase setDevicePropertyUseCase;
    private WifiPlugRemoveUseCase wifiPlugRemoveUseCase;
    private GetHubSensorsUseCase getHubSensorsUseCase;


    VersionUseCase versionUseCase;
    UpgradeUseCase upgradeUseCase;


    /**
     * Stores the use cases and does no work. Listener registration waits for bindView, and every
     * network call waits for one of the public methods.
     */
    public SystemDetailsHeimanPresenter(GetMessagesUseCase getMessagesUseCase, UnsubscribeUseCase unsubscribeUseCase,
                                        GetDataUseCase getDataUseCase, GetUserDevicesUseCase getUserDevicesUseCase,
                                        SetDataUseCase setDataUseCase, PlugAddUseCase plugAddUseCase,
                                        WifiPlugAddUseCase wifiPlugAddUseCase, ChangeDataUseCase changeDataUseCase,
                                        PlugConfigUseCase plugConfigUseCase, DeleteDataUseCase deleteDataUseCase,
                                        PlugRemoveUseCase plugRemoveUseCase, WifiPlugRemoveUseCase wifiPlugRemoveUseCase,
                                        SetDevicePropertyUseCase setDevicePropertyUseCase, VersionUseCase versionUseCase,
                                        UpgradeUseCase upgradeUseCase, GetHubSensorsUseCase getHubSensorsUseCase) {
        this.getMessagesUseCase = getMessagesUseCase;
        this.unsubscribeUseCase = unsubscribeUseCase;
        this.getDataUseCase = getDataUseCase;
        this.getUserDevicesUseCase = getUserDevicesUseCase;
        this.setDataUseCase = setDataUseCase;
        this.plugAddUseCase = plugAddUseCase;
        this.wifiPlugAddUseCase = wifiPlugAddUseCase;
        this.deleteDataUseCase = deleteDataUseCase;
        this.plugRemoveUseCase = plugRemoveUseCase;
        this.changeDataUseCase = changeDataUseCase;
        this.plugConfigUseCase = plugConfigUseCase;
        this.setDevicePropertyUseCase = setDevicePropertyUseCase;
        this.wifiPlugRemoveUseCase = wifiPlugRemoveUseCase;
        this.versionUseCase = versionUseCase;
        this.upgradeUseCase = upgradeUseCase;
        this.getHubSensorsUseCase = getHubSensorsUseCase;
    }


    @Override
    public void bindView(SystemDetailsHeimanView view) {
        super.bindView(view);
        // Because registration happens here, frames and device-state changes are handled only
        // while a view is bound. Async callbacks that finish after unbindView can still find
        // getView returning null, which is why many of them check it.
        XlinkAgent.getInstance().addXlinkListener(scanXlinkNetListener);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Must mirror bindView. Otherwise the agent keeps delivering frames to a presenter that
        // has no view.
        XlinkAgent.getInstance().removeListener(scanXlinkNetListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters every one-shot listener that checkUpdate added, including any that already
        // removed itself after a reply. Exceptions from removal are swallowed so one failure does
        // not stop the loop. The list itself is not cleared.
        for (XlinkNetListener xlinkNetListener : listeners) {
            try {
                XlinkAgent.getInstance().removeListener(xlinkNetListener);
            } catch (Exception ignore) {
            }
        }
    }


    public void getSensorsNew() {
        // Loads the hub's sensor list from the backend using the hub's device id. Both observeOn
        // and subscribeOn use the io scheduler, so the view methods below run on an io thread, not
        // on the main thread.
        getHubSensorsUseCase.execute(device.getDeviceId())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(jsonElements -> {
                    JSONArray array = new JSONArray();

                    // When the local connection is down, this only starts the agent and returns.
                    // The fetched sensors are discarded, so a later call is needed to fill the
                    // list.
                    if (!XlinkAgent.getInstance().isConnectedLocal()) {
                        XlinkAgent.getInstance().start();
                        return;
                    }
                    // The cloud login is started, but the server data is still parsed and shown
                    // without waiting for it.
                    if (!XlinkAgent.getInstance().isConnectedOuterNet()) {
                        XlinkAgent.getInstance().login(App.getAppid(), App.getAuth());
                    }
                    // Each Gson element is serialized and parsed again as an org.json object
                    // because ZigbeeParser takes a JSONArray. A malformed element is logged and
                    // skipped, so the array can be shorter than the response.
                    for (JsonElement json : jsonElements) {
                        try {
                            array.put(new JSONObject(json.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The hub's MAC and id are passed along so every parsed sensor is tied to this
                    // hub.
                    getView().setSensors(ZigbeeParser.parseZigbee(array, device.getMacAddress(), device.getDeviceId()));


                }, e -> {
                    e.printStackTrace();
                    // Errors are routed as follows: a ServerErrorException shows its server
                    // message, an HTTP 502 marks the hub offline, other HTTP codes are ignored,
                    // and anything else shows the generic error. Each view call is wrapped because
                    // the view may be gone by the time this runs.
                    if (e instanceof ServerErrorException) {
                        Log.e("ServerErrorException", "error");
                        try {
                            getView().showServerError(((ServerErrorException) e).getError().getErrorRes());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (e instanceof HttpException) {
                        // For example, a 502 response only flips the in-memory device to offline
                        // and tells the view. Nothing is written to the Database here, unlike the
                        // matching branch in getSensors.
                        if (((HttpException) e).code() == 502) {
                            device.setDeviceOnline(false);
                            try {
                                getView().onDeviceStateChanged(device);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        Log.e("ErrorException", "onError");
                        try {
                            getView().onError();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });


    }


    //region scan
    ArrayList<XlinkNetListener> listeners = new ArrayList<>();
    /**
     * Optional receiver for scanned hubs and sensors. Every use checks it for null, so the
     * presenter also works without it.
     */
    GetStartedPresenter.DeviceListener deviceListener;
    /**
     * The hub being shown. Almost every method reads it. updateDeviceData replaces it with the
     * stored Database copy each time it runs. getDataScan ignores all data until it is set.
     */
    Device device;
    /**
     * Known sensors keyed by Zigbee MAC. A second report with the same MAC replaces the first, so
     * the map holds one entry per sensor. After each parsed sensor, the full set of values is sent
     * to deviceListener.
     */
    HashMap<String, ZigbeeSensorDevice> sensorsFound = new HashMap<>();

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setSensors(ArrayList<ZigbeeSensorDevice> sensors) {
        // Seeding the map lets later scans report previously known sensors together with new ones.
        // Duplicate MACs in the list keep the last entry.
        for (ZigbeeSensorDevice sensorDevice : sensors) {
            sensorsFound.put(sensorDevice.getZigbeeMac(), sensorDevice);
        }
    }

    public void setDeviceListener(GetStartedPresenter.DeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    /**
     * Shared listener for fire-and-forget commands. Only negative codes do anything: the hub is
     * saved and reported again, then an error dialog is shown. getView is not null-checked here.
     */
    SendPipeListener scanSendPipeListener = new SendPipeListener() {
        @Override
        public void onSendLocalPipeData(XDevice xDevice, int code, int messageId) {
            if (code < 0) {
                // Stores and reports the field device, whatever XDevice the failing command
                // targeted.
                Database.insertList(Arrays.asList(device));
                if (deviceListener != null) {
                    deviceListener.devicesScanned(new ArrayList<>(Arrays.asList(device)));
                }
                getView().onErrorDialog(App.getContext().getString(R.string.label_error_something_wrong));
            }
        }
    };

    /**
     * sendPipeData is called with 10 as its timeout argument. A result of zero or more means the
     * send started, and the listener later gets the agent's own callback. A negative result
     * triggers the listener immediately with that code and message id -1. Callers therefore reach
     * their failure UI whether the failure is immediate or comes later, and the method returns
     * false.
     */
    public boolean sendData(byte[] data, XDevice targetDevice, SendPipeListener listener) {
        int res = XlinkAgent.getInstance().sendPipeData(targetDevice, data, 10, listener);
        if (res >= 0) //发送数据成功
        {
            return true;
        } else {
            listener.onSendLocalPipeData(targetDevice, res, -1);
            // Codes -6, -10 and -4 get their own log messages, and any other negative code is
            // logged with its value. This affects logging only; the return value is false in every
            // case.
            switch (res) {
                case -6: {
                    Log.e(TAG, "未找到设备");
                    break;
                }
                case -10: {
                    Log.e(TAG, "当前网络不可用,发送数据失败");
                    break;
                }
                case -4: {
                    Log.e(TAG, "发送数据失败，手机未连接服务器");
                    break;
                }
                default: {
                    Log.e(TAG, "发送数据失败，错误码：" + res);
                    break;
                }
            }
            return false;
        }
    }


    /**
     * Holds the payload of a start frame that did not end with the end marker, plus each
     * continuation frame appended after it. The next start frame resets it to null.
     */
    byte[] datat = null;
    /**
     * Cleared of callbacks when the hub reports the integer 2 for the join key, and replaced when
     * it reports boolean true.
     */
    Handler stopJoinHandler;
    /**
     * Holds the Handler created by the most recent updateDeviceData pass, so stopUpdateDeviceData
     * can cancel the pending pass.
     */
    Handler updateHandler;
    /**
     * Only the login, device-state and pipe-data callbacks do any work. The other callbacks are
     * empty.
     */
    XlinkNetListener scanXlinkNetListener = new XlinkNetListener() {

        @Override
        public void onStart(int i) {

        }

        @Override
        public void onLogin(int i) {
            // A non-negative login code reloads hub info, sensors and the version state through
            // getSensors.
            if (i >= 0) {
                getSensors();
            }
        }

        @Override
        public void onDisconnect(int i) {

        }

        @Override
        public void onLocalDisconnect(int i) {

        }

        @Override
        public void onDeviceStateChanged(XDevice xDevice, int i) {
            // Reacts only to the hub shown here. The Database copy, not the field, gets the new
            // online flag and is handed to the view; the field device is left unchanged.
            if (xDevice.getDeviceId() == device.getDeviceId()) {
                Device d = Database.getDevice(xDevice.getDeviceId());
                // Only state codes -3 and -1 mark the hub online. Every other code marks it
                // offline.
                d.setDeviceOnline((i == -3) || (i == -1));
                if (getView() != null) {
                    getView().onDeviceStateChanged(d);
                }
            }
        }

        @Override
        public void onRecvPipeData(short s, XDevice xDevice, byte[] data) {
            // Async and sync pipe data take the same reassembly path.
            getDataScan(data, xDevice);
        }

        @Override
        public void onRecvPipeSyncData(short s, XDevice xDevice, byte[] data) {
            getDataScan(data, xDevice);
        }

        @Override
        public void onDataPointUpdate(XDevice xDevice, List<DataPoint> list, int i) {

        }

        @Override
        public void onEventNotify(EventNotify eventNotify) {

        }
    };

    /**
     * Records the size of sensorsFound the first time it becomes non-zero, and keeps that value
     * afterwards.
     */
    Integer sensorsFoundBefore = 0;

    /**
     * Reassembles hub messages split across pipe frames and passes complete text to the parsers.
     * Frames from any other device are dropped, because both the formatted MAC and the device id
     * must match the hub.
     */
    private void getDataScan(byte[] data, XDevice xDevice) {
        if (device == null) {
            return;
        }

        if (!TextUtil.formatMacAddress(device.getXDevice().getMacAddress()).equals(TextUtil.formatMacAddress(xDevice.getMacAddress()))
                || device.getXDevice().getDeviceId() != xDevice.getDeviceId()) {

            return;
        }

        // Frames shorter than five bytes are dropped before any index arithmetic. This keeps the
        // three-byte header skip and the end-byte drop below in range.
        if (data.length < 5)
            return;
        // A first byte of 10101010 marks a start frame. Any other first byte is treated as a
        // continuation.
        if (XlinkUtils.getBinString(data[0]).equals("10101010")) {
            // A new start frame discards any partial message still buffered from an earlier
            // sequence.
            datat = null;
            if (XlinkUtils.getBinString(data[data.length - 1])
                    .equals("11111111")) {
                // A start frame whose last byte is 11111111 holds a complete message. For a
                // 20-byte frame, bytes 3 to 18 are kept: 16 bytes of JSON, without the three
                // header bytes and the end byte.
                byte[] dataTmp = Arrays.copyOfRange(data, 3, data.length - 1);
                if (dataTmp != null) {
                    // Every parser decodes the text again and catches its own errors, so a message
                    // lacking one parser's key does not stop the others. Order matters in one
                    // place: parseDataScan updates the device's night fields before parseDataNight
                    // reads them as defaults.
                    parseDataScan(dataTmp, xDevice);
                    parseDataSensor(dataTmp, xDevice);
                    parseDataSensorSync(dataTmp, xDevice);
                    parseDataLight(dataTmp, xDevice);
                    parseDataBrightness(dataTmp, xDevice);
                    parseDataVolume(dataTmp, xDevice);
                    parseDataDuration(dataTmp, xDevice);
                    parseDataLanguage(dataTmp, xDevice);
                    parseDataNight(dataTmp, xDevice);
                    parseDataMode(dataTmp, xDevice);
                    parseDataUpdate(dataTmp, xDevice);
                }
            } else {
                // A start frame without the end marker keeps everything after the header,
                // including its last byte. A 100-byte frame leaves 97 bytes in datat.
                datat = Arrays.copyOfRange(data, 3, data.length);
            }
        } else {
            // A frame without the start marker is taken as a continuation: its last byte is
            // dropped and it is appended to the stored start in datat, which keeps the whole.
            byte[] dataTmp = Arrays.copyOfRange(data, 0, data.length - 1);
            // A continuation that arrives with nothing buffered is ignored.
            if (dataTmp != null && datat != null) {

                // Each parser gets the buffer plus this frame. While the JSON is still incomplete,
                // parsing fails quietly inside each parser. For example, 97 buffered bytes plus a
                // 50-byte frame gives 97 + 49 = 146 bytes to parse.
                parseDataScan(combineTwoBytes(datat, dataTmp), xDevice);
                parseDataSensor(combineTwoBytes(datat, dataTmp), xDevice);
                parseDataSensorSync(combineTwoBytes(datat, dataTmp), xDevice);
                parseDataLight(combineTwoBytes(datat, dataTmp), xDevice);
                parseDataBrightness(combineTwoBytes(datat, dataTmp), xDevice);
                parseDataVolume(combineTwoBytes(datat, dataTmp), xDevice);
                parseDataDuration(combineTwoBytes(datat, dataTmp), xDevice);
                parseDataLanguage(combineTwoBytes(datat, dataTmp), xDevice);
                parseDataNight(combineTwoBytes(datat, dataTmp), xDevice);
                parseDataMode(combineTwoBytes(datat, dataTmp), xDevice);
                parseDataUpdate(combineTwoBytes(datat, dataTmp), xDevice);
                // The buffer grows only after the parsers ran, so the next continuation is
                // appended to all text received so far. Only a new start frame resets it.
                datat = combineTwoBytes(datat, dataTmp);
            }
        }
    }

    /**
     * Sends the hub light state to onLightChange, and nothing is stored on the device. The value
     * may be a boolean, an integer where 1 means on, or a nested object carrying gwlightonoff in
     * either form. A message without PL throws, and the exception is only logged, so this runs on
     * every message type without effect.
     */
    private void parseDataLight(byte[] data, XDevice xDevice) {
        try {
            JSONObject json = (new JSONObject(new String(data, "UTF-8")))
                    .getJSONObject("PL");
            if (json.has("2.1.1.3.248")) {
                if (json.get("2.1.1.3.248") instanceof Boolean) {

                    if (json.getBoolean("2.1.1.3.248") == true) {
                        if (getView() != null) {
                            getView().onLightChange(xDevice, true);
                        }
                    } else {
                        if (getView() != null) {
                            getView().onLightChange(xDevice, false);
                        }
                    }

                } else if (json.get("2.1.1.3.248") instanceof Integer) {
                    // For example, 1 reports on, while 0 or 2 report off.
                    if (json.getInt("2.1.1.3.248") == 1) {
                        if (getView() != null) {
                            getView().onLightChange(xDevice, true);
                        }
                    } else {
                        if (getView() != null) {
                            getView().onLightChange(xDevice, false);
                        }
                    }
                } else {
                    JSONObject jsonObject = json.getJSONObject("2.1.1.3.248");
                    // A nested object whose gwlightonoff is neither boolean nor integer sends
                    // nothing to the view.
                    if (jsonObject.has("gwlightonoff")) {
                        if (jsonObject.get("gwlightonoff") instanceof Boolean) {
                            if (jsonObject.getBoolean("gwlightonoff") == true) {
                                if (getView() != null) {
                                    getView().onLightChange(xDevice, true);
                                }
                            } else {
                                if (getView() != null) {
                                    getView().onLightChange(xDevice, false);
                                }
                            }
                        } else if (jsonObject.get("gwlightonoff") instanceof Integer) {
                            if (jsonObject.getInt("gwlightonoff") == 1) {
                                if (getView() != null) {
                                    getView().onLightChange(xDevice, true);
                                }
                            } else {
                                if (getView() != null) {
                                    getView().onLightChange(xDevice, false);
                                }
                            }
                        }
                    } else {
                        if (json.getInt("2.1.1.3.248") == 1) {
                            if (getView() != null) {
                                getView().onLightChange(xDevice, true);
                            }
                        } else {
                            if (getView() != null) {
                                getView().onLightChange(xDevice, false);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards only an int-typed value. Strings and decimals are ignored, and there is no range
     * check, so the view gets exactly what the hub sent.
     */
    private void parseDataBrightness(byte[] data, XDevice xDevice) {
        try {
            JSONObject json = (new JSONObject(new String(data, "UTF-8")))
                    .getJSONObject("PL");
            if (json.has("2.1.1.3.249")) {
                if (json.get("2.1.1.3.249") instanceof Integer) {
                    if (getView() != null) {
                        getView().onBrightnessChange(xDevice, json.getInt("2.1.1.3.249"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as brightness: an int value is passed to onVolumeChange unchanged, and any
     * other type is ignored.
     */
    private void parseDataVolume(byte[] data, XDevice xDevice) {
        try {
            JSONObject json = (new JSONObject(new String(data, "UTF-8")))
                    .getJSONObject("PL");
            if (json.has("2.1.1.3.246")) {
                if (json.get("2.1.1.3.246") instanceof Integer) {
                    if (getView() != null) {
                        getView().onVolumeChange(xDevice, json.getInt("2.1.1.3.246"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern: an int value goes to onDurationChange, and any other type is ignored.
     */
    private void parseDataDuration(byte[] data, XDevice xDevice) {
        try {
            JSONObject json = (new JSONObject(new String(data, "UTF-8")))
                    .getJSONObject("PL");
            if (json.has("2.1.1.3.245")) {
                if (json.get("2.1.1.3.245") instanceof Integer) {
                    if (getView() != null) {
                        getView().onDurationChange(xDevice, json.getInt("2.1.1.3.245"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a string value is forwarded to onLanguageChange. Numbers or objects under this key are
     * ignored.
     */
    private void parseDataLanguage(byte[] data, XDevice xDevice) {
        try {
            JSONObject json = (new JSONObject(new String(data, "UTF-8")))
                    .getJSONObject("PL");
            if (json.has("2.1.1.3.247")) {
                if (json.get("2.1.1.3.247") instanceof String) {
                    if (getView() != null) {
                        getView().onLanguageChange(xDevice, json.getString("2.1.1.3.247"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts from the device's stored night settings, so fields missing from the message keep
     * their values. For example, a nested object holding only lgtimer 30 gives the view the stored
     * light and door flags with a delay of 30. Fields of any type other than integer are ignored.
     */
    private void parseDataNight(byte[] data, XDevice xDevice) {
        try {
            JSONObject json = (new JSONObject(new String(data, "UTF-8")))
                    .getJSONObject("PL");
            if (json.has("2.1.1.3.244")) {
                JSONObject jsonObject = json.getJSONObject("2.1.1.3.244");
                boolean nightLight = device.isNightLight();
                boolean nightDoor = device.isNightDoor();
                int nightDelay = device.getNightDelay();

                if (jsonObject.has("lgenable")) {
                    if (jsonObject.get("lgenable") instanceof Integer) {
                        // An integer 1 means enabled, and any other integer means disabled. The
                        // same rule applies to lgenable_door.
                        nightLight = jsonObject.getInt("lgenable") == 1 ? true : false;
                    }
                }
                if (jsonObject.has("lgenable_door")) {
                    if (jsonObject.get("lgenable_door") instanceof Integer) {
                        nightDoor = jsonObject.getInt("lgenable_door") == 1 ? true : false;
                    }
                }
                if (jsonObject.has("lgtimer")) {
                    if (jsonObject.get("lgtimer") instanceof Integer) {
                        nightDelay = jsonObject.getInt("lgtimer");
                    }
                }
                if (getView() != null) {
                    getView().onNightChange(xDevice, nightLight, nightDoor, nightDelay);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * softwareVer is read at the PL level, not from the nested object. When absent it is null, and
     * the view receives that null as is.
     */
    private void parseDataUpdate(byte[] data, XDevice xDevice) {
        try {
            JSONObject json = (new JSONObject(new String(data, "UTF-8")))
                    .getJSONObject("PL");
            if (json.has("2.1.1.4.6")) {
                String newVer = json.has("softwareVer") ? json.getString("softwareVer") : null;
                // While an update is running, the hub's report does not reach the view directly.
                // checkUpdate compares the server's current and newest versions instead.
                if (!updatingFirmware) {
                    if (json.get("2.1.1.4.6") instanceof Boolean) {

                        if (getView() != null) {
                            // Inside this branch updatingFirmware is false, so true maps to
                            // UPDATE_NEW_VERSION and false maps to UPDATE_NOT_UPDATE.
                            getView().onUpdateChange(xDevice, updatingFirmware ? (json.getBoolean("2.1.1.4.6") ? Device.UPDATE_FAILED : Device.UPDATE_SUCCESS) : (json.getBoolean("2.1.1.4.6") ? Device.UPDATE_NEW_VERSION : Device.UPDATE_NOT_UPDATE), newVer);
                        }

                    } else if (json.get("2.1.1.4.6") instanceof Integer) {
                        if (getView() != null) {
                            // An integer value is passed through unchanged as the view's update
                            // status code.
                            getView().onUpdateChange(xDevice, json.getInt("2.1.1.4.6"), newVer);
                        }
                    }
                } else {
                    checkUpdate(xDevice);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The mode arrives either as a plain integer or as an object holding sensorarmtype. Both are
     * mapped through ModeType.getFromValue, the inverse of the getValue used by sendModeChange. An
     * object without sensorarmtype throws, and the exception is logged.
     */
    private void parseDataMode(byte[] data, XDevice xDevice) {
        try {
            JSONObject json = (new JSONObject(new String(data, "UTF-8")))
                    .getJSONObject("PL");
            if (json.has("2.1.1.3.240")) {
                if (json.get("2.1.1.3.240") instanceof Integer) {
                    if (getView() != null) {
                        getView().onModeChange(xDevice, ModeType.getFromValue(json.getInt("2.1.1.3.240")));
                    }
                } else {
                    JSONObject jsonObject = json.getJSONObject("2.1.1.3.240");
                    if (getView() != null) {
                        getView().onModeChange(xDevice, ModeType.getFromValue(jsonObject.getInt("sensorarmtype")));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only messages that carry the basic-info object under 2.1.1.2.1 get past the second line.
     * Others throw JSONException, which is swallowed without logging, so this parser stays silent
     * on other message types.
     */
    private void parseDataScan(byte[] data, XDevice xDevice) {

        try {
            JSONObject json = (new JSONObject(new String(data, "UTF-8")))
                    .getJSONObject("PL");

            JSONObject j_busIDInfo = json
                    .getJSONObject("2.1.1.2.1");
            // Checked again even though getDataScan already returned early on a null device.
            if (device == null)
                return;
            // A missing softwareVer sets an empty string, so a version from an earlier message is
            // not kept.
            if (j_busIDInfo.has("softwareVer")) {
                device.setSoftwareVer(j_busIDInfo.getString("softwareVer"));
            } else {
                device.setSoftwareVer("");
            }

            // The raw hub type is stored first. The two recognised values then replace it with the
            // app's own DeviceType ids. Any other type keeps the raw value, and the device is
            // neither saved nor reported.
            device.setDevicetype(j_busIDInfo.getInt("type"));

            // Type 1041 fills plug-style fields: the switch flag as integer (1 is on) or boolean,
            // the name, and the USB flag. A missing name or USB flag throws, and the rest is
            // skipped. This branch neither saves to the Database nor calls deviceListener.
            if (j_busIDInfo.getInt("type") == 1041) {
                device.setSwitchPlug(json.get("2.1.1.4.1") instanceof Integer ? json.getInt("2.1.1.4.1") == 1 : json
                        .getBoolean("2.1.1.4.1"));
                device.setDeviceOnline(true);
                device.getXDevice().setDeviceName(
                        json.getString("2.1.1.4.253"));
                device.setUsb_switch(json.getBoolean("2.1.1.4.5"));
                device.setDevicetype(DeviceType.WIFIPLUGM.getDeviceTypeId());
            } else if (j_busIDInfo.getInt("type") == 769) {
                if (json.has("2.1.1.3.253")){
                    device.getXDevice().setDeviceName(
                            json.getString("2.1.1.3.253"));
                }


                if (json.has("2.1.1.3.240")) {
                    JSONObject jsonMode = json
                            .optJSONObject("2.1.1.3.240");

                    // optJSONObject returns null when the mode is a plain integer, so the mode is
                    // read correctly in either shape.
                    device.setArmModeType(ModeType.getFromValue(jsonMode == null ? json.getInt("2.1.1.3.240") : jsonMode
                            .getInt("sensorarmtype")));

                }

                if (json.has("2.1.1.3.248")) {
                    JSONObject jsonObject = json.getJSONObject("2.1.1.3.248");
                    if (jsonObject.has("gwlightonoff")) {
                        if (jsonObject.get("gwlightonoff") instanceof Boolean) {
                            device.setLight(jsonObject.getBoolean("gwlightonoff"));
                        } else if (jsonObject.get("gwlightonoff") instanceof Integer) {
                            device.setLight(jsonObject.getInt("gwlightonoff") == 1 ? true : false);
                        }
                    } else if (json.opt("2.1.1.3.248") instanceof Integer) {
                        device.setLight(json.getInt("2.1.1.3.248") == 1 ? true : false);
                    }

                    // For example, if the nested object lacks gwlightlevel, brightness comes from
                    // the top-level brightness key. If that key is also missing, getInt throws and
                    // the hub is not saved.
                    if (jsonObject.has("gwlightlevel")) {
                        if (jsonObject.get("gwlightlevel") instanceof Integer) {
                            device.setLightBrightness(jsonObject.getInt("gwlightlevel"));
                        }
                    } else {
                        device.setLightBrightness(json.getInt("2.1.1.3.249"));
                    }

                    if (jsonObject.has("gwlanguage")) {
                        if (jsonObject.get("gwlanguage") instanceof String) {
                            device.setLanguage(jsonObject.getString("gwlanguage"));
                        }
                    } else {
                        device.setLanguage(json.getString("2.1.1.3.247"));
                    }

                    if (jsonObject.has("betimer")) {
                        if (jsonObject.get("betimer") instanceof Integer) {
                            device.setAlarmDuration(jsonObject.getInt("betimer"));
                        }
                    } else {
                        device.setAlarmDuration(json.getInt("2.1.1.3.245"));
                    }

                    if (jsonObject.has("beepsoundlevel")) {
                        if (jsonObject.get("beepsoundlevel") instanceof Integer) {
                            device.setAlarmVolume(jsonObject.getInt("beepsoundlevel"));
                        }
                    } else {
                        device.setAlarmVolume(json.getInt("2.1.1.3.246"));
                    }


                    // Night settings come only from the nested object. When absent, they keep
                    // their previous values, which parseDataNight later uses as defaults.
                    if (jsonObject.has("lgenable")) {
                        if (jsonObject.get("lgenable") instanceof Integer) {
                            device.setNightLight(jsonObject.getInt("lgenable") == 1);
                        }
                    }
                    if (jsonObject.has("lgenable_door")) {
                        if (jsonObject.get("lgenable_door") instanceof Integer) {
                            device.setNightDoor(jsonObject.getInt("lgenable_door") == 1);
                        }
                    }
                    if (jsonObject.has("lgtimer")) {
                        if (jsonObject.get("lgtimer") instanceof Integer) {
                            device.setNightDelay(jsonObject.getInt("lgtimer"));
                        }
                    }
                }

                // Reaching this point means every required field parsed. The hub is marked online,
                // typed as HUB, saved and reported, which also updates the copy that
                // updateDeviceData reloads.
                device.setDeviceOnline(true);
                device.setDevicetype(DeviceType.HUB.getDeviceTypeId());
                Database.insertList(Arrays.asList(device));
                if (deviceListener != null) {
                    deviceListener.devicesScanned(new ArrayList<>(Arrays.asList(device)));
                }
            }

        } catch (JSONException e) {

        } catch (UnsupportedEncodingException e) {

        }
    }

    /**
     * Returns a new array with a's bytes followed by b's. For example, [1,2] and [3] give [1,2,3].
     * If either input is null, the exception is caught and null is returned.
     */
    public byte[] combineTwoBytes(byte[] a, byte[] b) {
        try {
            byte[] combined = new byte[a.length + b.length];

            System.arraycopy(a, 0, combined, 0, a.length);
            System.arraycopy(b, 0, combined, a.length, b.length);

            return combined;
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * Runs three independent checks on the same text. Each has its own try, so a missing or
     * differently typed key in one check does not skip the others.
     */
    private void parseDataSensor(byte[] data, XDevice xDevice) {

        try {
            String sensorsString = new String(data, "UTF-8");

            try {
                if (new JSONObject(sensorsString)
                        .getJSONObject("PL").has("2.1.1.3.4")) {
                    JSONArray sensors = new JSONObject(sensorsString)
                            .getJSONObject("PL").getJSONArray("2.1.1.3.4");


                    // The gateway MAC is normalised with formatMacAddress so the stored sensors
                    // share the format that other lookups use.
                    parseZigbeeModel(sensors, TextUtil.formatMacAddress(xDevice.getMacAddress()));
                }
            } catch (JSONException e) {
            }

            try {
                // getInt throws on a boolean, and getBoolean throws on the number 2, so the
                // integer and boolean forms of this key reach separate blocks. The value 2 cancels
                // anything pending on stopJoinHandler.
                if (new JSONObject(sensorsString).getJSONObject("PL").getInt("2.1.1.3.254") == 2) {
                    if (stopJoinHandler != null) {
                        stopJoinHandler.removeCallbacksAndMessages(null);
                    }
                }
            } catch (JSONException e) {
            }

            try {
                if (new JSONObject(sensorsString).getJSONObject("PL").getBoolean("2.1.1.3.254") == true) {
                    if (stopJoinHandler != null) {
                        stopJoinHandler.removeCallbacksAndMessages(null);
                    }

                    stopJoinHandler = new Handler();
                    stopJoinHandler.postDelayed(() -> {
                    }, 30000);
                }
            } catch (JSONException e) {
            }

        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Handles per-sensor update keys. Any PL key starting with one of two prefixes carries one
     * sensor's object, and the text after the prefix is the sensor's index. For example, a key
     * ending in .20.7 passes index 7 to parseZigbeeModelSync. A non-numeric suffix throws, the key
     * is skipped, and keys without either prefix are ignored.
     */
    private void parseDataSensorSync(byte[] data, XDevice xDevice) {

        try {
            String sensorsString = new String(data, "UTF-8");

            try {
                JSONObject plObject = new JSONObject(sensorsString)
                        .getJSONObject("PL");
                for (int i = 0; i < plObject.names().length(); i++) {
                    if (plObject.names().getString(i).startsWith("2.1.1.3.4.20.")) {
                        try {
                            int type = Integer.parseInt(plObject.names().getString(i)
                                    .replace("2.1.1.3.4.20.", ""));
                            JSONObject sensor = new JSONObject(sensorsString)
                                    .getJSONObject("PL").getJSONObject(plObject.names().getString(i));

                            parseZigbeeModelSync(sensor, TextUtil.formatMacAddress(xDevice.getMacAddress()), type);
                        } catch (Exception e) {
                        }
                    }

                    // The second prefix is handled exactly like the first, including the parse of
                    // the trailing index.
                    if (plObject.names().getString(i).startsWith("2.1.1.3.4.22.")) {
                        try {
                            int type = Integer.parseInt(plObject.names().getString(i)
                                    .replace("2.1.1.3.4.22.", ""));
                            JSONObject sensor = new JSONObject(sensorsString)
                                    .getJSONObject("PL").getJSONObject(plObject.names().getString(i));

                            parseZigbeeModelSync(sensor, TextUtil.formatMacAddress(xDevice.getMacAddress()), type);
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Each array element describes one sensor. It is built into a ZigbeeSensorDevice, stored in
     * sensorsFound and the Database, and the full map is reported. The fields deviceType, name,
     * zigbeeMac and index are required: a missing one throws out of the loop, so later entries are
     * skipped while earlier ones stay saved.
     */
    public void parseZigbeeModel(JSONArray sensors, String mac) {
        try {
            for (int i = 0; i < sensors.length(); i++) {
                // An entry with sensorcount 0 means the hub has no sensors. An empty list is
                // reported and the method returns at once, skipping any later entries and leaving
                // sensorsFound unchanged.
                if (sensors.getJSONObject(i).has("sensorcount")) {
                    if (sensors.getJSONObject(i).getInt("sensorcount") == 0) {
                        if (deviceListener != null) {
                            deviceListener.sensorsScanned(new ArrayList<>());
                        }
                        return;
                    }
                }
                JSONObject sensor = sensors.getJSONObject(i);
                int deviceType = sensor.getInt("deviceType");
                String name = sensor.getString("name");
                String mac2 = sensor.getString("zigbeeMac");

                ZigbeeSensorDevice zigbeeSensorDevice = new ZigbeeSensorDevice();
                zigbeeSensorDevice.setName(name);
                // GW_Mac is the hub MAC passed in. It ties the sensor to its hub for
                // Database.getSensor(index, mac) and removeSensors.
                zigbeeSensorDevice.setGW_Mac(mac);
                zigbeeSensorDevice.setZigbeeMac(mac2);
                int index = sensor.getInt("index");
                zigbeeSensorDevice.setIndex(index);


                // Optional fields each sit in their own try, so one absent field does not abort
                // the sensor.
                try {
                    zigbeeSensorDevice.setModeID(sensor.getString("modelID"));
                } catch (Exception e) {
                    //is ok, have to catch
                }

                try {
                    zigbeeSensorDevice.setBatteryPercent(sensor.getInt("batteryPercent"));
                } catch (Exception e) {
                    //is ok, have to catch
                }

                zigbeeSensorDevice.setDeviceType(deviceType);
                // When onlineStatus is absent, the sensor counts as offline in this full parse.
                // The sync path defaults the same field to true.
                zigbeeSensorDevice.setOnlineStatus(sensor.optBoolean("onlineStatus", false));
                //Alarm sensor data
                try {
                    // Optional alarm block. batteryAlm, newActAlm and setActAlmEn are read before
                    // anything is set, so if any is missing, nothing from this block applies.
                    JSONObject alarm = sensor
                            .getJSONObject("sensor");

                    boolean batteryAlm = alarm.getBoolean("batteryAlm");
                    boolean newActAlm = alarm.getBoolean("newActAlm");
                    boolean enable = alarm.getJSONObject("setActAlmEn").getBoolean("enable");
                    zigbeeSensorDevice.setBatteryPercent(alarm.getInt("batteryPercent"));
                    zigbeeSensorDevice.setBatteryAlm(batteryAlm);
                    zigbeeSensorDevice.setNewActAlm(newActAlm);
                    JSONArray array = alarm.getJSONArray("actAlm");
                    int lenArray = array.length();
                    // A non-empty actAlm array sets isactAlm. Each entry overwrites onoff and
                    // time, so the values of the last entry remain.
                    if (lenArray != 0) {
                        zigbeeSensorDevice.setIsactAlm(true);
                        for (int j = 0; j < lenArray; j++) {
                            JSONObject temp = array.getJSONObject(j);
                            int flags = 0;
                            // org.json's getInt throws on a boolean and getBoolean throws on a
                            // number, so whichever form the hub sent sets flags. When the key is
                            // absent, flags stays 0.
                            try {
                                flags = temp.getInt("onoff");
                            } catch (Exception e) {
                            }

                            try {
                                flags = temp.getBoolean("onoff") ? 1 : 0;
                            } catch (Exception e) {
                            }
                            zigbeeSensorDevice.setOnoff(flags);

                            // time is in seconds. It is converted to milliseconds, formatted as
                            // text through a GMT formatter, parsed back by Time.stringToLong, and
                            // divided by 1000 to store seconds again. A missing time throws and
                            // abandons the rest of the alarm block.
                            long time = temp.getLong("time");
                            SimpleDateFormat mSDF = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            mSDF.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));

                            zigbeeSensorDevice
                                    .setTime(Time
                                            .stringToLong(
                                                    mSDF.format(Time
                                                            .longToDate(
                                                                    time * 1000,
                                                                    "yyyy-MM-dd HH:mm:ss")),
                                                    "yyyy-MM-dd HH:mm:ss") / 1000);
                        }
                    } else {
                        zigbeeSensorDevice.setIsactAlm(false);
                    }
                } catch (Exception e) {
                }
                //Temperature and humidity data
                try {
                    // Optional THP block. Temperature is formatted with one decimal place, so
                    // "23.456" becomes "23.5". A missing or non-numeric temperature sets null but
                    // does not stop the block.
                    JSONObject temperature = sensor
                            .getJSONObject("THP");
                    String mBatteryterperaturePercent;
                    try {
                        DecimalFormat format = new DecimalFormat("##0.0");
                        float temperat = Float.valueOf(temperature.getString("temperature"));
                        mBatteryterperaturePercent = format.format(temperat);
                    } catch (Exception e) {
                        mBatteryterperaturePercent = null;
                    }

                    // batteryAlm is required in the THP block. If it is missing, the block is
                    // skipped, leaving the values set above it.
                    boolean battery = temperature
                            .getBoolean("batteryAlm");

                    zigbeeSensorDevice.setName(name);
                    zigbeeSensorDevice.setDeviceType(deviceType);
                    zigbeeSensorDevice.setGW_Mac(mac);
                    zigbeeSensorDevice.setTemperature(mBatteryterperaturePercent);


                    try {
                        zigbeeSensorDevice.setModeID(sensor.getString("modelID"));
                    } catch (Exception e) {
                        //is ok, have to catch
                    }

                    // Battery percent is tried first from THP and then from the sensor's top
                    // level. The later successful assignment wins, so the top-level value takes
                    // priority when both exist.
                    try {
                        zigbeeSensorDevice.setBatteryPercent(temperature.getInt("batteryPercent"));
                    } catch (Exception e) {
                        //is ok, have to catch
                    }

                    try {
                        zigbeeSensorDevice.setBatteryPercent(sensor.getInt("batteryPercent"));
                    } catch (Exception e) {
                        //is ok, have to catch
                    }


                    // All six threshold values are read before any is applied. If one is missing,
                    // none are applied.
                    try {
                        int t_up = temperature.getInt("t_ckup");
                        int t_low = temperature.getInt("t_cklow");
                        int h_up = temperature.getInt("h_ckup");
                        int h_low = temperature.getInt("h_cklow");
                        int ckvalid = temperature.getInt("ckvalid");
                        int onoff = temperature.getInt("onoff");
                        zigbeeSensorDevice.setT_up(t_up);
                        zigbeeSensorDevice.setT_low(t_low);
                        zigbeeSensorDevice.setH_up(h_up);
                        zigbeeSensorDevice.setH_low(h_low);
                        zigbeeSensorDevice.setCkvalid(ckvalid);
                        zigbeeSensorDevice.setOnoff(onoff);

                    } catch (Exception e) {
                    }


                    int mBatteryPercent;
                    try {
                        DecimalFormat format = new DecimalFormat("##0.0");
                        float humidity = temperature.getInt("humidity");
                        mBatteryPercent = Integer.parseInt(format.format(humidity));
                    } catch (Exception e) {
                        mBatteryPercent = 0;
                    }
                    try {
                        zigbeeSensorDevice.setHumidity(mBatteryPercent + "acmehome");
                        zigbeeSensorDevice.setZigbeeMac(mac2);
                        zigbeeSensorDevice.setIndex(index);
                        zigbeeSensorDevice.setBatteryAlm(battery);
                    } catch (Exception e) {
                    }


                    // Humidity is formatted with one decimal place, so "55" becomes "55.0". An
                    // unparsable value sets null.
                    String mHumidityPercent;
                    try {
                        DecimalFormat format = new DecimalFormat("##0.0");
                        float humidity = Float.valueOf(temperature.getString("humidity"));
                        mHumidityPercent = format.format(humidity);
                    } catch (Exception e) {
                        mHumidityPercent = null;
                    }
                    zigbeeSensorDevice.setHumidity(mHumidityPercent);
                    zigbeeSensorDevice.setZigbeeMac(mac2);
                    zigbeeSensorDevice.setIndex(index);
                    zigbeeSensorDevice.setBatteryAlm(battery);

                } catch (Exception e) {
                    //is ok, have to catch
                }
                // Keyed by Zigbee MAC, so a repeated report for the same sensor replaces its entry
                // instead of adding one.
                sensorsFound.put(zigbeeSensorDevice.getZigbeeMac(), zigbeeSensorDevice);

                // Each sensor is saved as soon as it is parsed, so sensors handled before a
                // failing entry remain stored.
                Database.insertList(Arrays.asList(zigbeeSensorDevice));
                // Records the count only once, on the first parse that leaves the map non-empty.
                synchronized (sensorsFoundBefore) {
                    if (sensorsFoundBefore == 0 && sensorsFound.size() > 0) {
                        sensorsFoundBefore = sensorsFound.size();
                    }
                }


                // After every sensor, the listener gets a fresh list of all known sensors,
                // including any seeded through setSensors.
                if (deviceListener != null) {
                    deviceListener.sensorsScanned(new ArrayList<>(sensorsFound.values()));
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies a partial update to a sensor already stored for this hub, found by index and hub
     * MAC. When no such sensor is stored, the report is ignored, so a sync report can never create
     * a sensor.
     */
    public void parseZigbeeModelSync(JSONObject sensor, String mac, int index) {
        ZigbeeSensorDevice zigbeeSensorDevice = Database.getSensor(index, mac);
        if (zigbeeSensorDevice == null) {
            return;
        }

        // An absent onlineStatus counts as online here, the opposite of the full parse's default.
        zigbeeSensorDevice.setOnlineStatus(sensor.optBoolean("onlineStatus", true));

        try {
            zigbeeSensorDevice.setBatteryPercent(sensor.getInt("batteryPercent"));
        } catch (Exception e) {
            //is ok, have to catch
        }

        try {
            zigbeeSensorDevice.setBatteryAlm(sensor.getBoolean("batteryAlm"));
        } catch (Exception e) {
            //is ok, have to catch
        }
        try {
            zigbeeSensorDevice.setNewActAlm(sensor.getBoolean("newActAlm"));
        } catch (Exception e) {
            //is ok, have to catch
        }
        try {

            boolean enable = sensor.getJSONObject("setActAlmEn").getBoolean("enable");
        } catch (Exception e) {
            //is ok, have to catch
        }
        try {
            zigbeeSensorDevice.setBatteryPercent(sensor.getInt("batteryPercent"));
        } catch (Exception e) {
            //is ok, have to catch
        }

        // The index taken from the key overwrites the stored one. Normally they match, since the
        // lookup used the same index.
        zigbeeSensorDevice.setIndex(index);
        try {
            // Same alarm handling as the full parse. A missing actAlm array leaves the stored
            // alarm flags unchanged.
            JSONArray array = sensor.getJSONArray("actAlm");
            int lenArray = array.length();
            if (lenArray != 0) {
                zigbeeSensorDevice.setIsactAlm(true);
                for (int j = 0; j < lenArray; j++) {
                    JSONObject temp = array.getJSONObject(j);
                    int flags = 0;
                    try {
                        flags = temp.getInt("onoff");
                    } catch (Exception e) {
                    }

                    try {
                        flags = temp.getBoolean("onoff") ? 1 : 0;
                    } catch (Exception e) {
                    }
                    zigbeeSensorDevice.setOnoff(flags);

                    long time = temp.getLong("time");
                    SimpleDateFormat mSDF = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    mSDF.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));

                    zigbeeSensorDevice
                            .setTime(Time
                                    .stringToLong(
                                            mSDF.format(Time
                                                    .longToDate(
                                                            time * 1000,
                                                            "yyyy-MM-dd HH:mm:ss")),
                                            "yyyy-MM-dd HH:mm:ss") / 1000);
                }
            } else {
                zigbeeSensorDevice.setIsactAlm(false);
            }
        } catch (Exception e) {
        }

        // In sync reports the temperature fields sit directly on the sensor object, not in a
        // nested THP object.
        JSONObject temperature = sensor;
        String mBatteryterperaturePercent;
        try {
            DecimalFormat format = new DecimalFormat("##0.0");
            float temperat = Float.valueOf(temperature.getString("temperature"));
            mBatteryterperaturePercent = format.format(temperat);
        } catch (Exception e) {
            mBatteryterperaturePercent = null;
        }

        // batteryAlm gates this section. Without it, temperature, thresholds and humidity keep
        // their stored values.
        try {
            boolean battery = temperature
                    .getBoolean("batteryAlm");

            zigbeeSensorDevice.setTemperature(mBatteryterperaturePercent);


            try {
                zigbeeSensorDevice.setModeID(sensor.getString("modelID"));
            } catch (Exception e) {
                //is ok, have to catch
            }

            try {
                zigbeeSensorDevice.setBatteryPercent(temperature.getInt("batteryPercent"));
            } catch (Exception e) {
                //is ok, have to catch
            }

            try {
                zigbeeSensorDevice.setBatteryPercent(temperature.getInt("batteryPercent"));
            } catch (Exception e) {
                //is ok, have to catch
            }


            try {
                int t_up = temperature.getInt("t_ckup");
                int t_low = temperature.getInt("t_cklow");
                int h_up = temperature.getInt("h_ckup");
                int h_low = temperature.getInt("h_cklow");
                int ckvalid = temperature.getInt("ckvalid");
                int onoff = temperature.getInt("onoff");
                zigbeeSensorDevice.setT_up(t_up);
                zigbeeSensorDevice.setT_low(t_low);
                zigbeeSensorDevice.setH_up(h_up);
                zigbeeSensorDevice.setH_low(h_low);
                zigbeeSensorDevice.setCkvalid(ckvalid);
                zigbeeSensorDevice.setOnoff(onoff);

            } catch (Exception e) {
            }


            int mBatteryPercent;
            try {
                DecimalFormat format = new DecimalFormat("##0.0");
                float humidity = temperature.getInt("humidity");
                mBatteryPercent = Integer.parseInt(format.format(humidity));
            } catch (Exception e) {
                mBatteryPercent = 0;
            }
            try {
                zigbeeSensorDevice.setHumidity(mBatteryPercent + "acmehome");
                zigbeeSensorDevice.setIndex(index);
                zigbeeSensorDevice.setBatteryAlm(battery);
            } catch (Exception e) {
            }


            String mHumidityPercent;
            try {
                DecimalFormat format = new DecimalFormat("##0.0");
                float humidity = Float.valueOf(temperature.getString("humidity"));
                mHumidityPercent = format.format(humidity);
            } catch (Exception e) {
                mHumidityPercent = null;
            }
            zigbeeSensorDevice.setHumidity(mHumidityPercent);
            zigbeeSensorDevice.setIndex(index);
            zigbeeSensorDevice.setBatteryAlm(battery);
        } catch (Exception e) {
        }

        // The updated sensor is stored and reported alone through sensorUpdated, not as a full
        // list.
        sensorsFound.put(zigbeeSensorDevice.getZigbeeMac(), zigbeeSensorDevice);

        Database.insertList(Arrays.asList(zigbeeSensorDevice));

        if (deviceListener != null) {
            deviceListener.sensorUpdated(zigbeeSensorDevice);
        }
    }

    /**
     * Each sender builds a command string with ZigbeeGW, encodes it with getBytes and sends it to
     * the given device. Only a failed send has an effect here, through scanSendPipeListener. The
     * view learns the new state only from later pipe data handled by the matching parser.
     */
    public void sendLightChange(boolean on, Device device) {
        sendData(ZigbeeGW.SetZigbeeGW_light_onoff(on).getBytes(), device.getXDevice(), scanSendPipeListener);
    }

    /**
     * The brightness level is sent as given, with no range check. Any change reaches the view only
     * through parseDataBrightness.
     */
    public void sendBrightnessChange(int brightness, Device device) {
        sendData(ZigbeeGW.SetZigbeeGW_light_level(brightness).getBytes(), device.getXDevice(), scanSendPipeListener);

    }

    /**
     * Sets volume and duration in one command. The two methods below set each one separately.
     */
    public void sendVolumeAndDurationChange(int volume, int duration, Device device) {
        sendData(ZigbeeGW.SetZigbeeGW_Sound_Time(volume, duration).getBytes(), device.getXDevice(), scanSendPipeListener);
    }

    public void sendVolumeChange(int volume, Device device) {
        sendData(ZigbeeGW.SetZigbeeGW_Sound(volume).getBytes(), device.getXDevice(), scanSendPipeListener);
    }

    public void sendDurationChange(int duration, Device device) {
        sendData(ZigbeeGW.SetZigbeeGW_Sound_time(duration).getBytes(), device.getXDevice(), scanSendPipeListener);
    }

    /**
     * ZigbeeGW takes the delay first, then light and door, which is a different order from this
     * method's parameters.
     */
    public void sendNightChange(boolean light, boolean door, int delay, Device device) {
        sendData(ZigbeeGW.SetZigbeeGW_light_time(delay, light, door).getBytes(), device.getXDevice(), scanSendPipeListener);
    }


    public void sendLanguageChange(String language, Device device) {
        sendData(ZigbeeGW.SetZigbeeGW_language(language).getBytes(), device.getXDevice(), scanSendPipeListener);

    }

    /**
     * The mode is sent as ModeType.getValue, the number that parseDataMode maps back with
     * getFromValue.
     */
    public void sendModeChange(ModeType mode, Device device) {
        sendData(ZigbeeGW.SetZigbeeGW_defence(mode.getValue()).getBytes(), device.getXDevice(), scanSendPipeListener);

    }

    /**
     * Asks the backend for the hub's current and newest firmware versions. During an update, it
     * installs a one-shot listener that judges the result from the next reply from this hub.
     * Independently of that, it requests an upgrade whenever the two versions differ.
     */
    public void checkUpdate(XDevice xDevice) {
        versionUseCase.execute(new VersionRequest(xDevice.getDeviceId() + "", xDevice.getProductId())).compose(RxUI.applyThreadSchedulers()).subscribe(versionResponse -> {
            if (updatingFirmware) {
                // The listener's two callbacks share the same logic, so whichever kind of pipe
                // data arrives first ends the wait.
                SendPipeXlinkNetListener xlinkNetListener = new SendPipeXlinkNetListener() {
                    @Override
                    public void onRecvPipeData(short s, XDevice receivedDevice, byte[] data) {
                        // Replies from other devices are ignored by comparing device ids.
                        if (receivedDevice.getDeviceId() != device.getXDevice().getDeviceId()) {
                            return;
                        }
                        // The reply first goes through getDataScan like any frame, so device
                        // fields such as the software version are refreshed before they are shown.
                        getDataScan(data, receivedDevice);
                        getView().hideHubUpdateLoadingDialog();
                        if (updatingFirmware) {
                            // The verdict uses the versions fetched before the reply arrived. If
                            // newest equals current, it reports success; otherwise it reports
                            // failure, in both cases with the hub's reported software version.
                            if (versionResponse.getNewest().equals(versionResponse.getCurrent())) {
                                getView().onUpdateChange(receivedDevice, Device.UPDATE_SUCCESS, device.getSoftwareVer());
                            } else {
                                getView().onUpdateChange(receivedDevice, Device.UPDATE_FAILED, device.getSoftwareVer());
                            }
                        } else {
                            // Outside an update, only the up-to-date case is reported. A differing
                            // version sends nothing from here.
                            if (versionResponse.getNewest().equals(versionResponse.getCurrent())) {
                                getView().onUpdateChange(receivedDevice, Device.UPDATE_NOT_UPDATE, device.getSoftwareVer());
                            }
                        }
                        // The flag is cleared and the listener removes itself after the first
                        // matching reply.
                        updatingFirmware = false;
                        XlinkAgent.getInstance().removeListener(this);
                    }

                    @Override
                    public void onRecvPipeSyncData(short s, XDevice receivedDevice, byte[] data) {
                        if (receivedDevice.getDeviceId() != device.getXDevice().getDeviceId()) {
                            return;
                        }
                        getDataScan(data, receivedDevice);
                        getView().hideHubUpdateLoadingDialog();
                        if (updatingFirmware) {
                            if (versionResponse.getNewest().equals(versionResponse.getCurrent())) {
                                getView().onUpdateChange(receivedDevice, Device.UPDATE_SUCCESS, device.getSoftwareVer());
                            } else {
                                getView().onUpdateChange(receivedDevice, Device.UPDATE_FAILED, device.getSoftwareVer());
                            }
                        } else {
                            if (versionResponse.getNewest().equals(versionResponse.getCurrent())) {
                                getView().onUpdateChange(receivedDevice, Device.UPDATE_NOT_UPDATE, device.getSoftwareVer());
                            }
                        }
                        updatingFirmware = false;
                        XlinkAgent.getInstance().removeListener(this);
                    }
                };
                // Also kept in listeners, so onDestroy can remove it if no reply ever arrives.
                XlinkAgent.getInstance().addXlinkListener(xlinkNetListener);
                listeners.add(xlinkNetListener);
                // Requesting basic info makes the hub send pipe data for the listener to react to.
                sendData(ZigbeeGW.MibGet_ZigbeeGW_BasicInfo().getBytes(), xDevice, scanSendPipeListener);
            }
            // Runs regardless of the flag. Whenever the versions differ, an upgrade is requested.
            // The upgrade result is ignored, and only a server error is shown.
            if (!versionResponse.getCurrent().equals(versionResponse.getNewest())) {
                upgradeUseCase.execute(new VersionRequest(xDevice.getDeviceId() + "", xDevice.getProductId())).compose(RxUI.applyThreadSchedulers()).subscribe(upgradeResponse -> {

                }, e -> {
                    if (e instanceof ServerErrorException) {
                        getView().showServerError(((ServerErrorException) e).getError().getErrorRes());
                    }
                });
            }
        }, e -> {
            // A failed version check ends update mode and closes the loading dialog, so the screen
            // does not wait forever.
            getView().hideHubUpdateLoadingDialog();
            updatingFirmware = false;
            if (e instanceof ServerErrorException) {
                getView().showServerError(((ServerErrorException) e).getError().getErrorRes());
            } else {
                e.printStackTrace();
            }
        }, () -> {

        });
    }

    /**
     * The flag is set first, so hub update reports arriving during the update are routed to
     * checkUpdate. With enable false, the command is still sent, but the version check happens
     * only when a later report or getSensors triggers it.
     */
    public void sendUpdate(XDevice xDevice, boolean enable) {
        updatingFirmware = true;
        getView().showHubUpdateLoadingDialog();
        sendData(ZigbeeGW.SetZigbeeGW_update(enable).getBytes(), xDevice, scanSendPipeListener);
        if (enable) {
            checkUpdate(xDevice);
        }
    }

    /**
     * Full refresh after login. It reports the hub, probes it, asks for hub info, reloads the
     * sensor list from the backend and checks firmware. fromCallable followed by flatMap always
     * emits the current device field.
     */
    public void getSensors() {
        Observable.fromCallable(() -> device).flatMap(device -> Observable.just(this.device))
                .compose(RxUI.applyThreadSchedulers()).subscribe(scannedDevice -> {

            if (deviceListener != null) {
                deviceListener.devicesScanned(Arrays.asList(scannedDevice));
            }

            Json.MibGet_SmartPlug("999").getBytes();
            // The probe and the info request only start the exchange. Their answers arrive later
            // as pipe data through getDataScan.
            XlinkAgent.getInstance().sendProbe(scannedDevice.getXDevice());
            sendData(ZigbeeGW.MibGet_ZigbeeGW_Info().getBytes(), scannedDevice.getXDevice(), scanSendPipeListener);
            getHubSensorsUseCase.execute(device.getDeviceId())
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(jsonElements -> {
                        JSONArray array = new JSONArray();
                        for (JsonElement json : jsonElements) {
                            try {
                                array.put(new JSONObject(json.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Stored sensors for this hub are deleted before the fresh list is parsed,
                        // so sensors missing from the backend list disappear from the Database.
                        Database.removeSensors(device.getMacAddress());
                        parseZigbeeModel(array, device.getMacAddress());

                    }, e -> {
                        e.printStackTrace();
                        if (e instanceof ServerErrorException) {
                            getView().showServerError(((ServerErrorException) e).getError().getErrorRes());
                        } else if (e instanceof HttpException) {
                            // A 502 response marks the hub offline, saves it and tells the view.
                            // This path persists the change, unlike getSensorsNew.
                            if (((HttpException) e).code() == 502) {
                                device.setDeviceOnline(false);
                                Database.insertList(Arrays.asList(device));
                                getView().onDeviceStateChanged(device);
                            }
                        }
                    });
            // The version check starts right away and does not wait for the sensor request to
            // finish.
            checkUpdate(scannedDevice.getXDevice());
        }, e -> {
            if (e instanceof ServerErrorException) {
                getView().showServerError(((ServerErrorException) e).getError().getErrorRes());
            }
        }, () -> {
        });
    }

    /**
     * Accepts names of 1 to 116 characters. For example, 116 is accepted and 117 or 0 shows the
     * error. A null name throws.
     */
    public void verifyHubName(String name) {
        if (name.length() == 0) {
            getView().showHubNameError(App.getContext().getString(R.string.label_error_wrong_name));
        } else if (name.length() > 116) {
            getView().showHubNameError(App.getContext().getString(R.string.label_error_wrong_name));
        } else {
            setHubName(name);
        }
    }

    /**
     * The rename is applied to the device in memory first. If building the JSON or any backend
     * step fails, the old name is restored. On backend success, the name is sent to the hub
     * itself.
     */
    public void setHubName(String name) {
        getView().showHubNameLoadingDialog();
        String oldName = device.getDevicename();
        device.setDevicename(name);
        device.getXDevice().setDeviceName(name);
        // deviceToJson may return null, in which case the old name is restored and an error shown
        // without any network call.
        JSONObject object = XlinkAgent.deviceToJson(device.getXDevice());

        if (object != null) {
            if (device.getDevicename() != null) {
                try {
                    object.put("devicename", device.getDevicename());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A device type of 0 is treated as unset and left out of the property JSON.
            if (device.getDevicetype() != 0) {
                try {
                    object.put("devicetype", device.getDevicetype());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The user's stored device records are combined with the cloud device list. Each step
            // inside flatMap blocks until it completes, so the steps run in order, and any failure
            // goes to the error handler, which restores the old name.
            getDataUseCase.execute(new GetDataRequest("UserDevices", Arrays.asList("User", "Devices"), App.getUserEmail()))
                    .zipWith(getUserDevicesUseCase.execute(App.getAppid()), (getDataResponse, userDevicesResponse) ->
                            new GetDataResponse(getDataResponse, userDevicesResponse))
                    .flatMap(response -> {
                                Map<String, Device> devices = new LinkedHashMap<>();
                                for (Device device : response.getDeviceList()) {
                                    devices.put(device.getMacAddress(), device);
                                }
                                devices.put(TextUtil.formatMacAddress(device.getXDevice().getMacAddress()),
                                        new Device(device.getXDevice(), true, DeviceType.HUB));
                                if (device.getDevicetype() == DeviceType.HUB.getDeviceTypeId()) {
                                    List<String> objectsId = response.getDeviceMacToObjectId().get(device.getMacAddress());
                                    // With no stored record for this MAC, a new one is created.
                                    // Otherwise every record for the MAC is overwritten with the
                                    // same content.
                                    if (objectsId == null || objectsId.size() <= 0) {
                                        JSONArray array = new JSONArray();
                                        array.put(DeviceManage.getInstance().saveToDevice(new Device(device.getXDevice(), true, DeviceType.HUB)));
                                        SetDataResponse setDataResponse = setDataUseCase.execute(new SetDataRequest("UserDevices", array.toString(), App.getUserEmail()))
                                                .compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                                    } else {
                                        JSONArray array = new JSONArray();
                                        array.put(DeviceManage.getInstance().saveToDevice(new Device(device.getXDevice(), true, DeviceType.HUB)));
                                        for (String objectId : objectsId) {
                                            SetDataResponse setDataResponse = changeDataUseCase.execute(new SetDataRequest("UserDevices", objectId, array.toString(), App.getUserEmail())).compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                                        }
                                    }
                                    // A NotFoundException from the property update is ignored, so
                                    // the rename continues.
                                    try {
                                        SetDevicePropertyResponse setDevicePropertyResponse = setDevicePropertyUseCase.execute(new SetDevicePropertyRequest(device.getXDevice().getProductId(),
                                                device.getXDevice().getDeviceId() + "", object.toString()))
                                                .compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                                    } catch (NotFoundException ignore) {
                                    }
                                } else {
                                    // Devices that are not hubs get their new name through plug
                                    // config instead of the stored records.
                                    ResponseBody responseBody = plugConfigUseCase.execute(new PlugConfigRequest(device.deviceId, device.getDevicename()))
                                            .compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                                }
                                return Observable.just(devices);
                            }
                    )
                    .compose(RxUI.applyThreadSchedulers())
                    .subscribe(devices -> {
                        // HUB and WIFIPLUGM get a naming command. Any other type sends an empty
                        // byte array.
                        byte[] data = new byte[0];
                        DeviceType type = DeviceType.checkDeviceType(device.getDevicetype());
                        if (type == DeviceType.HUB) {
                            data = ZigbeeGW.SetZigbeeGW_name(name).getBytes();
                        } else if (type == DeviceType.WIFIPLUGM) {
                            data = ZigbeeGW.SetPlug_name(name).getBytes();
                        }

                        sendData(data, device.getXDevice(), new SendPipeListener() {
                            @Override
                            public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                                getView().hideHubNameLoadingDialog();
                                // Only code 0 counts as success: the name is saved locally and the
                                // view is told. Any other code shows an error, while the backend
                                // and the in-memory device already hold the new name.
                                if (i == 0) {
                                    device.setDevicename(name);
                                    device.getXDevice().setDeviceName(name);
                                    Database.insertDevice(device);
                                    getView().hubNameChanged(name);
                                } else {
                                    getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                                }

                            }
                        });
                    }, e -> {
                        e.printStackTrace();
                        // Restores the name captured before the optimistic change.
                        device.setDevicename(oldName);
                        device.getXDevice().setDeviceName(oldName);
                        if (e instanceof ServerErrorException) {
                            getView().showServerError(((ServerErrorException) e).getError().getErrorRes());
                        } else {
                            getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                        }

                    }, () -> {
                    });

        } else {
            device.setDevicename(oldName);
            device.getXDevice().setDeviceName(oldName);
            getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
        }
    }

    /**
     * Removes a device. It unsubscribes, loads the user's records, deletes them by device type,
     * then tells the view.
     */
    public void removeDevice(Device device) {
        try {
            unsubscribeUseCase.execute(new UnsubscribeRequest(device.getDeviceId() + "acmehome"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .toBlocking()
                    .subscribe(unsubscribeResponse -> {
                    }, e -> {
                        if (e instanceof ServerErrorException) {
                            getView().showServerError(((ServerErrorException) e).getError().getErrorRes());
                        }
                    });
        } catch (Exception e) {
            // An HTTP 400 from unsubscribing does not stop removal. Any other exception that
            // escapes the blocking call is rethrown to the caller.
            if (!(e instanceof HttpException && ((HttpException) e).code() == 400)) {
                throw Exceptions.propagate(e);
            }
        }
        getDataUseCase.execute(new GetDataRequest("UserDevices", Arrays.asList("User", "Devices"), App.getUserEmail()))
                .zipWith(getUserDevicesUseCase.execute(App.getAppid()), (getDataResponse, userDevicesResponse) ->
                        new GetDataResponse(getDataResponse, userDevicesResponse))
                .flatMap(response -> {
                    Map<String, Device> devices = new LinkedHashMap<>();
                    for (Device d : response.getDeviceList()) {
                        devices.put(d.getMacAddress(), d);
                    }
                    devices.put(device.getMacAddress(), device);
                    // By type: a HUB deletes each stored record for its MAC, or none if there are
                    // none. WIFIPLUG and WIFIPLUGM use the wifi plug remove call, and WIFIPLUGO
                    // uses the plug remove call. Other types make no backend call, yet the view is
                    // still told the device was removed.
                    if (device.getDevicetype() == DeviceType.HUB.getDeviceTypeId()) {
                        List<String> objectsId = response.getDeviceMacToObjectId().get(device.getMacAddress());
                        if (objectsId != null && objectsId.size() > 0) {
                            for (String objectId : objectsId) {
                                String result = deleteDataUseCase.execute(new SetDataRequest("UserDevices", objectId, "", App.getUserEmail()))
                                        .compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                            }
                        }
                    } else if (device.getDevicetype() == DeviceType.WIFIPLUG.getDeviceTypeId()
                            || device.getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId()) {
                        ResponseBody responseBody = wifiPlugRemoveUseCase.execute(new PlugRemoveRequest(device.deviceId))
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .toBlocking()
                                .single();
                    } else if (device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
                        ResponseBody responseBody = plugRemoveUseCase.execute(new PlugRemoveRequest(device.deviceId))
                                .compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                    }
                    return Observable.just(devices);
                })
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(devices -> {
                    // Null-checked because removal can finish after the view is unbound.
                    if (getView() != null) {
                        getView().onDeviceRemoved(device.getXDevice());
                    }

                }, e -> {
                    e.printStackTrace();
                    if (getView() != null) {
                        if (e instanceof ServerErrorException) {
                            getView().showServerError(((ServerErrorException) e).getError().getErrorRes());
                        } else {
                            getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                        }
                    }
                }, () -> {
                });

    }

    /**
     * Asks the hub to drop the sensor at its index. The local record is deleted and the view told
     * only when the send reports code 0. The dialog is hidden in either case.
     */
    public void removeSensor(Device device, ZigbeeSensorDevice sensor) {
        sendData(ZigbeeGW.MibGet_ZigbeeGW_Sensor_remove(sensor.getIndex()).getBytes(), device.getXDevice(), new SendPipeListener() {
            @Override
            public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                getView().hideSensorNameLoadingDialog();
                if (i == 0) {
                    if (sensor != null && sensor.getZigbeeMac() != null) {
                        Database.removeSensor(sensor.getZigbeeMac(), device.getMacAddress());
                        getView().onSensorRemoved(device.getXDevice(), sensor);
                    }
                } else {
                    getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                }
            }
        });
    }

    /**
     * The dialog is shown before sending and hidden in the callback. An immediate send failure
     * calls the callback synchronously, so the dialog still closes. The local record is not
     * renamed here; only the view is told.
     */
    public void setSensorName(ZigbeeSensorDevice zigbeeModel, Device device, String name) {
        getView().showSensorNameLoadingDialog();
        sendData(ZigbeeGW.MibGet_ZigbeeGW_Sensor_Name(zigbeeModel.getIndex(), name).getBytes(), device.getXDevice(), new SendPipeListener() {
            @Override
            public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                getView().hideSensorNameLoadingDialog();
                if (i == 0) {
                    getView().sensorNameChanged(zigbeeModel, name);
                } else {
                    getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                }
            }
        });
    }


    //endregion

    public void setHumidityTemperatureAlarm(Device device, ZigbeeSensorDevice sensor, boolean alarmOn, int minTemperature, int maxTemperature, int minHumidity, int maxHumidity) {
        // Thresholds are sent scaled by 100, maximum before minimum. For example, limits 18 and 26
        // go out as 1800 and 2600, and the alarm flag as 1 or 0.
        sendData(ZigbeeGW.Set_THP(sensor.getIndex(),
                maxTemperature * 100,
                minTemperature * 100,
                maxHumidity * 100,
                minHumidity * 100,
                alarmOn ? 1 : 0).getBytes(), device.getXDevice(), new SendPipeListener() {
            @Override
            public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                getView().hideSensorNameLoadingDialog();
                // On success the view gets the original unscaled values, not the ones sent.
                if (i == 0) {
                    getView().onTempHumChanged(device.getXDevice(), sensor, alarmOn, minTemperature, maxTemperature, minHumidity, maxHumidity);
                } else {
                    getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                }
            }
        });
    }

    /**
     * Starts a refresh chain. Each pass runs after 60 seconds: it requests hub info, reloads the
     * hub from the Database, reports it, shows it as offline if needed, then schedules the next
     * pass. The chain runs until stopUpdateDeviceData is called.
     */
    public void updateDeviceData(Device device) {
        updateHandler = new Handler();
        updateHandler.postDelayed(() -> {
            sendData(ZigbeeGW.MibGet_ZigbeeGW_Info().getBytes(), device.getXDevice(), scanSendPipeListener);
            // The stored copy, found by the id of the device field, replaces the field. When
            // nothing is stored, the device passed in is used.
            Device d = device;
            if (Database.getDevice(this.device.getXDevice().getDeviceId()) != null){
                d = Database.getDevice(this.device.getXDevice().getDeviceId());
            }
            this.device = d;
            if (this.device == null) {
                return;
            }

            Database.insertList(Arrays.asList(this.device));

            if (deviceListener != null) {
                deviceListener.devicesScanned(new ArrayList<>(Arrays.asList(this.device)));
            }
            if (!this.device.isDeviceOnline()) {
                getView().onDeviceStateChanged(this.device);
            }
            // Each pass creates a new Handler and stores it in updateHandler, so stopping always
            // targets the most recent pending pass.
            updateDeviceData(this.device);
        }, 60000L);
    }

    public void stopUpdateDeviceData() {
        // Cancels the pending pass, which ends the chain, since only a running pass schedules the
        // next one.
        if (updateHandler != null) {
            updateHandler.removeCallbacksAndMessages(null);
        }
    }
}
