/*
 * Presents the user's hubs, Wi-Fi plugs and their Zigbee sensors to a SystemView, combining server
 * data fetched through the use cases with live state read from devices over the XlinkAgent SDK.
 * getDevices or getDevicesNew load the account's devices and alarms into the Database and the
 * static maps, then scan, initDevice, connectDevice and scannedConnectedDevice bring each
 * subscribed device up and send it query commands. Commands go through sendData, which keeps at
 * most commandsLimit awaiting a result per device and queues the rest until ScanSendPipeListener
 * sees a send result. Replies arrive through the registered XlinkNetListener, are reassembled by
 * getDataScan and handed to every parseData method, each of which picks out its own keys and
 * updates the Database, the device listener and the view. bindView registers those listeners and
 * unbindView removes them, so replies are handled only between the two calls.
 */
package com.calterel.ui.system;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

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
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ModeType;
import com.calterel.services.models.common.Timer;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.services.models.easyn.Camera;
import com.calterel.services.models.heiman.GetDataRequest;
import com.calterel.services.models.heiman.GetDataResponse;
import com.calterel.services.models.heiman.GetMessagesRequest;
import com.calterel.services.models.heiman.GetMessagesResponse;
import com.calterel.services.models.heiman.PlugConfigRequest;
import com.calterel.services.models.heiman.PlugRemoveRequest;
import com.calterel.services.models.heiman.SetDataRequest;
import com.calterel.services.models.heiman.SetDevicePropertyRequest;
import com.calterel.services.models.heiman.UnsubscribeRequest;
import com.calterel.services.models.heiman.VersionRequest;
import com.calterel.services.usecases.heiman.ChangeDataUseCase;
import com.calterel.services.usecases.heiman.DeleteDataUseCase;
import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetHubSensorsUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.PlugConfigUseCase;
import com.calterel.services.usecases.heiman.PlugRemoveUseCase;
import com.calterel.services.usecases.heiman.PlugTotalEnergyConsuptionUseCase;
import com.calterel.services.usecases.heiman.SetDataUseCase;
import com.calterel.services.usecases.heiman.SetDevicePropertyUseCase;
import com.calterel.services.usecases.heiman.UnsubscribeUseCase;
import com.calterel.services.usecases.heiman.UpgradeUseCase;
import com.calterel.services.usecases.heiman.VersionUseCase;
import com.calterel.services.usecases.heiman.WifiPlugRemoveUseCase;
import com.calterel.ui.common.AlarmsUtil;
import com.calterel.ui.getstarted.GetStartedPresenter;
import com.calterel.ui.main.MainActivity;
import com.calterel.ui.system.model.DeviceWrapper;
import com.google.gson.JsonElement;
import com.merhold.mvplibrary.BasePresenter;

import io.realm.Sort;
import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.bean.DataPoint;
import io.xlink.wifi.sdk.bean.EventNotify;
import io.xlink.wifi.sdk.listener.ConnectDeviceListener;
import io.xlink.wifi.sdk.listener.ScanDeviceListener;
import io.xlink.wifi.sdk.listener.SendPipeListener;
import io.xlink.wifi.sdk.listener.SetDeviceAccessKeyListener;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pipe.json.ZigbeeGW;
import pipe.manage.DeviceManage;
import pipe.util.Utils;
import pipe.util.XlinkUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SystemHeimanPresenter extends BasePresenter<SystemView> {

  /**
   * Upper bound on commands awaiting a send result per device, compared against commandsExec in
   * sendData. With the value 2, a third command sent to a device before any result arrives waits
   * in commandsQueue.
   */
  final int commandsLimit = 2;

  /**
   * The device and sensor maps are static, so every presenter instance reads and writes the same
   * maps, keyed by MAC address. devicesSubscribed holds the account's devices from getDevices:
   * scan initialises only devices found here, and connectDevice sends an unsubscribe request for a
   * connected device missing from it.
   */
  private static HashMap<String, Device> devicesSubscribed = new HashMap<>();
  /**
   * MACs already reported by the current scan; scan clears it, so each device is handled once per
   * scan.
   */
  private static HashMap<String, XDevice> devicesScanned = new HashMap<>();
  /**
   * Cache of resolved Device objects, looked up before the Database throughout the class. Being a
   * LinkedHashMap, its values reach deviceListener.devicesScanned in insertion order.
   */
  private static LinkedHashMap<String, Device> devicesFound = new LinkedHashMap<>();
  /**
   * Sensors keyed by Zigbee MAC, filled from the Database in getDevices, from hub replies in
   * parseZigbeeModel and from event notifications; the entries of a hub are dropped before that
   * hub's sensor list is reloaded.
   */
  private static HashMap<String, ZigbeeSensorDevice> sensorsFound = new HashMap<>();
  /**
   * MACs for which connectDevice has received a connect callback; a later connectDevice call for
   * the same MAC returns at once until getDevices clears the map.
   */
  private static HashMap<String, Boolean> devicesConnected = new HashMap<>();
  /**
   * Per-instance command queue keyed by formatted MAC; sendData appends when the device is at
   * commandsLimit and ScanSendPipeListener removes from the front, so queued commands go out in
   * the order they were queued.
   */
  HashMap<String, List<Command>> commandsQueue = new HashMap<>();
  /**
   * Per formatted MAC, the number of commands handed to the agent whose result has not been seen
   * yet: sendData increments after the agent accepts a command and ScanSendPipeListener decrements
   * on each result.
   */
  HashMap<String, AtomicInteger> commandsExec = new HashMap<>();
  /**
   * Partial frame buffer per device, used by getDataScan to join a frame that lacks the end marker
   * with the frames that follow it.
   */
  HashMap<XDevice, byte[]> datat = new HashMap<>();
  private GetStartedPresenter.DeviceListener deviceListener;
  /**
   * Created by parseDataSensor when key 2.1.1.3.254 is true, and its pending callbacks are
   * cancelled whenever that key arrives again.
   */
  Handler stopJoinHandler;
  /**
   * Set by parseZigbeeModel to the size of sensorsFound the first time that map holds a sensor,
   * and left unchanged after that.
   */
  Integer sensorsFoundBefore = 0;
  private String TAG = "SystemHeimanPresenter";

  private UnsubscribeUseCase unsubscribeUseCase;
  private GetDataUseCase getDataUseCase;
  private GetUserDevicesUseCase getUserDevicesUseCase;
  private GetMessagesUseCase getMessagesUseCase;
  private VersionUseCase versionUseCase;
  private UpgradeUseCase upgradeUseCase;
  private ChangeDataUseCase changeDataUseCase;
  private PlugConfigUseCase plugConfigUseCase;
  private SetDataUseCase setDataUseCase;
  private DeleteDataUseCase deleteDataUseCase;
  private PlugRemoveUseCase plugRemoveUseCase;
  private WifiPlugRemoveUseCase wifiPlugRemoveUseCase;
  private SetDevicePropertyUseCase setDevicePropertyUseCase;
  private GetHubSensorsUseCase getHubSensorsUseCase;
  private PlugTotalEnergyConsuptionUseCase plugTotalEnergyConsuptionUseCase;

  /**
   * One pending updateAlarms subscription per device MAC, kept so that a new call can cancel the
   * previous one.
   */
  private HashMap<String, Subscription> updateAlarmsSubscriptions = new HashMap<>();

  /**
   * areDetails selects which of the two XlinkNetListener instances bindView registers and
   * unbindView removes; the use cases carry out the server calls made by the methods below.
   */
  public SystemHeimanPresenter(UnsubscribeUseCase unsubscribeUseCase, GetDataUseCase getDataUseCase,
                               GetUserDevicesUseCase getUserDevicesUseCase, GetMessagesUseCase getMessagesUseCase,
                               VersionUseCase versionUseCase, UpgradeUseCase upgradeUseCase, ChangeDataUseCase changeDataUseCase
      , PlugConfigUseCase plugConfigUseCase, SetDataUseCase setDataUseCase,
                               DeleteDataUseCase deleteDataUseCase, PlugRemoveUseCase plugRemoveUseCase, WifiPlugRemoveUseCase wifiPlugRemoveUseCase,
                               SetDevicePropertyUseCase setDevicePropertyUseCase, GetHubSensorsUseCase getHubSensorsUseCase, PlugTotalEnergyConsuptionUseCase plugTotalEnergyConsuptionUseCase, boolean areDetails) {
    this.unsubscribeUseCase = unsubscribeUseCase;
    this.getDataUseCase = getDataUseCase;
    this.getUserDevicesUseCase = getUserDevicesUseCase;
    this.getMessagesUseCase = getMessagesUseCase;
    this.versionUseCase = versionUseCase;
    this.upgradeUseCase = upgradeUseCase;
    this.changeDataUseCase = changeDataUseCase;
    this.plugConfigUseCase = plugConfigUseCase;
    this.setDataUseCase = setDataUseCase;
    this.deleteDataUseCase = deleteDataUseCase;
    this.plugRemoveUseCase = plugRemoveUseCase;
    this.wifiPlugRemoveUseCase = wifiPlugRemoveUseCase;
    this.setDevicePropertyUseCase = setDevicePropertyUseCase;
    this.getHubSensorsUseCase = getHubSensorsUseCase;
    this.plugTotalEnergyConsuptionUseCase = plugTotalEnergyConsuptionUseCase;
    this.areDetails = areDetails;
  }

  /**
   * Extra agent listeners created by sendPlugOnOff; bindView and unbindView add and remove each of
   * them with the agent together with the scan listener.
   */
  private ArrayList<XlinkNetListener> listeners = new ArrayList<>();

  /**
   * Stores the device in the cache and the Database, then tells the device listener and, if one is
   * bound, the view. The online flag is not touched here, so whatever the Device holds at the call
   * is what gets stored and shown.
   */
  private void onDeviceStateChanged(Device device) {
    devicesFound.put(device.getMacAddress(), device);
    Database.insertList(Arrays.asList(device));
    if (deviceListener != null) {
      deviceListener.deviceUpdated(device);
    }
    if (getView() != null)
      getView().onDeviceStateChanged(device);
  }

  @Override
  public void bindView(SystemView view) {
    super.bindView(view);
    // Registers the scan listener chosen by areDetails, so agent callbacks for start, login, pipe
    // data, state changes and events reach this presenter while a view is bound.
    XlinkAgent.getInstance().addXlinkListener(areDetails ? scanDetailsXlinkNetListener : scanXlinkNetListener);
    // A failure while re-adding one of the listeners from sendPlugOnOff is ignored, so the
    // remaining ones are still added.
    for (XlinkNetListener listener : listeners) {
      try {
        XlinkAgent.getInstance().addXlinkListener(listener);
      } catch (Exception e) {

      }
    }
  }

  @Override
  public void unbindView() {
    super.unbindView();
    // Removes the same listener that bindView added, chosen again by areDetails; since areDetails
    // is set only in the constructor, both calls pick the same one.
    XlinkAgent.getInstance().removeListener(areDetails ? scanDetailsXlinkNetListener : scanXlinkNetListener);
    for (XlinkNetListener listener : listeners) {
      try {
        XlinkAgent.getInstance().removeListener(listener);
      } catch (Exception e) {

      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public void setDeviceListener(GetStartedPresenter.DeviceListener deviceListener) {
    this.deviceListener = deviceListener;
  }

  /**
   * Refreshes alarms for one device two seconds after the last call for the same MAC, then hands
   * the full alarm list to the view. The device is looked up by id before anything else, so the id
   * must exist in the Database; that device's MAC keys the pending subscription.
   */
  public void updateAlarms(Context context, int deviceId) {
    Device device = Database.getDevice(deviceId);
    // Cancelling the previous, still pending subscription means a burst of calls inside the
    // two-second delay ends in a single fetch: three calls half a second apart produce one fetch
    // two seconds after the third.
    if (updateAlarmsSubscriptions.get(device.getMacAddress()) != null && !updateAlarmsSubscriptions.get(device.getMacAddress()).isUnsubscribed())
      updateAlarmsSubscriptions.get(device.getMacAddress()).unsubscribe();

    updateAlarmsSubscriptions.put(device.getMacAddress(), Observable.fromCallable(() -> true)
        .observeOn(Schedulers.io())
        .delay(2, TimeUnit.SECONDS)
        .flatMap(aBoolean -> {
          // getAlarms blocks on the server and stores the filtered list; it runs here on a
          // background thread after the delay.
          List<Alarm> alarms = getAlarms(device);

          Database.insertList(alarms);

          Database.removeOutdatedAlarms();

          // Each fresh alarm is matched with a locally stored temporary alarm with the same name,
          // type, device id and first body argument, read here as the temperature. A match is
          // announced by broadcast with the old and new ids, the temporary row is deleted and its
          // isNew flag is copied before the alarm is stored again.
          for (Alarm alarm : alarms) {
            try {
              // An alarm whose body arguments are not a JSON array with at least one element
              // throws here and is skipped by the catch below.
              String temperature = new JSONArray(alarm.getBody_loc_args()).getString(0);
              Alarm tempAlarm = Database.getTempAlarm(alarm.getName(), temperature, alarm.getType().getValue(), alarm.getDeviceid());

              List<Alarm> alarms1 = new ArrayList<Alarm>();

              if (tempAlarm != null) {
                Intent intent = new Intent("ferguson-device-update-alarm-id");
                intent.putExtra("temp_id", tempAlarm.getMessageID());
                intent.putExtra("new_id", alarm.getMessageID());
                context.sendBroadcast(intent);
                Database.removeAlarm(tempAlarm.getMessageID());
                alarm.setNew(tempAlarm.isNew());
                alarms1.add(alarm);
              }


              Database.insertList(alarms1);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          // Records the time of this refresh for the MAC; getAlarms reads it back and sends it
          // with its next requests.
          App.setUpdatedData(Calendar.getInstance().getTimeInMillis(), device.getMacAddress());
          return Observable.just(Database.getAlarms(Sort.DESCENDING));
        })
        .compose(RxUI.applyThreadSchedulers())
        .subscribe(alarms -> {
          // onAlarms receives every stored alarm sorted in descending order, not only this
          // device's, and onDeviceRefresh then lets the view redraw the device itself.
          if (getView() != null) {
            getView().onAlarms(alarms);
            getView().onDeviceRefresh(device);
          }
        }, e -> {
          e.printStackTrace();
          // As in onNext, the view is null-checked, since it may be unbound by now.
          if (e instanceof ServerErrorException && getView() != null)
            getView().showServerError(((ServerErrorException) e).getError().getErrorRes());
        }));
  }

  /**
   * Builds a stream that loads the account's devices, pairs each with its hub sensors and then
   * sends the first status queries. Nothing runs until the caller subscribes, and the list is
   * emitted once, after every device has been handled.
   */
  public Observable<List<DeviceWrapper>> getDevicesNew() {
    // zip waits for both requests, the stored UserDevices record of the user and the devices bound
    // to the app id, and merges them into one GetDataResponse.
    return Observable.zip(getDataUseCase.execute(new GetDataRequest("UserDevices", Arrays.asList("User", "Devices"), App.getUserEmail())),
        getUserDevicesUseCase.execute(App.getAppid()), (response, response1) -> {
      GetDataResponse getDataResponse = new GetDataResponse(response, response1);
      return getDataResponse;
    }).doOnNext(getDataResponse -> {
            // Cameras are written to the Database as a side effect; their device entries are added
            // to the list in the next step.
            for (Camera camera : getDataResponse.getCameraList().values()) {
              Database.insertCamera(camera);
            }
          }
    ).map(getDataResponse -> {
              List<Device> devices = getDataResponse.getDeviceList();
              devices.addAll(getDataResponse.getCameraDevicesList());
              return devices;
            }
    ).doOnNext(devices -> {
          // Starts the agent or logs it in when it is not connected, so the queries at the end can
          // reach a connected agent; the onStart and onLogin callbacks of the bound listener then
          // call scan.
          if (!XlinkAgent.getInstance().isConnectedLocal()) {
            XlinkAgent.getInstance().start();
          } else if (!XlinkAgent.getInstance().isConnectedOuterNet()) {
            XlinkAgent.getInstance().login(App.getAppid(), App.getAuth());
          }
        }
    ).flatMapIterable(devices -> devices)
        .filter(iDevice -> (iDevice.getXDevice() != null && DeviceType.checkDeviceType(iDevice.getXDevice().getProductId()) != null) || (iDevice.getXDevice() == null && DeviceType.checkDeviceType(iDevice.getDevicetype()) != null))
        .doOnNext(iDevice -> {
          initDeviceNew(iDevice);
        })
        .flatMap(iDevice -> {
              if (Database.getAlarms(iDevice.getDeviceId()).size() == 0) {
                // The getAlarms call inside this log statement is what fetches and stores alarms
                // for a device that has none cached, so removing the log line also removes that
                // fetch.
                Log.e("Inserting Alarms", getAlarms(iDevice).size() + " count");
              }

              // Only devices already in the Database are updated; new ones are not inserted at
              // this step.
              if (Database.getDevice(iDevice.getDeviceId()) != null) {
                Database.updateDevice(iDevice);
              }

              // Hubs get their sensor list from the server; every other device is wrapped with an
              // empty sensor list.
              if (iDevice.getDevicetype() == DeviceType.HUB.getDeviceTypeId())
                return getHubSensorsUseCase.execute(iDevice.getDeviceId())
                    .map(jsonElements -> {
                      // Each JsonElement is converted to org.json by reparsing its text; an
                      // element that is not an object is logged and left out.
                      JSONArray zigbees = new JSONArray();
                      for (JsonElement jsonElement : jsonElements) {
                        try {
                          zigbees.put(new JSONObject(jsonElement.toString()));
                        } catch (JSONException e) {
                          e.printStackTrace();
                        }
                      }

                      // Sensors cached for this hub are removed before the hub's new list is
                      // parsed; the key set is copied first because the map is changed inside the
                      // loop.
                      for (String key : new ArrayList<>(sensorsFound.keySet())) {
                        if (sensorsFound.get(key) != null && TextUtil.formatMacAddress(sensorsFound.get(key).getGW_Mac()).equals(TextUtil.formatMacAddress(iDevice.getMacAddress()))) {
                          sensorsFound.remove(key);
                        }
                      }

                      return new DeviceWrapper(iDevice, ZigbeeParser.parseZigbee(zigbees, iDevice.getMacAddress(), iDevice.getDeviceId()));
                    })
                    .doOnError(throwable -> {
                      throwable.printStackTrace();
                      if (throwable instanceof ServerErrorException)
                        getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
                      else {
                        iDevice.setDeviceOnline(false);
                      }
                    }).onErrorReturn(throwable -> new DeviceWrapper(iDevice, Collections.emptyList()));
              return Observable.just(new DeviceWrapper(iDevice, Collections.emptyList()));
            }
        )
        .toList()
        .doOnNext(devices -> {
          // Once the full list is known, the device listener receives it and every hub and plug is
          // queried. One ScanSendPipeListener is shared by all these commands, so its per-MAC
          // error counts add up across them.
          if (deviceListener != null) {
            deviceListener.devicesFetched(devices);
          }

          ScanSendPipeListener sendPipeListener = new ScanSendPipeListener(true);
          for (DeviceWrapper wrapper : devices) {
            if (wrapper.getDevice().getDevicetype() == DeviceType.HUB.getDeviceTypeId() && wrapper.getDevice() != null) {
              // Hubs receive the time-zone offset and an info query, plugs receive four queries;
              // with commandsLimit 2 and no result in between, the last two plug queries wait in
              // commandsQueue until results arrive for the first two.
              sendData(ZigbeeGW.MibGet_ZigbeeGW_set_GMT(App.getTimeZoneOffsetString(App.TimeZoneType.GMT) + "").getBytes(), wrapper.getDevice().getXDevice(), sendPipeListener);
              sendData(ZigbeeGW.MibGet_ZigbeeGW_Info().getBytes(), wrapper.getDevice().getXDevice(), sendPipeListener);
            } else if ((wrapper.getDevice().getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId() || wrapper.getDevice().getDevicetype() == DeviceType.WIFIPLUG.getDeviceTypeId()) && wrapper.getDevice() != null) {
              sendData(ZigbeeGW.MibGet_SmartPlug_Info().getBytes(), wrapper.getDevice().getXDevice(), sendPipeListener);
              sendData(ZigbeeGW.MibGet_SmartPlug_Name().getBytes(), wrapper.getDevice().getXDevice(), sendPipeListener);
              sendData(ZigbeeGW.GetSmartPlug_onoff().getBytes(), wrapper.getDevice().getXDevice(), sendPipeListener);
              sendData(ZigbeeGW.MibGet_SmartPlug_Stats().getBytes(), wrapper.getDevice().getXDevice(), sendPipeListener);
            }
          }
        })
        .doOnError(throwable -> {
          // Errors are shown on the view as a server error or a generic message and are then
          // passed on to the subscriber.
          if (throwable instanceof ServerErrorException)
            getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
          else
            getView().onError(App.getContext().getString(R.string.label_error_something_wrong));
        });
  }

  /**
   * Sends the same queries as the end of getDevicesNew to devices already loaded, without
   * contacting the server.
   */
  public void scanDevices(List<DeviceWrapper> devices) {
    ScanSendPipeListener sendPipeListener = new ScanSendPipeListener(true);
    for (DeviceWrapper wrapper : devices) {
      if (wrapper.getDevice().getDevicetype() == DeviceType.HUB.getDeviceTypeId() && wrapper.getDevice() != null) {
        sendData(ZigbeeGW.MibGet_ZigbeeGW_set_GMT(App.getTimeZoneOffsetString(App.TimeZoneType.GMT) + "").getBytes(), wrapper.getDevice().getXDevice(), sendPipeListener);
        sendData(ZigbeeGW.MibGet_ZigbeeGW_Info().getBytes(), wrapper.getDevice().getXDevice(), sendPipeListener);
      } else if ((wrapper.getDevice().getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId() || wrapper.getDevice().getDevicetype() == DeviceType.WIFIPLUG.getDeviceTypeId()) && wrapper.getDevice() != null) {
        sendData(ZigbeeGW.MibGet_SmartPlug_Info().getBytes(), wrapper.getDevice().getXDevice(), sendPipeListener);
        sendData(ZigbeeGW.MibGet_SmartPlug_Name().getBytes(), wrapper.getDevice().getXDevice(), sendPipeListener);
        sendData(ZigbeeGW.GetSmartPlug_onoff().getBytes(), wrapper.getDevice().getXDevice(), sendPipeListener);
        sendData(ZigbeeGW.MibGet_SmartPlug_Stats().getBytes(), wrapper.getDevice().getXDevice(), sendPipeListener);
      }
    }
  }

  /**
   * Full reload: clears the per-run state, fetches the account's devices, reconciles and stores
   * their alarms and sensors, replaces the stored device list and then starts a local scan. It
   * emits the stored alarms once, or an empty list when there are none.
   */
  public Observable getDevices() {
    // Clearing these maps means every device is counted, scanned and connected afresh by this run.
    commandsExec.clear();
    devicesSubscribed.clear();
    devicesScanned.clear();
    devicesConnected.clear();

    return Observable.fromCallable(() -> true)
        .observeOn(Schedulers.io())
        .flatMap(aBoolean -> getDataUseCase.execute(new GetDataRequest("UserDevices", Arrays.asList("User", "Devices"), App.getUserEmail()))
        ).zipWith(getUserDevicesUseCase.execute(App.getAppid()), (response, response1) -> {
          GetDataResponse getDataResponse = new GetDataResponse(response, response1);
          return getDataResponse;
        }).doOnNext(getDataResponse -> {
          for (Camera camera : getDataResponse.getCameraList().values()) {
            Database.insertCamera(camera);
          }
        }).flatMap(getDataResponse ->
        Observable.from(getDataResponse.getDeviceList())
            .filter(iDevice -> (iDevice.getXDevice() != null && DeviceType.checkDeviceType(iDevice.getXDevice().getProductId()) != null) || (iDevice.getXDevice() == null && DeviceType.checkDeviceType(iDevice.getDevicetype()) != null))
            .flatMap(iDevice -> {
              // A cached Device keeps its live state and takes only the name and online flag from
              // the server copy; otherwise the server copy is used as it is.
              Device device;
              if (devicesFound.containsKey(iDevice.getMacAddress())) {
                device = devicesFound.get(iDevice.getMacAddress());
                device.setName(iDevice.getName());
                device.setDeviceOnline(iDevice.isDeviceOnline());
              } else {
                device = iDevice;
              }

              List<Alarm> alarms = getAlarms(device);
              // Sensors stored for this device are put into sensorsFound, so the listener can see
              // them before any hub reply arrives.
              List<ZigbeeSensorDevice> zigbeeSensorDevices = Database.getSensors(device.getMacAddress());
              for (ZigbeeSensorDevice sensor : zigbeeSensorDevices) {
                Log.e("Found Sensor", sensor.getZigbeeMac());
                sensorsFound.put(sensor.getZigbeeMac(), sensor);
              }

              List<Alarm> alarms1 = new ArrayList<Alarm>();

              // Same matching of temporary alarms as in updateAlarms, plus re-posting the
              // notification. Any exception for one alarm, including a malformed body, silently
              // skips that alarm.
              for (Alarm alarm : alarms) {
                try {
                  String temperature = new JSONArray(alarm.getBody_loc_args()).getString(0);
                  Alarm tempAlarm = Database.getTempAlarm(alarm.getName(), temperature, alarm.getType().getValue(), alarm.getDeviceid());

                  if (tempAlarm != null) {
                    Intent intent = new Intent("ferguson-device-update-alarm-id");
                    intent.putExtra("temp_id", tempAlarm.getMessageID());
                    intent.putExtra("new_id", alarm.getMessageID());
                    App.getContext().sendBroadcast(intent);
                    Database.removeAlarm(tempAlarm.getMessageID());
                    alarm.setNew(tempAlarm.isNew());

                    NotificationManagerCompat notificationManager =
                        NotificationManagerCompat.from(App.getContext());

                    // When App holds a notification id for the temporary alarm, a value of 0 or
                    // more, the new notification is posted under that same id, so it replaces the
                    // earlier one rather than adding a second.
                    if (App.getNotificationid(tempAlarm.getMessageID()) >= 0) {
                      Device tempDevice = Database.getDevice(alarm.getDeviceid());
                      if (tempDevice != null) {
                        // The large icon falls back from the sensor's type to the device's type to
                        // a default icon.
                        int resourceid = R.drawable.icon_logo_bg_flat_sensor;

                        ZigbeeSensorDevice sensor = Database.getSensor(TextUtil.formatMacAddress(alarm.getZigbeemac()));
                        if (sensor != null)
                          resourceid = DeviceType.checkDeviceType(sensor.getDeviceType()).getSmallIconResId();
                        else if (tempDevice != null)
                          resourceid = DeviceType.checkDeviceType(tempDevice.getDevicetype()).getSmallIconResId();

                        try {
                          Intent intent1 = new Intent(App.getContext(), MainActivity.class);
                          intent1.putExtra("alarm", alarm);
                          PendingIntent pendingIntent = PendingIntent.getActivity(App.getContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                          if (Utils.Gettype(alarm.getBody_loc_key()) == 21) {
                            SpannableString iconTemperature = null;
                            if (alarm.getTemperatureDouble() != null) {
                              iconTemperature = new SpannableString("  \uD83C\uDF21 " + alarm.getTemperatureShort() + "°C");
                              iconTemperature.setSpan(new ForegroundColorSpan(App.getContext().getResources().getColor(R.color.chart_temperature)), 2, iconTemperature.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            SpannableString iconHumidity = null;
                            if (alarm.getHumidityDouble() != null) {
                              iconHumidity = new SpannableString("  \uD83D\uDCA7 " + alarm.getHumidityShort() + "%");
                              iconHumidity.setSpan(new ForegroundColorSpan(App.getContext().getResources().getColor(R.color.chart_humidity)), 2, iconHumidity.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                          }

                          // The notification opens MainActivity with the alarm attached, cancels
                          // itself when tapped and plays the app's raw sound; setting
                          // notification.sound after build puts the same sound on the built object
                          // as well.
                          Notification notification = new NotificationCompat.Builder(App.getContext())
                              .setSmallIcon(R.drawable.icon_alarm)
                              .setColor(App.getContext().getResources().getColor(R.color.colorPrimary))
                              .setLargeIcon(BitmapFactory.decodeResource(App.getContext().getResources(), resourceid))
                              .setContentText(alarm.getName())
                              .setContentTitle(Utils.Alarm(App.getContext(), alarm))
                              .setAutoCancel(true)
                              .setVibrate(new long[]{0, 500, 500, 500, 500, 500, 500, 500, 500, 500})
                              .setSound(Uri.parse("android.resource://" + App.getContext().getPackageName() + "/raw/2131755008"), AudioManager.STREAM_NOTIFICATION)
                              .setDeleteIntent(App.getDeleteIntent(App.getNotificationid(tempAlarm.getMessageID()), alarm.getMessageID()))
                              .setContentIntent(pendingIntent)
                              .build();
                          notification.sound = Uri.parse("android.resource://" + App.getContext().getPackageName() + "/raw/2131755008");
                          notificationManager.notify(App.getNotificationid(tempAlarm.getMessageID()), notification);

                          // The notification tag moves from the temporary message id to the server
                          // id, so later lookups by the new id find this notification.
                          App.addNotificationTag(alarm.getMessageID(), App.getNotificationid(tempAlarm.getMessageID()));
                          App.removeNotificationTag(tempAlarm.getMessageID());

                          App.wakeScren();
                        } catch (Exception e) {
                          e.printStackTrace();
                        }
                      }
                    }

                    alarms1.add(alarm);
                  }
                } catch (Exception e) {
                }
              }

              // Matched alarms are stored again after isNew was copied onto them, so the copied
              // flag overwrites what getAlarms stored.
              Database.insertList(alarms1);

              Database.notifyAlarmsChanged();

              Calendar.getInstance().setTimeInMillis(App.getPreviousUpdatedData());

              // The server alarms are joined with every alarm already stored for the device and
              // written back together.
              alarms.addAll(Database.getAlarms(device.getDeviceId()));

              Database.insertList(alarms);

              Database.removeOutdatedAlarms();

              // The device is stored and cached under its MAC before the stream moves on to the
              // next device.
              Database.insertList(Arrays.asList(device));

              devicesFound.put(device.getMacAddress(), device);

              App.setUpdatedData(Calendar.getInstance().getTimeInMillis(), device.getMacAddress());
              return Observable.just(device);
            })
            .toList()
            .firstOrDefault(new ArrayList<>())
    ).doOnNext(devices -> {
      // The cache is rebuilt from this run's devices only, and the Database device table is
      // replaced the same way, so devices no longer on the account drop out of both.
      devicesFound.clear();
      for (Device device : devices) {
        devicesFound.put(device.getMacAddress(), device);
      }
      Database.clearDevices();
      Database.insertList(devices);
      // Every device of the account is marked subscribed; scan, called further down, initialises
      // only devices in this map, so this step has to come first.
      for (Device device : devices) {
        devicesSubscribed.put(device.getMacAddress(), device);
      }

      if (deviceListener != null)
        deviceListener.devicesScanned(new ArrayList<>(devicesFound.values()));
    }).flatMap(devicesWithAlarms -> Observable.fromCallable(() -> Database.getAlarms(Sort.DESCENDING))
        .firstOrDefault(new ArrayList<>())
    )
        .doOnNext(alarms -> {
          if (getView() != null)
            getView().onAlarms(alarms);
          // scan runs after the alarms are shown; it may only start or log in the agent and
          // return, in which case the listener's onStart or onLogin calls it again.
          scan();
        })
        .firstOrDefault(new ArrayList<Alarm>());
  }

  /**
   * Fetches the device's messages page by page, passing the time of its last recorded update with
   * every request, keeps the ones the app can show and stores them. Each request blocks until the
   * server answers, so this must not run on the main thread.
   */
  private List<Alarm> getAlarms(Device iDevice) {

    ArrayList<Alarm> alarms = new ArrayList<>();

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    dateFormat.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
    dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    dateFormat.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));

    Calendar calendar = Calendar.getInstance();
    // The time of the last refresh for this MAC, formatted in GMT, is sent with every page
    // request.
    calendar.setTimeInMillis(App.getUpdatedData(iDevice.getMacAddress()));

    // Each request asks for one page of AlarmsUtil.getAlarmCount(type) messages starting at
    // alarms.size(), so the offset advances by what has been received so far.
    GetMessagesResponse messagesResponse =
        getMessagesUseCase.execute(new GetMessagesRequest(
            AlarmsUtil.getAlarmCount(iDevice.getDevicetype()), alarms.size(), dateFormat.format(calendar.getTime()), iDevice.getDeviceId(), App.getAppid() + ""))
            .observeOn(Schedulers.io())
            .toBlocking()
            .first();

    alarms.addAll(messagesResponse.getList());

    // keep paging while the server returns full pages
    while (messagesResponse.getList().size() == AlarmsUtil.getAlarmCount(iDevice.getDevicetype())) {
      // With a page size of 20 and 45 messages, requests start at 0, 20 and 40, and the third
      // returns 5, ending the loop; with exactly 40, a third request returns 0 and ends it.
      messagesResponse = getMessagesUseCase.execute(new GetMessagesRequest(
          AlarmsUtil.getAlarmCount(iDevice.getDevicetype()), alarms.size(), dateFormat.format(calendar.getTime()), iDevice.getDeviceId(), App.getAppid() + ""))
          .observeOn(Schedulers.io())
          .toBlocking()
          .first();
      alarms.addAll(messagesResponse.getList());
    }

    List<Alarm> list = new ArrayList<>();

    for (Alarm alarm : alarms) {
      // Push-notification messages are kept only when their body key names a recognised device
      // type and Utils.IsAlarmValid accepts it; messages of any other type are kept without
      // checks.
      if ((alarm.getType() == Alarm.Type.GCM_NOTIF || alarm.getType() == Alarm.Type.APN_NOTIF)) {
        if (alarm.getBody_loc_key() != null && DeviceType.checkDeviceType(Utils.Gettype(alarm.getBody_loc_key())) != null && Utils.IsAlarmValid(App.getContext(), Utils.GetAlarm(alarm.getBody_loc_key()), Utils.Gettype(alarm.getBody_loc_key()))) {
          list.add(alarm);
        }
      } else if (alarm.getType() != Alarm.Type.GCM_NOTIF && alarm.getType() != Alarm.Type.APN_NOTIF) {
        list.add(alarm);
      }
    }

    // The filtered list is stored here, so a caller that only counts the result still updates the
    // Database.
    Database.insertList(list);

    return list;
  }

  /**
   * Starts a local scan for the subscribed devices. If the agent is not connected locally it is
   * started, and if it is not connected to the outer net it logs in; in both cases the method
   * returns and runs again from the listener's onStart or onLogin.
   */
  public void scan() {

    if (!XlinkAgent.getInstance().isConnectedLocal()) {
      XlinkAgent.getInstance().start();
      return;
    } else if (!XlinkAgent.getInstance().isConnectedOuterNet()) {
      XlinkAgent.getInstance().login(App.getAppid(), App.getAuth());
      return;
    }

    devicesScanned.clear();

    if (deviceListener != null) deviceListener.scanStarted();
    // Subscribed devices are initialised at once, without waiting for the scan, so devices known
    // from the server are probed even if the scan does not report them.
    for (Device device : new ArrayList<>(devicesSubscribed.values())) {
      initDevice(device.getXDevice());
    }
    // Both scans use a fixed product id and the same callback logic: a MAC already seen in this
    // scan is ignored, each new MAC is recorded, and only subscribed ones are initialised.
    XlinkAgent.getInstance().scanDeviceByProductId("160edcb05ac84400160edcb05ac84401", new ScanDeviceListener() {
      @Override
      public void onGotDeviceByScan(XDevice xDevice) {
        if (devicesScanned.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress())))
          return;
        devicesScanned.put(TextUtil.formatMacAddress(xDevice.getMacAddress()), xDevice);
        if (!devicesSubscribed.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress())))
          return;
        initDevice(xDevice);
      }
    });

    XlinkAgent.getInstance().scanDeviceByProductId("160edcb2dab20001160edcb2dab2da01", new ScanDeviceListener() {
      @Override
      public void onGotDeviceByScan(XDevice xDevice) {
        if (devicesScanned.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress())))
          return;
        devicesScanned.put(TextUtil.formatMacAddress(xDevice.getMacAddress()), xDevice);
        if (!devicesSubscribed.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress())))
          return;
        initDevice(xDevice);
      }
    });

  }

  /**
   * Registers the XDevice with the agent on an io thread, makes sure a Device for it is cached and
   * stored, then runs scannedConnectedDevice with state 0, so the device is probed and queried.
   */
  private void initDevice(XDevice xDevice) {
    Observable.fromCallable(() -> xDevice)
        .observeOn(Schedulers.io())
        .flatMap(xDevice1 -> {
          XlinkAgent.getInstance().initDevice(xDevice1);

          Device device;
          if (devicesFound.containsKey(TextUtil.formatMacAddress(xDevice1.getMacAddress()))) {
            device = devicesFound.get(TextUtil.formatMacAddress(xDevice1.getMacAddress()));
          } else if (Database.getDevice(TextUtil.formatMacAddress(xDevice1.getMacAddress())) != null){
            device = Database.getDevice(TextUtil.formatMacAddress(xDevice1.getMacAddress()));
          } else {
            device = new Device(xDevice1, devicesSubscribed.containsKey(xDevice1.getMacAddress()), DeviceType.checkDeviceType(xDevice1.getProductId()));
          }

          // The Device is cached and stored before the probe, so the callbacks that follow can
          // resolve it by MAC.
          devicesFound.put(device.getMacAddress(), device);
          Database.insertList(Arrays.asList(device));

          // An offline device is shown as such right away, before the probe brings a newer state.
          if (!device.isDeviceOnline()) {
            getView().onDeviceStateChanged(device);
          }

          scannedConnectedDevice(xDevice1, 0);
          return Observable.just(xDevice1);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(xDevice1 -> {

        }, throwable -> {
          if (throwable instanceof ServerErrorException) {
            getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
          }
        });
  }

  /**
   * Registers the device with the agent without the caching, probing and queries that initDevice
   * performs.
   */
  private void initDeviceNew(Device device) {
    XlinkAgent.getInstance().initDevice(device.getXDevice());
  }

  /**
   * Sets the local access key and connects. The MAC is put in devicesConnected only when the
   * connect callback arrives, so a second call made before that still goes through.
   */
  private void connectDevice(XDevice xDevice) {
    if (devicesConnected.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress())))
      return;
    // The access key 8888 is set first; the connect call runs only inside its callback and uses
    // the access key of the XDevice passed to connectDevice.
    XlinkAgent.getInstance().setDeviceAccessKey(xDevice, 8888, new SetDeviceAccessKeyListener() {
      @Override
      public void onSetLocalDeviceAccessKey(XDevice xDevice1, int i, int i1) {
        XlinkAgent.getInstance().connectDevice(xDevice1, xDevice.getAccessKey(), new ConnectDeviceListener() {
          @Override
          public void onConnectDevice(XDevice xDevice2, int state) {
            devicesConnected.put(TextUtil.formatMacAddress(xDevice2.getMacAddress()), true);
            // A connected device that the account has not subscribed is sent an unsubscribe
            // request for its id; whether that succeeds or fails, scannedConnectedDevice then
            // handles the connect state.
            if (!devicesSubscribed.containsKey(TextUtil.formatMacAddress(xDevice2.getMacAddress())))
              unsubscribeUseCase.execute(new UnsubscribeRequest(xDevice2.getDeviceId() + "ferguson")).subscribeOn(Schedulers.io())
                  .observeOn(Schedulers.io())
                  .subscribe(responseBody -> {
                    scannedConnectedDevice(xDevice2, state);
                  }, throwable -> {
                    throwable.printStackTrace();
                    scannedConnectedDevice(xDevice2, state);
                    if (throwable instanceof ServerErrorException) {
                      getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
                    }
                  }, () -> {
                  });
            else
              scannedConnectedDevice(xDevice2, state);
          }
        });
      }
    });
  }

  /**
   * Acts on a device state code: 0 and 1 probe the device, query it according to its type and
   * check for a firmware update, 102 starts connectDevice, and any other code only registers the
   * device in the cache.
   */
  private void scannedConnectedDevice(XDevice xDevice, int i) {

    Observable.fromCallable(() -> true)
        .observeOn(Schedulers.io())
        .flatMap(aBoolean -> {
          // The Device comes from the cache, then the Database, then a new object for a recognised
          // product id; the cache and the device listener are updated only when it was not cached
          // yet.
          Device device;
          if (devicesFound.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress()))) {
            device = devicesFound.get(TextUtil.formatMacAddress(xDevice.getMacAddress()));
          } else if (Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress())) != null){
            device = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
          } else if (DeviceType.checkDeviceType(xDevice.getProductId()) != null){
            device = new Device(xDevice, devicesSubscribed.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress())), DeviceType.checkDeviceType(xDevice.getProductId()));
          } else
            device = null;

          if (!devicesFound.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress()))) {
            devicesFound.put(device.getMacAddress(), device);
            Database.insertList(Arrays.asList(device));
            if (deviceListener != null)
              deviceListener.deviceUpdated(device);
          }

          if (i == 0 || i == 1) {
            XlinkAgent.getInstance().sendProbe(xDevice);

            if (DeviceType.checkDeviceType(xDevice.getProductId()) == DeviceType.HUB) {
              ScanSendPipeListener sendPipeListener = new ScanSendPipeListener(true);

              // Three hub queries go through sendData, so with commandsLimit 2 the time-zone
              // command waits in the queue unless a result has arrived in the meantime.
              sendData(ZigbeeGW.MibGet_ZigbeeGW_BasicInfo().getBytes(), xDevice, sendPipeListener);
              sendData(ZigbeeGW.MibGet_ZigbeeGW_Info().getBytes(), xDevice, sendPipeListener);

              sendData(ZigbeeGW.MibGet_ZigbeeGW_set_GMT(App.getTimeZoneOffsetString(App.TimeZoneType.GMT) + "").getBytes(), xDevice, sendPipeListener);

              Device finalDevice = device;
              // The sensor list from the server replaces the hub's sensors in sensorsFound and in
              // the Database. parseZigbeeModel is called with notifyListener false, so the
              // listener gets one sensorsScanned call with the whole set instead of one call per
              // sensor.
              getHubSensorsUseCase.execute(finalDevice.getDeviceId())
                  .observeOn(Schedulers.io())
                  .subscribeOn(Schedulers.io())
                  .subscribe(jsonElements -> {
                    JSONArray zigbees = new JSONArray();
                    for (JsonElement jsonElement : jsonElements) {
                      try {
                        zigbees.put(new JSONObject(jsonElement.toString()));
                      } catch (JSONException e) {
                        e.printStackTrace();
                      }
                    }

                    for (String key : new ArrayList<>(sensorsFound.keySet())) {
                      if (TextUtil.formatMacAddress(sensorsFound.get(key).getGW_Mac()).equals(TextUtil.formatMacAddress(finalDevice.getMacAddress()))) {
                        sensorsFound.remove(key);
                      }
                    }

                    Database.removeSensors(finalDevice.getMacAddress());
                    parseZigbeeModel(zigbees, finalDevice.getMacAddress(), finalDevice.getDeviceId(), false);

                    if (deviceListener != null)
                      deviceListener.sensorsScanned(new ArrayList<>(sensorsFound.values()));

                    // A successful sensor fetch marks the hub online.
                    finalDevice.setDeviceOnline(true);
                    devicesFound.put(finalDevice.getMacAddress(), finalDevice);
                    Database.insertList(Arrays.asList(finalDevice));
                    if (deviceListener != null)
                      deviceListener.deviceUpdated(finalDevice);
                  }, throwable -> {
                    throwable.printStackTrace();
                    if (throwable instanceof ServerErrorException) {
                      getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
                    } else if (throwable instanceof HttpException && (((HttpException) throwable).code() == 502)) {
                      finalDevice.setDeviceOnline(false);
                      devicesFound.put(finalDevice.getMacAddress(), finalDevice);
                      Database.insertList(Arrays.asList(finalDevice));
                      onDeviceStateChanged(finalDevice);
                      if (deviceListener != null)
                        deviceListener.deviceUpdated(finalDevice);
                    }
                  });
            } else if (DeviceType.checkDeviceType(xDevice.getProductId()) == DeviceType.WIFIPLUGM || DeviceType.checkDeviceType(xDevice.getProductId()) == DeviceType.WIFIPLUG) {
              // Plugs get the time-zone offset and five queries; with commandsLimit 2 and no
              // result in between, four of them wait in the queue and go out one by one as results
              // arrive.
              ScanSendPipeListener sendPipeListener = new ScanSendPipeListener(true);

              sendData(ZigbeeGW.MibGet_ZigbeeGW_set_GMT(App.getTimeZoneOffsetString(App.TimeZoneType.GMT) + "").getBytes(), xDevice, sendPipeListener);

              sendData(ZigbeeGW.MibGet_SmartPlug_BasicInfo().getBytes(), xDevice, sendPipeListener);
              sendData(ZigbeeGW.MibGet_SmartPlug_Info().getBytes(), xDevice, sendPipeListener);
              sendData(ZigbeeGW.MibGet_SmartPlug_Name().getBytes(), xDevice, sendPipeListener);
              sendData(ZigbeeGW.GetSmartPlug_onoff().getBytes(), xDevice, sendPipeListener);
              sendData(ZigbeeGW.MibGet_SmartPlug_Stats().getBytes(), xDevice, sendPipeListener);
            }

            // Every device probed here, whatever its type, is then checked for a firmware update.
            checkUpdate(xDevice);
          } else if (i == 102) {
            connectDevice(xDevice);
          }

          return Observable.just(true);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(aBoolean -> {

        }, throwable -> {
          if (throwable instanceof ServerErrorException) {
            getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
          }
        });
  }

  /**
   * Send-result callback that keeps the per-device command pipeline moving: each result lowers the
   * count of commands awaiting a result, handles the result code and sends the next queued command
   * for that MAC. Each instance keeps its own error counts, so counts only add up across commands
   * that share one listener.
   */
  public class ScanSendPipeListener extends SendPipeListener {

    /**
     * Number of -100 results per formatted MAC seen by this listener; any code other than -100,
     * 10, -1 and 5 resets it.
     */
    HashMap<String, Integer> errorCount = new HashMap<>();
    boolean scanning;

    public ScanSendPipeListener(boolean scanning) {
      this.scanning = scanning;
    }

    @Override
    public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
      if (!commandsExec.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress()))) {
        commandsExec.put(TextUtil.formatMacAddress(xDevice.getMacAddress()), new AtomicInteger(0));
      }

      // One command for this MAC has finished, successfully or not, so its count of commands
      // awaiting a result drops by one.
      commandsExec.get(TextUtil.formatMacAddress(xDevice.getMacAddress())).decrementAndGet();

      if (!errorCount.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress()))) {
        errorCount.put(TextUtil.formatMacAddress(xDevice.getMacAddress()), 0);
      }

      Device device;
      if (devicesFound.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress()))) {
        device = devicesFound.get(TextUtil.formatMacAddress(xDevice.getMacAddress()));
      } else if (Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress())) != null){
        device = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
      } else {
        device = new Device(xDevice, devicesSubscribed.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress())), DeviceType.checkDeviceType(xDevice.getProductId()));
      }

      // With code -100, the 31st such result counted since the last reset (a count above 30) shows
      // an error dialog and resets the count, so the next dialog needs 31 more.
      if (i == -100) {
        errorCount.put(TextUtil.formatMacAddress(xDevice.getMacAddress()), errorCount.get(TextUtil.formatMacAddress(xDevice.getMacAddress())) + 1);

        if (i == -100 && errorCount.get(TextUtil.formatMacAddress(xDevice.getMacAddress())) > 30) {
          if (getView() != null)
            getView().onErrorDialog(App.getContext().getString(R.string.label_error_something_wrong));
          errorCount.remove(TextUtil.formatMacAddress(xDevice.getMacAddress()));
        }
      } else if (i == 10 || i == -1) {
        onDeviceStateChanged(device);
      } else if (i == 5) {
        connectDevice(xDevice);
      } else {
        errorCount.remove(TextUtil.formatMacAddress(xDevice.getMacAddress()));
      }

      if (!commandsQueue.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress()))) {
        commandsQueue.put(TextUtil.formatMacAddress(xDevice.getMacAddress()), new ArrayList<>());
      }

      // send the next queued command for this device
      if (commandsQueue.get(TextUtil.formatMacAddress(xDevice.getMacAddress())).size() > 0) {
        // Taking the head of the queue keeps commands in the order sendData queued them. A failed
        // send of the queued command is reported through that command's own listener, which in
        // turn takes the next queued command, so a run of failures empties the queue without
        // waiting for the device.
        Command command = commandsQueue.get(TextUtil.formatMacAddress(xDevice.getMacAddress())).get(0);
        commandsQueue.get(TextUtil.formatMacAddress(TextUtil.formatMacAddress(xDevice.getMacAddress()))).remove(0);
        if (command != null && command.xDevice != null) {
          int n = XlinkAgent.getInstance().sendPipeData(command.xDevice, command.bs, 10, command.sendPipeListener);

          if (n < 0) {
            Device device1 = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
            command.sendPipeListener.onSendLocalPipeData(xDevice, n, -1);
            switch (n) {
              case -10:
                if (device1 != null) {
                  onDeviceStateChanged(device1);
                }
                break;
              case -4:
                if (device1 != null) {
                  onDeviceStateChanged(device1);
                }
                break;
              case 5:
                connectDevice(device.getXDevice());
                break;
              case 10:
                Log.e(TAG, "未找到设备");
                if (device1 != null) {
                  onDeviceStateChanged(device1);
                }
                break;
            }
          } else {
            // Only a successful send of the queued command raises the count again.
            if (commandsExec.get(TextUtil.formatMacAddress(xDevice.getMacAddress())) != null) {
              commandsExec.get(TextUtil.formatMacAddress(xDevice.getMacAddress())).incrementAndGet();
            }
          }
        }
      }

    }

  }

  /**
   * A send deferred by sendData: the payload, target and listener are kept so the same listener
   * later receives the result.
   */
  private class Command {
    byte[] bs;
    XDevice xDevice;
    ScanSendPipeListener sendPipeListener;

    public Command(byte[] bs, XDevice xDevice, ScanSendPipeListener sendPipeListener) {
      this.bs = bs;
      this.xDevice = xDevice;
      this.sendPipeListener = sendPipeListener;
    }
  }

  /**
   * Entry point for device commands, going through the per-device queue.
   */
  public void sendData(byte[] bs, XDevice xDevice, ScanSendPipeListener sendPipeListener) {
    sendData(bs, xDevice, sendPipeListener, false);
  }

  /**
   * Sends the payload now if the device has fewer than commandsLimit commands awaiting a result,
   * otherwise appends it to commandsQueue.
   */
  public void sendData(byte[] bs, XDevice xDevice, ScanSendPipeListener sendPipeListener, boolean forceWithoutQueue) {

    // Creating the counter on first use means a device with no history starts with zero commands
    // awaiting a result.
    if (!commandsExec.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress()))) {
      commandsExec.put(TextUtil.formatMacAddress(xDevice.getMacAddress()), new AtomicInteger(0));
    }

    // at most commandsLimit commands in flight per device, the rest waits in the queue
    if (commandsExec.get(TextUtil.formatMacAddress(xDevice.getMacAddress())).get() >= commandsLimit) {
      if (!commandsQueue.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress()))) {
        commandsQueue.put(TextUtil.formatMacAddress(xDevice.getMacAddress()), new ArrayList<>());
      }
      commandsQueue.get(TextUtil.formatMacAddress(xDevice.getMacAddress())).add(new Command(bs, xDevice, sendPipeListener));
    } else {
      // A negative return means the agent did not accept the command; the code is reported at once
      // through the listener, which then takes the next queued command for this MAC, and some
      // codes also push the device's stored state to the view.
      int n = XlinkAgent.getInstance().sendPipeData(xDevice, bs, 10, sendPipeListener);

      if (n < 0) {
        Device device1 = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
        sendPipeListener.onSendLocalPipeData(xDevice, n, -1);
        switch (n) {
          case -10:
            Log.e(TAG, "XLink - network unavailable");
            if (device1 != null) {
              onDeviceStateChanged(device1);
            }
            break;
          case -9:
            Log.e(TAG, "XLink - invalid device id");
            break;
          case -6:
            Log.e(TAG, "XLink - no device");
            break;
          case -4:
            Log.e(TAG, "XLink - no connect server");
            if (device1 != null) {
              onDeviceStateChanged(device1);
            }
            break;
          case 5:
            Log.e(TAG, "XLink - server code unauthorized");
            connectDevice(device1.getXDevice());
            break;
          case 10:
            Log.e(TAG, "XLink - server device offline");
            if (device1 != null) {
              onDeviceStateChanged(device1);
            }
            break;
          default:
            Log.e(TAG, "XLink - status -> " + n);
            break;
        }
      } else {
        // The command is counted only after the agent accepted it; ScanSendPipeListener lowers the
        // count again when its result arrives.
        commandsExec.get(TextUtil.formatMacAddress(xDevice.getMacAddress())).incrementAndGet();
      }
    }
  }

  /**
   * Set in the constructor: true registers scanDetailsXlinkNetListener, false registers
   * scanXlinkNetListener.
   */
  private boolean areDetails;

  /**
   * Agent listener used when areDetails is false. Start and login callbacks resume scan, pipe data
   * is parsed off the callback thread, device state changes are stored and shown, and event
   * notifications mark sensors online.
   */
  XlinkNetListener scanXlinkNetListener = new XlinkNetListener() {

    @Override
    public void onStart(int i) {
      scan();
    }

    // A negative login result is shown as a generic error; otherwise the scan that scan()
    // postponed is started now.
    @Override
    public void onLogin(int i) {
      if (i < 0) {
        getView().onError(App.getContext().getString(R.string.label_error_something_wrong));
      } else {
        scan();
      }
    }

    @Override
    public void onRecvPipeData(short msgId, XDevice xDevice, byte[] bs) {
      // The callback returns without waiting, since parsing happens on a new thread.
      new Thread(() -> {
            synchronized (SystemHeimanPresenter.class) {
              getDataScan(bs, xDevice);
            }
          }
      ).start();
    }

    @Override
    public void onRecvPipeSyncData(short msgId, XDevice xDevice, byte[] bs) {
      new Thread(() -> {
            synchronized (SystemHeimanPresenter.class) {
              getDataScan(bs, xDevice);
            }
          }
      ).start();
    }

    // The state code sets the online flag: -3 and -1 count as online, every other code as offline.
    // The stored name is copied onto the XDevice and the XDevice onto the Device before both are
    // cached and stored.
    @Override
    public void onDeviceStateChanged(XDevice xDevice, int i) {

      Device device;
      if (devicesFound.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress()))) {
        device = devicesFound.get(TextUtil.formatMacAddress(xDevice.getMacAddress()));
      } else if (Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress())) != null){
        device = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
      } else {
        device = new Device(xDevice, devicesSubscribed.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress())), DeviceType.checkDeviceType(xDevice.getProductId()));
      }

      device.setDeviceOnline(i == -3 || i == -1);

      xDevice.setDeviceName(device.getDevicename());
      device.setxDevice(xDevice);

      devicesFound.put(device.getMacAddress(), device);
      Database.insertList(Arrays.asList(device));

      if (deviceListener != null)
        deviceListener.deviceUpdated(device);

      if (getView() != null) {
        getView().onDeviceStateChanged(device);
      }
    }

    @Override
    public void onDataPointUpdate(XDevice xDevice, List<DataPoint> list, int i) {

    }

    @Override
    public void onDisconnect(int i) {

    }

    @Override
    public void onEventNotify(EventNotify eventNotify) {


      // The event payload is read from its third byte on as UTF-8 JSON whose value field is itself
      // a JSON string. The sensor named by zigbeeMac must already be stored; if it is not, or a
      // field is missing, the exception is caught and the event is ignored.
      try {
        byte[] bufBytes = Arrays.copyOfRange(eventNotify.notifyData, 2, eventNotify.notifyData.length);
        String bytes = new String(bufBytes, "UTF-8");
        JSONObject jsonObject = new JSONObject(bytes);
        jsonObject = new JSONObject(jsonObject.getString("value"));
        JSONArray body_loc_args = jsonObject.getJSONObject("notification").getJSONArray("body_loc_args");
        String zigbeeMac = jsonObject.getString("zigbeeMac");
        ZigbeeSensorDevice zigbeeSensorDevice = Database.getSensor(TextUtil.formatMacAddress(zigbeeMac));
        zigbeeSensorDevice.setOnlineStatus(true);
        Database.insertSensor(zigbeeSensorDevice);
        sensorsFound.put(zigbeeMac, zigbeeSensorDevice);
        if (deviceListener != null)
          deviceListener.sensorsScanned(new ArrayList<>(sensorsFound.values()));
      } catch (Exception e) {
      }
    }

    @Override
    public void onLocalDisconnect(int i) {

    }
  };

  /**
   * Agent listener used when areDetails is true; it handles the start, login, pipe data, state and
   * event callbacks the same way as scanXlinkNetListener.
   */
  XlinkNetListener scanDetailsXlinkNetListener = new XlinkNetListener() {
    @Override
    public void onStart(int i) {
      scan();
    }

    @Override
    public void onLogin(int i) {
      if (i < 0) {
        getView().onError(App.getContext().getString(R.string.label_error_something_wrong));
      } else {
        scan();
      }
    }

    @Override
    public void onRecvPipeData(short msgId, XDevice xDevice, byte[] bs) {
      new Thread(() -> {
            synchronized (SystemHeimanPresenter.class) {
              getDataScan(bs, xDevice);
            }
          }
      ).start();
    }

    @Override
    public void onRecvPipeSyncData(short msgId, XDevice xDevice, byte[] bs) {
      new Thread(() -> {
            synchronized (SystemHeimanPresenter.class) {
              getDataScan(bs, xDevice);
            }
          }
      ).start();
    }

    @Override
    public void onDeviceStateChanged(XDevice xDevice, int i) {
      Device device;
      if (devicesFound.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress()))) {
        device = devicesFound.get(TextUtil.formatMacAddress(xDevice.getMacAddress()));
      } else if (Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress())) != null){
        device = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
      } else {
        device = new Device(xDevice, devicesSubscribed.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress())), DeviceType.checkDeviceType(xDevice.getProductId()));
      }

      device.setDeviceOnline(i == -3 || i == -1);

      xDevice.setDeviceName(device.getDevicename());
      device.setxDevice(xDevice);

      devicesFound.put(device.getMacAddress(), device);
      Database.insertList(Arrays.asList(device));

      if (deviceListener != null)
        deviceListener.deviceUpdated(device);

      if (getView() != null) {
        getView().onDeviceStateChanged(device);
      }
    }

    @Override
    public void onDataPointUpdate(XDevice xDevice, List<DataPoint> list, int i) {
      Device device;
      if (devicesFound.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress()))) {
        device = devicesFound.get(TextUtil.formatMacAddress(xDevice.getMacAddress()));
      } else if (Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress())) != null){
        device = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
      } else {
        device = new Device(xDevice, devicesSubscribed.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress())), DeviceType.checkDeviceType(xDevice.getProductId()));
      }
    }

    @Override
    public void onDisconnect(int i) {

    }

    @Override
    public void onEventNotify(EventNotify eventNotify) {

      try {
        byte[] bufBytes = Arrays.copyOfRange(eventNotify.notifyData, 2, eventNotify.notifyData.length);
        String bytes = new String(bufBytes, "UTF-8");
        JSONObject jsonObject = new JSONObject(bytes);
        jsonObject = new JSONObject(jsonObject.getString("value"));
        JSONArray body_loc_args = jsonObject.getJSONObject("notification").getJSONArray("body_loc_args");
        String zigbeeMac = jsonObject.getString("zigbeeMac");
        ZigbeeSensorDevice zigbeeSensorDevice = Database.getSensor(TextUtil.formatMacAddress(zigbeeMac));
        zigbeeSensorDevice.setOnlineStatus(true);
        Database.insertSensor(zigbeeSensorDevice);
        sensorsFound.put(zigbeeMac, zigbeeSensorDevice);
        if (deviceListener != null)
          deviceListener.sensorsScanned(new ArrayList<>(sensorsFound.values()));
      } catch (Exception e) {
      }
    }

    @Override
    public void onLocalDisconnect(int i) {

    }
  };

  // A frame starting with 10101010 carries a 3 byte header; if it does not end with 11111111
  // its payload is buffered and completed by the next frame.
  // Its callers hold the class's lock: the device maps are static, and each presenter instance
  // parses the same frames on threads of its own.
  private void getDataScan(byte[] b, XDevice xDevice) {

    // Frames under five bytes are dropped; five bytes leave a complete frame with three header
    // bytes, one payload byte and the end byte.
    if (b.length < 5)
      return;

    byte header = b[0];
    byte footer = b[b.length - 1];

    // A frame without the start marker is treated as a continuation. Its last byte is removed, the
    // rest is joined to the buffered part, and the whole is given to every parser and kept as the
    // buffered part for a further continuation.
    if (!XlinkUtils.getBinString(header).equals("10101010")) {
      byte[] bytes = Arrays.copyOfRange(b, 0, b.length - 1);
      if (bytes != null) {
        // If nothing is buffered for this device, combineTwoBytes returns null and each parser's
        // exception handling absorbs the failure, so only the parseDataUpdate call on the frame's
        // own bytes below can act.
        parseDataScan(combineTwoBytes(datat.get(xDevice), bytes), xDevice);
        parseDataSensor(combineTwoBytes(datat.get(xDevice), bytes), xDevice);
        parseDataSensorSync(combineTwoBytes(datat.get(xDevice), bytes), xDevice);
        parseDataLight(combineTwoBytes(datat.get(xDevice), bytes), xDevice);
        parseDataMode(combineTwoBytes(datat.get(xDevice), bytes), xDevice);
        parseDataPlugSwitch(combineTwoBytes(datat.get(xDevice), bytes), xDevice);
        parseDataPlugStats(combineTwoBytes(datat.get(xDevice), bytes), xDevice);
        parseDataPlugCountdown(combineTwoBytes(datat.get(xDevice), bytes), xDevice);
        parseDataPlugTimers(combineTwoBytes(datat.get(xDevice), bytes), xDevice);
        parseDataUpdate(combineTwoBytes(datat.get(xDevice), bytes), xDevice);
        datat.put(xDevice, combineTwoBytes(datat.get(xDevice), bytes));

        // The continuation's own bytes, without the buffered start, are also checked for the
        // update key.
        parseDataUpdate(bytes, xDevice);
      }
      return;
    }

    String h = XlinkUtils.getBinString(footer);
    // A start marker discards any unfinished buffer for this device, so a new frame is not joined
    // to an old fragment.
    datat.remove(xDevice);

    if (!h.equals("11111111")) {
      // The buffered part is everything after the header, including the frame's last byte.
      byte[] bytes = Arrays.copyOfRange(b, 3, b.length);
      datat.put(xDevice, bytes);
      return;
    }

    // A complete frame loses its three header bytes and its end byte: a 10-byte frame yields bytes
    // 3 to 8, six bytes, which each parser reads as one JSON text.
    byte[] bytes = Arrays.copyOfRange(b, 3, b.length - 1);

    if (bytes != null) {
      // Every parser receives the same payload and ignores keys that are not its own, so one frame
      // can update several kinds of state.
      parseDataScan(bytes, xDevice);
      parseDataSensorSync(bytes, xDevice);
      parseDataSensor(bytes, xDevice);
      parseDataLight(bytes, xDevice);
      parseDataMode(bytes, xDevice);
      parseDataPlugSwitch(bytes, xDevice);
      parseDataPlugStats(bytes, xDevice);
      parseDataPlugCountdown(bytes, xDevice);
      parseDataPlugTimers(bytes, xDevice);
      parseDataUpdate(bytes, xDevice);
    }

  }

  /**
   * Handles key 2.1.1.3.248 under PL as the light state. A boolean or integer gives the on/off
   * state directly; an object carries the light switch, brightness, language, alarm duration,
   * volume and night light settings. The device is looked up by device id and saved at the end of
   * the object case.
   */
  private void parseDataLight(byte[] bytes, XDevice xDevice) {
    if (bytes == null)
      return;
    try {
      Device device = Database.getDevice(xDevice.getDeviceId());
      JSONObject jsonObject;

      String l = new String(bytes, "UTF-8");
      jsonObject = new JSONObject(l);

      // A frame without a PL object throws here and is logged; every parser below reads PL the
      // same way.
      jsonObject = jsonObject.getJSONObject("PL");

      if (jsonObject.has("2.1.1.3.248")) {
        // A boolean value is stored and saved at once; an integer reaches only the view, with 1
        // meaning on.
        if (jsonObject.get("2.1.1.3.248") instanceof Boolean) {
          if (getView() != null)
            getView().onLightChange(xDevice, jsonObject.getBoolean("2.1.1.3.248"));
          if (device != null) {
            device.setLight(jsonObject.getBoolean("2.1.1.3.248"));
            Database.updateDevice(device);
          }
        } else if (jsonObject.get("2.1.1.3.248") instanceof Integer) {
          if (getView() != null)
            getView().onLightChange(xDevice, jsonObject.getInt("2.1.1.3.248") == 1);
        } else {
          JSONObject light = jsonObject.getJSONObject("2.1.1.3.248");

          if (light.has("gwlightonoff")) {
            if (light.get("gwlightonoff") instanceof Boolean) {
              if (getView() != null) {
                getView().onLightChange(xDevice, light.getBoolean("gwlightonoff"));
                if (device != null)
                  device.setLight(light.getBoolean("gwlightonoff"));
              }
            } else if (light.get("gwlightonoff") instanceof Integer) {
              if (getView() != null) {
                if (device != null) {
                  if (light.getInt("gwlightonoff") == 1) {
                    device.setLight(true);
                  } else
                    device.setLight(false);
                }
                getView().onLightChange(xDevice, light.getInt("gwlightonoff") == 1);
              }
            }
          } else {
            // The key is read as an integer only when it holds one. An object without an on/off
            // field leaves the light state as it is.
            if (getView() != null && jsonObject.get("2.1.1.3.248") instanceof Integer)
              getView().onLightChange(xDevice, jsonObject.getInt("2.1.1.3.248") == 1);
          }

          if (light.has("gwlightlevel")) {
            if (light.get("gwlightlevel") instanceof Integer) {
              if (device != null) device.setLightBrightness(light.getInt("gwlightlevel"));
              if (getView() != null)
                getView().onBrightnessChange(xDevice, light.getInt("gwlightlevel"));
            }
          } else {
            if (getView() != null && jsonObject.get("2.1.1.3.248") instanceof Integer)
              getView().onBrightnessChange(xDevice, jsonObject.getInt("2.1.1.3.248"));
          }

          if (light.has("gwlanguage")) {
            if (light.get("gwlanguage") instanceof String) {
              if (getView() != null) {
                if (device != null)
                  device.setLanguage(light.getString("gwlanguage"));
                getView().onLanguageChange(xDevice, light.getString("gwlanguage"));
              }
            }
          } else {
            // When the object lacks a field, the value is read from a sibling key at the top of
            // PL: 2.1.1.3.247 for language, 2.1.1.3.245 for duration and 2.1.1.3.246 for volume.
            // Those reads throw when the sibling is missing, which ends parsing before the save at
            // the end.
            if (getView() != null)
              getView().onLanguageChange(xDevice, jsonObject.getString("2.1.1.3.247"));
          }

          if (light.has("betimer")) {
            if (light.get("betimer") instanceof Integer) {
              if (device != null)
                device.setAlarmDuration(light.getInt("betimer"));
              if (getView() != null)
                getView().onDurationChange(xDevice, light.getInt("betimer"));
            }
          } else {
            if (getView() != null)
              getView().onDurationChange(xDevice, jsonObject.getInt("2.1.1.3.245"));
          }

          if (light.has("beepsoundlevel")) {
            if (device != null)
              device.setAlarmVolume(light.getInt("beepsoundlevel"));
            if (light.get("beepsoundlevel") instanceof Integer) {
              if (getView() != null)
                getView().onVolumeChange(xDevice, light.getInt("beepsoundlevel"));
            }
          } else {
            if (getView() != null)
              getView().onVolumeChange(xDevice, jsonObject.getInt("2.1.1.3.246"));
          }

          // lgenable and lgenable_door are read as integers with 1 meaning on; a value that is not
          // a number throws and ends parsing.
          if (light.has("lgenable")) {
            if (device != null) {
              if (light.getInt("lgenable") == 1) {
                device.setNightLight(true);
              } else
                device.setNightLight(false);
            }

            if (light.get("lgenable") instanceof Integer) {
              if (getView() != null) {
                getView().onNightLightChange(xDevice, light.getInt("lgenable") == 1);
              }
            }
          }

          if (light.has("lgenable_door")) {
            if (device != null) {
              if (light.getInt("lgenable_door") == 1) {
                device.setNightDoor(true);
              } else
                device.setNightDoor(false);
            }

            if (light.get("lgenable_door") instanceof Integer) {
              if (getView() != null)
                getView().onNightDoorChange(xDevice, light.getInt("lgenable_door") == 1);
            }
          }

          if (light.has("lgtimer")) {
            if (light.get("lgtimer") instanceof Integer) {
              if (getView() != null) {
                if (device != null) {
                  device.setNightDelay(light.getInt("lgtimer"));
                }
                getView().onNightDelayChange(xDevice, light.getInt("lgtimer"));
              }
            }
          }

          // One save covers every field set in the object case.
          Database.updateDevice(device);
        }
      }


    } catch (JSONException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads key 2.1.1.3.240 under PL as the arm mode, either as an integer or as the sensorarmtype
   * of an object, maps it with ModeType.getFromValue, saves it and tells the view. Frames from
   * devices not stored under their device id are ignored.
   */
  private void parseDataMode(byte[] b, XDevice xDevice) {
    try {
      Device device = Database.getDevice(xDevice.getDeviceId());
      if (device == null)
        return;
      String l = new String(b, "UTF-8");
      JSONObject jsonObject = new JSONObject(l);

      jsonObject = jsonObject.getJSONObject("PL");


      if (jsonObject.has("2.1.1.3.240")) {
        if (jsonObject.get("2.1.1.3.240") instanceof Integer) {
          device.setArmModeType(ModeType.getFromValue(jsonObject.getInt("2.1.1.3.240")));
          Database.updateDevice(device);
          if (getView() != null)
            getView().onModeChange(xDevice, ModeType.getFromValue(jsonObject.getInt("2.1.1.3.240")));
        } else {
          jsonObject = jsonObject.getJSONObject("2.1.1.3.240");

          device.setArmModeType(ModeType.getFromValue(jsonObject.getInt("sensorarmtype")));
          Database.updateDevice(device);
          if (getView() != null)
            getView().onModeChange(xDevice, ModeType.getFromValue(jsonObject.getInt("sensorarmtype")));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads key 2.1.1.4.1 under PL as the plug's on/off state, a boolean or an integer with 1
   * meaning on, and passes it to the view only; a stored device with that MAC is required but is
   * not changed.
   */
  private void parseDataPlugSwitch(byte[] b, XDevice xDevice) {
    try {

      String s = new String(b, "UTF-8");
      JSONObject jsonObject = new JSONObject(s);

      jsonObject = jsonObject.getJSONObject("PL");

      Device device = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
      if (device != null) {
        if (jsonObject.has("2.1.1.4.1")) {
          if (jsonObject.get("2.1.1.4.1") instanceof Boolean) {
            if (getView() != null)
              getView().onPlugSwitchChange(device, jsonObject.getBoolean("2.1.1.4.1"));
          } else if (jsonObject.get("2.1.1.4.1") instanceof Integer) {
            if (getView() != null)
              getView().onPlugSwitchChange(device, jsonObject.getInt("2.1.1.4.1") == 1);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Rebuilds the stored timer list of a plug from key 2.1.1.2.2 under PL, which holds either an
   * array of timers or one timer object. Whenever the key is present, the stored timers for the
   * MAC are deleted and replaced by what was parsed, so an empty array or any other value clears
   * them.
   */
  private void parseDataPlugTimers(byte[] b, XDevice xDevice) {
    try {
      List<Timer> timers = new ArrayList<>();

      String s = new String(b, "UTF-8");
      JSONObject jsonObject = new JSONObject(s);

      jsonObject = jsonObject.getJSONObject("PL");

      if (jsonObject.has("2.1.1.2.2")) {
        if (jsonObject.get("2.1.1.2.2") instanceof JSONArray) {
          JSONArray jsonArray = jsonObject.getJSONArray("2.1.1.2.2");
          if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject object = jsonArray.getJSONObject(i);

              Timer timer = new Timer();
              // Missing fields fall back to defaults: id 0, disabled, timerFlag 1 (not an
              // interval) and wkFlag 0; only a type of week makes the timer repeating.
              timer.setId(object.optInt("timerId", 0));
              timer.setEnabled(object.optBoolean("enable", false));

              if (object.has("timerCmd") && object.get("timerCmd") instanceof JSONObject) {
                JSONObject timerCmd = object.getJSONObject("timerCmd");

                timer.setInterval(timerCmd.optInt("timerFlag", 1) == 2);
                timer.setRepeating(timerCmd.optString("type").equals("week"));
                timer.setWkMode(timerCmd.optInt("wkFlag", 0));

                if (timerCmd.has("timer1") && timerCmd.get("timer1") instanceof JSONObject) {
                  JSONObject timer1 = timerCmd.getJSONObject("timer1");

                  // timer1 counts as the switch-on time and timer2 as the switch-off time unless
                  // their PL onoff says otherwise. For example timer1 with hour 7, min 30 and
                  // timer2 with hour 22, min 0, both without PL, give on at 7:30 and off at 22:00;
                  // if both say on, timer2 overwrites the on time.
                  boolean onoff = true;
                  if (timer1.has("PL") && timer1.get("PL") instanceof JSONObject) {
                    JSONObject pl = timer1.getJSONObject("PL");
                    if (pl.has("onoff")) {
                      if (pl.get("onoff") instanceof Boolean)
                        onoff = pl.optBoolean("onoff", false);
                      else if (pl.get("onoff") instanceof Integer)
                        onoff = pl.optInt("onoff", 0) == 1;
                    }
                  }

                  if (onoff) {
                    timer.sethOn(timer1.optInt("hour"));
                    timer.setMinOn(timer1.optInt("min"));
                    // Day and month are kept only for one-shot timers; a repeating timer stores
                    // hour and minute only.
                    if (!timer.isRepeating()) {
                      timer.setdOn(timer1.optInt("day"));
                      timer.setmOn(timer1.optInt("month"));
                    }
                  } else {
                    timer.sethOff(timer1.optInt("hour"));
                    timer.setMinOff(timer1.optInt("min"));
                    if (!timer.isRepeating()) {
                      timer.setdOff(timer1.optInt("day"));
                      timer.setmOff(timer1.optInt("month"));
                    }
                  }
                }

                if (timerCmd.has("timer2") && timerCmd.get("timer2") instanceof JSONObject) {
                  JSONObject timer2 = timerCmd.getJSONObject("timer2");
                  boolean onoff = false;
                  if (timer2.has("PL") && timer2.get("PL") instanceof JSONObject) {
                    JSONObject pl = timer2.getJSONObject("PL");
                    if (pl.has("onoff")) {
                      if (pl.get("onoff") instanceof Boolean)
                        onoff = pl.optBoolean("onoff", false);
                      else if (pl.get("onoff") instanceof Integer)
                        onoff = pl.optInt("onoff", 0) == 1;
                    }
                  }
                  if (onoff) {
                    timer.sethOn(timer2.optInt("hour"));
                    timer.setMinOn(timer2.optInt("min"));
                    if (!timer.isRepeating()) {
                      timer.setdOn(timer2.optInt("day"));
                      timer.setmOn(timer2.optInt("month"));
                    }
                  } else {
                    timer.sethOff(timer2.optInt("hour"));
                    timer.setMinOff(timer2.optInt("min"));
                    if (!timer.isRepeating()) {
                      timer.setdOff(timer2.optInt("day"));
                      timer.setmOff(timer2.optInt("month"));
                    }
                  }
                }
              }

              timers.add(timer);
            }
          }
        } else if (jsonObject.get("2.1.1.2.2") instanceof JSONObject) {
          // The single-object form stores only hour and minute, even for a one-shot timer.
          JSONObject object = jsonObject.getJSONObject("2.1.1.2.2");

          Timer timer = new Timer();
          timer.setId(object.optInt("timerId", 0));
          timer.setEnabled(object.optBoolean("enable", false));

          if (object.has("timerCmd") && object.get("timerCmd") instanceof JSONObject) {
            JSONObject timerCmd = object.getJSONObject("timerCmd");

            timer.setInterval(timerCmd.optInt("timerFlag", 1) == 2);
            timer.setRepeating(timerCmd.optString("type").equals("week"));
            timer.setWkMode(timerCmd.optInt("wkFlag", 0));

            if (timerCmd.has("timer1") && timerCmd.get("timer1") instanceof JSONObject) {
              JSONObject timer1 = timerCmd.getJSONObject("timer1");

              boolean onoff = true;
              if (timer1.has("PL") && timer1.get("PL") instanceof JSONObject) {
                JSONObject pl = timer1.getJSONObject("PL");
                if (pl.has("onoff")) {
                  if (pl.get("onoff") instanceof Boolean)
                    onoff = pl.optBoolean("onoff", false);
                  else if (pl.get("onoff") instanceof Integer)
                    onoff = pl.optInt("onoff", 0) == 1;
                }
              }

              if (onoff) {
                timer.sethOn(timer1.optInt("hour"));
                timer.setMinOn(timer1.optInt("min"));
              } else {
                timer.sethOff(timer1.optInt("hour"));
                timer.setMinOff(timer1.optInt("min"));
              }
            }

            if (timerCmd.has("timer2") && timerCmd.get("timer2") instanceof JSONObject) {
              JSONObject timer2 = timerCmd.getJSONObject("timer2");
              boolean onoff = false;
              if (timer2.has("PL") && timer2.get("PL") instanceof JSONObject) {
                JSONObject pl = timer2.getJSONObject("PL");
                if (pl.has("onoff")) {
                  if (pl.get("onoff") instanceof Boolean)
                    onoff = pl.optBoolean("onoff", false);
                  else if (pl.get("onoff") instanceof Integer)
                    onoff = pl.optInt("onoff", 0) == 1;
                }
              }
              if (onoff) {
                timer.sethOn(timer2.optInt("hour"));
                timer.setMinOn(timer2.optInt("min"));
              } else {
                timer.sethOff(timer2.optInt("hour"));
                timer.setMinOff(timer2.optInt("min"));
              }
            }
          }

          timers.add(timer);

        }
        // Removing before inserting makes the stored list mirror the last reply that carried this
        // key for the MAC.
        Database.removeTimers(TextUtil.formatMacAddress(xDevice.getMacAddress()));
        Database.insertList(timers);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stores a plug's countdown from key 2.1.1.2.3 under PL: the remaining time from leftTime and
   * the power flag from the onoff value of the entry's PL.
   */
  private void parseDataPlugCountdown(byte[] b, XDevice xDevice) {
    try {

      String s = new String(b, "UTF-8");
      JSONObject jsonObject = new JSONObject(s);

      jsonObject = jsonObject.getJSONObject("PL");

      if (jsonObject.has("2.1.1.2.3")) {
        if (jsonObject.get("2.1.1.2.3") instanceof JSONArray) {
          JSONArray jsonArray = jsonObject.getJSONArray("2.1.1.2.3");

          if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
              // An entry counts only with an integer leftTime and a PL holding onoff. Each valid
              // entry overwrites the same device fields, so with several entries the last one
              // wins.
              if (jsonArray.getJSONObject(i) != null && jsonArray.getJSONObject(i).has("leftTime") && jsonArray.getJSONObject(i).get("leftTime") instanceof Integer) {

                if (jsonArray.getJSONObject(i).has("PL") && jsonArray.getJSONObject(i).getJSONObject("PL") != null && jsonArray.getJSONObject(i).getJSONObject("PL").has("onoff")) {

                  Device device = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));

                  if (device != null) {
                    long leftTime = jsonArray.getJSONObject(i).getInt("leftTime");
                    // The stored power flag is the default, kept when onoff is neither a boolean
                    // nor an integer.
                    boolean power = device.getCountdownPower();

                    if (jsonArray.getJSONObject(i).getJSONObject("PL").get("onoff") instanceof Boolean)
                      power = jsonArray.getJSONObject(i).getJSONObject("PL").getBoolean("onoff");
                    else if (jsonArray.getJSONObject(i).getJSONObject("PL").get("onoff") instanceof Integer)
                      power = (jsonArray.getJSONObject(i).getJSONObject("PL").getInt("onoff") == 1) ? true : false;

                    device.setCountdownPower(power);
                    device.setCountdown(leftTime);

                    Database.insertDevice(device);
                  }
                }
              }
            }
          }
        } else if (jsonObject.get("2.1.1.2.3") instanceof JSONObject) {
          if (jsonObject.getJSONObject("2.1.1.2.3").has("leftTime") && jsonObject.getJSONObject("2.1.1.2.3").get("leftTime") instanceof Integer) {

            if (jsonObject.getJSONObject("2.1.1.2.3").has("PL") && jsonObject.getJSONObject("2.1.1.2.3").getJSONObject("PL") != null && jsonObject.getJSONObject("2.1.1.2.3").getJSONObject("PL").has("onoff")) {
              Device device = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));

              if (device != null) {

                long leftTime = jsonObject.getJSONObject("2.1.1.2.3").getInt("leftTime");
                boolean power = device.getCountdownPower();

                if (jsonObject.getJSONObject("2.1.1.2.3").getJSONObject("PL").get("onoff") instanceof Boolean)
                  power = jsonObject.getJSONObject("2.1.1.2.3").getJSONObject("PL").getBoolean("onoff");
                else if (jsonObject.getJSONObject("2.1.1.2.3").getJSONObject("PL").get("onoff") instanceof Integer)
                  power = (jsonObject.getJSONObject("2.1.1.2.3").getJSONObject("PL").getInt("onoff") == 1) ? true : false;

                device.setCountdownPower(power);
                device.setCountdown(leftTime);

                Database.insertDevice(device);
              }
            }
          } else {
            // An object without an integer leftTime but with remove set to true clears the
            // countdown: power off and time zero.
            if (jsonObject.getJSONObject("2.1.1.2.3").has("remove") && jsonObject.getJSONObject("2.1.1.2.3").get("remove") instanceof Boolean && jsonObject.getJSONObject("2.1.1.2.3").getBoolean("remove")) {
              Device device = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
              device.setCountdownPower(false);
              device.setCountdown(0);

              Database.insertDevice(device);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Saves the plug power, current, voltage and consumption. Each may come as a number or as a
   * numeric string. Receiving stats marks the plug online. Whole and decimal numbers are both
   * accepted.
   */
  private void parseDataPlugStats(byte[] b, XDevice xDevice) {

    try {
      Device device = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
      if (device != null) {
        String s = new String(b, "UTF-8");
        JSONObject jsonObject = new JSONObject(s);

        jsonObject = jsonObject.getJSONObject("PL");
        Log.e("parseDataPlug", jsonObject.toString());

        if (jsonObject.has("2.1.1.4.2")) {
          if (jsonObject.get("2.1.1.4.2") instanceof Number) {
            device.setPower(jsonObject.getDouble("2.1.1.4.2"));
          } else if (jsonObject.get("2.1.1.4.2") instanceof String) {
            try {
              device.setPower(Double.parseDouble(jsonObject.getString("2.1.1.4.2")));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        if (jsonObject.has("2.1.1.4.3")) {
          if (jsonObject.get("2.1.1.4.3") instanceof Number) {
            device.setCurrent(jsonObject.getDouble("2.1.1.4.3"));
          } else if (jsonObject.get("2.1.1.4.3") instanceof String) {
            try {
              device.setCurrent(Double.parseDouble(jsonObject.getString("2.1.1.4.3")));
            } catch (Exception e) {
            }
          }
        }

        if (jsonObject.has("2.1.1.4.4")) {
          if (jsonObject.get("2.1.1.4.4") instanceof Number) {
            device.setVoltage(jsonObject.getDouble("2.1.1.4.4"));
          } else if (jsonObject.get("2.1.1.4.4") instanceof String) {
            try {
              device.setVoltage(Double.parseDouble(jsonObject.getString("2.1.1.4.4")));
            } catch (Exception e) {
            }
          }
        }

        if (jsonObject.has("2.1.1.4.7")) {
          if (jsonObject.get("2.1.1.4.7") instanceof Number) {
            device.setPowerConsumption(jsonObject.getDouble("2.1.1.4.7"));
          } else if (jsonObject.get("2.1.1.4.7") instanceof String) {
            try {
              device.setPowerConsumption(Double.parseDouble(jsonObject.getString("2.1.1.4.7")));
            } catch (Exception e) {
            }
          }
        }

        // This step is reached for every frame of a stored device that has a PL object, with or
        // without the stats keys, so any such frame marks the device online.
        device.setDeviceOnline(true);
        Database.updateDevice(device);
      }
    } catch (Exception e) {

    }
  }

  /**
   * Reads key 2.1.1.4.6 under PL for the view: true maps to Device.UPDATE_NEW_VERSION, false to
   * Device.UPDATE_NOT_UPDATE, and an integer is passed on unchanged. The device is looked up by
   * MAC and may be null.
   */
  private void parseDataUpdate(byte[] b, XDevice xDevice) {
    try {
      Device device = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
      String s = new String(b, "UTF-8");
      JSONObject jsonObject = new JSONObject(s);

      jsonObject = jsonObject.getJSONObject("PL");

      if (jsonObject.has("2.1.1.4.6")) {
        if (jsonObject.get("2.1.1.4.6") instanceof Boolean) {
          if (getView() != null)
            getView().onUpdateChange(device, jsonObject.getBoolean("2.1.1.4.6") ? Device.UPDATE_NEW_VERSION : Device.UPDATE_NOT_UPDATE);
        } else if (jsonObject.get("2.1.1.4.6") instanceof Integer) {
          if (getView() != null)
            getView().onUpdateChange(device, jsonObject.getInt("2.1.1.4.6"));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Applies the device information block and hub settings found in a reply to the cached or stored
   * Device, or to a new Device for a recognised product id; replies from devices matching none of
   * these are ignored.
   */
  private void parseDataScan(byte[] b, XDevice xDevice) {

    Device device;
    if (devicesFound.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress()))) {
      device = devicesFound.get(TextUtil.formatMacAddress(xDevice.getMacAddress()));
    } else if (Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress())) != null){
      device = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
    } else if (DeviceType.checkDeviceType(xDevice.getProductId()) != null){
      device = new Device(xDevice, devicesSubscribed.containsKey(TextUtil.formatMacAddress(xDevice.getMacAddress())), DeviceType.checkDeviceType(xDevice.getProductId()));
    } else
      device = null;

    if (device == null)
      return;
    try {
      String s = new String(b, "UTF-8");
      JSONObject jsonObject = new JSONObject(s);

      jsonObject = jsonObject.getJSONObject("PL");

      Timber.d("XLINK DATA: " + jsonObject.toString());

      // Key 2.1.1.2.1 marks the device online and stores its software version, empty when absent,
      // and the reported type, which the branches below overwrite for the types they handle.
      if (jsonObject.has("2.1.1.2.1")) {
        JSONObject info = jsonObject.getJSONObject("2.1.1.2.1");
        device.setDeviceOnline(true);

        if (info.has("softwareVer")) {
          device.setSoftwareVer(info.getString("softwareVer"));
        } else {
          device.setSoftwareVer("");
        }
        device.setDevicetype(info.getInt("type"));

        // 1041 and 1042 are stored as a plug
        if (info.getInt("type") == 1042 || info.getInt("type") == 1041) {
          if (jsonObject.has("2.1.1.4.1")) {
            device.setSwitchPlug(jsonObject.get("2.1.1.4.1") instanceof Integer ? jsonObject.getInt("2.1.1.4.1") == 1 : jsonObject.getBoolean("2.1.1.4.1"));
          }

          device.setDeviceOnline(true);

          if (jsonObject.has("2.1.1.4.253")) {
            // The plug name from 2.1.1.4.253 is set on the incoming XDevice, not on the stored
            // Device.
            xDevice.setDeviceName(jsonObject.getString("2.1.1.4.253"));
          }

          if (jsonObject.has("2.1.1.4.5")) {
            device.setUsb_switch(jsonObject.getBoolean("2.1.1.4.5"));
          }

          device.setDevicetype(DeviceType.WIFIPLUGM.getDeviceTypeId());
        } else if (info.getInt("type") == 769) {
          if (jsonObject.has("2.1.1.3.253")) {
            device.getXDevice().setDeviceName(jsonObject.getString("2.1.1.3.253"));
            xDevice.setDeviceName(jsonObject.getString("2.1.1.3.253"));
          }

          if (jsonObject.has("2.1.1.3.240")) {
            device.setArmModeType(ModeType.getFromValue(jsonObject.get("2.1.1.3.240") instanceof Integer ? jsonObject.getInt("2.1.1.3.240") : jsonObject.getJSONObject("2.1.1.3.240").getInt("sensorarmtype")));
          }

          if (jsonObject.has("2.1.1.3.248")) {
            JSONObject light = jsonObject.getJSONObject("2.1.1.3.248");
            if (light.has("gwlightonoff")) {
              if (light.get("gwlightonoff") instanceof Boolean)
                device.setLight(light.getBoolean("gwlightonoff"));
              else if (light.get("gwlightonoff") instanceof Integer)
                device.setLight(light.getInt("gwlightonoff") == 1);
            } else if (jsonObject.opt("2.1.1.3.248") instanceof Integer) {
              device.setLight(jsonObject.getInt("2.1.1.3.248") == 1);
            }
          }
          device.setName(xDevice.getDeviceName());
          device.setDeviceOnline(true);
          device.setDevicetype(DeviceType.checkDeviceType(xDevice.getProductId()).getDeviceTypeId());
        }

        // Saved and cached even when neither type branch applied, so the online flag and software
        // version are kept for any device type.
        Database.updateDevice(device);

        devicesFound.put(device.getMacAddress(), device);
        if (deviceListener != null) {
          deviceListener.deviceUpdated(device);
        }
      }

      // Key 2.1.1.3.244 needs lgtimer, lgenable and lgenable_door; a missing one throws, and the
      // volume and duration keys below are then not read.
      if (jsonObject.has("2.1.1.3.244")) {
        JSONObject nightLight = jsonObject.getJSONObject("2.1.1.3.244");

        device.setNightDelay(nightLight.getInt("lgtimer"));

        if (nightLight.getInt("lgenable") == 1) {
          device.setNightLight(true);
        } else
          device.setNightLight(false);

        if (nightLight.getInt("lgenable_door") == 1) {
          device.setNightDoor(true);
        } else
          device.setNightDoor(false);

        Database.updateDevice(device);
      }

      // Volume and duration are stored only when given as integers.
      if (jsonObject.has("2.1.1.3.246")) {
        if (jsonObject.get("2.1.1.3.246") instanceof Integer)
          device.setAlarmVolume(jsonObject.getInt("2.1.1.3.246"));

        Database.updateDevice(device);
      }

      if (jsonObject.has("2.1.1.3.245") && jsonObject.get("2.1.1.3.245") instanceof Integer) {
        device.setAlarmDuration(jsonObject.getInt("2.1.1.3.245"));

        Database.updateDevice(device);
      }

    } catch (Exception e) {

      e.printStackTrace();
    }

  }

  /**
   * Concatenates two arrays, first then second: [1, 2] and [3] give [1, 2, 3]. A null in either
   * argument makes it return null, which is what getDataScan gets for a continuation with no
   * buffered start.
   */
  public byte[] combineTwoBytes(byte[] first, byte[] second) {
    try {
      byte[] sum = new byte[first.length + second.length];

      System.arraycopy(first, 0, sum, 0, first.length);
      System.arraycopy(second, 0, sum, first.length, second.length);

      return sum;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Handles two keys under PL, each read in its own try so a failure in one does not skip the
   * others: 2.1.1.3.4 holds a hub's sensor list for parseZigbeeModel, and 2.1.1.3.254 controls
   * stopJoinHandler.
   */
  private void parseDataSensor(byte[] b, XDevice xDevice) {
    try {
      String s = new String(b, "UTF-8");

      try {
        if (new JSONObject(s).getJSONObject("PL").has("2.1.1.3.4")) {
          parseZigbeeModel(new JSONObject(s).getJSONObject("PL").getJSONArray("2.1.1.3.4"), TextUtil.formatMacAddress(xDevice.getMacAddress()), xDevice.getDeviceId());
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

      try {
        JSONObject jsonObject = new JSONObject(s).getJSONObject("PL");
        // The value 2 cancels pending callbacks; the boolean read below then throws for that
        // integer, so only this block acts on it.
        if (jsonObject.has("2.1.1.3.254") && jsonObject.getInt("2.1.1.3.254") == 2) {
          if (stopJoinHandler != null)
            stopJoinHandler.removeCallbacksAndMessages(null);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

      try {
        JSONObject jsonObject = new JSONObject(s).getJSONObject("PL");
        // A true value cancels anything pending on the current handler, replaces stopJoinHandler
        // with a new main-thread handler and posts a callback to it 65 seconds later.
        if (jsonObject.has("2.1.1.3.254") && jsonObject.getBoolean("2.1.1.3.254")) {
          if (stopJoinHandler != null)
            stopJoinHandler.removeCallbacksAndMessages(null);
          stopJoinHandler = new Handler(Looper.getMainLooper());
          stopJoinHandler.postDelayed(() -> {
          }, 65000);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Routes each PL key starting with 2.1.1.3.4.20. or 2.1.1.3.4.22. to parseZigbeeModelSync,
   * taking the text after the prefix as the sensor index: 2.1.1.3.4.20.3 gives index 3. A key
   * whose suffix is not a number throws and ends the loop, so later keys of that frame are not
   * handled.
   */
  private void parseDataSensorSync(byte[] b, XDevice xDevice) {
    try {
      String s = new String(b, "UTF-8");
      JSONObject jsonObject = new JSONObject(s).getJSONObject("PL");
      if (jsonObject.names() == null)
        return;

      for (int i = 0; i < jsonObject.names().length(); i++) {
        if (jsonObject.names().getString(i).startsWith("2.1.1.3.4.20.")) {
          int index = Integer.parseInt(jsonObject.names().getString(i).replace("2.1.1.3.4.20.", ""));
          parseZigbeeModelSync(new JSONObject(s).getJSONObject("PL").getJSONObject(jsonObject.names().getString(i)), TextUtil.formatMacAddress(xDevice.getMacAddress()), index);
        }
        if (jsonObject.names().getString(i).startsWith("2.1.1.3.4.22.")) {
          int index = Integer.parseInt(jsonObject.names().getString(i).replace("2.1.1.3.4.22.", ""));
          parseZigbeeModelSync(new JSONObject(s).getJSONObject("PL").getJSONObject(jsonObject.names().getString(i)), TextUtil.formatMacAddress(xDevice.getMacAddress()), index);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Parses with listener notification switched on, as used for sensor lists that arrive in device
   * replies.
   */
  public void parseZigbeeModel(JSONArray array, String gwMac, int gwId) {
    parseZigbeeModel(array, gwMac, gwId, true);
  }

  /**
   * Turns each element of a hub's sensor array into a ZigbeeSensorDevice for that gateway, puts it
   * in sensorsFound, stores it if its Zigbee MAC is new and, when notifyListener is true, reports
   * it to the device listener. deviceType, name, zigbeeMac and index are required: a missing one
   * ends the loop, keeping the sensors parsed before it. Other fields are optional and read each
   * in its own try.
   */
  public void parseZigbeeModel(JSONArray array, String gwMac, int gwId, boolean notifyListener) {
    try {
      for (int i = 0; i < array.length(); i++) {
        // An element with sensorcount 0 means the hub reports no sensors: the listener gets the
        // current set and parsing stops, even if more elements follow.
        if (array.getJSONObject(i).has("sensorcount") && array.getJSONObject(i).getInt("sensorcount") == 0) {
          if (deviceListener != null && notifyListener)
            deviceListener.sensorsScanned(new ArrayList<>(sensorsFound.values()));
          return;
        }

        JSONObject jsonObject = array.getJSONObject(i);
        int deviceType = jsonObject.getInt("deviceType");
        String name = jsonObject.getString("name");
        String zigbeeMac = jsonObject.getString("zigbeeMac");

        ZigbeeSensorDevice sensor = new ZigbeeSensorDevice();
        sensor.setName(name);
        sensor.setGW_Mac(gwMac);
        sensor.setGW_Id(gwId);
        sensor.setZigbeeMac(zigbeeMac);
        sensor.setDeviceType(deviceType);
        sensor.setOnlineStatus(jsonObject.optBoolean("onlineStatus", false));
        int index = jsonObject.getInt("index");
        sensor.setIndex(index);
        try {
          sensor.setModeID(jsonObject.getString("modelID"));
        } catch (Exception e) {
        }
        try {
          sensor.setBatteryPercent(jsonObject.getInt("batteryPercent"));
        } catch (Exception e) {
        }

        // The sensor object sets the alarm flags, battery, on/off and alarm state; a missing
        // sensor object or actAlm array skips the rest of this block but not the THP block below.
        try {
          JSONObject sensorObject = jsonObject.getJSONObject("sensor");
          try {
            sensor.setBatteryAlm(sensorObject.getBoolean("batteryAlm"));
          } catch (Exception e) {
          }
          try {
            sensor.setNewActAlm(sensorObject.getBoolean("newActAlm"));
          } catch (Exception e) {
          }
          try {
            sensorObject.getJSONObject("setActAlmEn").getBoolean("enable");
          } catch (Exception e) {
          }
          try {
            sensor.setBatteryPercent(sensorObject.getInt("batteryPercent"));
          } catch (Exception e) {
          }

          // onoff may be an integer or a boolean; both reads are tried and a boolean wins, true
          // giving 1.
          if (sensorObject.has("onoff")) {
            int onoff = 0;
            try {
              onoff = sensorObject.getInt("onoff");
            } catch (Exception e) {
            }
            try {
              onoff = sensorObject.getBoolean("onoff") ? 1 : 0;
            } catch (Exception e) {
            }
            sensor.setOnoff(onoff);
          }

          // A non-empty actAlm marks the sensor as alarming; each entry may set onoff and must
          // have time, so with several entries the last one's values are kept.
          JSONArray actAlm = sensorObject.getJSONArray("actAlm");
          int length = actAlm.length();
          if (length != 0) {
            sensor.setIsactAlm(true);
            for (int j = 0; j < length; j++) {
              JSONObject alarmObject = actAlm.getJSONObject(j);
              if (alarmObject.has("onoff")) {
                int onoff = 0;
                try {
                  onoff = alarmObject.getInt("onoff");
                } catch (Exception e) {
                }
                try {
                  onoff = alarmObject.getBoolean("onoff") ? 1 : 0;
                } catch (Exception e) {
                }
                sensor.setOnoff(onoff);
              }

              // The time in seconds is formatted as a GMT date string, parsed back with
              // Time.stringToLong and stored in seconds again.
              long time = alarmObject.getLong("time");
              SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              format.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
              sensor.setTime(Time.stringToLong(format.format(Time.longToDate(time * 1000L, "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH:mm:ss") / 1000L);
            }
          } else {
            try {
              sensor.setIsactAlm(false);
            } catch (Exception e) {
            }
          }
        } catch (Exception e) {
        }

        // The THP object carries temperature and humidity. batteryAlm is required: without it the
        // block ends and no temperature or humidity is set.
        try {
          JSONObject thp = jsonObject.getJSONObject("THP");
          String temperature = null;
          try {
            // Temperature is kept as text with one decimal via DecimalFormat ##0.0: 21.46 becomes
            // 21.5 and 5 becomes 5.0; an unreadable value leaves it null.
            float value = Float.valueOf(thp.getString("temperature"));
            temperature = new DecimalFormat("##0.0").format(value);
          } catch (Exception e) {
          }
          boolean batteryAlm = thp.getBoolean("batteryAlm");
          sensor.setName(name);
          sensor.setDeviceType(deviceType);
          sensor.setGW_Mac(gwMac);
          sensor.setGW_Id(gwId);
          sensor.setTemperature(temperature);
          try {
            sensor.setModeID(jsonObject.getString("modelID"));
          } catch (Exception e) {
          }
          try {
            sensor.setBatteryPercent(thp.getInt("batteryPercent"));
          } catch (Exception e) {
          }
          // The top-level batteryPercent is read last, so when present it wins over the THP and
          // sensor object values.
          try {
            sensor.setBatteryPercent(jsonObject.getInt("batteryPercent"));
          } catch (Exception e) {
          }
          // The four threshold values, ckvalid and onoff are set together; if any of the six is
          // missing, none of them is set.
          try {
            int tUp = thp.getInt("t_ckup");
            int tLow = thp.getInt("t_cklow");
            int hUp = thp.getInt("h_ckup");
            int hLow = thp.getInt("h_cklow");
            int ckvalid = thp.getInt("ckvalid");
            int onoff = thp.getInt("onoff");
            sensor.setT_up(tUp);
            sensor.setT_low(tLow);
            sensor.setH_up(hUp);
            sensor.setH_low(hLow);
            sensor.setCkvalid(ckvalid);
            sensor.setOnoff(onoff);
          } catch (Exception e) {
          }
          int humidityValue;
          try {
            float value = thp.getInt("humidity");
            humidityValue = Integer.parseInt(new DecimalFormat("##0.0").format(value));
          } catch (Exception e) {
            humidityValue = 0;
          }
          try {
            sensor.setHumidity(humidityValue + "ferguson");
            sensor.setZigbeeMac(zigbeeMac);
            sensor.setIndex(index);
            sensor.setBatteryAlm(batteryAlm);
          } catch (Exception e) {
          }
          // The stored humidity ends as the one-decimal text of the humidity field, or null when
          // it is missing or unreadable.
          String humidity;
          try {
            float value = Float.valueOf(thp.getString("humidity"));
            humidity = new DecimalFormat("##0.0").format(value);
          } catch (Exception e) {
            humidity = null;
          }
          sensor.setHumidity(humidity);
          sensor.setZigbeeMac(zigbeeMac);
          sensor.setIndex(index);
          sensor.setBatteryAlm(batteryAlm);
        } catch (Exception e) {
        }

        // The cache takes the new object, but the Database row is written only for a Zigbee MAC
        // not yet stored, so fields of a known sensor are not saved at this step.
        sensorsFound.put(sensor.getZigbeeMac(), sensor);
        if (Database.getSensor(zigbeeMac) == null) {
          Database.insertSensor(sensor);
        }
        // sensorsFoundBefore is set once, to the size of sensorsFound when it first holds a
        // sensor.
        synchronized (sensorsFoundBefore) {
          if (sensorsFoundBefore == 0 && sensorsFound.size() > 0) {
            sensorsFoundBefore = sensorsFound.size();
          }
        }
        if (deviceListener != null && notifyListener)
          deviceListener.sensorUpdated(sensor);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Updates a stored sensor, found by gateway MAC and index, from a partial sync object; an
   * unknown index is ignored. Unlike parseZigbeeModel, a missing onlineStatus counts as online
   * here.
   */
  public void parseZigbeeModelSync(JSONObject object, String gwMac, int index) {
    ZigbeeSensorDevice sensor = Database.getSensor(index, gwMac);
    if (sensor == null)
      return;

    sensor.setOnlineStatus(object.optBoolean("onlineStatus", true));
    try {
      sensor.setBatteryPercent(object.getInt("batteryPercent"));
    } catch (Exception e) {
    }
    try {
      sensor.setBatteryAlm(object.getBoolean("batteryAlm"));
    } catch (Exception e) {
    }
    try {
      sensor.setNewActAlm(object.getBoolean("newActAlm"));
    } catch (Exception e) {
    }
    try {
      object.getJSONObject("setActAlmEn").getBoolean("enable");
    } catch (Exception e) {
    }
    try {
      sensor.setBatteryPercent(object.getInt("batteryPercent"));
    } catch (Exception e) {
    }
    sensor.setIndex(index);

    // actAlm is handled as in parseZigbeeModel, except that every entry sets onoff, to 0 when it
    // is absent.
    try {
      JSONArray actAlm = object.getJSONArray("actAlm");
      int length = actAlm.length();
      if (length != 0) {
        sensor.setIsactAlm(true);
        for (int i = 0; i < length; i++) {
          JSONObject alarmObject = actAlm.getJSONObject(i);
          int onoff = 0;
          try {
            onoff = alarmObject.getInt("onoff");
          } catch (Exception e) {
          }
          try {
            onoff = alarmObject.getBoolean("onoff") ? 1 : 0;
          } catch (Exception e) {
          }
          sensor.setOnoff(onoff);
          long time = alarmObject.getLong("time");
          SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          format.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
          sensor.setTime(Time.stringToLong(format.format(Time.longToDate(time * 1000L, "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH:mm:ss") / 1000L);
        }
      } else {
        try {
          sensor.setIsactAlm(false);
        } catch (Exception e) {
        }
      }
    } catch (Exception e) {
    }

    int humidityValue = 0;
    String humidity = null;
    String temperature = null;
    try {
      float value = Float.valueOf(object.getString("temperature"));
      temperature = new DecimalFormat("##0.0").format(value);
    } catch (Exception e) {
    }
    // batteryAlm is required for this block: without it the temperature, thresholds and humidity
    // keep their stored values.
    try {
      boolean batteryAlm = object.getBoolean("batteryAlm");
      sensor.setTemperature(temperature);
      try {
        sensor.setModeID(object.getString("modelID"));
      } catch (Exception e) {
      }
      try {
        sensor.setBatteryPercent(object.getInt("batteryPercent"));
      } catch (Exception e) {
      }
      try {
        sensor.setBatteryPercent(object.getInt("batteryPercent"));
      } catch (Exception e) {
      }
      try {
        int tUp = object.getInt("t_ckup");
        int tLow = object.getInt("t_cklow");
        int hUp = object.getInt("h_ckup");
        int hLow = object.getInt("h_cklow");
        int ckvalid = object.getInt("ckvalid");
        int onoff = object.getInt("onoff");
        sensor.setT_up(tUp);
        sensor.setT_low(tLow);
        sensor.setH_up(hUp);
        sensor.setH_low(hLow);
        sensor.setCkvalid(ckvalid);
        sensor.setOnoff(onoff);
      } catch (Exception e) {
      }
      try {
        float value = object.getInt("humidity");
        humidityValue = Integer.parseInt(new DecimalFormat("##0.0").format(value));
      } catch (Exception e) {
      }
      try {
        sensor.setHumidity(humidityValue + "ferguson");
        sensor.setIndex(index);
        sensor.setBatteryAlm(batteryAlm);
      } catch (Exception e) {
      }
      try {
        float value = Float.valueOf(object.getString("humidity"));
        humidity = new DecimalFormat("##0.0").format(value);
      } catch (Exception e) {
      }
      sensor.setHumidity(humidity);
      sensor.setIndex(index);
      sensor.setBatteryAlm(batteryAlm);
    } catch (Exception e) {
    }

    // The sensor is cached under its Zigbee MAC and reported to the device listener.
    sensorsFound.put(sensor.getZigbeeMac(), sensor);
    if (Database.getSensor(sensor.getZigbeeMac()) == null) {
      Database.insertSensor(sensor);
    }
    if (deviceListener != null)
      deviceListener.sensorUpdated(sensor);
  }

  /**
   * Sends the plug's on/off command. When the send result code is 0, a one-shot agent listener is
   * added that, on an event with message type 7 from this device id, asks the plug for its state
   * and removes itself from the agent.
   */
  public void sendPlugOnOff(boolean on, Device device) {
    sendData(ZigbeeGW.SetSmartPlug_onoff(on).getBytes(), device.getXDevice(), new ScanSendPipeListener(true) {
      @Override
      public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {

        super.onSendLocalPipeData(xDevice, i, i1);
        if (i == 0) {
          SendPipeXlinkNetListener pipeXlinkNetListener = new SendPipeXlinkNetListener() {

            @Override
            public void onEventNotify(EventNotify eventNotify) {
              super.onEventNotify(eventNotify);
              // Other events pass through to the base listener and leave this one registered.
              if (eventNotify.messageType == 7 && eventNotify.formId == device.getDeviceId()) {
                sendCheckPlugOnOff(device);
                XlinkAgent.getInstance().removeListener(this);
              }
            }

            @Override
            public void onRecvPipeData(short msgId, XDevice xDevice1, byte[] bs) {
            }

            @Override
            public void onRecvPipeSyncData(short msgId, XDevice xDevice1, byte[] bs) {
            }

          };

          XlinkAgent.getInstance().addXlinkListener(pipeXlinkNetListener);
          // Keeping the listener in listeners lets bindView and unbindView add and remove it with
          // the view.
          listeners.add(pipeXlinkNetListener);
        }
      }
    });
  }

  /**
   * Asks the plug for its on/off state; the answer arrives as pipe data and reaches the view
   * through parseDataPlugSwitch.
   */
  public void sendCheckPlugOnOff(Device device) {
    sendData(ZigbeeGW.GetSmartPlug_onoff().getBytes(), device.getXDevice(), new ScanSendPipeListener(true) {
      @Override
      public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
        super.onSendLocalPipeData(xDevice, i, i1);

      }
    });
  }

  /**
   * The light command goes through the queue like any other; the view's light state changes when a
   * reply frame carrying the light key is parsed by parseDataLight.
   */
  public void sendLightChange(boolean on, Device device) {
    sendData(ZigbeeGW.SetZigbeeGW_light_onoff(on).getBytes(), device.getXDevice(), new ScanSendPipeListener(true));
  }

  /**
   * The stored arm mode changes when a reply carrying the mode key is parsed by parseDataMode.
   */
  public void sendModeChange(ModeType modeType, Device device) {
    sendData(ZigbeeGW.SetZigbeeGW_defence(modeType.getValue()).getBytes(), device.getXDevice(), new ScanSendPipeListener(true));
  }

  public void sendUpdate(XDevice xDevice, boolean update) {
    sendData(ZigbeeGW.SetZigbeeGW_update(update).getBytes(), xDevice, new ScanSendPipeListener(true));
  }

  /**
   * Asks the server for the device's current and newest firmware version. Equal versions are
   * reported to the view as not needing an update; different ones start an upgrade request, whose
   * success is not reported to the view.
   */
  public void checkUpdate(XDevice xDevice) {
    Device device = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
    versionUseCase.execute(new VersionRequest(xDevice.getDeviceId() + "", xDevice.getProductId()))
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(versionResponse -> {

          if (versionResponse.getNewest().equals(versionResponse.getCurrent()))
            getView().onUpdateChange(device, Device.UPDATE_NOT_UPDATE);

          if (!versionResponse.getCurrent().equals(versionResponse.getNewest())) {
            upgradeUseCase.execute(new VersionRequest(xDevice.getDeviceId() + "", xDevice.getProductId()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(upgradeResponse -> {
                }, throwable -> {
                  if (throwable instanceof ServerErrorException) {
                    getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
                  }
                });
          }
        }, throwable -> {
          if (throwable instanceof ServerErrorException) {
            getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
          }
        }, () -> {
        });
  }

  /**
   * Names of 1 to 16 characters go on to setHubName; an empty name or one of 17 or more characters
   * shows the name error instead.
   */
  public void verifyHubName(Device device, String name) {
    if (name.length() == 0) {
      getView().showHubNameError(App.getContext().getString(R.string.label_error_wrong_name));
    } else if (name.length() > 16) {
      getView().showHubNameError(App.getContext().getString(R.string.label_error_wrong_name));
    } else {
      setHubName(device, name);
    }
  }

  /**
   * Renames a hub or plug: the new name is applied to the Device and XDevice first, written to the
   * server, then sent to the device, and the old name is restored when the server part fails or
   * the device JSON cannot be built.
   */
  public void setHubName(Device device, String name) {
    String currentName = device.getDevicename();

    getView().showHubNameLoadingDialog();

    device.setDevicename(name);
    device.getXDevice().setDeviceName(name);

    // The agent's JSON for the XDevice carries the new name and, when set, the device type, and is
    // sent as the device property for hubs.
    JSONObject xDeviceJson = XlinkAgent.deviceToJson(device.getXDevice());

    if (xDeviceJson != null) {
      if (device.getDevicename() != null) {
        try {
          xDeviceJson.put("devicename", device.getDevicename());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      if (device.getDevicetype() != 0) {
        try {
          xDeviceJson.put("devicetype", device.getDevicetype());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      getDataUseCase.execute(new GetDataRequest("UserDevices", Arrays.asList("User", "Devices"), App.getUserEmail()))
          .zipWith(getUserDevicesUseCase.execute(App.getAppid()), (response, response1) -> {
            GetDataResponse getDataResponse = new GetDataResponse(response, response1);
            return getDataResponse;
          }).flatMap(getDataResponse -> {
        LinkedHashMap<String, Device> devices = new LinkedHashMap<>();
        for (Device iDevice : getDataResponse.getDeviceList()) {
          devices.put(iDevice.getMacAddress(), iDevice);
        }

        devices.put(TextUtil.formatMacAddress(device.getXDevice().getMacAddress()), new Device(device.getXDevice(), true, DeviceType.checkDeviceType(device.getXDevice().getProductId())));

        if (device.getDevicetype() == DeviceType.HUB.getDeviceTypeId()) {

          // For a hub, every stored UserDevices record of this MAC is overwritten with the saved
          // device, and with no record one is created. These calls block and run one after
          // another.
          List<String> objectIds = getDataResponse.getDeviceMacToObjectId().get(device.getMacAddress());

          JSONArray jsonArray = new JSONArray();

          jsonArray.put(DeviceManage.getInstance().saveToDevice(device));

          if (objectIds != null && objectIds.size() > 0)
            for (String objectId : objectIds) {
              changeDataUseCase.execute(new SetDataRequest("UserDevices", objectId, jsonArray.toString(), App.getUserEmail()))
                  .subscribeOn(Schedulers.io())
                  .observeOn(Schedulers.io())
                  .toBlocking()
                  .single();
            }
          else
            setDataUseCase.execute(new SetDataRequest("UserDevices", jsonArray.toString(), App.getUserEmail()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .toBlocking()
                .single();

          // A device property that the server does not find is ignored, so the rename goes on.
          try {
            setDevicePropertyUseCase.execute(new SetDevicePropertyRequest(device.getXDevice().getProductId(), device.getDeviceId() + "", xDeviceJson.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .toBlocking()
                .single();
          } catch (NotFoundException e) {

          }
        } else {
          // Other devices are renamed with a plug config request instead.
          plugConfigUseCase.execute(new PlugConfigRequest(device.deviceId, device.getDevicename()))
              .subscribeOn(Schedulers.io())
              .observeOn(Schedulers.io())
              .toBlocking()
              .single();
        }
        return Observable.just(devices);
      }).compose(RxUI.applyThreadSchedulers())
          .subscribe(devicesResponse -> {
            // After the server accepted the name, the matching rename command goes to the device:
            // hubs and WIFIPLUGM plugs each have one, and any other type gets an empty payload.
            byte[] bytes = new byte[0];
            if (DeviceType.checkDeviceType(device.getDevicetype()) == DeviceType.HUB)
              bytes = ZigbeeGW.SetZigbeeGW_name(name).getBytes();
            else if (DeviceType.checkDeviceType(device.getDevicetype()) == DeviceType.WIFIPLUGM)
              bytes = ZigbeeGW.SetPlug_name(name).getBytes();

            sendData(bytes, device.getXDevice(), new ScanSendPipeListener(true) {
              @Override
              public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                super.onSendLocalPipeData(xDevice, i, i1);
                getView().hideHubNameLoadingDialog();
                // Only a result code of 0 stores the new name and updates the view; the loading
                // dialog is hidden for any result.
                if (i == 0) {
                  device.setDevicename(name);
                  device.getXDevice().setDeviceName(name);
                  Database.insertDevice(device);
                  getView().hubNameChanged(name);
                  getView().onDeviceRefresh(device);
                } else
                  getView().showError(App.getContext().getString(R.string.label_error_something_wrong));

              }
            });
          }, throwable -> {
            // A server failure restores the previous name on both objects before the error is
            // shown.
            throwable.printStackTrace();
            device.setDevicename(currentName);
            device.getXDevice().setDeviceName(currentName);

            if (throwable instanceof ServerErrorException)
              getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
            else
              getView().showError(App.getContext().getString(R.string.label_error_something_wrong));

          }, () -> {

          });
    } else {
      device.setDevicename(currentName);
      device.getXDevice().setDeviceName(currentName);
      getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
    }
  }

  /**
   * Removes a device from the account: unsubscribes it, deletes its server records according to
   * its type and tells the view. The loading dialog is shown only for hubs, and hidden on both
   * success and failure.
   */
  public void removeDevice(Device device, boolean isHub) {
    if (isHub) {
      getView().showHubRemoveLoadingDialog();
    }

    Observable.fromCallable(() -> true)
        .observeOn(Schedulers.io())
        .flatMap(response -> {
              // The unsubscribe runs blocking; a thrown HttpException with code 400 is ignored so
              // the removal continues, while any other thrown exception ends the stream in the
              // error handler below.
              try {
                unsubscribeUseCase.execute(new UnsubscribeRequest(device.getDeviceId() + "ferguson"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .toBlocking()
                    .subscribe(responseBody -> {
                    }, throwable -> {
                      if (throwable instanceof ServerErrorException) {
                        getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
                      }
                    });
              } catch (Exception e) {
                if (e instanceof HttpException && ((HttpException) e).code() == 400) {

                } else
                  throw Exceptions.propagate(e);
              }

              return getDataUseCase.execute(new GetDataRequest("UserDevices", Arrays.asList("User", "Devices"), App.getUserEmail()))
                  .zipWith(getUserDevicesUseCase.execute(App.getAppid()), (response1, response2) -> {
                    GetDataResponse getDataResponse = new GetDataResponse(response1, response2);
                    return getDataResponse;
                  }).flatMap(getDataResponse -> {
                LinkedHashMap<String, Device> devices = new LinkedHashMap<>();
                for (Device iDevice : getDataResponse.getDeviceList()) {
                  devices.put(iDevice.getMacAddress(), iDevice);
                }

                devices.put(device.getMacAddress(), device);

                // Hubs lose every stored UserDevices record for their MAC; WIFIPLUG and WIFIPLUGM
                // use the Wi-Fi plug removal and WIFIPLUGO the plug removal, and other types only
                // get the unsubscribe.
                if (device.getDevicetype() == DeviceType.HUB.getDeviceTypeId()) {
                  List<String> objectIds = getDataResponse.getDeviceMacToObjectId().get(device.getMacAddress());

                  JSONArray jsonArray = new JSONArray();

                  jsonArray.put(DeviceManage.getInstance().saveToDevice(device));

                  if (objectIds != null && objectIds.size() > 0)
                    for (String objectId : objectIds) {
                      if (objectId != null)
                        deleteDataUseCase.execute(new SetDataRequest("UserDevices", objectId, "", App.getUserEmail()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .toBlocking()
                            .single();
                    }
                } else if (device.getDevicetype() == DeviceType.WIFIPLUG.getDeviceTypeId() || device.getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId()) {
                  wifiPlugRemoveUseCase.execute(new PlugRemoveRequest(device.deviceId))
                      .subscribeOn(Schedulers.io())
                      .observeOn(Schedulers.io())
                      .toBlocking()
                      .single();
                } else if (device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
                  plugRemoveUseCase.execute(new PlugRemoveRequest(device.deviceId))
                      .subscribeOn(Schedulers.io())
                      .observeOn(Schedulers.io())
                      .toBlocking()
                      .single();
                }
                return Observable.just(devices);
              });
            }
        )
        .compose(RxUI.applyThreadSchedulers())
        .subscribe(devicesResponse -> {
          // The view gets onDeviceRemoved only after every server step has succeeded.
          getView().hideHubRemoveLoadingDialog();
          getView().onDeviceRemoved(device);
        }, throwable -> {
          throwable.printStackTrace();
          getView().hideHubRemoveLoadingDialog();
          if (throwable instanceof ServerErrorException)
            getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
          else
            getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
        }, () -> {

        });
  }
}
