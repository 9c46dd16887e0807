/*
 * Keeps the plug details screen in step with the plugs: it sends state, stats, timer, countdown,
 * name and firmware requests, turns the replies into Device and Timer records saved through
 * Database, and calls the bound view. Pipe replies enter through scanXlinkNetListener, are
 * reassembled per XDevice in getDataScan and handed to six parseData methods that each read their
 * own keys under PL. Byte frames are processed in initHandlerPlugO, which mirrors rows between the
 * device_service_state table, the Alarms device table and Database, then decides whether to query
 * the plug again. Timed refresh loops run on per-MAC Handlers, device listing is delegated to a
 * SystemHeimanPresenter built in the constructor, and cloud changes go through the injected use
 * cases. Call setDevice and setDeviceListener before relying on results, and keep
 * bindView/unbindView and onResume/onPause paired, since they add and remove the listeners and the
 * broadcast receiver.
 */
package com.calterel.ui.system.details.heiman.plug;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.utils.RxUI;
import com.calterel.commons.utils.SendPipeXlinkNetListener;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.exceptions.NotFoundException;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ModeType;
import com.calterel.services.models.common.Timer;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.services.models.heiman.GetDataRequest;
import com.calterel.services.models.heiman.GetDataResponse;
import com.calterel.services.models.heiman.PlugConfigRequest;
import com.calterel.services.models.heiman.PlugRemoveRequest;
import com.calterel.services.models.heiman.PlugTotalEnergyConsuptionRequest;
import com.calterel.services.models.heiman.PlugTotalEnergyConsuptionResponse;
import com.calterel.services.models.heiman.SetDataRequest;
import com.calterel.services.models.heiman.SetDataResponse;
import com.calterel.services.models.heiman.SetDevicePropertyRequest;
import com.calterel.services.models.heiman.SetDevicePropertyResponse;
import com.calterel.services.models.heiman.UnsubscribeRequest;
import com.calterel.services.models.heiman.VersionRequest;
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
import com.calterel.services.utils.NetworkUtil;
import com.calterel.ui.getstarted.GetStartedPresenter;
import com.calterel.ui.system.SystemHeimanPresenter;
import com.calterel.ui.system.SystemPresenter;
import com.calterel.ui.system.model.DeviceWrapper;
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
import com.brirevel.network.UDPSocketConnect;
import com.brirevel.network.WIFIAdmin;
import com.brirevel.util.BufferAnalysis;
import com.brirevel.util.CrashApplication;
import com.brirevel.util.Constant;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.bean.DataPoint;
import io.xlink.wifi.sdk.bean.EventNotify;
import io.xlink.wifi.sdk.listener.SendPipeListener;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pipe.json.ZigbeeGW;
import pipe.manage.DeviceManage;
import pipe.util.XlinkUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the plug details screen. Two transports meet here: Xlink pipe data, parsed as
 * JSON, for WIFIPLUG and WIFIPLUGM devices, and brirevel TCP/UDP byte frames for WIFIPLUGO devices.
 * Byte frames are funnelled into handlerPlugO and handled one at a time on its own HandlerThread.
 */
public class SystemDetailsHeimanPlugPresenter extends BasePresenter<SystemDetailsHeimanPlugView> {
    /**
     * Log tag, also used as the prefix of the name given to the HandlerThread that
     * initHandlerPlugO starts.
     */
    String TAG = "SystemDetailsHeimanPres";
    /**
     * The device this screen shows, set through setDevice. scanXlinkNetListener reacts only to
     * state changes of the XDevice with the same id, and parseDataPlugTimers returns without
     * parsing while it is null, because each Timer takes its type from it.
     */
    Device device;
    /**
     * Receiver of device results. It stays null until setDeviceListener; each use in this class
     * checks for null first, so scans and status changes before that point are not reported.
     */
    GetStartedPresenter.DeviceListener deviceListener;
 
    GetMessagesUseCase getMessagesUseCase;
    private UnsubscribeUseCase unsubscribeUseCase;
    private GetDataUseCase getDataUseCase;
    private GetUserDevicesUseCase getUserDevicesUseCase;
    private SetDataUseCase setDataUseCase;
    private PlugAddUseCase plugAddUseCase;
    private WifiPlugAddUseCase wifiPlugAddUseCase;
    private DeleteDataUseCase deleteDataUseCase;
    private PlugRemoveUseCase plugRemoveUseCase;
    private WifiPlugRemoveUseCase wifiPlugRemoveUseCase;
    private ChangeDataUseCase changeDataUseCase;
    private PlugConfigUseCase plugConfigUseCase;
    private SetDevicePropertyUseCase setDevicePropertyUseCase;
    VersionUseCase versionUseCase;
    UpgradeUseCase upgradeUseCase;
    private GetPowerStatisticsUseCase getPowerStatisticsUseCase;
    private PlugTotalEnergyConsuptionUseCase plugTotalEnergyConsuptionUseCase;
    boolean blockGetDevices = false;
    /**
     * Shared helper that performs the device list fetch for getDevices; bindView, unbindView and
     * setDeviceListener are forwarded to it so it reports through the same view and listener.
     */
    SystemHeimanPresenter systemHeimanPresenter;

    /**
     * Set by sendUpdate. While it is true, parseDataUpdate calls checkUpdate instead of reporting
     * a status, and checkUpdate registers a listener for the next pipe reply; that listener, or a
     * failed version request, sets it back to false.
     */
    boolean updatingFirmware = false;

    /**
     * Created as MutableLiveData but exposed as LiveData, so only this class posts to it, by
     * casting. Each posted map holds one entry, from device id to total consumption, and postValue
     * is used because the result arrives on an io thread.
     */
    public LiveData<HashMap> totalKwh = new MutableLiveData<>();
    /**
     * Holds the subscription of the most recent getDevices call; each new call replaces it.
     */
    private Subscription getDevicesSubscription;
    /**
     * One TCP connection per plug MAC, as returned by getMacAddress. sendInfoCmdPlug,
     * sendPlugOnOff and sendPlugLock create it on first use, with the device IP known at that
     * moment, start it on a new thread and reuse it afterwards; onDestroy disconnects every entry.
     */
    HashMap<String, TCPSocketConnect_a> plugConnect = new HashMap<>();
    /**
     * Delay in milliseconds between rounds of updateDeviceData, that is eight seconds.
     */
    public static final int scanTimeout = 8000;
    /**
     * Pending refresh loop per MAC for refreshPlugO; refreshPlugO clears the old Handler for a MAC
     * before storing a new one, and onDestroy clears them all.
     */
    HashMap<String,Handler> plugRefreshHandlers = new HashMap<>();
    /**
     * Pending refresh Handler per MAC for updateDeviceData, stored under dev.getMacAddress().
     * stopHeimanUpdateDeviceData looks entries up by TextUtil.formatMacAddress of the XDevice MAC,
     * so an entry is found only when both give the same string.
     */
    HashMap<String,Handler> plugHeimanRefreshHandlers = new HashMap<>();
    /**
     * MACs of plugs whose state has been requested since the last onResume. When an online plug is
     * missing here, the frame handler sends it a query and then adds it; entries are removed when
     * the plug goes offline or comes back online, which leads to a new query.
     */
    private HashMap<String, Boolean> plugsInitialized = new HashMap<>();
    /**
     * Listeners made by checkUpdate and sendPlugOnOff. bindView registers all of them with
     * XlinkAgent again and unbindView removes them; each one also removes itself from XlinkAgent
     * after its event while staying in this list.
     */
    ArrayList<XlinkNetListener> listeners = new ArrayList<>();
    /**
     * Time of the last scheduled refresh that sent the info and on/off queries. sendPlugCheckData
     * sends them only when more than 60 s have passed since this.
     */
    private long lastUpdateTime = 0;
    /**
     * Unsubscribed in unbindView. In RxJava an unsubscribed CompositeSubscription stays
     * unsubscribed, and any subscription added to it later is unsubscribed at once.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Error and refresh views used only by the callbacks of getPlugTotalEnergyConsumptionForPlug,
     * which check each for null, so both may be left unset.
     */
    View errorLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stores the injected use cases, builds the shared SystemHeimanPresenter from the same
     * instances, and starts the frame HandlerThread. Because the thread starts here, handlerPlugO
     * is ready before onResume registers receiverPlugO or any TCP connection is opened.
     */
    public SystemDetailsHeimanPlugPresenter( GetMessagesUseCase getMessagesUseCase, UnsubscribeUseCase unsubscribeUseCase,
                                             GetDataUseCase getDataUseCase, GetUserDevicesUseCase getUserDevicesUseCase,
                                             SetDataUseCase setDataUseCase, PlugAddUseCase plugAddUseCase, WifiPlugAddUseCase wifiPlugAddUseCase,
                                             ChangeDataUseCase changeDataUseCase, PlugConfigUseCase plugConfigUseCase,
                                             DeleteDataUseCase deleteDataUseCase, PlugRemoveUseCase plugRemoveUseCase,
                                             WifiPlugRemoveUseCase wifiPlugRemoveUseCase, SetDevicePropertyUseCase setDevicePropertyUseCase,
                                             VersionUseCase versionUseCase, UpgradeUseCase upgradeUseCase,
                                             LoginUseCase loginUseCase, RefreshTokenUseCase refreshTokenUseCase,
                                             GetHubSensorsUseCase getHubSensorsUseCase,
                                             GetPowerStatisticsUseCase getPowerStatisticsUseCase, PlugTotalEnergyConsuptionUseCase plugTotalEnergyConsuptionUseCase) {
        this.getMessagesUseCase = getMessagesUseCase;
        this.unsubscribeUseCase = unsubscribeUseCase;
        this.getDataUseCase = getDataUseCase;
        this.getUserDevicesUseCase = getUserDevicesUseCase;
        this.setDataUseCase = setDataUseCase;
        this.plugAddUseCase = plugAddUseCase;
        this.wifiPlugAddUseCase = wifiPlugAddUseCase;
        this.deleteDataUseCase = deleteDataUseCase;
        this.plugRemoveUseCase = plugRemoveUseCase;
        this.wifiPlugRemoveUseCase = wifiPlugRemoveUseCase;
        this.changeDataUseCase = changeDataUseCase;
        this.plugConfigUseCase = plugConfigUseCase;
        this.setDevicePropertyUseCase = setDevicePropertyUseCase;
        this.versionUseCase = versionUseCase;
        this.upgradeUseCase = upgradeUseCase;
        this.getPowerStatisticsUseCase = getPowerStatisticsUseCase;
        this.plugTotalEnergyConsuptionUseCase = plugTotalEnergyConsuptionUseCase;
        
        // The helper receives the same use case instances as this class, and the final true is
        // passed to it as is.
        systemHeimanPresenter = new SystemHeimanPresenter( unsubscribeUseCase, getDataUseCase,
                getUserDevicesUseCase, getMessagesUseCase, versionUseCase,
                upgradeUseCase, changeDataUseCase, plugConfigUseCase,
                setDataUseCase, deleteDataUseCase, plugRemoveUseCase, wifiPlugRemoveUseCase,
                setDevicePropertyUseCase, getHubSensorsUseCase, plugTotalEnergyConsuptionUseCase,true);

        initHandlerPlugO();
    }
    /**
     * Called by the screen to hand over its views; each call replaces the view set earlier.
     */
    public void setRefreshingView(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout=swipeRefreshLayout;
    }
    public void setErrorView(View errorView) {
        this.errorLayout=errorView;
    }
    /**
     * Clears paused so getDevices can run again, and registers receiverPlugO;
     * RECEIVER_NOT_EXPORTED means only broadcasts from this app reach it. Clearing
     * plugsInitialized makes every online plug count as new, so the next frame about it triggers a
     * fresh state query.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused=false;
        App.getContext().registerReceiver(receiverPlugO, new IntentFilter("action-plugo-message"),Context.RECEIVER_NOT_EXPORTED);
        plugsInitialized.clear();
    }

    /**
     * Setting paused makes getDevices stop with PausedRunningException. The UDP thread is
     * interrupted, and unregisterReceiver is wrapped because it throws IllegalArgumentException
     * when the receiver is not registered; onDestroy unregisters again for the same reason.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused=true;
        if(udpThread!=null){
            udpThread.interrupt();
        }
        try {
            App.getContext().unregisterReceiver(receiverPlugO);
        }catch (Exception ex){

        }
    }

    /**
     * Returns the BSSID of the current Wi-Fi connection with double quotes stripped, or null when
     * WIFIAdmin reports none.
     */
    private String tryGetMAC() {
        WIFIAdmin w=new WIFIAdmin(App.getContext());
        w.Init();
        if(w.GetBSSID()!=null){
            return w.GetBSSID().replace("\"","");
        }else{
            return null;
        }
    }
    /**
     * Must be called before pipe state changes and timer replies can be matched to this screen;
     * see the device field.
     */
    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Turns an action-plugo-message broadcast back into a Message with the same what, obj and data
     * and queues it on handlerPlugO, so frames that arrive as broadcasts are handled on the same
     * single thread as frames posted directly. Messages are dropped while handlerPlugO is null; a
     * missing what becomes 0.
     */
    BroadcastReceiver receiverPlugO = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            if (handlerPlugO != null) {
                Message message = new Message();
                message.what=intent.getIntExtra("what",0);
                message.obj= intent.getExtras().get("obj");
                message.setData(intent.getBundleExtra("data"));
                handlerPlugO.sendMessage(message);
            }
        }
    };

    /**
     * Receives frames read by a plug TCP connection. Frames of exactly 60 or 956 bytes become
     * message 291 with the bytes under the key buffer; every other length is passed, together with
     * handlerPlugO, to BufferAnalysis.receive_buffer2. The connect and disconnect callbacks are
     * empty.
     */
    TCPSocketCallback_a tcpSocketCallback = new TCPSocketCallback_a() {
        @Override
        public void tcp_receive(byte[] buffer, boolean flag, ArrayList<RemoteUser> remoteUsers, ArrayList<TimeList> timeLists) {
            Bundle bundle = new Bundle();
            Message msg = new Message();
            if (buffer.length != 60 && buffer.length != 956) {
                BufferAnalysis.receive_buffer2(buffer, App.getContext(), handlerPlugO);
            } else {
                bundle.putByteArray("buffer", buffer);
                msg.what = 291;
                msg.obj = bundle;
                if (handlerPlugO != null) {
                    handlerPlugO.sendMessage(msg);
                    // The same what, obj and data also go out as a broadcast, which receiverPlugO,
                    // while it is registered, posts to handlerPlugO as well.
                    Intent intent = new Intent("action-plugo-message");
                    intent.putExtra("what", msg.what);
                    intent.putExtra("obj", bundle);
                    intent.putExtra("data", msg.getData());
                    App.getContext().sendBroadcast(intent);
                }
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
     * Null until the constructor calls initHandlerPlugO.
     */
    Handler handlerPlugO = null;
    /**
     * Starts a HandlerThread whose Handler processes frame messages one at a time in arrival
     * order. The Rx chain has no scheduler, so its body runs synchronously on that thread. Each
     * message first syncs device records, then updates the app Device for the MAC it names, and
     * finally, for message 291, applies the decoded switch, lock and power values.
     */
    private void initHandlerPlugO() {
        HandlerThread thread = new HandlerThread(TAG+"_HandlerThread");
        thread.start();
        handlerPlugO = new Handler(thread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                Observable.just(msg).flatMap(message ->{

                    // Set by the 546, 547 and 1110 branches before the status block below reads
                    // it. The 291 branch assigns it only after that block, so the status block is
                    // skipped for 291 messages.
                    String macFromMessage=null;
                    // Messages 546 and 547 carry the MAC in obj and version, version_type, wifimac
                    // and ip in data. Both upsert the device_service_state row with status 0 and
                    // then copy the ip into the brirevel device table and the app Database.
                    if (message.what == 546) {

                        macFromMessage=(String) message.obj;

                            // Upserts the row keyed by the colon form of the MAC; any failure is
                            // swallowed, so the following steps run even when this write fails.
                            SceneHelper sh = new SceneHelper(App.getContext());
                            try{
                            SQLiteDatabase db = sh.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("version", message.getData().getString("version"));
                            values.put("type", message.getData().getString("version_type"));
                            values.put("mac", TextUtil.formatMacAddressWithColon((String) message.obj));
                            values.put("status", 0);
                            values.put("wifimac", message.getData().getString("wifimac"));
                            // A query for an existing row chooses between update and insert, so
                            // repeated messages for a MAC update its row rather than add another.
                            Cursor cursor = db.query("device_service_state", new String[]{"mac"}, "mac=?", new String[]{TextUtil.formatMacAddressWithColon((String) message.obj)}, null, null, null);
                            if (cursor.getCount() > 0) {
                                db.update("device_service_state", values, "mac=?", new String[]{TextUtil.formatMacAddressWithColon((String) message.obj)});
                            } else {
                                db.insert("device_service_state", null, values);
                            }
                            cursor.close();
                            db.close();
                        } catch (Exception ex){

                        }

                        // cursor22 is closed in finally even when setDevice22 or the Database
                        // calls throw; the exception itself is not caught here and ends the
                        // handler body for this message.
                        Cursor cursor22 = null;
                        try {
                            // The app Database is keyed by formatMacAddress, the brirevel tables by
                            // formatMacAddressWithColon. Both forms are derived from the same obj.
                            cursor22 = Alarms.getDevicesaaCursor(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon((String) message.obj));
                            DeviceList dl = new DeviceList(cursor22, 0, "ok");
                            dl.ip = message.getData().getString("ip");
                            Alarms.setDevice22(App.getContext(), dl);
                            Device dd = Database.getDevice(TextUtil.formatMacAddress((String) message.obj));
                            if (dd != null) {
                                dd.setIp(dl.ip);
                                Database.insertDevice(dd);
                            }
                        } finally {
                            if (cursor22 != null) cursor22.close();
                        }
                    }
                    // Same steps as 546, except that a failure in the upsert is printed instead of
                    // silently ignored.
                    if (message.what == 547) {
                        macFromMessage=(String) message.obj;
                        SceneHelper sh = new SceneHelper(App.getContext());
                        try {
                            SQLiteDatabase db = sh.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("version", message.getData().getString("version"));
                            values.put("type", message.getData().getString("version_type"));
                            values.put("mac", TextUtil.formatMacAddressWithColon((String) message.obj));
                            values.put("status", 0);
                            values.put("wifimac", message.getData().getString("wifimac"));
                            Cursor cursor = db.query("device_service_state", new String[]{"mac"}, "mac=?", new String[]{TextUtil.formatMacAddressWithColon((String) message.obj)}, null, null, null);
                            if (cursor.getCount() > 0) {
                                db.update("device_service_state", values, "mac=?", new String[]{TextUtil.formatMacAddressWithColon((String) message.obj)});
                            } else {
                                db.insert("device_service_state", null, values);
                            }
                            cursor.close();
                            db.close();
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }

                        Cursor cursor22 = null;
                        try {
                            cursor22 = Alarms.getDevicesaaCursor(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon((String) message.obj));
                            DeviceList dl = new DeviceList(cursor22, 0, "ok");
                            dl.ip = message.getData().getString("ip");
                            Alarms.setDevice22(App.getContext(), dl);
                            Device dd = Database.getDevice(TextUtil.formatMacAddress((String) message.obj));
                            if (dd != null) {
                                dd.setIp(dl.ip);
                                Database.insertDevice(dd);
                            }
                        } finally {
                            if (cursor22 != null) cursor22.close();
                        }
                    }

                    // Declared outside the 1110 branch because the status block reads the same
                    // buffer again to decide whether to query the plug once more.
                    Bundle bundle =new Bundle();
                    if (message.what == 1110) {

                                    bundle = (Bundle) message.obj;
                                    // For 1110 the MAC is read in the remote layout, bytes 9 down
                                    // to 4; see getMacFromByteBuffer.
                                    macFromMessage=getMacFromByteBuffer(bundle.getByteArray("buffer"), message.what, true);
                                    int mCmd = BufferAnalysis.Cmdjudgment(bundle.getByteArray("buffer"));
                                    //电源的时间列表
                                    List<TimeList> list = Alarms.GetAlarm(App.getContext(), App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(macFromMessage));
                                    // Rebuilds the app's timer list for this plug from the brirevel
                                    // alarm table, replacing any timers stored before.
                                    List<Timer> timers = new ArrayList<>();
                                    // Each TimeList becomes a Timer keyed by the MAC string and
                                    // typed WIFIPLUGO; the id comes from getIdnumber, and the on
                                    // and off times from the two hour and minute pairs.
                                    for (TimeList tl : list) {
                                        Alarms.getaaAlarm(App.getContext().getContentResolver(), tl.getId());
                                        Timer timer = new Timer(macFromMessage, DeviceType.WIFIPLUGO.getDeviceTypeId(), false);
                                        timer.setId(tl.getIdnumber());
                                        timer.setEnabled(tl.getUse() == 1);
                                        // A timer counts as an interval only when both its start
                                        // and its stop are enabled.
                                        timer.setInterval(tl.isStartenabled() && tl.isStopenabled());
                                        timer.setLabel(tl.getLabel());
                                        timer.sethOn(tl.getHour());
                                        timer.sethOff(tl.getHour2());
                                        timer.setMinOn(tl.getMinutes());
                                        timer.setMinOff(tl.getMinutes2());
                                        // Day mask mapping: 0xff becomes 0, which setRepeating
                                        // below reads as not repeating, and 0x7f becomes 255. Any
                                        // other mask passes through unchanged, so for example 0x03
                                        // stays 3 and marks the timer as repeating.
                                        int mode = tl.getDaysOfWeek();
                                        if (tl.getDaysOfWeek() == 0xff)
                                            mode = 0;
                                        if (tl.getDaysOfWeek() == 0x7f)
                                            mode = 255;
                                        timer.setWkMode(mode);
                                        timer.setRepeating(mode != 0);
                                        timers.add(timer);
                                    }
                                    Database.removeTimers(macFromMessage);
                                    Database.insertList(timers);

                                    if (bundle.getByteArray("buffer").length == 44) { //电源返回（离线）
                                        BufferAnalysis.Equipment_offline(bundle.getByteArray("buffer"), App.getContext());
                                    }
                                    // 电源 有定时器返回 否则直接返回状态
                                    if (mCmd == 9) {
                                        // Commands 9 and 7 first make sure the Alarms device table
                                        // has a row for this MAC, created with err ok and zeroed
                                        // fields when missing, and then hand the buffer to the
                                        // matching BufferAnalysis routine.
                                        Alarms alarms = new Alarms();
                                        boolean isExist = alarms.isexists(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(macFromMessage));
                                        if (!isExist) {
                                            DeviceList deviceList = new DeviceList(TextUtil.formatMacAddressWithColon(macFromMessage), "", "", "ok", (short) 0, 0, 0, 0, "", "");
                                            Alarms.addDevice(App.getContext(), deviceList);
                                        }
                                        BufferAnalysis.Remote_equipment(bundle.getByteArray("buffer"), App.getContext());
                                    }
                                    if (mCmd == 7) {
                                        Alarms alarms = new Alarms();
                                        boolean isExist = alarms.isexists(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(macFromMessage));
                                        if (!isExist) {
                                            DeviceList deviceList = new DeviceList(TextUtil.formatMacAddressWithColon(macFromMessage), "", "", "ok", (short) 0, 0, 0, 0, "", "");
                                            Alarms.addDevice(App.getContext(), deviceList);
                                        }
                                        BufferAnalysis.Device_remote_lock(bundle.getByteArray("buffer"), App.getContext());
                                    }



                    }



                     // Runs for every message: each device_service_state row is mirrored into the
                     // brirevel device table with err "ok", and a row is created when none exists.
                     // After 546 or 547 every row's status is read as 0.
                     SceneHelper finishDbHelper = new SceneHelper(App.getContext());
                                // The database open and query here sit outside any try block, so a
                                // failure ends the handler body for this message.
                                SQLiteDatabase db = finishDbHelper.getWritableDatabase();
                                Cursor cursor = db.query("device_service_state",
                                        new String[]{"mac", "status", "wifimac"}, null, null, null, null, null);
                                // Each row is looked up in the Alarms table by the colon form of
                                // its MAC and saved with err ok, or added as a new row when none
                                // exists.
                                while (cursor.moveToNext()) {
                                    String wifimac = cursor.getString(cursor.getColumnIndex("wifimac"));
                                    String mac = cursor.getString(cursor.getColumnIndex("mac"));
                                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                                    if(message.what == 546|| message.what == 547 ){
                                            status = 0;
                                    }
                                    DeviceList deviceList = Alarms.getaaDevice(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac));
                                    if (deviceList != null) {
                                        deviceList.err = "ok";
                                        Alarms.setDevice22(App.getContext(), deviceList);
                                    } else {
                                        deviceList = new DeviceList(TextUtil.formatMacAddressWithColon(mac), "", "", "ok", (short) 0, 0, 0, 0, "", "");
                                        Alarms.addDevice(App.getContext(), deviceList);
                                    }
                                        deviceList.status = 1;
                                        if (status == 1) {
                                            deviceList.status = status;
                                        } else {
                                            deviceList.status = status;
                                        }
                                }
                                cursor.close();
                                db.close();




                    // Applies the brirevel status to the app Device. Status 0 or 2 means online, and
                    // status 0 alone means reachable locally. A plug that is offline, or just came
                    // back online, is dropped from plugsInitialized so it is queried again.
                    if(macFromMessage!=null) {
                        // The Alarms row refreshed above supplies the IP and status; nothing in
                        // this block happens when either that row or the Database device is
                        // missing.
                        DeviceList dl = Alarms.getaaDevice(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(macFromMessage));
                        Device dd = Database.getDevice(TextUtil.formatMacAddress(macFromMessage));
                        if (dd != null && dl != null) {
                            dd.setIp(dl.ip);
                            if(!dd.isDeviceOnline() && (dl.status==0 || dl.status==2)){
                                plugsInitialized.remove(macFromMessage);
                            }
                            dd.setDeviceOnline(dl.status == 0 || dl.status == 2);
                            if(!dd.isDeviceOnline()){
                                plugsInitialized.remove(dd.getMacAddress());
                            }
                            dd.setIsLocally(dl.status == 0);
                            // An isOn entry in the message data overrides the status: the switch
                            // state is stored, the plug is marked online whatever dl.status said,
                            // and the view receives the new state.
                            if (message.getData().containsKey("isOn")) {
                                dd.setSwitchPlug(message.getData().getBoolean("isOn"));
                                if(!dd.isDeviceOnline()){
                                    plugsInitialized.remove(macFromMessage);
                                }
                                dd.setDeviceOnline(true);
                                if (getView() != null) {
                                    getView().onPlugSwitchChange(dd, dd.isSwitchPlug());
                                }
                            }
                            // Saved before the queries below, which are given the same dd object.
                            Database.insertDevice(dd);

                            // An online plug not yet in plugsInitialized gets a state query, over
                            // its TCP connection when reachable locally and through
                            // CrashApplication otherwise.
                            if(dd.isDeviceOnline() && !plugsInitialized.containsKey(dd.getMacAddress())) {
                                sendInfoCmdPlug(dd);
                            }

                            // For 1110 frames with command 7 or 9 the plug is queried again even
                            // when already initialized, so such a frame can lead to two queries
                            // when the plug was also new.
                            if (message.what == 1110) {

                                int mCmd = BufferAnalysis.Cmdjudgment(bundle.getByteArray("buffer"));
                                if( mCmd == 7 || mCmd == 9 ) {
                                    sendInfoCmdPlug(dd);
                                }
                            }

                            // The updated device is stored in devicesFound and reported to
                            // deviceListener; this happens in particular whenever the plug is not
                            // yet in plugsInitialized.
                            if(devicesFound.containsValue(macFromMessage) && !devicesFound.get(macFromMessage).areTheSame(dd)
                                    ||(!devicesFound.containsValue(macFromMessage) ||
                                            !plugsInitialized.containsKey(macFromMessage))) {
                                devicesFound.put(macFromMessage, dd);
                                if (deviceListener != null) {
                                    Log.e("DeviceListener", "" + dd.isDeviceOnline() + " online");
                                    deviceListener.deviceUpdated(dd);
                                }
                            }

                            // The plug is marked only after the query and report above, so both
                            // checks still treated it as new during this message.
                            if(dd.isDeviceOnline() && !plugsInitialized.containsKey(dd.getMacAddress())) {
                                plugsInitialized.put(dd.getMacAddress(),true);
                            }
                        }
                    }

                    // Message 291 carries a Bundle whose buffer holds a state frame; commands 1
                    // and 2 yield switch and lock, command 3 also power.
                    if (message.what == 291) {
                        bundle = (Bundle) message.obj;


                        // The local layout is tried first, with the MAC at bytes 48 to 53. When
                        // the local decode returns null the remote decode is used, and the remote
                        // MAC from bytes 9 down to 4 replaces the local one only if Database knows
                        // the remote MAC and not the local one.
                        int mCmd = BufferAnalysis.Cmdjudgment(bundle.getByteArray("buffer"));
                        if (mCmd == 1 || mCmd == 2) {
                            Bundle bundle1 = BufferAnalysis.Local_state_query(bundle.getByteArray("buffer"), App.getContext());
                            macFromMessage = getMacFromByteBuffer(bundle.getByteArray("buffer"), message.what, false);
                            if (bundle1 == null) {
                                bundle1 = BufferAnalysis.Remote_state_query(bundle.getByteArray("buffer"), App.getContext());
                                String remoteMac = getMacFromByteBuffer(bundle.getByteArray("buffer"), message.what, true);
                                if (Database.getDevice(TextUtil.formatMacAddress(macFromMessage)) == null
                                        && Database.getDevice(TextUtil.formatMacAddress(remoteMac)) != null) {
                                    macFromMessage = remoteMac;
                                }
                            }

                            Device dd = Database.getDevice(TextUtil.formatMacAddress(macFromMessage));
                            // A seton value updates the switch state, saves it, marks the plug as
                            // initialized so the status path does not query it again, and notifies
                            // the view.
                            if (bundle1 != null && bundle1.get("seton") != null) {
                                Boolean on = (Boolean) bundle1.get("seton");
                                if (dd != null) {
                                    dd.setSwitchPlug(on);
                                    plugsInitialized.put(dd.getMacAddress(),true);
                                    Database.insertDevice(dd);
                                    if (getView() != null) {
                                        getView().onPlugSwitchChange(dd, on);
                                    }
                                }
                            }
                            if (bundle1 != null && bundle1.get("lock") != null) {
                                Boolean lock = (Boolean) bundle1.get("lock");
                                if (dd != null) {
                                    dd.setLock(lock);
                                    Database.insertDevice(dd);
                                    if (getView() != null) {
                                        getView().onPlugLockChange(dd, lock);
                                    }
                                }
                            }
                            // When neither decode yields data, the view is sent the switch state
                            // already stored for the device.
                            if (bundle1 == null && dd != null && getView() != null) {
                                getView().onPlugSwitchChange(dd, dd.isSwitchPlug());
                            }
                        }else if (mCmd == 3) {
                            Bundle bundle1 = new Bundle();

                                bundle1 = BufferAnalysis.Local_state_query(bundle.getByteArray("buffer"), App.getContext());
                                macFromMessage = getMacFromByteBuffer(bundle.getByteArray("buffer"), message.what, false);
                                if (bundle1 == null) {
                                    bundle1 = BufferAnalysis.Remote_state_query(bundle.getByteArray("buffer"), App.getContext());
                                    macFromMessage = getMacFromByteBuffer(bundle.getByteArray("buffer"), message.what, true);
                                }

                                // The device is looked up by the MAC chosen above; when Database
                                // has none, the decoded power, switch and lock values are dropped.
                                Device dd = Database.getDevice(TextUtil.formatMacAddress(macFromMessage));
                            if (bundle1 != null) {
                                // rt must be an Integer and tp a Long in the bundle, or the casts
                                // throw. Worked example: rt 15000 gives power 15000 / 1000 = 15.0,
                                // and tp 7,200,000,000 gives 7,200,000,000 / 3,600,000 = 2000,
                                // then / 1000 = 2.0 as power consumption.
                                int powerWats = (int) bundle1.get("rt");
                                long powerConsumption = (long) bundle1.get("tp");
                                if (dd != null) {
                                    dd.setPower(powerWats / 1000.0);
                                    dd.setPowerConsumption((powerConsumption / 3600000.0) / 1000.0);
                                    Database.insertDevice(dd);
                                    if (getView() != null) {
                                        getView().onPlugStatsChange(dd, dd.getCurrent(), dd.getVoltage(), dd.getPower(), dd.getPowerConsumption());
                                    }
                                }
                            }

                            if (bundle1 != null &&bundle1.get("seton") != null) {
                                Boolean on = (Boolean) bundle1.get("seton");
                                if (dd != null) {
                                    dd.setSwitchPlug(on);
                                    plugsInitialized.put(dd.getMacAddress(),true);
                                    Database.insertDevice(dd);
                                    if (getView() != null) {
                                        getView().onPlugSwitchChange(dd, on);
                                    }
                                }
                            }

                            if (bundle1 != null && bundle1.get("lock") != null) {
                                Boolean lock = (Boolean) bundle1.get("lock");
                                if (dd != null) {
                                    dd.setLock(lock);
                                    Database.insertDevice(dd);
                                    if (getView() != null) {
                                        getView().onPlugLockChange(dd, lock);
                                    }
                                }
                            }
                        }
                    }

                    return Observable.just(msg);
                }).subscribe();
            }
        };
    }



    /**
     * Collects TCP service frames from CrashApplication and forwards them in batches. The first
     * frame creates a Handler and schedules a run one second later; frames arriving within that
     * second only replace the stored buffers. The run posts the newest frame as 1110 and the
     * newest frame starting with byte 0 or 1 as 291, then clears handler so the next frame opens a
     * new window.
     */
    public class Callback_2 implements CrashApplication.TCPSeviceCallback {
        /**
         * Newest frame of any kind, sent as message 1110 when the window closes.
         */
        byte[] last456;
        /**
         * Newest frame whose first byte is 0 or 1, sent as message 291. It keeps its value across
         * windows, so a window without such a frame sends the older one again.
         */
        byte[] last123;
        /**
         * Non-null while a one-second window is pending. new Handler() binds to the Looper of the
         * thread calling TCPSevice_receive and throws if that thread has none.
         */
        Handler handler;
        @Override
        public void TCPSevice_receive(byte[] buffer) {
            String s = "";
            for (int i = 0; i < buffer.length; i++) {
                String d = com.brirevel.util.BufferAnalysis.concat(Integer.toHexString((0xFF & buffer[i])));
                if (d.length() == 1) {
                    d = "0" + d;
                }
                s = s + d;
            }

            last456 = buffer;
            if(buffer[0]==0 || buffer[0]==1){
                last123 = buffer;
            }
            if(handler==null){
                handler= new Handler();
            }else{
                return;
            }
            handler.postDelayed(()->{

                // Message and Bundle are built inside the delayed run, so they carry the buffer
                // stored when the window closes rather than the one that opened it.
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putByteArray("buffer", last456);
                msg.what = 1110;
                msg.obj = bundle;
                if (handlerPlugO != null) {
                    handlerPlugO.sendMessage(msg);
                    Intent intent = new Intent("action-plugo-message");
                    intent.putExtra("what", msg.what);
                    intent.putExtra("obj", bundle);
                    intent.putExtra("data", msg.getData());
                    App.getContext().sendBroadcast(intent);
                }

                if(last123 != null && (last123[0]==0||last123[0]==1)) {

                    // Message 291 gets a Bundle of its own, so the one sent as 1110 keeps its buffer.
                    bundle = new Bundle();
                    bundle.putByteArray("buffer", last123);
                    msg = new Message();
                    msg.what = 291;
                    msg.obj = bundle;
                    if (handlerPlugO != null) {
                        handlerPlugO.sendMessage(msg);
                        Intent intent = new Intent("action-plugo-message");
                        intent.putExtra("what", msg.what);
                        intent.putExtra("obj", bundle);
                        intent.putExtra("data", msg.getData());
                        App.getContext().sendBroadcast(intent);
                    }
                }
                handler=null;
            },1000);


        }

    }
    /**
     * Sends an on/off query every ten seconds until cancelled: each run queries the plug and
     * schedules the next run through a new call. Cancelling the stored Handler first keeps one
     * loop per MAC, and each new Handler binds to the Looper of the calling thread.
     */
    private void refreshPlugO(Device device){
        if(plugRefreshHandlers.get(device.getMacAddress())!=null){
            plugRefreshHandlers.get(device.getMacAddress()).removeCallbacksAndMessages(null);
        }
        Handler plugRefreshHandler=new Handler();
        plugRefreshHandler.postDelayed(() -> {
            sendCheckPlugOnOff(device);
            refreshPlugO(device);
        }, 10000);

        plugRefreshHandlers.put(device.getMacAddress(),plugRefreshHandler);
    }


    /**
     * Tears down what this presenter started: the UDP socket, both kinds of refresh loops, every
     * TCP connection, and the broadcast receiver, whose unregister failure is ignored when onPause
     * has already removed it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(udp != null)
          udp.stop();

        stopAllHeimanUpdateDeviceData();
        for(Handler handler:plugRefreshHandlers.values()){
            handler.removeCallbacksAndMessages(null);
        }
        for(TCPSocketConnect_a tcpSocketConnect_a:plugConnect.values()){
            if(tcpSocketConnect_a!=null){
                tcpSocketConnect_a.disconnect();
            }
        }
        try {
            App.getContext().unregisterReceiver(receiverPlugO);
        }catch (Exception ex){

        }
    }

    /**
     * Registers scanXlinkNetListener for pipe data and state changes, binds the helper presenter
     * to the same view, and registers the stored listeners again; a failure adding one of them is
     * ignored and the rest are still added.
     */
    @Override
    public void bindView(SystemDetailsHeimanPlugView view) {
        super.bindView(view);
        XlinkAgent.getInstance().addXlinkListener(scanXlinkNetListener);
        systemHeimanPresenter.bindView(view);
        for(XlinkNetListener listener:listeners){
            try {
                XlinkAgent.getInstance().addXlinkListener(listener);
            }catch (Exception e){

            }
        }

    }

    @Override
    public void unbindView() {
        super.unbindView();
        // The CompositeSubscription is unsubscribed only if it has not been already.
        if(!compositeSubscription.isUnsubscribed()){
            compositeSubscription.unsubscribe();
        }
        XlinkAgent.getInstance().removeListener(scanXlinkNetListener);
        systemHeimanPresenter.unbindView();
        for(XlinkNetListener listener:listeners){
            try {
                XlinkAgent.getInstance().removeListener(listener);
            }catch (Exception e){

            }
        }
    }
    /**
     * Sensors keyed by their Zigbee MAC; a later sensor with the same MAC replaces the earlier
     * one.
     */
    HashMap<String, ZigbeeSensorDevice> sensorsFound = new HashMap<>();
    public void setSensors(ArrayList<ZigbeeSensorDevice> sensors) {
        for (ZigbeeSensorDevice device : sensors) {
            sensorsFound.put(device.getZigbeeMac(), device);
        }
    }
    /**
     * Plug devices by MAC in insertion order. devicesScanned rebuilds it with WIFIPLUG, WIFIPLUGM
     * and WIFIPLUGO devices only, and the frame handler replaces entries with updated devices.
     */
    LinkedHashMap<String, Device> devicesFound = new LinkedHashMap<>();

    /**
     * Stores the listener and gives the helper presenter a wrapper. The wrapper forwards every
     * callback, but limits devicesScanned to plugs and carries over the online flag of WIFIPLUGO
     * plugs.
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
                // Before devicesFound is cleared, each WIFIPLUGO device in the new list takes the
                // online flag already held for its MAC, so a rescan keeps the online state learned
                // from plug frames.
                for(int i=0;i<devices.size();i++){
                    if (devices.get(i).getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()){
                        if(devicesFound.containsKey(devices.get(i).getMacAddress())){
                            devices.get(i).setDeviceOnline(devicesFound.get(devices.get(i).getMacAddress()).isDeviceOnline());
                        }
                    }
                }
                devicesFound.clear();
                for (Device device : devices) {
                    // Null entries and devices of other types are left out, so the wrapped
                    // listener receives plugs only, in the order of the incoming list.
                    if (device != null && (device.getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId() || device.getDevicetype() == DeviceType.WIFIPLUG.getDeviceTypeId() || device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId())) {
                        devicesFound.put(device.getMacAddress(), device);
                         }
                }
                deviceListener.devicesScanned(new ArrayList<>(devicesFound.values()));
            }

            @Override
            public void deviceUpdated(Device device) {
                Log.e("plugupdated",""+device.isDeviceOnline()+" -");
                Log.e("DeviceListener7",""+device.isDeviceOnline()+" online");
                deviceListener.deviceUpdated(device);


                    if (device.getDevicetype() == (DeviceType.WIFIPLUGO.getDeviceTypeId())) {
                    }

            }

            @Override
            public void scanStarted() {
                deviceListener.scanStarted();
            }

            @Override
            public void sensorUpdated(ZigbeeSensorDevice sensor) {
                deviceListener.sensorUpdated(sensor);
            }

            @Override
            public void devicesFetched(List<DeviceWrapper> wrappers) {
                deviceListener.devicesFetched(wrappers);
            }
        }
        );
    }

    /**
     * Registered in bindView. Pipe data of any device goes to getDataScan, which checks the device
     * itself; state changes are handled only for this.device.
     */
    XlinkNetListener scanXlinkNetListener = new XlinkNetListener() {
        @Override
        public void onDeviceStateChanged(XDevice device, int state) {


            if (device != null && SystemDetailsHeimanPlugPresenter.this.device != null && device.getDeviceId() == SystemDetailsHeimanPlugPresenter.this.device.getDeviceId()) {
                Device dd = Database.getDevice(device.getDeviceId());
                // A state of -3 or -1 is taken as online and any other value as offline; the flag
                // is set on the loaded object without saving it, and the view is told only about
                // the offline case.
                dd.setDeviceOnline(state == -3 || state == -1);

                if (getView() != null) {
                    if (!dd.isDeviceOnline()) {
                        getView().onDeviceStateChanged(dd);
                    }
                }
            }
        }

        @Override
        public void onRecvPipeData(short msgID, XDevice device, byte[] message) {
            getDataScan(message, device);
        }

        @Override
        public void onRecvPipeSyncData(short msgID, XDevice device, byte[] message) {
            getDataScan(message, device);
        }

        @Override
        public void onLocalDisconnect(int reason) {

        }

        @Override
        public void onLogin(int errorCode) {

        }

        @Override
        public void onDataPointUpdate(XDevice device, List<DataPoint> datapoint, int errorCode) {

        }

        @Override
        public void onDisconnect(int errorCode) {

        }

        @Override
        public void onStart(int errorCode) {

        }

        @Override
        public void onEventNotify(EventNotify eventNotify) {

        }
    };

    boolean paused = false;

    /**
     * Sends bytes over the pipe with 10 passed as the third argument to sendPipeData. A
     * non-negative return means the send was accepted and gives true; -6, -10 and -4 get their own
     * log messages and every other negative code is logged with its value, each returning false.
     */
    public boolean sendData(byte[] dataArr, XDevice mDevice, SendPipeListener listener) {

        int returnNum = XlinkAgent.getInstance().sendPipeData(mDevice, dataArr, 10,listener);

        if (returnNum >= 0) {
            return true;
        } else {
            switch (returnNum) {
                case -6:
                    Log.e(TAG, "未找到设备");
                    break;
                case -10:
                    Log.e(TAG, "当前网络不可用,发送数据失败");
                    break;
                case -4:
                    Log.e(TAG, "发送数据失败，手机未连接服务器");
                    break;
                default:
                    Log.e(TAG, "发送数据失败，错误码：" + returnNum);
                    break;
            }
            return false;
        }
    }


    /**
     * Pending start of a pipe message per XDevice, kept until the next start frame for that
     * XDevice arrives; lookup relies on XDevice equality.
     */
    HashMap<XDevice,byte[]> partialData = new HashMap<>();

    /**
     * Reassembles pipe frames and parses them. The frame must belong to a stored device whose
     * XDevice has the same id and the same MAC after formatMacAddress, and must be at least 5
     * bytes long; otherwise it is dropped.
     */
    private void getDataScan(byte[] msg, XDevice xDevice) {
        Device device = Database.getDevice(xDevice.getDeviceId());
        if(device == null ){
            return;
        }
        if(!com.calterel.commons.utils.TextUtil.formatMacAddress(device.getXDevice().getMacAddress()).equals(com.calterel.commons.utils.TextUtil.formatMacAddress(xDevice.getMacAddress()))
        || device.getXDevice().getDeviceId()!=xDevice.getDeviceId()){
            return;
        }
        if (msg.length < 5) {
            return;
        }
        // A start frame has the bit string 10101010 as its first byte. Its first three bytes are
        // skipped; if the last byte is 11111111 the payload ends before it and is parsed at once,
        // otherwise the rest of the frame is stored as pending. Example: a complete 10-byte frame
        // yields bytes 3 to 8, six bytes of JSON.
        if (XlinkUtils.getBinString((int) msg[0]).equals("10101010")) {
            String srt2 = XlinkUtils.getBinString((int) msg[msg.length - 1]);
            byte[] initdata;
            // Any new start frame discards an unfinished earlier one.
            partialData.remove(xDevice);
            if(srt2.equals("11111111")){
                initdata = Arrays.copyOfRange(msg, 3, msg.length - 1);
                byte[] data=initdata;
                if (data != null) {
                    // All six parsers get the same payload. Each reads its own keys under PL and
                    // stops on a caught JSONException when they are absent, so one payload can
                    // update several things.
                    parseDataScan(data, xDevice);
                    parseDataUpdate(data, xDevice);
                    parseDataPlugStats(data, xDevice);
                    parseDataPlugSwitch(data, xDevice);
                    parseDataPlugCountdown(data, xDevice);
                    parseDataPlugTimers(data, xDevice);
                }
            } else {
                byte[] data = Arrays.copyOfRange(msg, 3, msg.length);
                partialData.put(xDevice,data);
            }

        } else {
            // A frame without the 0xAA start is treated as a continuation: its last byte is
            // dropped and it is appended to, and kept in, the pending part. With no pending part,
            // combineTwoBytes returns null and nothing is parsed.
            byte[] initdata=Arrays.copyOfRange(msg, 0, msg.length - 1);
            if(initdata!=null){
                byte[] combined = combineTwoBytes(partialData.get(xDevice),initdata);
                // The combined buffer stays pending and is parsed again with each continuation;
                // until the JSON is complete the parsers stop on JSONException.
                if (combined != null) {
                    partialData.put(xDevice, combined);
                    parseDataScan(combined, xDevice);
                    parseDataUpdate(combined, xDevice);
                    parseDataPlugStats(combined, xDevice);
                    parseDataPlugSwitch(combined, xDevice);
                    parseDataPlugCountdown(combined, xDevice);
                    parseDataPlugTimers(combined, xDevice);
                }
            }
        }
    }

    /**
     * Looks up the latest firmware version for an XDevice known to Database. While
     * updatingFirmware is set, it registers a one-shot listener and requests basic info, name and
     * state, and the next pipe reply from this device decides the outcome. Separately, when the
     * current and newest versions differ, it asks for an upgrade.
     */
    public void checkUpdate(XDevice xDevice) {
        Device device = Database.getDevice(xDevice.getDeviceId());
        if (device == null) {
            return;
        }
        versionUseCase.execute(new VersionRequest("" + xDevice.getDeviceId(), xDevice.getProductId()))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe((versionResponse) -> {

                    if(updatingFirmware && xDevice!=null) {
                        SendPipeXlinkNetListener listener = new SendPipeXlinkNetListener() {

                            @Override
                            public void onRecvPipeSyncData(short msgID, XDevice xDevice1, byte[] msg) {
                                // Replies from other devices are ignored, and the listener stays
                                // registered until a reply from this device arrives.
                                if (xDevice1.getDeviceId() != device.getXDevice().getDeviceId()) {
                                    return;
                                }

                                getDataScan(msg, xDevice1);

                                getView().hidePlugUpdateLoadingDialog();

                                if (updatingFirmware) {

                                    // The outcome compares the versions from the version response
                                    // received earlier: equal versions report success, different
                                    // ones failure, with the stored software version passed along.
                                    if (versionResponse.getNewest().equals(versionResponse.getCurrent())) {
                                        getView().onUpdateChange(xDevice1, Device.UPDATE_SUCCESS, device.getSoftwareVer());
                                    } else {
                                        getView().onUpdateChange(xDevice1, Device.UPDATE_FAILED, device.getSoftwareVer());
                                    }
                                } else {
                                    if (versionResponse.getNewest().equals(versionResponse.getCurrent())) {
                                        getView().onUpdateChange(xDevice1, Device.UPDATE_NOT_UPDATE, device.getSoftwareVer());
                                    }
                                }
                                // Clearing the flag before the listener removes itself sends later
                                // replies through the normal path of parseDataUpdate.
                                updatingFirmware = false;
                                XlinkAgent.getInstance().removeListener(this);

                            }

                            @Override
                            public void onRecvPipeData(short msgID, XDevice xDevice1, byte[] msg) {

                                if (xDevice1.getDeviceId() != device.getXDevice().getDeviceId()) {
                                    return;
                                }

                                getDataScan(msg, xDevice1);

                                getView().hidePlugUpdateLoadingDialog();

                                if (updatingFirmware) {

                                    if (versionResponse.getNewest().equals(versionResponse.getCurrent())) {
                                        getView().onUpdateChange(xDevice1, Device.UPDATE_SUCCESS, device.getSoftwareVer());
                                    } else {
                                        getView().onUpdateChange(xDevice1, Device.UPDATE_FAILED, device.getSoftwareVer());
                                    }
                                } else {
                                    if (versionResponse.getNewest().equals(versionResponse.getCurrent())) {
                                        getView().onUpdateChange(xDevice1, Device.UPDATE_NOT_UPDATE, device.getSoftwareVer());
                                    }

                                }
                                updatingFirmware = false;
                                XlinkAgent.getInstance().removeListener(this);
                            }
                        };

                        XlinkAgent.getInstance().addXlinkListener(listener);
                        listeners.add(listener);

                        // The requests go out after the listener is registered, so a reply cannot
                        // arrive before it exists.
                        sendData(ZigbeeGW.MibGet_SmartPlug_BasicInfo().getBytes(), xDevice, scanSendPipeListener);

                        sendData(ZigbeeGW.MibGet_SmartPlug_Name().getBytes(), xDevice, scanSendPipeListener);
                        sendPlugCheckData(xDevice);
                    }
                    // The upgrade request runs whether or not updatingFirmware is set; its success
                    // result is ignored and only server errors reach the view.
                    if (!versionResponse.getCurrent().equals(versionResponse.getNewest())) {

                        upgradeUseCase.execute(new VersionRequest("" + xDevice.getDeviceId(), xDevice.getProductId()))
                                .compose(RxUI.applyThreadSchedulers())
                                .subscribe((r) -> {

                                }, e -> {
                                    if (e instanceof ServerErrorException) {
                                        getView().showServerError((((ServerErrorException) e).getError().getErrorRes()));
                                    }
                                });
                    }

                }, e -> {
                    // A failed version request hides the dialog and clears updatingFirmware, so
                    // the screen leaves the update state.
                    getView().hidePlugUpdateLoadingDialog();
                    updatingFirmware = false;
                    if (e instanceof ServerErrorException) {
                      getView().showServerError((((ServerErrorException) e).getError().getErrorRes()));
                    } else {
                        e.printStackTrace();
                    }

                }, ()->{

                });
    }
    /**
     * Shared send listener for queries. A negative local send result for a known device marks it
     * offline, saves it and tells the view, but only if it was online, so the error dialog appears
     * once per transition; the refresh loop for that device is stopped in either case.
     */
    SendPipeListener scanSendPipeListener = new SendPipeListener() {

        @Override
        public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
            if (i < 0) {
                Device device = Database.getDevice(xDevice.getDeviceId());
                if (device != null && xDevice != null) {
                    if (device.isDeviceOnline()) {
                        device.setDeviceOnline(false);
                            Database.insertDevice(device);
                        getView().onPlugOffline(device);
                        getView().onErrorDialog(App.getContext().getString(R.string.label_error_something_wrong));
                    }
                    stopHeimanUpdateDeviceData(xDevice);
                }
            }
        }
    };

    /**
     * Reads electrical values under PL: 2.1.1.4.2 into power, 2.1.1.4.3 current, 2.1.1.4.4 voltage
     * and 2.1.1.4.7 power consumption. The device is saved and the view notified only if at least
     * one value was set; for example a payload whose only key is 2.1.1.4.4 with the string 230.5
     * sets voltage to 230.5 and reports.
     */
    private void parseDataPlugStats(byte[] msg, XDevice device) {
        try {


            Device deviceObject = Database.getDevice(device.getDeviceId());
            if(deviceObject==null){
                return;
            }
            String json = new String(msg, "UTF-8");
            boolean changed = false;
            // The payload must be a JSON object holding a PL object; otherwise the JSONException
            // is caught and nothing changes.
            JSONObject j = new JSONObject(json).getJSONObject("PL");
            if (j.has("2.1.1.4.2")) {
                // Any JSON number is accepted, including integral values that org.json parses
                // as Integer or Long.
                if(j.get("2.1.1.4.2") instanceof Number){
                    deviceObject.setPower(j.getDouble("2.1.1.4.2"));
                    changed = true;
                }else if(j.get("2.1.1.4.2") instanceof String) {
                    // A string that does not parse as a number is skipped without marking a
                    // change.
                    try {
                        deviceObject.setPower(Double.parseDouble(j.getString("2.1.1.4.2")));
                        changed = true;
                    } catch (Exception ex) {

                    }
                }

            }

            if (j.has("2.1.1.4.3")) {
                if(j.get("2.1.1.4.3") instanceof Number){
                    deviceObject.setCurrent(j.getDouble("2.1.1.4.3"));
                    changed = true;
                }else if(j.get("2.1.1.4.3") instanceof String){
                    try{
                        deviceObject.setCurrent(Double.parseDouble(j.getString("2.1.1.4.3")));
                        changed = true;
                    }catch (Exception ex){

                    }
                }
            }

            if (j.has("2.1.1.4.4")) {
                if(j.get("2.1.1.4.4") instanceof Number){
                    deviceObject.setVoltage(j.getDouble("2.1.1.4.4"));
                    changed = true;
                }else if(j.get("2.1.1.4.4") instanceof String){
                    try{
                        deviceObject.setVoltage(Double.parseDouble(j.getString("2.1.1.4.4")));
                        changed = true;
                    }catch (Exception ex){

                    }
                }
            }

            if (j.has("2.1.1.4.7")) {
                if(j.get("2.1.1.4.7") instanceof Number){
                    deviceObject.setPowerConsumption(j.getDouble("2.1.1.4.7"));
                    changed = true;
                }else if(j.get("2.1.1.4.7") instanceof String) {
                    try {
                        deviceObject.setPowerConsumption(Double.parseDouble(j.getString("2.1.1.4.7")));
                        changed = true;
                    } catch (Exception ex) {

                    }
                }
            }

            if (changed) {
                Database.insertDevice(deviceObject);
                if (getView() != null) {
                    getView().onPlugStatsChange(deviceObject, deviceObject.getCurrent(), deviceObject.getVoltage(), deviceObject.getPower(), deviceObject.getPowerConsumption());
                }
            }
        } catch (JSONException e) {
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Rebuilds the stored timers from PL key 2.1.1.2.2, which may be an array of timers or a
     * single timer object. Stored timers for the MAC are removed before the new list is inserted,
     * so the reply replaces them; an empty array, or a value of any other type, leaves the device
     * with no timers.
     */
    private void parseDataPlugTimers(byte[] msg, XDevice device) {
        try {
            // Returns while setDevice has not been called, because each Timer takes its type from
            // this.device.
            if(this.device == null){
                return;
            }
            List<Timer> timers = new ArrayList<>();
            String json = new String(msg, "UTF-8");
            JSONObject j = new JSONObject(json).getJSONObject("PL");
            if (j.has("2.1.1.2.2")) {
                if (j.get("2.1.1.2.2") instanceof JSONArray) {
                    JSONArray timersJSONArray = j.getJSONArray("2.1.1.2.2");
                    if (timersJSONArray.length() > 0) {
                        for (int i = 0; i < timersJSONArray.length(); i++) {
                            JSONObject timerJSONObject = timersJSONArray.getJSONObject(i);
                            Timer timer = new Timer(device.getDeviceId(), this.device.getDevicetype(), false);
                            timer.setDeviceId(device.getDeviceId());
                            // Missing fields take defaults: id 0 and disabled.
                            timer.setId(timerJSONObject.optInt("timerId", 0));
                            timer.setEnabled(timerJSONObject.optBoolean("enable", false));

                            if (timerJSONObject.has("timerCmd") && timerJSONObject.get("timerCmd") instanceof JSONObject) {
                                JSONObject timerCMDJSONObject = timerJSONObject.getJSONObject("timerCmd");
                                // timerFlag 2 marks an interval timer, with 1 assumed when absent;
                                // type week marks a repeating timer, and wkFlag, default 0,
                                // becomes the day mode.
                                timer.setInterval(timerCMDJSONObject.optInt("timerFlag", 1)==2);
                                timer.setRepeating(timerCMDJSONObject.optString("type").equals("week"));
                                timer.setWkMode(timerCMDJSONObject.optInt("wkFlag",0));

                                if (timerCMDJSONObject.has("timer1") && timerCMDJSONObject.get("timer1") instanceof JSONObject) {
                                    JSONObject timer1JSONObject = timerCMDJSONObject.getJSONObject("timer1");
                                    // timer1 counts as switching on unless its PL.onoff says
                                    // otherwise, while timer2 below counts as switching off. onoff
                                    // may be a Boolean or an Integer, where 1 means on. Example:
                                    // timer1 with hour 7, min 30 and onoff 1 sets the on time
                                    // 7:30; timer2 with hour 22, min 0 and no PL sets the off time
                                    // 22:00.
                                    boolean turnOn = true;

                                    if (timer1JSONObject.has("PL") && timer1JSONObject.get("PL") instanceof JSONObject) {
                                        JSONObject plugObject = timer1JSONObject.getJSONObject("PL");
                                        if (plugObject.has("onoff")) {
                                            if (plugObject.get("onoff") instanceof Boolean) {
                                                turnOn = plugObject.optBoolean("onoff", false);
                                            } else if (plugObject.get("onoff") instanceof Integer) {
                                                turnOn = plugObject.optInt("onoff", 0) == 1;
                                            }
                                        }
                                    }

                                    if (turnOn) {
                                        timer.sethOn(timer1JSONObject.optInt("hour"));
                                        timer.setMinOn(timer1JSONObject.optInt("min"));
                                    } else {
                                        timer.sethOff(timer1JSONObject.optInt("hour"));
                                        timer.setMinOff(timer1JSONObject.optInt("min"));
                                    }
                                }
                                if (timerCMDJSONObject.has("timer2") && timerCMDJSONObject.get("timer2") instanceof JSONObject) {
                                    JSONObject timer2JSONObject = timerCMDJSONObject.getJSONObject("timer2");
                                    boolean turnOn = false;
                                    if (timer2JSONObject.has("PL") && timer2JSONObject.get("PL") instanceof JSONObject) {
                                        JSONObject plugObject = timer2JSONObject.getJSONObject("PL");
                                        if (plugObject.has("onoff")) {
                                            if (plugObject.get("onoff") instanceof Boolean) {
                                                turnOn = plugObject.optBoolean("onoff", false);
                                            } else if (plugObject.get("onoff") instanceof Integer) {
                                                turnOn = plugObject.optInt("onoff", 0) == 1;
                                            }
                                        }
                                    }

                                    if (turnOn) {
                                        timer.sethOn(timer2JSONObject.optInt("hour"));
                                        timer.setMinOn(timer2JSONObject.optInt("min"));
                                    } else {
                                        timer.sethOff(timer2JSONObject.optInt("hour"));
                                        timer.setMinOff(timer2JSONObject.optInt("min"));
                                    }
                                }
                            }
                            timers.add(timer);
                        }
                    }
                } else {
                    // A single object is parsed with the same rules as one array element.
                    if (j.get("2.1.1.2.2") instanceof JSONObject) {
                        JSONObject timerJSONObject = j.getJSONObject("2.1.1.2.2");
                        Timer timer = new Timer(device.getDeviceId(), this.device.getDevicetype(), false);
                        timer.setDeviceId(device.getDeviceId());
                        timer.setId(timerJSONObject.optInt("timerId", 0));
                        timer.setEnabled(timerJSONObject.optBoolean("enable", false));

                        if (timerJSONObject.has("timerCmd") && timerJSONObject.get("timerCmd") instanceof JSONObject) {
                            JSONObject timerCMDJSONObject = timerJSONObject.getJSONObject("timerCmd");
                            timer.setInterval(timerCMDJSONObject.optInt("timerFlag", 1)==2);
                            timer.setRepeating(timerCMDJSONObject.optString("type").equals("week"));
                            timer.setWkMode(timerCMDJSONObject.optInt("wkFlag",0));

                            if (timerCMDJSONObject.has("timer1") && timerCMDJSONObject.get("timer1") instanceof JSONObject) {
                                JSONObject timer1JSONObject = timerCMDJSONObject.getJSONObject("timer1");
                                boolean turnOn = true;
                                if (timer1JSONObject.has("PL") && timer1JSONObject.get("PL") instanceof JSONObject) {
                                    JSONObject plugObject = timer1JSONObject.getJSONObject("PL");
                                    if (plugObject.has("onoff")) {
                                        if (plugObject.get("onoff") instanceof Boolean) {
                                            turnOn = plugObject.optBoolean("onoff", false);
                                        } else if (plugObject.get("onoff") instanceof Integer) {
                                            turnOn = plugObject.optInt("onoff", 0) == 1;
                                        }
                                    }
                                }

                                if (turnOn) {
                                    timer.sethOn(timer1JSONObject.optInt("hour"));
                                    timer.setMinOn(timer1JSONObject.optInt("min"));
                                } else {
                                    timer.sethOff(timer1JSONObject.optInt("hour"));
                                    timer.setMinOff(timer1JSONObject.optInt("min"));
                                }
                            }
                            if (timerCMDJSONObject.has("timer2") && timerCMDJSONObject.get("timer2") instanceof JSONObject) {
                                JSONObject timer2JSONObject = timerCMDJSONObject.getJSONObject("timer2");
                                boolean turnOn = false;
                                if (timer2JSONObject.has("PL") && timer2JSONObject.get("PL") instanceof JSONObject) {
                                    JSONObject plugObject = timer2JSONObject.getJSONObject("PL");
                                    if (plugObject.has("onoff")) {
                                        if (plugObject.get("onoff") instanceof Boolean) {
                                            turnOn = plugObject.optBoolean("onoff", false);
                                        } else if (plugObject.get("onoff") instanceof Integer) {
                                            turnOn = plugObject.optInt("onoff", 0) == 1;
                                        }
                                    }
                                }

                                if (turnOn) {
                                    timer.sethOn(timer2JSONObject.optInt("hour"));
                                    timer.setMinOn(timer2JSONObject.optInt("min"));
                                } else {
                                    timer.sethOff(timer2JSONObject.optInt("hour"));
                                    timer.setMinOff(timer2JSONObject.optInt("min"));
                                }
                            }
                        }
                        timers.add(timer);
                    }
                }

                // The view is told only when a device is found under the formatted MAC of the
                // XDevice.
                Database.removeTimers(TextUtil.formatMacAddress(device.getMacAddress()));
                Database.insertList(timers);
                Device dd = Database.getDevice(TextUtil.formatMacAddress(device.getMacAddress()));
                if (getView() != null && dd != null) {
                    getView().onTimersChanged(timers, dd);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the countdown under PL key 2.1.1.2.3. An entry needs an Integer leftTime and a PL
     * object with onoff; onoff as Boolean, or as Integer with 1 meaning true, sets countdownPower,
     * and any other type keeps the stored value. For an array each valid entry is saved and
     * reported in turn, so the last one stays stored.
     */
    private void parseDataPlugCountdown(byte[] msg, XDevice device) {
        try {
            String json = new String(msg, "UTF-8");

            JSONObject j = new JSONObject(json).getJSONObject("PL");

            if (j.has("2.1.1.2.3")) {
                if (j.get("2.1.1.2.3") instanceof JSONArray) {
                    JSONArray data = j.getJSONArray("2.1.1.2.3");

                    if (data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            if (data.getJSONObject(i) != null && data.getJSONObject(i).has("leftTime") && data.getJSONObject(i).get("leftTime") instanceof Integer && data.getJSONObject(i).has("PL") && data.getJSONObject(i).getJSONObject("PL") != null && data.getJSONObject(i).getJSONObject("PL").has("onoff")) {
                                Device deviceObject = Database.getDevice(device.getDeviceId());
                                if (deviceObject != null) {
                                    long countdown = data.getJSONObject(i).getInt("leftTime");
                                    boolean countdownPlugStatus = deviceObject.getCountdownPower();
                                    if (data.getJSONObject(i).getJSONObject("PL").get("onoff") instanceof Boolean) {
                                        countdownPlugStatus = data.getJSONObject(i).getJSONObject("PL").getBoolean("onoff");
                                    } else if (data.getJSONObject(i).getJSONObject("PL").get("onoff") instanceof Integer) {
                                        countdownPlugStatus = data.getJSONObject(i).getJSONObject("PL").getInt("onoff") == 1;
                                    }

                                    deviceObject.setCountdownPower(countdownPlugStatus);
                                    deviceObject.setCountdown(countdown);
                                    Database.insertDevice(deviceObject);
                                    if (getView() != null) {
                                        getView().onPlugCountdownChange(device, deviceObject.getCountdownPower(), deviceObject.getCountdown());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (j.get("2.1.1.2.3") instanceof JSONObject) {
                        if (j.getJSONObject("2.1.1.2.3").has("leftTime") && j.getJSONObject("2.1.1.2.3").get("leftTime") instanceof Integer && j.getJSONObject("2.1.1.2.3").has("PL") && j.getJSONObject("2.1.1.2.3").getJSONObject("PL") != null && j.getJSONObject("2.1.1.2.3").getJSONObject("PL").has("onoff")) {
                            Device deviceObject = Database.getDevice(device.getDeviceId());
                            if (deviceObject != null) {
                                long countdown = j.getJSONObject("2.1.1.2.3").getInt("leftTime");
                                boolean countdownPlugStatus = deviceObject.getCountdownPower();
                                if (j.getJSONObject("2.1.1.2.3").getJSONObject("PL").get("onoff") instanceof Boolean) {
                                    countdownPlugStatus = j.getJSONObject("2.1.1.2.3").getJSONObject("PL").getBoolean("onoff");
                                } else if (j.getJSONObject("2.1.1.2.3").getJSONObject("PL").get("onoff") instanceof Integer) {
                                    countdownPlugStatus = j.getJSONObject("2.1.1.2.3").getJSONObject("PL").getInt("onoff") == 1;
                                }

                                deviceObject.setCountdownPower(countdownPlugStatus);
                                deviceObject.setCountdown(countdown);
                                Database.insertDevice(deviceObject);
                                if (getView() != null) {
                                    getView().onPlugCountdownChange(device, deviceObject.getCountdownPower(), deviceObject.getCountdown());
                                }
                            }
                        } else if (j.getJSONObject("2.1.1.2.3").has("remove") && j.getJSONObject("2.1.1.2.3").get("remove") instanceof Boolean && j.getJSONObject("2.1.1.2.3").getBoolean("remove")) {
                            // An object with remove true clears the countdown: power state false
                            // and time 0, saved and reported.
                            Device deviceObject = Database.getDevice(device.getDeviceId());
                            deviceObject.setCountdownPower(false);
                            deviceObject.setCountdown(0);
                            Database.insertDevice(deviceObject);
                            if (getView() != null) {
                                getView().onPlugCountdownChange(device, deviceObject.getCountdownPower(), deviceObject.getCountdown());
                            }
                        }
                    }

                }
            }
        } catch (JSONException e) {
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Handles PL key 2.1.1.4.6 for firmware status. When no update is in progress, a Boolean true
     * reports a new version and false reports no update, while an Integer is passed to the view as
     * the status code itself; softwareVer is read from PL when present and is null otherwise.
     * During an update the reply goes to checkUpdate instead.
     */
    private void parseDataUpdate(byte[] msg, XDevice device) {
        try {
            String json = new String(msg, "UTF-8");
            JSONObject j = new JSONObject(json).getJSONObject("PL");

            if (j.has("2.1.1.4.6")) {

                String softwareVer = null;
                if (j.has("softwareVer")) {
                    softwareVer = j.getString("softwareVer");
                }
                if (!updatingFirmware) {
                    if(j.get("2.1.1.4.6") instanceof Boolean) {
                        if (getView() != null) {
                            getView().onUpdateChange(device, updatingFirmware ? (j.getBoolean("2.1.1.4.6") ? Device.UPDATE_FAILED : Device.UPDATE_SUCCESS) : (j.getBoolean("2.1.1.4.6") ? Device.UPDATE_NEW_VERSION : Device.UPDATE_NOT_UPDATE), softwareVer);
                        }
                    }else if(j.get("2.1.1.4.6") instanceof Integer) {
                        if (getView() != null) {
                            getView().onUpdateChange(device,j.getInt("2.1.1.4.6"), softwareVer);
                        }
                    }
                } else {
                    checkUpdate(device);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the device definition at PL 2.1.1.2.1, which must exist with a type, or parsing stops.
     * The software version is set, or the empty string when absent. Type 0x0411 fills switch, name
     * and USB switch and retypes the device as WIFIPLUGM; type 0x0301 fills hub settings, retypes
     * it as HUB, saves it and reports it. Other branches change only the loaded object without
     * saving it here.
     */
    private void parseDataScan(byte[] msg, XDevice device) {
        try {

            Device deviceObject =null;
            deviceObject =Database.getDevice(device.getDeviceId());
            if(deviceObject==null){
                return;
            }
            String json = new String(msg, "UTF-8");
            JSONObject j = new JSONObject(json).getJSONObject("PL");
            JSONObject definition = j.getJSONObject("2.1.1.2.1");

            if(deviceObject==null){
                return;
            }

            if (definition.has("softwareVer")) {
                deviceObject.setSoftwareVer(definition.getString("softwareVer"));
            } else {
                deviceObject.setSoftwareVer(("" ));
            }

            deviceObject.setDevicetype(definition.getInt("type"));

                if (definition.getInt("type") == 0x0411) {
                    // 2.1.1.4.1 may be an Integer, with 1 meaning on, or a Boolean.
                    deviceObject.setSwitchPlug(j.get("2.1.1.4.1") instanceof Integer ? j.getInt("2.1.1.4.1") == 1 : j.getBoolean("2.1.1.4.1"));
                    deviceObject.setDeviceOnline(true);
                    deviceObject.getXDevice().setDeviceName(j.getString("2.1.1.4.253"));
                    deviceObject.setUsb_switch(j.getBoolean("2.1.1.4.5"));
                    deviceObject.setDevicetype(DeviceType.WIFIPLUGM.getDeviceTypeId());
                } else if (definition.getInt("type") == 0x0301) {
                    if (j.has("2.1.1.3.253")) {
                    }

                    if (j.has("2.1.1.3.240")) {
                        // The arm mode is either a plain Integer or an object whose sensorarmtype
                        // holds it.
                        deviceObject.setArmModeType(ModeType.getFromValue(j.get("2.1.1.3.240") instanceof Integer ? j.getInt("2.1.1.3.240") : j.getJSONObject("2.1.1.3.240").getInt("sensorarmtype")));
                    }

                    if (j.has("2.1.1.3.248")) {
                        // 2.1.1.3.248 is read as an object; a field inside it takes precedence,
                        // and the separate PL keys are read only when that field is missing. A
                        // field present with an unexpected type leaves the value unchanged.
                        JSONObject light = j.getJSONObject("2.1.1.3.248");
                        if (light.has("gwlightonoff")) {
                            if(light.get("gwlightonoff") instanceof Boolean ) {
                                deviceObject.setLight(light.getBoolean("gwlightonoff"));
                            }else if(light.get("gwlightonoff") instanceof Integer){
                                deviceObject.setLight(light.getInt("gwlightonoff") ==1);
                            }
                        } else{
                            deviceObject.setLight(j.getInt("2.1.1.3.248") == 1);
                        }
                        if (light.has("gwlightlevel")) {
                            if(light.get("gwlightlevel") instanceof Integer) {
                                deviceObject.setLightBrightness(light.getInt("gwlightlevel"));
                            }
                        } else{
                            deviceObject.setLightBrightness(j.getInt("2.1.1.3.249"));
                        }

                        if (light.has("gwlanguage")) {
                            if(light.get("gwlanguage") instanceof String) {
                                deviceObject.setLanguage(light.getString("gwlanguage"));
                            }
                        } else{
                            deviceObject.setLanguage(j.getString("2.1.1.3.247"));
                        }

                        if (light.has("betimer")) {
                            if(light.get("betimer") instanceof Integer) {
                                deviceObject.setAlarmDuration(light.getInt("betimer"));
                            }
                        } else{
                            deviceObject.setAlarmDuration(j.getInt("2.1.1.3.245"));
                        }

                        if (light.has("beepsoundlevel")) {
                            if(light.get("beepsoundlevel") instanceof Integer) {
                                deviceObject.setAlarmVolume(light.getInt("beepsoundlevel"));
                            }
                        } else{
                            deviceObject.setAlarmVolume(j.getInt("2.1.1.3.246"));
                        }

                        if (light.has("lgenable")) {
                            if(light.get("lgenable") instanceof Integer) {
                                deviceObject.setNightLight(light.getInt("lgenable") == 1);
                            }
                        }

                        if (light.has("lgenable_door")) {
                            if(light.get("lgenable_door") instanceof Integer) {
                                deviceObject.setNightDoor(light.getInt("lgenable_door") == 1);
                            }
                        }
                        if (light.has("lgtimer")) {
                            if(light.get("lgtimer") instanceof Integer) {
                                deviceObject.setNightDelay(light.getInt("lgtimer"));
                            }
                        }


                    }

                    deviceObject.setDeviceOnline(true);
                    deviceObject.setDevicetype(DeviceType.HUB.getDeviceTypeId());

                    // The hub is saved as a one-element list and reported through devicesScanned
                    // rather than deviceUpdated.
                    Database.insertList(Arrays.asList(deviceObject));
                    if (deviceListener != null) {
                        deviceListener.devicesScanned(new ArrayList<>(Arrays.asList(deviceObject)));
                    }
                }
        } catch (JSONException e) {
        } catch (UnsupportedEncodingException e) {
        }
    }
    /**
     * Returns data1 followed by data2, so 3 and 4 bytes give 7. If either argument is null the
     * NullPointerException is caught and null is returned, which getDataScan treats as nothing to
     * parse.
     */
    public byte[] combineTwoBytes(byte[] data1, byte[] data2) {
        byte[] combined1 = null;
        try {
            combined1 = new byte[data1.length + data2.length];
            System.arraycopy(data1, 0, combined1, 0, data1.length);
            System.arraycopy(data2, 0, combined1, data1.length, data2.length);
        }catch (Exception ex){
            ex.printStackTrace();
            combined1 = null;
        }
        return combined1;
    }

    /**
     * UDP discovery socket and its thread, replaced by sendUpdateUDPSocket; onPause interrupts the
     * thread and onDestroy stops the socket.
     */
    UDPSocketConnect udp;
    Thread udpThread;

    /**
     * The stats query goes out on every call, whatever lastUpdateTime holds; only the delayed run
     * in updateDeviceData moves lastUpdateTime forward.
     */
    public void sendPlugCheckData(XDevice xDevice) {
        if((System.currentTimeMillis())>(lastUpdateTime+60000)) {
            sendData(ZigbeeGW.MibGet_SmartPlug_Info().getBytes(), xDevice, scanSendPipeListener);
            sendData(ZigbeeGW.GetSmartPlug_onoff().getBytes(), xDevice, scanSendPipeListener);
        }
        sendData(ZigbeeGW.MibGet_SmartPlug_Stats().getBytes(), xDevice, scanSendPipeListener);
    }

    /**
     * Enters the update state before sending, so a reply that parseDataUpdate sees is routed to
     * checkUpdate. With upgrade true, checkUpdate is also called at once to register the outcome
     * listener and start the version and upgrade requests.
     */
    public void sendUpdate(XDevice xDevice, boolean upgrade) {
        updatingFirmware = true;
        getView().showPlugUpdateLoadingDialog();
        sendData(ZigbeeGW.SetZigbeeGW_update(upgrade).getBytes(), xDevice, scanSendPipeListener);
        if (upgrade) {
            checkUpdate(xDevice);
        }
    }

    /**
     * Rejects an empty name with the view's name error; any other name goes to setPlugName.
     */
    public void verifyPlugName(String name, Device device) {
        if (name.length() == 0) {
            getView().showPlugNameError(App.getContext().getString(R.string.label_error_wrong_name));
        } else {
            if (name.length() == 0) {
                getView().showPlugNameError(App.getContext().getString(R.string.label_error_wrong_name));
            } else {
                setPlugName(name,device);
            }
        }
    }

    /**
     * Renames optimistically: the new name is set on the device and its XDevice, and the cloud
     * record is written before the plug itself. For a HUB each object id stored for its MAC is
     * updated, or a new record is created when none exists, and the device property is set; other
     * types are renamed through plugConfigUseCase. Any error restores the old name.
     */
    public void setPlugName(String name,Device device) {
        if(device!=null) {
            String oldPlugName = device.getDevicename();
            getView().showPlugNameLoadingDialog();
            device.setDevicename(name);

            if(device.getXDevice()!=null){
                device.getXDevice().setDeviceName(name);
            }
            // A null JSON from saveToDevice aborts the rename: the old name is restored on both
            // objects and the view shows a generic error.
            JSONObject jsonObject = DeviceManage.getInstance().saveToDevice(device);
            if(jsonObject!=null) {
                // The stored data and the user's device list are fetched together and zipped; the
                // remote writes inside flatMap are blocking calls, so they finish one after
                // another before the subscriber runs.
                getDataUseCase.execute(new GetDataRequest("UserDevices", Arrays.asList("User", "Devices"), App.getUserEmail()))
                        .zipWith(getUserDevicesUseCase.execute(Integer.valueOf(App.getAppid())), (getDataResponse, getUserDevicesResponse) -> new GetDataResponse(getDataResponse, getUserDevicesResponse))
                        .flatMap(getDataResponse -> {
                            LinkedHashMap<String, Device> deviceMap = new LinkedHashMap<>();
                            for (Device device1 : getDataResponse.getDeviceList()) {
                                deviceMap.put(device1.getMacAddress(), device1);
                            }

                            deviceMap.put(device.getMacAddress(),device);
                            if(device.getDevicetype() == DeviceType.HUB.getDeviceTypeId()){
                                List<String> macsForObjectId = getDataResponse.getDeviceMacToObjectId().get(device.getMacAddress());
                                JSONArray deviceJSONArray= new JSONArray();
                                deviceJSONArray.put(DeviceManage.getInstance().saveToDevice(device));
                                    if(macsForObjectId!=null&&macsForObjectId.size()>0) {
                                        SetDataResponse response = null;
                                        for (String objectId : macsForObjectId) {
                                            response = changeDataUseCase.execute(new SetDataRequest("UserDevices", objectId, deviceJSONArray.toString(), App.getUserEmail())).compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                                        }
                                    }else{
                                        SetDataResponse response = null;
                                        response = setDataUseCase.execute(new SetDataRequest("UserDevices", deviceJSONArray.toString(), App.getUserEmail())).compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                                    }
                                    // A NotFoundException from the property call is ignored, so
                                    // the rename still counts as done when that call fails with
                                    // it.
                                    try {
                                        if (device.getXDevice() != null) {
                                            SetDevicePropertyResponse response2 = setDevicePropertyUseCase.execute(new SetDevicePropertyRequest(device.getXDevice().getProductId(), "" + device.getDeviceId(), jsonObject.toString())).compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                                        }
                                    } catch (NotFoundException e) {

                                    }

                            }else {
                                ResponseBody configResponse = plugConfigUseCase.execute(new PlugConfigRequest(Integer.valueOf(device.deviceId), device.getDevicename())).compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                            }

                            return Observable.just(deviceMap);
                        })
                        .compose(RxUI.applyThreadSchedulers())
                        .subscribe(jsonObjectListEntry -> {
                            // After the cloud write, WIFIPLUGM also sends the name over the pipe
                            // and confirms only when the send result is 0; WIFIPLUGO is confirmed
                            // at once. For other types no view call is made here.
                            if(device.getDevicetype()==DeviceType.WIFIPLUGM.getDeviceTypeId()) {
                                sendData(ZigbeeGW.SetPlug_name(name).getBytes(), device.getXDevice(), new SendPipeListener() {
                                    @Override
                                    public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                                        getView().hidePlugNameLoadingDialog();
                                        if (i == 0) {
                                            device.setDevicename(name);
                                            device.getXDevice().setDeviceName(name);
                                            Database.insertDevice(device);
                                            getView().plugNameChanged(device, name);
                                        } else {
                                            getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                                        }

                                    }

                                });
                            }else if(device.getDevicetype()==DeviceType.WIFIPLUGO.getDeviceTypeId()) {
                                getView().hidePlugNameLoadingDialog();
                                device.setDevicename(name);
                                Database.insertDevice(device);
                                getView().plugNameChanged(device, name);
                            }


                        }, throwable -> {
                            throwable.printStackTrace();
                            // Errors restore the old name on the device and its XDevice before
                            // hiding the dialog and showing the error.
                            device.setDevicename(oldPlugName);
                            if(device.getXDevice()!=null) {
                                device.getXDevice().setDeviceName(oldPlugName);
                            }
                            getView().hidePlugNameLoadingDialog();
                            if (throwable instanceof ServerErrorException) {
                                getView().showServerError((((ServerErrorException) throwable).getError().getErrorRes()));
                            } else {
                                getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                            }
                        }, () -> {

                        });
            }else{
                device.setDevicename(oldPlugName);
                device.getXDevice().setDeviceName(oldPlugName);
                getView().hidePlugNameLoadingDialog();
                getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
            }
        }
    }

    /**
     * Removes a plug from the cloud records and then from Database. WIFIPLUGO devices skip the
     * unsubscribe step and return after their own chain; other devices first unsubscribe
     * synchronously, where an HTTP 400 is tolerated and any other exception is rethrown to the
     * caller.
     */
    public void removeDevice(Device device) {
        if(device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()){
            getDataUseCase.execute(new GetDataRequest("UserDevices", Arrays.asList("User", "Devices"), App.getUserEmail()))
                    .zipWith(getUserDevicesUseCase.execute(Integer.valueOf(App.getAppid())), (getDataResponse, getUserDevicesResponse) -> new GetDataResponse(getDataResponse, getUserDevicesResponse))
                    .flatMap(getDataResponse -> {
                        LinkedHashMap<String, Device> deviceMap = new LinkedHashMap<>();
                        for (Device device1 : getDataResponse.getDeviceList()) {
                            deviceMap.put(device1.getMacAddress(), device1);
                        }
                        deviceMap.put(device.getMacAddress(),device);
                        // Inside this branch the type is WIFIPLUGO, so of the three cases only the
                        // plugRemoveUseCase call applies.
                        if(device.getDevicetype() == DeviceType.HUB.getDeviceTypeId()){
                            List<String> macsForObjectId = getDataResponse.getDeviceMacToObjectId().get(device.getMacAddress());

                                if(macsForObjectId!=null&&macsForObjectId.size()>0) {
                                    String response = null;
                                    for (String objectId : macsForObjectId) {
                                        response = deleteDataUseCase.execute(new SetDataRequest("UserDevices", objectId, "", App.getUserEmail())).compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                                    }
                                }
                        }else if(device.getDevicetype() == DeviceType.WIFIPLUG.getDeviceTypeId()||device.getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId()){
                            ResponseBody configResponse = null;
                            configResponse = wifiPlugRemoveUseCase.execute(new PlugRemoveRequest(Integer.valueOf(device.deviceId))).compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                        }else if(device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()){
                            ResponseBody configResponse = null;
                            configResponse = plugRemoveUseCase.execute(new PlugRemoveRequest(Integer.valueOf(device.deviceId))).compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                            }
                        return Observable.just(deviceMap);
                    })
                    .compose(RxUI.applyThreadSchedulers())
                    .subscribe(jsonObjectListEntry -> {
                        Database.removeDevice(device.getMacAddress());
                        Database.getDevices();
                        getView().onPlugRemoved(device);
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (throwable instanceof ServerErrorException) {
                            getView().showServerError((((ServerErrorException) throwable).getError().getErrorRes()));
                        } else {
                            getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                        }
                    }, () -> {

                    });
            return;
        }

        try {
            // The id passed is the device id followed by a fixed suffix; the blocking subscribe
            // makes this finish before the removal chain starts.
            unsubscribeUseCase.execute(new UnsubscribeRequest(device.getDeviceId() + "ferguson"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .toBlocking()
                    .subscribe(unsubscribeReponse -> {

                    }, error -> {
                        if (error instanceof ServerErrorException) {
                            getView().showServerError(((ServerErrorException) error).getError().getErrorRes());
                        }
                    });

        }catch (Exception ex){
            // Only an HTTP 400 is swallowed; anything else leaves removeDevice through
            // Exceptions.propagate before the cloud records are touched.
            if (!((ex instanceof HttpException) && (((HttpException) ex).code() == 400))) {
                throw Exceptions.propagate(ex);
            }
        }

        getDataUseCase.execute(new GetDataRequest("UserDevices", Arrays.asList("User", "Devices"), App.getUserEmail()))
                .zipWith(getUserDevicesUseCase.execute(Integer.valueOf(App.getAppid())), (getDataResponse, getUserDevicesResponse) -> new GetDataResponse(getDataResponse, getUserDevicesResponse))
                .flatMap(getDataResponse -> {
                    LinkedHashMap<String, Device> deviceMap = new LinkedHashMap<>();
                    for (Device device1 : getDataResponse.getDeviceList()) {
                        deviceMap.put(device1.getMacAddress(), device1);
                    }
                    deviceMap.put(device.getMacAddress(),device);
                    // Removal by type: a HUB deletes every object stored for its MAC, WIFIPLUG and
                    // WIFIPLUGM go through wifiPlugRemoveUseCase, and WIFIPLUGO through
                    // plugRemoveUseCase.
                    if(device.getDevicetype() == DeviceType.HUB.getDeviceTypeId()){
                        List<String> macsForObjectId = getDataResponse.getDeviceMacToObjectId().get(device.getMacAddress());

                        if(macsForObjectId!=null&&macsForObjectId.size()>0) {
                            String response = null;
                            for (String objectId : macsForObjectId) {
                                response = deleteDataUseCase.execute(new SetDataRequest("UserDevices", objectId, "", App.getUserEmail())).compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                            }
                        }
                    }else if(device.getDevicetype() == DeviceType.WIFIPLUG.getDeviceTypeId()||device.getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId()){
                        ResponseBody configResponse = null;
                        configResponse = wifiPlugRemoveUseCase.execute(new PlugRemoveRequest(Integer.valueOf(device.deviceId))).compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                    }else if(device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()){
                        ResponseBody configResponse = null;
                        configResponse = plugRemoveUseCase.execute(new PlugRemoveRequest(Integer.valueOf(device.deviceId))).compose(RxUI.applyThreadSchedulers()).toBlocking().single();
                    }
                    return Observable.just(deviceMap);
                })
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(jsonObjectListEntry -> {
                    // Local removal and the view update happen only after the remote steps
                    // succeed.
                    Database.removeDevice(device.getMacAddress());
                    Database.getDevices();
                    getView().onPlugRemoved(device);
                }, throwable -> {
                    throwable.printStackTrace();
                    if (throwable instanceof ServerErrorException) {
                        getView().showServerError((((ServerErrorException) throwable).getError().getErrorRes()));
                    } else {
                        getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                    }
                }, () -> {

                });
    }

    /**
     * Starts a refresh cycle: for each device with an XDevice any pending run is cancelled and the
     * check data is sent now and again after scanTimeout. The delayed run calls updateDeviceData
     * with the whole list, so the first run to fire cancels the other devices' pending runs,
     * provided their keys match as described at plugHeimanRefreshHandlers, and a single cycle
     * continues for the list.
     */
    public void updateDeviceData(List<Device> devices) {
        for (Device dev : devices) {
            XDevice xDevice = dev.getXDevice();
            if (xDevice != null) {
                stopHeimanUpdateDeviceData(xDevice);
                sendPlugCheckData(xDevice);
                // Handler() binds to the calling thread's Looper, so updateDeviceData must be
                // called from a thread that has one; the delayed runs then stay on that thread.
                Handler refreshHandler=new Handler();
                refreshHandler.postDelayed(() -> {
                    if (dev.getXDevice() != null) {
                        sendPlugCheckData(dev.getXDevice());
                    }
                    updateDeviceData(devices);
                    // Worked timing with lastUpdateTime 0: at 0 s all queries go out; at 8 s they
                    // go out again and lastUpdateTime becomes 8 s; from 16 s only stats are sent
                    // until a run after 68 s, such as the one at 72 s, sends the full set and
                    // moves lastUpdateTime again.
                    if (System.currentTimeMillis() > lastUpdateTime + 60000) {
                        lastUpdateTime=System.currentTimeMillis();
                    }
                }, scanTimeout);

                plugHeimanRefreshHandlers.put(dev.getMacAddress(),refreshHandler);
            }
        }

    }

    /**
     * Cancels the pending refresh for one XDevice, looked up by its formatted MAC; nothing happens
     * when no entry matches.
     */
    public void stopHeimanUpdateDeviceData(XDevice device) {
        if(plugHeimanRefreshHandlers.containsKey(TextUtil.formatMacAddress(device.getMacAddress()))) {
            plugHeimanRefreshHandlers.get(TextUtil.formatMacAddress(device.getMacAddress())).removeCallbacksAndMessages(null);
        }

    }
    /**
     * Cancels every pending refresh; the Handlers stay in the map.
     */
    public void stopAllHeimanUpdateDeviceData(){
        for(Handler handler:plugHeimanRefreshHandlers.values()){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sends a countdown to the plug. The loading dialog is hidden when the SDK reports the local
     * send result, whatever the result code.
     */
    public void sendPlugCountdown(boolean countdownPlugStatus, int countdown, Device device) {
        getView().showCountdownLoadingDialog();
        sendData(ZigbeeGW.SetSmartPlug_countdown(countdownPlugStatus, countdown).getBytes(), device.getXDevice(), new SendPipeListener() {
            @Override
            public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                getView().hideCountdownLoadingDialog();
            }

        });

    }
    /**
     * Same pattern as sendPlugCountdown, for the remove command.
     */
    public void removePlugCountdown(Device device) {
        getView().showCountdownLoadingDialog();
        sendData(ZigbeeGW.RemoveSmartPlug_countdown().getBytes(), device.getXDevice(), new SendPipeListener() {
            @Override
            public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                getView().hideCountdownLoadingDialog();
            }

        });

    }

    /**
     * Sends a switch-state query to a WIFIPLUGO plug. The query type is 0 when the plug is online
     * and local, 2 when online but remote, and 1 when offline. Only type 0 is written to the
     * plug's TCP connection; the others go through CrashApplication.sendCMD. The connection is
     * created on first call anyway, using the IP known then, and its replies come back through
     * tcpSocketCallback.
     */
    private void sendInfoCmdPlug(Device device) {
        CrashApplication mCra = App.getInstance();
        TDO builder = new CTDO();
        TCPSocketConnect_a plugSocketConnect = plugConnect.get(device.getMacAddress());
        if(plugSocketConnect==null){
            plugSocketConnect = new TCPSocketConnect_a(tcpSocketCallback, handlerPlugO, App.getContext());
            plugSocketConnect.setAddress(device.getIp(), Constant.plugPort());
            new Thread(plugSocketConnect).start();
            plugConnect.put(device.getMacAddress(),plugSocketConnect);
        }
        byte[] bytes = builder.WriteQuerySwitchData(device.isDeviceOnline() ? (device.isLocally() ? 0 : 2) : 1, TextUtil.formatMacAddressWithColon(device.getMacAddress()), NetworkUtil.getMacAdress(App.getContext()));
        if (device.isDeviceOnline() && device.isLocally()) {
            plugSocketConnect.write(bytes);
        } else {
            mCra.sendCMD(bytes);
        }
    }

    /**
     * WIFIPLUGO plugs get a GPIO command, 1 for on and 0 for off, with the same type rule and
     * routing as sendInfoCmdPlug. Other plugs get the on/off pipe command; once the local send
     * result is 0, a one-shot listener waits for an event with messageType 7 from this device and
     * then asks for the switch state again.
     */
    public void sendPlugOnOff(boolean on, Device device) {
        if (device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
             TDO builder = new CTDO();
             int mType=1;
             if (device.isDeviceOnline()) {
                 if (device.isLocally()) {
                     mType = 0;
                 } else {
                     mType = 2;
                 }
             }

             // Both MACs go into the command: the plug's in colon form and the phone's from
             // NetworkUtil.
             byte[] bytes = builder.SetGPIOData(on?1:0, mType, TextUtil.formatMacAddressWithColon(device.getMacAddress()), NetworkUtil.getMacAdress(App.getContext()));
             TCPSocketConnect_a plugSocketConnect = plugConnect.get(device.getMacAddress());
             if(plugSocketConnect==null){
                 plugSocketConnect = new TCPSocketConnect_a(tcpSocketCallback, handlerPlugO, App.getContext());
                 plugSocketConnect.setAddress(device.getIp(), Constant.plugPort());
                 new Thread(plugSocketConnect).start();
                 plugConnect.put(device.getMacAddress(),plugSocketConnect);
             }
             if (mType == 0) {
                 plugSocketConnect.write(bytes);
             } else {
                 App.getInstance().sendCMD(bytes);
             }
        } else {
            sendData(ZigbeeGW.SetSmartPlug_onoff(on).getBytes(), device.getXDevice(), new SendPipeListener() {
                @Override
                public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                    if(i==0){
                        SendPipeXlinkNetListener listener = new SendPipeXlinkNetListener() {
                            @Override
                            public void onEventNotify(EventNotify eventNotify) {
                                super.onEventNotify(eventNotify);
                                if(eventNotify.messageType==7 && eventNotify.formId==device.getXDevice().getDeviceId()) {
                                    sendCheckPlugOnOff(device);
                                    XlinkAgent.getInstance().removeListener(this);
                                }
                            }

                            @Override
                            public void onRecvPipeData(short msgID, XDevice xDevice1, byte[] msg) {
                            }

                            @Override
                            public void onRecvPipeSyncData(short msgID, XDevice xDevice1, byte[] msg) {
                            }
                        };
                        // The listener is also kept in listeners, so bindView and unbindView
                        // manage it with the others.
                        XlinkAgent.getInstance().addXlinkListener(listener);
                        listeners.add(listener);
                    }
                }

            });

        }
    }

    /**
     * WIFIPLUGO plugs get a lock command with the same type rule and routing as sendInfoCmdPlug;
     * for any other type only the update loading dialog is shown and nothing is sent.
     */
    public void sendPlugLock(boolean locked, Device device) {
        if (device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
             TDO builder = new CTDO();
             int mType=1;
             if (device.isDeviceOnline()) {
                 if (device.isLocally()) {
                     mType = 0;
                 } else {
                     mType = 2;
                 }
             }

             byte[] bytes = builder.SetLockData(locked, mType, TextUtil.formatMacAddressWithColon(device.getMacAddress()), NetworkUtil.getMacAdress(App.getContext()));
             TCPSocketConnect_a plugSocketConnect = plugConnect.get(device.getMacAddress());
             if(plugSocketConnect==null){
                 plugSocketConnect = new TCPSocketConnect_a(tcpSocketCallback, handlerPlugO, App.getContext());
                 plugSocketConnect.setAddress(device.getIp(), Constant.plugPort());
                 new Thread(plugSocketConnect).start();
                 plugConnect.put(device.getMacAddress(),plugSocketConnect);
             }
             if (mType == 0) {
                 plugSocketConnect.write(bytes);
             } else {
                 App.getInstance().sendCMD(bytes);
             }
        } else {
            getView().showPlugUpdateLoadingDialog();
        }
    }

    /**
     * WIFIPLUGO plugs are asked through sendInfoCmdPlug; other plugs get the on/off pipe query
     * with a listener that ignores the send result.
     */
    public void sendCheckPlugOnOff(Device device) {
        if (device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
            sendInfoCmdPlug(device);
        } else {
            sendData(ZigbeeGW.GetSmartPlug_onoff().getBytes(), device.getXDevice(),
                    new SendPipeListener() {
                        @Override
                        public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                        }

                    });

        }
    }

    /**
     * Reads the switch state from PL key 2.1.1.4.1, a Boolean or an Integer where 1 means on. The
     * device is found by formatted MAC, and the state is only passed to the view, not saved.
     */
    private void parseDataPlugSwitch(byte[] msg, XDevice xDevice) {
            try {
                String json = new String(msg, "UTF-8");
                JSONObject j = new JSONObject(json).getJSONObject("PL");


                Device device = Database.getDevice(com.calterel.commons.utils.TextUtil.formatMacAddress(xDevice.getMacAddress()));
                if (device != null) {

                    if(j.get("2.1.1.4.1") instanceof Boolean) {
                        boolean on = j.getBoolean("2.1.1.4.1");
                        if (getView() != null) {
                            getView().onPlugSwitchChange(device, on);
                        }
                    }else if(j.get("2.1.1.4.1") instanceof Integer){
                        boolean on = j.getInt("2.1.1.4.1")==1;
                        if (getView() != null) {
                            getView().onPlugSwitchChange(device, on);
                        }
                    }
                }

            } catch (JSONException e) {
            } catch (UnsupportedEncodingException e) {
            }
    }
    /**
     * Builds a colon-separated MAC from six bytes of a frame. With remote true, or for any message
     * other than 291, it reads bytes 9 down to 4; for a local 291 frame it reads bytes 48 to 53 in
     * order. Each byte's Integer.toHexString goes through BufferAnalysis.concat and is padded with
     * a leading 0 when one character comes back, so a single a becomes 0a.
     */
    public String getMacFromByteBuffer(byte[] m_buffer, int what,boolean remote) {
        String unLockedMac = "";
        if(what!=291|| remote) {
            String mac1 = com.brirevel.util.BufferAnalysis.concat(Integer.toHexString((0xFF & m_buffer[9])));
            String mac2 = com.brirevel.util.BufferAnalysis.concat(Integer.toHexString((0xFF & m_buffer[8])));
            String mac3 = com.brirevel.util.BufferAnalysis.concat(Integer.toHexString((0xFF & m_buffer[7])));
            String mac4 = com.brirevel.util.BufferAnalysis.concat(Integer.toHexString((0xFF & m_buffer[6])));
            String mac5 = com.brirevel.util.BufferAnalysis.concat(Integer.toHexString((0xFF & m_buffer[5])));
            String mac6 = com.brirevel.util.BufferAnalysis.concat(Integer.toHexString((0xFF & m_buffer[4])));
            if (mac1.length() == 1) {
                mac1 = "0" + mac1;
            }
            if (mac2.length() == 1) {
                mac2 = "0" + mac2;
            }
            if (mac3.length() == 1) {
                mac3 = "0" + mac3;
            }
            if (mac4.length() == 1) {
                mac4 = "0" + mac4;
            }
            if (mac5.length() == 1) {
                mac5 = "0" + mac5;
            }
            if (mac6.length() == 1) {
                mac6 = "0" + mac6;
            }
            unLockedMac = mac1 + ":" + mac2 + ":" + mac3 + ":" + mac4 + ":" + mac5 + ":" + mac6;
            return unLockedMac;
        }else{
            // the MAC occupies bytes 48..53
            if (m_buffer.length < 54) return "";
            String mac1 = com.brirevel.util.BufferAnalysis.concat(Integer.toHexString((0xFF & m_buffer[48])));
            String mac2 = com.brirevel.util.BufferAnalysis.concat(Integer.toHexString((0xFF & m_buffer[49])));
            String mac3 = com.brirevel.util.BufferAnalysis.concat(Integer.toHexString((0xFF & m_buffer[50])));
            String mac4 = com.brirevel.util.BufferAnalysis.concat(Integer.toHexString((0xFF & m_buffer[51])));
            String mac5 = com.brirevel.util.BufferAnalysis.concat(Integer.toHexString((0xFF & m_buffer[52])));
            String mac6 = com.brirevel.util.BufferAnalysis.concat(Integer.toHexString((0xFF & m_buffer[53])));
            if (mac1.length() == 1) {
                mac1 = "0" + mac1;
            }
            if (mac2.length() == 1) {
                mac2 = "0" + mac2;
            }
            if (mac3.length() == 1) {
                mac3 = "0" + mac3;
            }
            if (mac4.length() == 1) {
                mac4 = "0" + mac4;
            }
            if (mac5.length() == 1) {
                mac5 = "0" + mac5;
            }
            if (mac6.length() == 1) {
                mac6 = "0" + mac6;
            }
            unLockedMac = mac1 + ":" + mac2 + ":" + mac3 + ":" + mac4 + ":" + mac5 + ":" + mac6;
            return unLockedMac;
        }
    }

    /**
     * WIFIPLUG and WIFIPLUGM plugs get four pipe queries, for info, name, on/off and stats;
     * WIFIPLUGO plugs get one state query through sendInfoCmdPlug. Other types are ignored.
     */
    public void getPlugInfo(Device device) {
        if(device.getDevicetype()==DeviceType.WIFIPLUGM.getDeviceTypeId()||device.getDevicetype()==DeviceType.WIFIPLUG.getDeviceTypeId()){
            sendData(ZigbeeGW.MibGet_SmartPlug_Info().getBytes(), device.getXDevice(), scanSendPipeListener);
            sendData(ZigbeeGW.MibGet_SmartPlug_Name().getBytes(), device.getXDevice(), scanSendPipeListener);
            sendData(ZigbeeGW.GetSmartPlug_onoff().getBytes(), device.getXDevice(), scanSendPipeListener);
            sendData(ZigbeeGW.MibGet_SmartPlug_Stats().getBytes(), device.getXDevice(), scanSendPipeListener);
        }else if(device.getDevicetype()==DeviceType.WIFIPLUGO.getDeviceTypeId()){
            sendInfoCmdPlug(device);
        }

    }

    /**
     * Fetches the device list through the helper presenter unless the view is gone or the screen
     * is paused, in which case PausedRunningException ends the chain and only hides the loading
     * view. On success the loading view is hidden and App.unblockUpdatedToken is called;
     * AlreadyRunningException and server errors leave it blocked, while other errors unblock it
     * and show a generic error.
     */
    public void getDevices() {
        getDevicesSubscription=Observable.fromCallable(()->{
                return true;
        }).observeOn(Schedulers.io())
                .flatMap(result->{
                    if(getView()==null|| paused){
                        throw new SystemPresenter.PausedRunningException();
                    }
                    return Observable.just(true);
                })
                          .flatMap(result -> systemHeimanPresenter.getDevicesNew())
                .observeOn(Schedulers.io())
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(deviceWrappersListEntry -> {
                    if(getView()!=null) {
                        getView().hideLoading();
                    }
                    App.unblockUpdatedToken();
                }, e -> {
                    if(e instanceof Exception){
                        ((Exception) e).printStackTrace();
                    }
                    if (e instanceof ServerErrorException) {
                        getView().showServerError((((ServerErrorException) e).getError().getErrorRes()));
                    } else {
                        if(e instanceof SystemPresenter.AlreadyRunningException){

                        }else {
                            App.unblockUpdatedToken();
                            if (e instanceof SystemPresenter.PausedRunningException) {
                                if (getView() != null) {
                                    getView().hideLoading();
                                }
                            } else {
                                if (getView() != null) {
                                    getView().showError(App.getContext().getString(R.string.label_error_something_wrong));
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Requests the total consumption since local midnight seven days ago, sent in GMT to match the
     * literal Z. Seconds and milliseconds are kept from the current time.
     */
    public void getPlugTotalEnergyConsumptionForPlug(int deviceId) {
                    SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    formatTime.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
                    Calendar dayStart = Calendar.getInstance();
                    dayStart.add(Calendar.DAY_OF_YEAR, -7);
                    dayStart.set(Calendar.HOUR_OF_DAY, 0);
                    dayStart.set(Calendar.MINUTE, 0);
        Log.e("dayStart",formatTime.format(dayStart.getTime()));
                    // A new map per call, cleared before the put, so each posted value holds a
                    // single entry keyed by device id.
                    HashMap energyHashMap=new HashMap<>();
                    // The last observeOn moves callbacks to an io thread, so they post to LiveData
                    // and reach views through App.lastActivity.runOnUiThread, which requires
                    // App.lastActivity to be set.
                    plugTotalEnergyConsuptionUseCase.execute(new PlugTotalEnergyConsuptionRequest(Integer.valueOf(deviceId),formatTime.format(dayStart.getTime())))
                            .compose(RxUI.applyThreadSchedulers())
                            .doOnError(Throwable::printStackTrace)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Subscriber<PlugTotalEnergyConsuptionResponse>() {
                                @Override
                                public void onCompleted() {
                                    // On completion the error view is hidden and the pipe
                                    // connection is restored: start when not connected locally, or
                                    // login with the app id and auth when local but not connected
                                    // to the outer network.
                                    App.lastActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (swipeRefreshLayout != null) {
                                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                                swipeRefreshLayout.setRefreshing(false);
                                            }
                                            if (errorLayout != null) {
                                                errorLayout.setVisibility(View.GONE);
                                            }

                                            if (!XlinkAgent.getInstance().isConnectedLocal()) {
                                                XlinkAgent.getInstance().start();
                                            } else {
                                                if (!XlinkAgent.getInstance().isConnectedOuterNet()) {
                                                    XlinkAgent.getInstance().login(App.getAppid(), App.getAuth());
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {

                                    Log.e("onError PlugPresenter", "" + e.getMessage());
                                    // An error shows the error view and stops the refresh spinner
                                    // without posting a value.
                                    App.lastActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (swipeRefreshLayout != null) {
                                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                                swipeRefreshLayout.setRefreshing(false);
                                            }
                                            if (errorLayout != null) {
                                                errorLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onNext(PlugTotalEnergyConsuptionResponse plugTotalEnergyConsuptionResponse) {
                                                Device device=Database.getDevice(deviceId);
                                                // Only a positive total is posted; zero or a
                                                // negative total leaves the previous value in
                                                // totalKwh.
                                                if(plugTotalEnergyConsuptionResponse.getTotalEnergyConsumption()>0) {
                                                    energyHashMap.clear();
                                                    energyHashMap.put(device.getDeviceId(), plugTotalEnergyConsuptionResponse.getTotalEnergyConsumption());
                                                    ((MutableLiveData<HashMap>) totalKwh).postValue(energyHashMap);
                                                }
                                    App.lastActivity.runOnUiThread(new Runnable() {
                                        public void run() {

                                            if (errorLayout != null) {
                                                errorLayout.setVisibility(View.GONE);
                                            }

                                            if (swipeRefreshLayout != null) {
                                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                                swipeRefreshLayout.setRefreshing(false);
                                            }


                                        }
                                    });

                                }
                            });


    }

    public LiveData<HashMap>getTotalkwh(){
        return totalKwh;
    }
    /**
     * Fetches monthly power statistics for a plug and stores each month as an ELECTRICITY_O Alarm
     * tagged with the plug's MAC; the second request argument is a constant.
     */
    private void getElectricity(String zigbeemac) {
        String mac = TextUtil.formatMacAddressWithColon(zigbeemac);
        getPowerStatisticsUseCase.execute(new PowerStatisticsRequest(mac, "203.0.113.10"))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(powerStatisticsResponse -> {
                    List<Alarm> alarms = new ArrayList<>();
                    for (PowerStatistics ogemrayAlarms : powerStatisticsResponse.getList()) {
                        // Date of each entry: set the month and year, add one month, go to day 1
                        // and step back one day, which lands on the last day of the given month;
                        // HOUR, MINUTE, SECOND and MILLISECOND are then set to 0.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.MONTH, ogemrayAlarms.getMonth() - 1);
                        calendar.set(Calendar.YEAR, ogemrayAlarms.getYear());
                        calendar.add(Calendar.MONTH, 1);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.add(Calendar.DAY_OF_YEAR, -1);
                        calendar.set(Calendar.HOUR, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        Alarm alarm = new Alarm(true, Alarm.Type.ELECTRICITY_O);
                        alarm.setZigbeemac(zigbeemac);
                        // Power is formatted with four decimals in Locale.US, so 1.23456 becomes
                        // 1.2346 with a dot on any device locale.
                        alarm.setElectricity(String.format(Locale.US, "%.4f", ogemrayAlarms.getPower()));
                        alarm.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime()));
                        alarm.setCreate_date(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(calendar.getTime()));
                        // The message id depends only on MAC, month and year, so fetching the same
                        // month again produces the same id.
                        alarm.setMessageID("ogemray_" + zigbeemac+"_"+ogemrayAlarms.getMonth()+"_"+ogemrayAlarms.getYear());
                        alarms.add(alarm);
                    }
                    // Insert first, then drop outdated alarms, then notify observers, so the
                    // notification sees the final set.
                    Database.insertList(alarms);
                    Database.removeOutdatedAlarms();
                    Database.notifyAlarmsChanged();
                },e->{
                    e.printStackTrace();
                });
    }

    /**
     * Refreshes the stored brirevel login command from the first saved Phone, or an empty Phone when
     * none exists, then marks each device as offline and restarts UDP discovery.
     */
    public void getDevicesPlugONew(List<DeviceWrapper> devices) {

        if (App.lastActivity!=null){
            ArrayList<Phone> phones = Phone.selectAll(App.lastActivity);
            Phone mPhone = new Phone();
            if (!phones.isEmpty()) {
                mPhone = phones.get(0);
            }
        try {
            // Any failure building the login command is ignored and setLoginCMD is skipped.
            byte[] loginCMD = new CTDO().getLogin_CMD2_0(0L, App.lastActivity, mPhone, 0);
                App.getInstance().setLoginCMD(loginCMD);
        } catch (Exception ex){

        }
    }
        // Each wrapper's device goes through the single-device overload, then one UDP restart
        // covers them all.
        for (DeviceWrapper wrapper : devices) {
            getDevicesPlugONew(wrapper.getDevice());
        }
        sendUpdateUDPSocket();
    }
    /**
     * Replaces the UDP discovery socket: the old one loses its callback before it stops, so it
     * reports nothing more, and its thread is interrupted. The new socket sends to
     * Constant.plugBroadcastHost() on Constant.plugPort(), reports through udpSocketCallback and
     * runs on a new thread; a failure to start is ignored.
     */
    public void sendUpdateUDPSocket(){
            if(udp != null){
                udp.setUDPSocketCallback(null);
                udp.stop();
            }
            if(udpThread!=null){
                udpThread.interrupt();
            }
            udp = new CustomUDPSocketConnect(App.getContext());
            udp.setSendAddress(Constant.plugBroadcastHost(), Constant.plugPort());

            udp.setUDPSocketCallback(udpSocketCallback);
            udpThread = new Thread(udp);
        try {
            udpThread.start();
        }catch (Exception ex){

        }
    }

    /**
     * One callback instance handed to every UDP socket that sendUpdateUDPSocket creates.
     */
    public SystemPresenter.CustomUDPSocketCallback udpSocketCallback = new SystemPresenter.CustomUDPSocketCallback();
    /**
     * For WIFIPLUGO devices, resets the state tables to status 1, installs the TCP service
     * callback, sends a seek command for every known brirevel device, whether online or offline,
     * fetches monthly electricity, and saves and reports the device.
     */
    public void getDevicesPlugONew(Device device) {

        if (device!=null) {
            if (device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
                SceneHelper sh = new SceneHelper(App.getContext());
                try {
                    SQLiteDatabase db = sh.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("version", device.getVersionText());
                    values.put("type", device.getVersionType());
                    values.put("mac", TextUtil.formatMacAddressWithColon(device.getMacAddress()));
                    // Status 1 is written for the plug here; a later 546 or 547 message for it
                    // writes status 0.
                    values.put("status", 1);
                    values.put("wifimac", device.getWifiMac());
                    Cursor cursor = db.query("device_service_state", new String[]{"mac"}, "mac=?", new String[]{TextUtil.formatMacAddressWithColon(device.getMacAddress())}, null, null, null);
                    if (cursor.getCount() > 0) {
                        db.update("device_service_state", values, "mac=?", new String[]{TextUtil.formatMacAddressWithColon(device.getMacAddress())});
                    } else {
                        db.insert("device_service_state", null, values);
                    }
                    cursor.close();
                    db.close();
                } catch (Exception ex){
                    ex.printStackTrace();
                }
                // The Alarms row is saved with status 1 and err ok, or created with err ok when
                // missing.
                DeviceList dl = Alarms.getaaDevice(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(device.getMacAddress()));
                if (dl != null) {
                    dl.status = 1;
                    dl.err = "ok";
                    Alarms.setDevice22(App.getContext(), dl);
                } else {
                    dl = new DeviceList(device.getMacAddress(), device.getDevicename(), device.getIp(), "ok", (short) 0, 0, 0, 0, "", "");
                    Alarms.addDevice(App.getContext(), dl);
                }
                dl.status = 1;

                CrashApplication mCra = App.getInstance();
                // Installs SystemPresenter.Callback_2, not the Callback_2 of this class, as the
                // TCP service callback, and enables networking in CrashApplication.
                mCra.setTcpSeviceCallback(new SystemPresenter.Callback_2());
                if (App.lastActivity != null) {
                    mCra.setActivity(App.lastActivity);
                }
                mCra.setNetWorking(true);

                String My_Phone_Mac = NetworkUtil.getMacAdress(App.getContext());
                ArrayList<OffLineDevice> offLineDevices = Alarms.GetOffLineDevice(App.getContext().getContentResolver(),
                        0);

                ArrayList<OffLineDevice> onLineDevices = Alarms.GetONLineDevice(App.getContext().getContentResolver(),
                        0);
                // The offline list, when present, is extended in place with the online entries;
                // otherwise the online list is used alone, and nothing is sent when both are null.
                ArrayList<OffLineDevice> alldivs;
                if (offLineDevices != null) {
                    if (onLineDevices != null) {
                        alldivs = offLineDevices;
                        for (int i = 0; i < onLineDevices.size(); i++) {
                            alldivs.add(onLineDevices.get(i));
                        }
                    } else {
                        alldivs = offLineDevices;
                    }
                } else {
                    alldivs = onLineDevices;
                }
                if (alldivs != null) {

                    // A seek command goes to every listed MAC through CrashApplication; an
                    // exception stops the remaining sends silently.
                    try {
                        for (int index = 0; index < alldivs.size(); index++) {
                            String device_mac = alldivs.get(index).getMac();
                            int device_kind = alldivs.get(index).getStatus();
                            byte[] loginBuffer = new CTDO().seek(TextUtil.formatMacAddressWithColon(device_mac), My_Phone_Mac);
                            mCra.sendCMD(loginBuffer);


                        }
                    }catch (Exception ex){

                    }


                }

               // After the requests, monthly electricity is fetched, the device is saved, and it
               // is reported to deviceListener when one is set.
               getElectricity(device.getMacAddress());
               Database.insertDevice(device);
               if (deviceListener != null) {
                    Log.e("DeviceListener3",""+device.isDeviceOnline()+" online");
                 deviceListener.deviceUpdated(device);
             }
            }
        }
    }

}
