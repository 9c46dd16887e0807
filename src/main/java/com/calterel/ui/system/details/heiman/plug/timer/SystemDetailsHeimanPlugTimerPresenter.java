/*
 * Drives the timer screen of a smart plug over two transports, chosen by device type. WIFIPLUGM
 * and WIFIPLUG plugs exchange JSON over the Xlink pipe. sendData writes a command, and replies
 * reach scanXlinkNetListener, then getDataScan, which reassembles frames, then
 * parseDataPlugTimers, which replaces the plug's stored timers and tells the view. WIFIPLUGO plugs
 * get binary commands built by CTDO. These are written either on a per-plug TCP link from
 * plugConnection or through the CrashApplication service, depending on whether the plug is online
 * and local. Their replies, together with the UDP scan started by initPlugO, become Messages for
 * handlerPlugO, whose own thread updates device records and rebuilds timers in updateTimers;
 * shared state across these paths is the partial frame in datat, the open TCP links,
 * plugInitialized and the pending enable change in lastTimerChanged and lastDeviceChanged.
 */
package com.calterel.ui.system.details.heiman.plug.timer;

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

import com.calterel.App;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.Timer;
import com.calterel.services.utils.CTDO;
import com.calterel.services.utils.CustomUDPSocketConnect;
import com.calterel.services.utils.NetworkUtil;
import com.merhold.mvplibrary.BasePresenter;
import com.brirevel.network.Alarm;
import com.brirevel.network.Alarms;
import com.brirevel.network.DeviceList;
import com.brirevel.network.OffLineDevice;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pipe.json.ZigbeeGW;
import pipe.util.XlinkUtils;

import rx.Observable;

import timber.log.Timber;

/**
 * The view is called from handlerPlugO's HandlerThread (through updateTimers and the 1110/546/547
 * handling) as well as from Xlink callbacks and send listeners. View implementations therefore
 * receive some of these calls away from the main thread.
 */
public class SystemDetailsHeimanPlugTimerPresenter extends BasePresenter<SystemDetailsHeimanPlugTimerView> {
    
    /**
     * Read only by the Xlink state-change callback, to ignore other devices. setPlug must run
     * before state changes can arrive, since that callback dereferences it.
     */
    Device plug;
    public void setPlug(Device d){
        plug = d;
    }
    
    
    // Plug O region
        String TAG = "SystemDetailsHeimanPres";
    
        /**
         * Lets the 546 and 547 handlers send one status query per resume. It is set after the
         * first query and cleared again in onResume.
         */
        private boolean plugInitialized = false;
    
    
        /**
         * Turns "action-plugo-message" broadcasts back into handlerPlugO Messages, rebuilding
         * what, obj and data from the extras that the senders in this class put on the intent. obj
         * is a MAC string for 546 and 547, and a Bundle holding the raw frame under "buffer" for
         * 291 and 1110. While handlerPlugO is null the broadcast is dropped.
         */
        BroadcastReceiver receiverPlugO = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(handlerPlugO!=null) {
                    Message message = new Message();
                    message.what = intent.getIntExtra("what",0);
                    // get("obj") reads the extra as a plain object, so both the String and the
                    // Bundle forms pass through. An intent with no extras makes getExtras() return
                    // null and this line throw.
                    message.obj = intent.getExtras().get("obj");
                    message.setData(intent.getBundleExtra("data"));
                    handlerPlugO.sendMessage(message);
                }
        
        
            }
        };
    
        /**
         * The UDP scan started by initPlugO. It is replaced on each initPlugO call and stopped in
         * onDestroy.
         */
        UDPSocketConnect udp;
        /**
         * TCP links to WIFIPLUGO plugs, keyed by the MAC exactly as Device.getMacAddress returns
         * it, not the formatted form. plugConnection fills it and onDestroy disconnects every
         * entry.
         */
        HashMap<String, TCPSocketConnect_a>  plugConnect = new HashMap<>();
    
        /**
         * Created in the constructor on a dedicated HandlerThread. PlugO socket replies, UDP scan
         * events and re-posted broadcasts are funnelled here, so the database updates they cause
         * run one at a time in arrival order.
         */
        Handler handlerPlugO = null;
        /**
         * The pending enable change for a WIFIPLUGO timer, set by setPlugTimerEnabled. The next
         * updateTimers call reports it through onTimerEnableChanged instead of refreshing the
         * whole list, then clears both fields.
         */
        Device lastDeviceChanged = null; Timer lastTimerChanged = null;
        /**
         * Handlers whose pending callbacks and messages are removed in onDestroy.
         */
        HashMap<String , Handler> plugRefreshHandlers = new HashMap<>();
        /**
         * Here it initializes the plug O handler and register the receiverPlugO broadcast
         * receiver for listening incoming messages from the UDP socket connection.
         */
        public SystemDetailsHeimanPlugTimerPresenter() {
            // The receiver posts only when handlerPlugO is non-null, so a broadcast handled before
            // initHandlerPlugO has run is simply dropped.
            App.getContext().registerReceiver(receiverPlugO, new IntentFilter("action-plugo-message"), Context.RECEIVER_NOT_EXPORTED);
            // handlerPlugO must exist before initPlugO, plugConnection or any PlugO send runs,
            // because those paths pass it on or post to it.
            initHandlerPlugO();
        }
    
        @Override
        public void bindView(SystemDetailsHeimanPlugTimerView view) {
            super.bindView(view);
            // Adding the listener here lets pipe replies reach getDataScan. unbindView removes it,
            // so replies that arrive while unbound are not parsed.
            XlinkAgent.getInstance().addXlinkListener(scanXlinkNetListener);
        }
    
        /**
         * Xlink events for the pipe path. Pipe data, both normal and sync, goes to getDataScan. A
         * disconnect ends the loading dialog and shows the error layout. A state change of the
         * current plug updates its online flag.
         */
        XlinkNetListener scanXlinkNetListener = new XlinkNetListener() {
            @Override
            public void onStart(int i) {
            
            }
        
            @Override
            public void onDisconnect(int i) {
                // getView() is not null-checked here, so this callback relies on the view being
                // bound. bindView and unbindView add and remove the listener to match.
                getView().hideTimerLoadingDialog();
                getView().showLayoutError();
            }
        
            @Override
            public void onLocalDisconnect(int i) {
                Log.e("TimerOnLocalDisconnect", "disconnected");
            }
        
        
            @Override
            public void onLogin(int i) {
            
            }
        
            @Override
            public void onRecvPipeData(short i, XDevice xDevice, byte[] bytes) {
                // Normal and sync pipe data feed the same reassembly, so their frames share the
                // partial buffer in datat.
                getDataScan(bytes,  xDevice) ;
            
            }
        
            @Override
            public void onDataPointUpdate(XDevice xDevice, List<DataPoint> list, int i) {
            }
        
            @Override
            public void onDeviceStateChanged(XDevice xDevice, int i) {
                // Only events for the plug given to setPlug are handled.
                if(xDevice.getDeviceId()==plug.getDeviceId()) {
                    Device d = Database.getDevice(xDevice.getDeviceId());
                    
                    // State codes -3 and -1 count as online and any other value as offline. Only
                    // the in-memory object changes; nothing here saves it back to Database.
                    d.setDeviceOnline(i == -3 || i == -1);
                    
                    // The view is told only when the plug has gone offline; coming back online is
                    // not reported from this callback.
                    if(getView()!=null){ if (!d.isDeviceOnline()) getView().onDeviceStateChanged(d); }
                }
            }
        
            @Override
            public void onRecvPipeSyncData(short i, XDevice xDevice, byte[] bytes) {
                getDataScan(bytes,  xDevice);
            }
        
            @Override
            public void onEventNotify(EventNotify eventNotify) {
            
            }
        };
        
        @Override
        public void onResume() {
            super.onResume();
            // Registered again on each resume because onPause unregisters it. Clearing
            // plugInitialized lets the next 546 or 547 message send a fresh status query.
            App.getContext().registerReceiver(receiverPlugO, new IntentFilter("action-plugo-message"), Context.RECEIVER_NOT_EXPORTED);
            plugInitialized = false;
        }
    
        @Override
        public void onPause() {
            super.onPause();
            try{
                // Stops broadcast re-posting while paused. Socket replies still reach handlerPlugO
                // directly.
                App.getContext().unregisterReceiver(receiverPlugO);
            }catch (Exception ignored){
            
            }
        }
    
        @Override
        public void onDestroy() {
            super.onDestroy();
            // We disconnect from UDP broadcast send messages
            if(udp!=null) udp.stop();
            
            // Drops the pending callbacks and messages of each refresh handler, so none of them
            // run after destruction.
            for(Handler runnable: plugRefreshHandlers.values()){
                runnable.removeCallbacksAndMessages(null);
            }
            
            // Closes each PlugO TCP link that plugConnection opened.
            for(TCPSocketConnect_a connect_a : plugConnect.values()){
                if(connect_a!=null)connect_a.disconnect();
            }
    
            // We unregister the plug O message broadcast receiver
            try{
                // onPause has usually unregistered the receiver already. A second
                // unregisterReceiver throws IllegalArgumentException, which the empty catch
                // absorbs.
                App.getContext().unregisterReceiver(receiverPlugO);
            }catch (Exception ignored){
        
            }
            
        
        
        }
    
        @Override
        public void unbindView() {
            super.unbindView();
            // Runs after super.unbindView; from here on, pipe data no longer reaches getDataScan.
            XlinkAgent.getInstance().removeListener(scanXlinkNetListener);
        }
    
        /**
         * Holds the parts received so far of a pipe reply that came in several frames. It is cleared each
         * time a new frame with the 0xAA status byte starts.
         */
        byte[] datat = null;
    
        /**
         * Reassembles pipe replies and hands payloads to parseDataPlugTimers. A frame is used only
         * if the stored device with its ID has the same formatted MAC and ID, and the frame has at
         * least 5 bytes. A frame whose first byte is 0xAA starts a reply. If its last byte is
         * 0xFF, bytes 3 up to the one before last are parsed at once. Otherwise bytes 3 to the
         * end, last byte included, are kept in datat. Any other frame is treated as a
         * continuation.
         */
        private void getDataScan(byte[] bytes, XDevice xDevice){
            Device dev = Database.getDevice(xDevice.getDeviceId());
        
            // Database.getDevice looks the device up by the pipe device's ID. The MAC comparison
            // then rejects a stored record whose XDevice MAC differs from the sender's.
            if(dev != null &&
                    TextUtil.formatMacAddress(dev.getXDevice().getMacAddress()).equals(TextUtil.formatMacAddress(xDevice.getMacAddress())) &&
                    dev.getXDevice().getDeviceId() == xDevice.getDeviceId() ){
                // Frames shorter than 5 bytes are dropped without touching datat.
                if(bytes.length >=5){
                    // The first byte's binary-string form is compared with "10101010", the 0xAA
                    // start marker.
                    String transferStatus = XlinkUtils.getBinString(bytes[0]);
                    // One byte Status
                    if(transferStatus.equals("10101010")){
                        String slaveStatus = XlinkUtils.getBinString(bytes[bytes.length-1]);
                        // A new start frame discards any earlier partial reply, even one that was
                        // never completed.
                        datat = null;
                        // command from sub device finish
                        if(slaveStatus.equals("11111111")){
                            // Example: a 10-byte start frame ending in 0xFF yields bytes 3 to 8,
                            // six bytes of JSON. The three leading bytes and the trailing status
                            // byte are left out.
                            byte[] dataLog = Arrays.copyOfRange(bytes, 3, bytes.length-1);
                        
                            if (dataLog != null) {
                                parseDataPlugTimers(dataLog, xDevice);
                            }
                        }else{
                            // command from sub device is not finish
                            datat = Arrays.copyOfRange(bytes, 3, (bytes.length));
                        }
                        
                    // the rest of a package whose start is kept in datat
                    }else{
                        // A continuation frame keeps its leading bytes and drops only its last
                        // byte before being appended to datat.
                        byte[] dataLog = Arrays.copyOfRange(bytes, 0, (bytes.length-1));
                        
                        if (dataLog != null) {
                            // The combined buffer is parsed after every continuation frame. While
                            // the JSON is incomplete the parse throws and parseDataPlugTimers
                            // catches it, so only the frame that completes the object updates
                            // timers. With no start frame seen, datat is null, combineTwoBytes
                            // returns null and the parse fails the same way.
                            datat = combineTwoBytes(datat, dataLog);
                            parseDataPlugTimers(datat, xDevice);
                        }
                    }
                }
            }
        }
    
        /**
         * Concatenates two arrays, data first; for example, [1,2] and [3] give [1,2,3]. A null
         * input makes the length sum throw, and then the exception is printed and null is
         * returned.
         */
        public byte[]  combineTwoBytes(byte[] data, byte[] data2){
            try{
                byte[] data3 = new byte[data.length + data2.length];
                System.arraycopy(data, 0, data3, 0, data.length);
                System.arraycopy(data2, 0, data3, data.length, data2.length);
                return data3;
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }
    
        /**
         * Parses a JSON reply. The object under "PL" must hold the key "2.1.1.2.2", either as an
         * array of timer objects or as a single timer object. Each entry becomes a Timer with
         * timerId (default 0) and enable (default false). An optional "timerCmd" adds the interval
         * flag, weekly repetition, the week mask and up to two time points, timer1 and timer2. For
         * an array or a single object, the plug's stored timers are replaced and the view gets the
         * new list. Exceptions, including those from malformed or partial JSON, are printed and
         * otherwise ignored.
         */
        private void parseDataPlugTimers(byte[] bytes, XDevice xDevice){
        
            try{
                List<Timer> timers = new ArrayList<>();
                // The bytes are decoded as UTF-8. A partial reply from getDataScan fails here and
                // goes to the catch.
                JSONObject data = new JSONObject(new String(bytes, "UTF-8"));
                // getJSONObject throws when "PL" is missing or is not an object, so such replies
                // change nothing.
                data = data.getJSONObject("PL");
                // Replies without this key are ignored entirely: stored timers stay as they are
                // and the view is not told.
                if(data.has("2.1.1.2.2")){
                    // если вернулось много таймирований, byte[] is array
                    if (data.get("2.1.1.2.2") instanceof JSONArray) {
                    
                        JSONArray array = data.getJSONArray("2.1.1.2.2");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                // In every branch of this method, timers are created with the
                                // WIFIPLUGM type ID (also for WIFIPLUG plugs) and with the pipe
                                // device's ID.
                                Timer timer = new Timer(xDevice.getDeviceId(), DeviceType.WIFIPLUGM.getDeviceTypeId(), false);
                                timer.setDeviceId(xDevice.getDeviceId());
                                timer.setId(item.optInt("timerId", 0));
                                timer.setEnabled(item.optBoolean("enable", false));
                                if (item.has("timerCmd") && item.get("timerCmd") instanceof JSONObject) {
                                    JSONObject timerCommand = item.getJSONObject("timerCmd");
                                    // A timerFlag of 2 marks an interval timer; a missing flag
                                    // defaults to 1, which is not one. A "type" equal to "week"
                                    // makes the timer repeating, while a missing type reads as ""
                                    // and gives false.
                                    timer.setInterval(timerCommand.optInt("timerFlag", 1) == 2);
                                    timer.setRepeating(timerCommand.optString("type").equals("week"));
                                    timer.setWkMode(timerCommand.optInt("wkFlag", 0));
                                
                                    // Decides whether a time point switches on or off. timer1
                                    // defaults to on and timer2 to off, and a "PL.onoff" value
                                    // overrides the default: a boolean as given, or an integer
                                    // where 1 means on. Example: timer1 {hour:7,min:30} with no PL
                                    // sets the on-time to 07:30, and timer2
                                    // {hour:22,min:0,PL:{onoff:0}} sets the off-time to 22:00.
                                    boolean sw1 = false;
                                    if (timerCommand.has("timer1") && timerCommand.get("timer1") instanceof JSONObject) {
                                        JSONObject timer1 = timerCommand.getJSONObject("timer1");
                                        sw1 = true;
                                        if (timer1.has("PL") && timer1.get("PL") instanceof JSONObject) {
                                            JSONObject pl = timer1.getJSONObject("PL");
                                            sw1 = true;
                                            if (pl.has("onoff")) {
                                                if (pl.get("onoff") instanceof Boolean)
                                                    sw1 = pl.optBoolean("onoff", false);
                                                else if (pl.get("onoff") instanceof Integer) {
                                                    sw1 = pl.optInt("onoff", 0) == 1;
                                                }
                                            
                                            }
                                        }
                                        // Each point fills either the on-time or the off-time. If
                                        // both points resolve to the same side, timer2 overwrites
                                        // timer1's values. A missing hour or min reads as 0
                                        // through optInt.
                                        if (sw1) {
                                            timer.sethOn(timer1.optInt("hour"));
                                            timer.setMinOn(timer1.optInt("min"));
                                        } else {
                                            timer.sethOff(timer1.optInt("hour"));
                                            timer.setMinOff(timer1.optInt("min"));
                                        }
                                    }
                                    if (timerCommand.has("timer2") && timerCommand.get("timer2") instanceof JSONObject) {
                                        JSONObject timer2 = timerCommand.getJSONObject("timer2");
                                        sw1 = false;
                                        if (timer2.has("PL") && timer2.get("PL") instanceof JSONObject) {
                                        
                                            JSONObject pl = timer2.getJSONObject("PL");
                                            sw1 = false;
                                            if (pl.has("onoff")) {
                                                if (pl.get("onoff") instanceof Boolean)
                                                    sw1 = pl.optBoolean("onoff", false);
                                                else if (pl.get("onoff") instanceof Integer) {
                                                    sw1 = pl.optInt("onoff", 0) == 1;
                                                }
                                            
                                            }
                                        }
                                        if (sw1) {
                                            timer.sethOn(timer2.optInt("hour"));
                                            timer.setMinOn(timer2.optInt("min"));
                                        } else {
                                            timer.sethOff(timer2.optInt("hour"));
                                            timer.setMinOff(timer2.optInt("min"));
                                        }
                                    }
                                
                                }
                                // Entries without a "timerCmd" object are still added, with only
                                // the ID and the enabled flag set.
                                timers.add(timer);
                            }
                        
                        }
                        // The plug's stored timers are removed first, so the saved list is the
                        // complete set. An empty array leaves the plug with no stored timers.
                        Database.removeTimers(TextUtil.formatMacAddress(xDevice.getMacAddress()));
                        Database.insertList(timers);
                        // The device is looked up here by formatted MAC, whereas getDataScan
                        // looked it up by ID. The view receives whatever this lookup returns.
                        Device d = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
                        if (getView() != null) {
                            getView().onTimersChanged(timers, d);
                            getView().hideTimerLoadingDialog();
                        }
                    // если вернулось только одно таймирование byte[] is object
                    }else if (data.get("2.1.1.2.2") instanceof JSONObject) {
                    
                        // A single timer object is parsed by the same rules as one array element.
                        // It is then saved and shown as a one-item list that replaces the plug's
                        // stored timers.
                        JSONObject item = data.getJSONObject("2.1.1.2.2");
                        Timer timer = new Timer(xDevice.getDeviceId(), DeviceType.WIFIPLUGM.getDeviceTypeId(), false);
                        timer.setDeviceId(xDevice.getDeviceId());
                        timer.setId(item.optInt("timerId", 0));
                        timer.setEnabled(item.optBoolean("enable", false));
                        if (item.has("timerCmd") && item.get("timerCmd") instanceof JSONObject) {
                            JSONObject timerCommand = item.getJSONObject("timerCmd");
                            timer.setInterval(timerCommand.optInt("timerFlag", 1) == 2);
                            timer.setRepeating(timerCommand.optString("type").equals("week"));
                            timer.setWkMode(timerCommand.optInt("wkFlag", 0));
                        
                            boolean sw1 = false;
                            if (timerCommand.has("timer1") && timerCommand.get("timer1") instanceof JSONObject) {
                                JSONObject timer1 = timerCommand.getJSONObject("timer1");
                                sw1 = true;
                                if (timer1.has("PL") && timer1.get("PL") instanceof JSONObject) {
                                    JSONObject pl = timer1.getJSONObject("PL");
                                    sw1 = true;
                                    if (pl.has("onoff")) {
                                        if (pl.get("onoff") instanceof Boolean)
                                            sw1 = pl.optBoolean("onoff", false);
                                        else if (pl.get("onoff") instanceof Integer) {
                                            sw1 = pl.optInt("onoff", 0) == 1;
                                        }
                                    
                                    }
                                }
                                if (sw1) {
                                    timer.sethOn(timer1.optInt("hour"));
                                    timer.setMinOn(timer1.optInt("min"));
                                } else {
                                    timer.sethOff(timer1.optInt("hour"));
                                    timer.setMinOff(timer1.optInt("min"));
                                }
                            }
                            if (timerCommand.has("timer2") && timerCommand.get("timer2") instanceof JSONObject) {
                                JSONObject timer2 = timerCommand.getJSONObject("timer2");
                                sw1 = false;
                                if (timer2.has("PL") && timer2.get("PL") instanceof JSONObject) {
                                
                                    JSONObject pl = timer2.getJSONObject("PL");
                                    sw1 = false;
                                    if (pl.has("onoff")) {
                                        if (pl.get("onoff") instanceof Boolean)
                                            sw1 = pl.optBoolean("onoff", false);
                                        else if (pl.get("onoff") instanceof Integer) {
                                            sw1 = pl.optInt("onoff", 0) == 1;
                                        }
                                    
                                    }
                                }
                                if (sw1) {
                                    timer.sethOn(timer2.optInt("hour"));
                                    timer.setMinOn(timer2.optInt("min"));
                                } else {
                                    timer.sethOff(timer2.optInt("hour"));
                                    timer.setMinOff(timer2.optInt("min"));
                                }
                            }
                        
                        }
                        timers.add(timer);
                        Database.removeTimers(TextUtil.formatMacAddress(xDevice.getMacAddress()));
                        Database.insertList(timers);
                        Device d = Database.getDevice(TextUtil.formatMacAddress(xDevice.getMacAddress()));
                        if (getView() != null) {
                            getView().onTimersChanged(timers, d);
                            getView().hideTimerLoadingDialog();
                        }
                    }else {
                        JSONObject item = data.getJSONObject("2.1.1.2.2");
                        Timer timer = new Timer(xDevice.getDeviceId(), DeviceType.WIFIPLUGM.getDeviceTypeId(), false);
                        timer.setDeviceId(xDevice.getDeviceId());
                        timer.setId(item.optInt("timerId", 0));
                        timer.setEnabled(item.optBoolean("enable", false));
                        if (item.has("timerCmd") && item.get("timerCmd") instanceof JSONObject) {
                            JSONObject timerCommand = item.getJSONObject("timerCmd");
                            timer.setInterval(timerCommand.optInt("timerFlag", 1) == 2);
                            timer.setRepeating(timerCommand.optString("type").equals("week"));
                            timer.setWkMode(timerCommand.optInt("wkFlag", 0));
                        
                            boolean sw1 = false;
                            if (timerCommand.has("timer1") && timerCommand.get("timer1") instanceof JSONObject) {
                                JSONObject timer1 = timerCommand.getJSONObject("timer1");
                                sw1 = true;
                                if (timer1.has("PL") && timer1.get("PL") instanceof JSONObject) {
                                    JSONObject pl = timer1.getJSONObject("PL");
                                    sw1 = true;
                                    if (pl.has("onoff")) {
                                        if (pl.get("onoff") instanceof Boolean)
                                            sw1 = pl.optBoolean("onoff", false);
                                        else if (pl.get("onoff") instanceof Integer) {
                                            sw1 = pl.optInt("onoff", 0) == 1;
                                        }
                                    
                                    }
                                }
                                if (sw1) {
                                    timer.sethOn(timer1.optInt("hour"));
                                    timer.setMinOn(timer1.optInt("min"));
                                } else {
                                    timer.sethOff(timer1.optInt("hour"));
                                    timer.setMinOff(timer1.optInt("min"));
                                }
                            }
                            if (timerCommand.has("timer2") && timerCommand.get("timer2") instanceof JSONObject) {
                                JSONObject timer2 = timerCommand.getJSONObject("timer2");
                                sw1 = false;
                                if (timer2.has("PL") && timer2.get("PL") instanceof JSONObject) {
                                
                                    JSONObject pl = timer2.getJSONObject("PL");
                                    sw1 = false;
                                    if (pl.has("onoff")) {
                                        if (pl.get("onoff") instanceof Boolean)
                                            sw1 = pl.optBoolean("onoff", false);
                                        else if (pl.get("onoff") instanceof Integer) {
                                            sw1 = pl.optInt("onoff", 0) == 1;
                                        }
                                    
                                    }
                                }
                                if (sw1) {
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
                }
            
            
            }catch (Exception e){
                e.printStackTrace();
            }
        
        }
    
        /**
         * Writes raw bytes to the Xlink pipe and returns whether sendPipeData accepted them. A
         * negative return code is a failure. The listener is then called at once with that code
         * and -1, the error layout is shown and the code is logged, with separate messages for -6,
         * -10 and -4. On success this method does not call the listener itself.
         */
        public boolean sendData(byte[] data, XDevice xDevice, SendPipeListener pipeListener) {
        
            int sendPipeData = XlinkAgent.getInstance().sendPipeData(xDevice, data, pipeListener);
            if (sendPipeData < 0) {
                // Because failures call the listener too, listener bodies such as the re-query in
                // sendPlugTimer also run after a failed send.
                pipeListener.onSendLocalPipeData(xDevice, sendPipeData, -1);
                // getView() is not null-checked, so sends are expected only while a view is bound.
                getView().showLayoutError();
            
                switch (sendPipeData) {
                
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
                        Log.e(TAG, "发送数据失败，错误码：" + sendPipeData);
                        break;
                }
                return false;
            }
        
            return true;
        }
    
        /**
         * Asks the plug for its timers; the reply, not this call, updates the database and the
         * view. WIFIPLUGM and WIFIPLUG use the pipe query, and results arrive through getDataScan.
         * WIFIPLUGO uses sendInfoCmdPlug, and results arrive on handlerPlugO. Other device types
         * send nothing.
         */
        public void  getPlugTimers(Device plug){
    
            // The listener here is empty, so a failed query shows the error layout from sendData
            // but is not retried.
            if(plug.getDevicetype()==  DeviceType.WIFIPLUGM.getDeviceTypeId() ||  plug.getDevicetype()==  DeviceType.WIFIPLUG.getDeviceTypeId()){
                // Send plug timers sync command plug M
                sendData(ZigbeeGW.GetSmartPlug_timers().getBytes(), plug.getXDevice(), new SendPipeListener() {
                    @Override
                    public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                    
                    }
                });
            }else if(plug.getDevicetype()==  DeviceType.WIFIPLUGO.getDeviceTypeId()){
                // Send plug timers sync command plug O
                sendInfoCmdPlug(plug);
            }
        }
    
        public void sendPlugTimer(Timer timer, Device plug){
            sendPlugTimer(timer, plug, true);
        }
    
        /**
         * Writes one timer to the plug, then re-queries so the screen shows what the plug stored.
         * Passing isUserAction false skips the loading dialog, as setPlugTimerEnabled does for its
         * resend.
         */
        public void sendPlugTimer(Timer timer, Device plug, boolean isUserAction){

            if(isUserAction)
            	getView().showTimerLoadingDialog();

            // On the pipe path the re-query runs from the send listener, after the send result,
            // rather than straight away.
            if(plug.getDevicetype()==  DeviceType.WIFIPLUGM.getDeviceTypeId() || plug.getDevicetype()==  DeviceType.WIFIPLUG.getDeviceTypeId()){
                sendData(ZigbeeGW.SetSmartPlug_timer(timer).getBytes(), plug.getXDevice(), new SendPipeListener() {
                    @Override
                    public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                        getPlugTimers(plug);
                    }
                });
            }else if(plug.getDevicetype()==  DeviceType.WIFIPLUGO.getDeviceTypeId()){

                // cloudType is 0 when the plug is online and local, 2 when it is online but not
                // local, and 1 when it is offline. Only 0 uses the direct TCP link; 1 and 2 go
                // through the CrashApplication service.
                int cloudType = 1;
                if (plug.isDeviceOnline()){
                    if(plug.isLocally()) cloudType = 0; else cloudType = 2;
                }else cloudType = 1;

                CrashApplication cs = App.getInstance();

                // The TCP link is opened or reused even when cloudType is not 0 and the command
                // goes through the service.
                TCPSocketConnect_a c = plugConnection(plug);
                byte[] cmd = null;

                // Converts the week mask, the reverse of the conversion in updateTimers. wkMode 0
                // and any non-repeating timer are sent as 0xFF, wkMode 255 is sent as 0x7F, and
                // other values go out unchanged. Example: a repeating timer stored with 255 goes
                // out as 127, and reading 127 back gives 255 again. A sent 0xFF comes back as
                // wkMode 0 with repeating false.
                int dayWeek = timer.getWkMode();
                if(timer.getWkMode()==0) dayWeek = 0b11111111;
                if(timer.getWkMode()==255) dayWeek = 0b01111111;
                if (!timer.isRepeating()) dayWeek = 0b11111111;
                // A side counts as enabled only when both its hour and its minute are
                // non-negative. updateTimers stores -1 for a disabled side, so such a timer keeps
                // that side disabled when it is rewritten. The enabled flag is sent as 1 or 0, and
                // the plug MAC in colon form.
                cmd = new CTDO().SetTimingControlData(App.getContext(), timer.getId(),dayWeek, timer.getMinOn()>=0 && timer.gethOn()>=0, timer.gethOn(), timer.getMinOn(), timer.getMinOff()>=0 && timer.gethOff()>=0,  timer.gethOff(),timer.getMinOff() ,timer.getLabel(), timer.isEnabled()?1:0, cloudType,TextUtil.formatMacAddressWithColon(plug.getMacAddress()));

                if(cloudType == 0){
                    c.write(cmd);
                }else {
                    cs.sendCMD(cmd);
                }

                // The query is sent right after the write, without waiting for an acknowledgement.
                // The refreshed list reaches the view through handlerPlugO and updateTimers.
                getPlugTimers(plug);
			}
        }
    
        /**
         * Deletes one timer by ID, then re-queries, using the same transport rules as
         * sendPlugTimer. The loading dialog is shown every time. It is hidden when updateTimers or
         * parseDataPlugTimers reports the new list.
         */
        public void removePlugTimer(Timer timer, Device plug){
        
            getView().showTimerLoadingDialog();
            // M-type and WIFIPLUG plugs are handled on the pipe path here.
            if(plug.getDevicetype()==  DeviceType.WIFIPLUGM.getDeviceTypeId() || plug.getDevicetype()==  DeviceType.WIFIPLUG.getDeviceTypeId()){
                sendData(ZigbeeGW.RemoveSmartPlug_timer(timer.getId()).getBytes(), plug.getXDevice(), new SendPipeListener() {
                    @Override
                    public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                        getPlugTimers(plug);
                    }
                });
            }else if(plug.getDevicetype()==  DeviceType.WIFIPLUGO.getDeviceTypeId()){
                int cloudType = 1;
                if (plug.isDeviceOnline()){
                    if(plug.isLocally()) cloudType = 0; else cloudType = 2;
                }else cloudType = 1;

                CrashApplication cs = App.getInstance();


                // The delete goes out on the plug's connection, as the timer writes and the query
                // below do, so the plug has removed the timer when it answers that query.
                TCPSocketConnect_a c = plugConnection(plug);

                byte[] cmd = null;

                // The delete command carries the timer ID, the cloudType, the plug's MAC in colon
                // form and the phone's MAC from NetworkUtil.
                cmd = new CTDO().DeleteTimingControlData(timer.getId(), cloudType, TextUtil.formatMacAddressWithColon(plug.getMacAddress()), NetworkUtil.getMacAdress(App.getContext()));
                if(cloudType == 0){
                    c.write(cmd);
                }else {
                    cs.sendCMD(cmd);
                }

                // For this type, getPlugTimers calls sendInfoCmdPlug, which derives the same
                // cloudType and uses the same link as the delete.
                getPlugTimers(plug);
			}
        }
    
        /**
         * Turns a timer on or off. The pipe types send a dedicated enable command and report the
         * change to the view when the send listener runs, without a re-query. For WIFIPLUGO, the
         * Timer object itself is changed and rewritten whole. The change is then reported once the
         * following query result reaches updateTimers.
         */
        public void setPlugTimerEnabled(Timer timer, boolean on, Device plug){
            
        
            // send Data to switch timers
            if(plug.getDevicetype()==  DeviceType.WIFIPLUGM.getDeviceTypeId() || plug.getDevicetype()==  DeviceType.WIFIPLUG.getDeviceTypeId()){
                sendData(ZigbeeGW.EnableSmartPlug_timer(on, timer.getId()).getBytes(), plug.getXDevice(), new SendPipeListener() {
                    @Override
                    public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {
                        // Like every listener given to sendData, this also runs after a failed
                        // send.
                        getView().onTimerEnableChanged(timer, on, plug);
                    }
                });
            }else if(plug.getDevicetype()==  DeviceType.WIFIPLUGO.getDeviceTypeId()){
                // Recorded before the send. The first updateTimers call after this point reports
                // the change and clears both fields.
                lastTimerChanged = timer;
                lastDeviceChanged = plug;
                // Mutates the caller's Timer, so the object the view holds shows the new state
                // before the plug confirms it.
                timer.setEnabled(on);
                sendPlugTimer(timer, plug, false);
            }
        }
        
    
    
        /**
         * Starts PlugO communication and does nothing for other device types. It gives the plug
         * status 1 in device_service_state and in its Alarms device record. It installs Callback_2
         * to receive the service's replies and sends a seek command for each device that Alarms
         * lists as offline or online. Finally it restarts the UDP scan, whose results become 546
         * and 547 messages.
         */
        public void initPlugO(Device plug) {
        
        
            if(plug.getDevicetype()==  DeviceType.WIFIPLUGO.getDeviceTypeId()) {
                try {
                    // The device_service_state write is an upsert keyed by the colon-form MAC: the
                    // row is updated when the query finds one, otherwise inserted. Failures are
                    // printed and the rest of the method still runs.
                    SceneHelper su = new SceneHelper(App.getContext());
                    SQLiteDatabase db = su.getWritableDatabase();
                    
                    ContentValues vals = new ContentValues();
                    vals.put("version", plug.getVersionText());
                    vals.put("type", plug.getVersionType());
                
                    vals.put("mac", TextUtil.formatMacAddressWithColon(plug.getMacAddress()));
                    vals.put("status", 1);
                    vals.put("wifimac", plug.getWifiMac());
                
                    Cursor c = null;
                
                    c = db.query("device_service_state", new String[]{"mac"}, "mac=?", new String[]{TextUtil.formatMacAddressWithColon(plug.getMacAddress())}, null, null, null);
                    if (c.getCount() > 0) {
                        db.update("device_service_state", vals, "mac=?", new String[]{TextUtil.formatMacAddressWithColon(plug.getMacAddress())});
                    } else db.insert("device_service_state", null, vals);
                
                    db.close();
                
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                
                DeviceList d = null;
                // The plug's Alarms device record is reused when present, with status 1 and err
                // "ok". Otherwise a new record is added with the plug's name and IP.
                d = Alarms.getaaDevice(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(plug.getMacAddress()));
                if (d != null) {
                    d.status = 1;
                    d.err = "ok";
                    Alarms.setDevice22(App.getContext(), d);
                } else {
                    d = new DeviceList(TextUtil.formatMacAddressWithColon(plug.getMacAddress()), plug.getDevicename(), plug.getIp(), "ok", (short) 0, 0, 0, 0, "", "");
                    Alarms.addDevice(App.getContext(), d);
                }
                d.status = 1;
                
                CrashApplication cs = App.getInstance();
                // Replies arriving through the service are delivered to Callback_2, which batches
                // them into 1110 and 291 messages.
                cs.setTcpSeviceCallback(new Callback_2());
                cs.setActivity(com.calterel.App.lastActivity);
                cs.setNetWorking(true);
                
                TDO ppb = new CTDO();
                
                String phoneMac = NetworkUtil.getMacAdress(App.getContext());
                ArrayList<OffLineDevice> list = null, listOffline = null, offlist = null;
                // The offline and online lists are merged, offline first. Either may be null; when
                // both are null, no seek is sent.
                offlist = Alarms.GetOffLineDevice(App.getContext().getContentResolver(), 0);
                listOffline = Alarms.GetONLineDevice(App.getContext().getContentResolver(), 0);
                if (offlist != null) {
                    
                    if (listOffline != null)
                        for (int i = 0; i < listOffline.size(); i++) {
                            offlist.add(listOffline.get(i));
                        }
                } else {
                    offlist = listOffline;
                }
                list = offlist;
                
                try {
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            String mac = list.get(i).getMac();
                            list.get(i).getStatus();
                            
                            // Sends one seek per listed device, carrying its colon-form MAC and
                            // the phone's MAC. An exception stops the remaining seeks without any
                            // report.
                            byte[] con = ppb.seek(TextUtil.formatMacAddressWithColon(mac), phoneMac);
                            cs.sendCMD(con);
                        }
                    }
                } catch (Exception e) {
                }
                //注册UDP广播一直发送消息//Registered UDP broadcasting has been sending news
                if (udp != null)
                    udp.stop();
                // The previous scan is stopped before the new one is created, so the udp field
                // refers to one running scan.
                udp = new CustomUDPSocketConnect(App.getContext());
                udp.setSendAddress(Constant.plugBroadcastHost(), Constant.plugPort());
                // Called for each scan result. The address string is split on "/": element 1 is
                // the IP, and element 3, when present, is the switch state, where 0 means on.
                // Example: "x/IP/y/0" gives ip "IP" and isOn true. With fewer than four parts isOn
                // stays false, and with fewer than two the IP is "". A non-numeric fourth part
                // throws NumberFormatException.
                udp.setUDPSocketCallback((mac, arrdress, isNew, iot, version, versionType) -> {
                    Timber.d("---" + mac + "---" + arrdress + "----" + iot + "   " + isNew);
                    
                    String ip = "";
                    boolean isOn = false;
                    if (arrdress.split("/").length > 1) {
                        ip = arrdress.split("/")[1];
                    }
                    if (arrdress.split("/").length > 3) {
                        isOn = Integer.parseInt(arrdress.split("/")[3]) == 0;
                    }
                    
                    //status 为0 则是可控
                    if (iot == 0) {
                        // Only results with iot 0 are acted on. A new device becomes message 546
                        // and any other becomes 547. Both carry the version, type, current Wi-Fi
                        // BSSID, IP and switch state.
                        if (isNew) {
                        
                            //新设备上线了
                            Message msg = new Message();
                            msg.what = 546;
                            msg.obj = mac;
                        
                            Bundle data = new Bundle();
                            data.putString("version", version);
                            data.putString("version_type", versionType);
                            data.putString("wifimac", tryGetMAC());
                            data.putString("ip", ip);
                            data.putBoolean("isOn", isOn);
                            msg.setData(data);
                        
                            // The message is posted directly to handlerPlugO and also broadcast as
                            // "action-plugo-message" with the same fields; registered
                            // receiverPlugO instances post it to their handlers.
                            if (handlerPlugO != null) {
                                handlerPlugO.sendMessage(msg);
                                Intent intent = new Intent("action-plugo-message");
                                intent.putExtra("what", msg.what);
                                intent.putExtra("obj", mac);
                                intent.putExtra("data", msg.getData());
                                App.getContext().sendBroadcast(intent);
                            }
                        } else {
                        
                            //设备下线了
                            Message msg = new Message();
                            msg.what = 547;
                            msg.obj = mac;
                        
                            Bundle data = new Bundle();
                            data.putString("version", version);
                            data.putString("version_type", versionType);
                            data.putString("wifimac", tryGetMAC());
                            data.putString("ip", ip);
                            data.putBoolean("isOn", isOn);
                            msg.setData(data);
                        
                            if (handlerPlugO != null) {
                                handlerPlugO.sendMessage(msg);
                                Intent intent = new Intent("action-plugo-message");
                                intent.putExtra("what", msg.what);
                                intent.putExtra("obj", mac);
                                intent.putExtra("data", msg.getData());
                                App.getContext().sendBroadcast(intent);
                            }
                        }
                    }
                
                });
                // The scan runs on its own thread until onDestroy or the next initPlugO stops it.
                new Thread(udp).start();
            }
        }
    
        /**
         * Returns the current Wi-Fi BSSID with double quotes removed, or null when WIFIAdmin
         * reports none.
         */
        private String tryGetMAC() {
            WIFIAdmin wifi = new WIFIAdmin(App.getContext());
            wifi.Init();
            return wifi.GetBSSID() != null ? wifi.GetBSSID().replace("\"", "") : null;
        }
    
        /**
         * Batches replies that arrive through the service. Each frame replaces last456, and a
         * frame starting with byte 0 or 1 also replaces last123. The first frame after a flush
         * arms a one-second delay; later frames in that second only replace the stored ones. When
         * the delay fires, last456 goes out as 1110 and, if set, last123 as 291. Example: A(0…),
         * B(5…), C(1…) within a second yield 1110 with C and 291 with C. A later lone D(7…) yields
         * 1110 with D and 291 with C again, since last123 is kept.
         */
        public class Callback_2 implements CrashApplication.TCPSeviceCallback {
            byte[] last456 = null;
            byte[] last123 = null;
            Handler sendHandler = null;
        
            @Override
            public void TCPSevice_receive(byte[] arg0) {
                String s = "";
                for (int i = 0; i < arg0.length; i++) {
                    String str = BufferAnalysis.concat(Integer.toHexString(arg0[i] & 0xff));
                    if (str.length() == 1) {
                        str = "0" + str;
                    }
                    s += str;
                }
            
            
                last456 = arg0;
                // An empty frame throws at this index.
                if (arg0[0] == 0 || arg0[0] == 1) {
                    last123 = arg0;
                }
            
            
                if (sendHandler == null) {
                    // new Handler() binds to the calling thread's Looper. TCPSevice_receive must
                    // therefore be called on a thread that has one, and the delayed flush runs on
                    // that same thread.
                    sendHandler = new Handler();
                    sendHandler.postDelayed(() -> {
                        Message message = new Message();
                        Bundle buffer_123 = new Bundle();
                        buffer_123.putByteArray("buffer", last456);
                        message.what = 1110;
                        message.obj = buffer_123;
                    
                        if (handlerPlugO != null) {
                            handlerPlugO.sendMessage(message);
                            Intent intent = new Intent("action-plugo-message");
                            intent.putExtra("what", message.what);
                            intent.putExtra("obj", buffer_123);
                            intent.putExtra("data", message.getData());
                            App.getContext().sendBroadcast(intent);
                        }
                    
                        // Message 291 gets its own Bundle, so the buffer queued with message 1110
                        // stays as it was.
                        if (last123 != null && (last123[0] == 0 || last123[0] == 1)) {
                            buffer_123 = new Bundle();
                            buffer_123.putByteArray("buffer", last123);
                            
                            Message message1 = new Message();
                            message1.what = 291;
                            message1.obj = buffer_123;
                            
                            if (handlerPlugO != null) {
                                handlerPlugO.sendMessage(message1);
                                Intent intent1 = new Intent("action-plugo-message");
                                intent1.putExtra("what", message1.what);
                                intent1.putExtra("obj", buffer_123);
                                intent1.putExtra("data", message1.getData());
                                App.getContext().sendBroadcast(intent1);
                            }
                        }
                        
                        // Clearing the handler re-arms batching, so the next frame opens a new
                        // one-second window.
                        sendHandler = null;
                    }, 1000);
                }
            }
        
        }
    
        /**
         * Receives frames from the PlugO TCP links created by plugConnection. Timer lists
         * delivered with a frame are written to Alarms first. Frames of 60 or 956 bytes are then
         * posted as 291, and frames of any other length go to BufferAnalysis.receive_buffer2
         * together with handlerPlugO.
         */
        TCPSocketCallback_a tcpSocketCallback = new TCPSocketCallback_a() {
            @Override
            public void tcp_connected() { }
        
            @Override
            public void tcp_disconnect() { }
        
            @Override
            public void tcp_receive(byte[] buffer_456, boolean flag_456_save, ArrayList<RemoteUser> alldevicelist, ArrayList<TimeList> lt) {
                byte[] buf = buffer_456;
                Bundle buffer_123 = new Bundle();
                Message message = new Message();
                // The plug's MAC as a local 291 frame carries it (bytes 48 to 53 of the buffer).
                String mac = getMacFromByteBuffer(buf, 291, false);
                // Each listed timer is deleted by its ID and added again as an Alarm tagged with
                // the frame's MAC. This happens before message 291 is posted, so the 291 handler's
                // updateTimers reads the new entries.
                for (TimeList tl : lt) {
                
                
                    // When the frame is shorter than 54 bytes, getMacFromByteBuffer returns "",
                    // and the Alarm is built from that empty MAC.
                    Alarm temp4 = new Alarm(tl.getId(), tl.getHour(), tl.getMinutes(), tl.getHour2(), tl.getMinutes2(), tl.isStartenabled(), tl.isStopenabled(), tl.getUse(), tl.getDaysOfWeek(), 1, tl.getLabel(), tl.getIdnumber(), 0, TextUtil.formatMacAddressWithColon(mac));
                    Alarms.deleteAlarm(com.calterel.App.getContext(), tl.getId());
                
                    Alarms.addAlarm(com.calterel.App.getContext(), temp4);
                
                }
                // Only these two lengths become message 291. The obj Bundle holds the raw frame
                // under "buffer", the key the 291 handler reads.
                if (buf.length == 60 || (buf.length == 956)) {
                    buffer_123.putByteArray("buffer", buf);
                
                    message.what = 291;
                    message.obj = buffer_123;
                
                    if (handlerPlugO != null) {
                        handlerPlugO.sendMessage(message);
                    
                        Intent intent = new Intent("action-plugo-message");
                        intent.putExtra("what", message.what);
                        intent.putExtra("obj", buffer_123);
                        intent.putExtra("data", message.getData());
                        App.getContext().sendBroadcast(intent);
                    }
                } else {
                    BufferAnalysis.receive_buffer2(buf, App.getContext(), handlerPlugO);
                }
            }
        };
    
        /**
         * Reads a plug MAC from a frame as six colon-separated hex pairs. With what 291 and the
         * flag false, it reads bytes 48 to 53 in order and needs at least 54 bytes. In every other
         * case it reads bytes 9 down to 4, reversed, and needs at least 10. A frame that is too
         * short gives "". Example: bytes 4 to 9 holding 11 22 33 44 55 06 give
         * "06:55:44:33:22:11".
         */
        public String getMacFromByteBuffer(byte[] buf, int what, boolean flag_456_save) {
            if (what == 291 && !flag_456_save) {
                if (buf.length >= 54) {
                    String mac_1 = BufferAnalysis.concat(Integer.toHexString(buf[48] & 0xFF));
                    String mac_2 = BufferAnalysis.concat(Integer.toHexString(buf[49] & 0xFF));
                    String mac_3 = BufferAnalysis.concat(Integer.toHexString(buf[50] & 0xFF));
                    String mac_4 = BufferAnalysis.concat(Integer.toHexString(buf[51] & 0xFF));
                    String mac_5 = BufferAnalysis.concat(Integer.toHexString(buf[52] & 0xFF));
                    String mac_6 = BufferAnalysis.concat(Integer.toHexString(buf[53] & 0xFF));
                
                
                    // Single-digit hex text is padded with a leading zero; for example, 0x06 gives
                    // "6", which becomes "06".
                    if (mac_1.length() == 1) {
                        mac_1 = "0" + mac_1;
                    }
                    if (mac_2.length() == 1) {
                        mac_2 = "0" + mac_2;
                    }
                    if (mac_3.length() == 1) {
                        mac_3 = "0" + mac_3;
                    }
                    if (mac_4.length() == 1) {
                        mac_4 = "0" + mac_4;
                    }
                    if (mac_5.length() == 1) {
                        mac_5 = "0" + mac_5;
                    }
                    if (mac_6.length() == 1) {
                        mac_6 = "0" + mac_6;
                    }
                
                
                    String mac = mac_1 + ":" + mac_2 + ":" + mac_3 + ":" + mac_4 + ":" + mac_5 + ":" + mac_6;
                    return mac;
                } else return "";
            } else {
                // The length is checked before indexing, so a frame under 10 bytes gives ""
                // instead of throwing.
                if (buf.length < 10) return "";
                String mac_1 = BufferAnalysis.concat(Integer.toHexString(buf[9] & 0xFF));
                String mac_2 = BufferAnalysis.concat(Integer.toHexString(buf[8] & 0xFF));
                String mac_3 = BufferAnalysis.concat(Integer.toHexString(buf[7] & 0xFF));
                String mac_4 = BufferAnalysis.concat(Integer.toHexString(buf[6] & 0xFF));
                String mac_5 = BufferAnalysis.concat(Integer.toHexString(buf[5] & 0xFF));
                String mac_6 = BufferAnalysis.concat(Integer.toHexString(buf[4] & 0xFF));
            
            
                if (mac_1.length() == 1) {
                    mac_1 = "0" + mac_1;
                }
                if (mac_2.length() == 1) {
                    mac_2 = "0" + mac_2;
                }
                if (mac_3.length() == 1) {
                    mac_3 = "0" + mac_3;
                }
                if (mac_4.length() == 1) {
                    mac_4 = "0" + mac_4;
                }
                if (mac_5.length() == 1) {
                    mac_5 = "0" + mac_5;
                }
                if (mac_6.length() == 1) {
                    mac_6 = "0" + mac_6;
                }
            
            
                String mac = mac_1 + ":" + mac_2 + ":" + mac_3 + ":" + mac_4 + ":" + mac_5 + ":" + mac_6;
                return mac;
            }
        
        }
    
        /**
         * Creates handlerPlugO on a new HandlerThread named after TAG. Each message is wrapped in
         * an Observable and processed in four steps. First comes the handling specific to 546, 547
         * and 1110. Second, every device_service_state status is copied into Alarms. Third, the
         * Device record is updated for the MAC found in the first step. Fourth, 291 frames are
         * handled.
         */
        private void initHandlerPlugO() {
            HandlerThread handlerThread = new HandlerThread(TAG + "_HandlerThread");
            handlerThread.start();
            // The thread is started before its Looper is requested; getLooper waits until the
            // started thread has created it.
            handlerPlugO  = new Handler(handlerThread.getLooper() ) {
                @Override
                public void handleMessage(Message msg) {

                    // subscribe() is called with no scheduler, so the flatMap body runs
                    // synchronously on this handler thread. An exception thrown inside it surfaces
                    // there too, since no error handler is given.
                    Observable<Message> handleMessageEvent = Observable.just(msg);

                    handleMessageEvent.flatMap((message) -> {


                        String mac = null;
                        // When new device is online
                        if (message.what == 546) {

                            // Message 546, a new device from the UDP scan, with the MAC in obj.
                            // Its service-state row gets status 0 and the scan's version, type and
                            // Wi-Fi MAC, and is inserted if missing.
                            mac = (String) message.obj;


                            try {
                                SceneHelper su = new SceneHelper(App.getContext());
                                SQLiteDatabase db = su.getWritableDatabase();

                                ContentValues vals = new ContentValues();
                                vals.put("version", message.getData().getString("version"));
                                vals.put("type", message.getData().getString("version_type"));

                                vals.put("mac", TextUtil.formatMacAddressWithColon(mac));
                                vals.put("status", 0);
                                vals.put("wifimac", message.getData().getString("wifimac"));
                                Cursor c = null;

                                c = db.query("device_service_state", new String[]{"mac"}, "mac=?", new String[]{TextUtil.formatMacAddressWithColon(mac)}, null, null, null);
                                if (c.getCount() > 0) {
                                    db.update("device_service_state", vals, "mac=?", new String[]{TextUtil.formatMacAddressWithColon(mac)});
                                } else
                                    db.insert("device_service_state", null, vals);

                                db.close();

                            } catch (Exception e) {
                            }


                            Alarms.deleteallAlarm(App.getContext());
                            Cursor c = null;
                            try {
                                c = Alarms.getDevicesaaCursor(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac));
                                // The Alarms device row for this MAC is rebuilt from its stored
                                // cursor and given the IP from the scan.
                                DeviceList d = new DeviceList(c, 0, "ok");
                                d.ip = message.getData().getString("ip");
                                Alarms.setDevice22(App.getContext(), d);


                                Device device = Database.getDevice(TextUtil.formatMacAddress(mac));
                                if (device != null) {
                                    device.setIp(d.ip);
                                    Database.insertDevice(device);
                                    // Only the first 546 or 547 message for a known device after
                                    // onResume sends a status query; later ones only update the
                                    // IP. The query uses the Device's stored online and local
                                    // flags, because the third step updates those only afterwards.
                                    if (!plugInitialized) {
                                        sendInfoCmdPlug(device);
                                        plugInitialized = true;
                                    }
                                }
                            } finally {
                                if (c != null)
                                    c.close();
                            }

                        }

                        // Device reported by the UDP scan as not new
                        if (message.what == 547) {

                            // Message 547, a device the scan reports as not new. It is handled
                            // like 546, except that the service-state row is only updated, never
                            // inserted, and the Alarms row is rebuilt with other constructor
                            // arguments.
                            mac = (String) message.obj;


                            try {
                                SceneHelper su = new SceneHelper(App.getContext());
                                SQLiteDatabase db = su.getWritableDatabase();

                                ContentValues vals = new ContentValues();
                                vals.put("version", message.getData().getString("version"));
                                vals.put("type", message.getData().getString("version_type"));

                                vals.put("mac", TextUtil.formatMacAddressWithColon(mac));
                                vals.put("status", 0);
                                vals.put("wifimac", message.getData().getString("wifimac"));

                                db.update("device_service_state", vals, "mac=?", new String[]{TextUtil.formatMacAddressWithColon(mac)});
                                db.close();

                            } catch (Exception e) {
                            }


                            Alarms.deleteallAlarm(App.getContext());
                            Cursor c = null;
                            try {
                                c = Alarms.getDevicesaaCursor(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac));
                                DeviceList d = new DeviceList(c, 1, 1);
                                d.ip = message.getData().getString("ip");
                                Alarms.setDevice22(App.getContext(), d);


                                Device device = Database.getDevice(TextUtil.formatMacAddress(mac));
                                if (device != null) {
                                    device.setIp(d.ip);
                                    Database.insertDevice(device);
                                    if (!plugInitialized) {
                                        sendInfoCmdPlug(device);
                                        plugInitialized = true;
                                    }
                                }
                            } finally {
                                if (c != null)
                                    c.close();
                            }

                        }

                        // Check if message = 1110
                        if (message.what == 1110) {
                            new Bundle();
                            // Message 1110 from Callback_2; the frame's MAC is read from bytes 9
                            // down to 4.
                            Bundle buffer_123 = (Bundle) message.obj;
                            mac = getMacFromByteBuffer(buffer_123.getByteArray("buffer"), message.what, true);
                            int cmd = BufferAnalysis.Cmdjudgment(buffer_123.getByteArray("buffer"));

                            // A 44-byte frame is also passed to BufferAnalysis.Equipment_offline
                            // before the command checks.
                            if (buffer_123.getByteArray("buffer").length == 44) {
                                BufferAnalysis.Equipment_offline(buffer_123.getByteArray("buffer"), App.getContext());
                            }

                            // 手机登录远程控制，反馈回来的数据
                            if (cmd == 9) {
                                // Database Integration

                                boolean isExists = new Alarms().isexists(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac));
                                // For command codes 9 and 7, an Alarms device with this MAC is
                                // created if absent, before the matching BufferAnalysis call runs.
                                if (!isExists) {
                                    Alarms.addDevice(App.getContext(), new DeviceList(TextUtil.formatMacAddressWithColon(mac), "", "", "ok", (short) 0, 0, 0, 0, "", ""));
                                }
                                // 远程设备登录成功
                                BufferAnalysis.Remote_equipment(buffer_123.getByteArray("buffer"), App.getContext());
                            }
                            if (cmd == 7) {
                                // Database Integration

                                boolean isExists = new Alarms().isexists(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac));
                                if (!isExists) {
                                    Alarms.addDevice(App.getContext(), new DeviceList(TextUtil.formatMacAddressWithColon(mac), "", "", "ok", (short) 0, 0, 0, 0, "", ""));
                                }
                                // 远程子设备操控
                                BufferAnalysis.Device_remote_lock(buffer_123.getByteArray("buffer"), App.getContext());
                            }

                            // getMacFromByteBuffer returns "" rather than null, so updateTimers
                            // runs for every 1110 frame.
                            if (mac != null) {
                                updateTimers(mac);

                            }

                        }


                        // Runs for every message type. Each device_service_state row's status is
                        // copied into that MAC's Alarms device, which is created if missing.
                        // Example: a 546 message has just written status 0, so the plug's Alarms
                        // status becomes 0 here. Both branches of the if below assign the stored
                        // status.
                        SceneHelper su = new SceneHelper(App.getContext());
                        SQLiteDatabase db = su.getWritableDatabase();

                        // Sync the stored PlugO service states into Alarms
                        Cursor cursor = db.query("device_service_state", new String[]{"mac", "status", "wifimac"}, null, null, null, null, null);

                        while (cursor.moveToNext()) {
                            cursor.getString(cursor.getColumnIndex("wifimac"));

                            String mac1 = cursor.getString(cursor.getColumnIndex("mac"));
                            int status = cursor.getInt(cursor.getColumnIndex("status"));

                            DeviceList d = null;
                            // Synchronize data between Database and Alarms

                            d = Alarms.getaaDevice(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac1));
                            if (d != null) {
                                d.err = "ok";
                                Alarms.setDevice22(App.getContext(), d);
                            } else {
                                d = new DeviceList(TextUtil.formatMacAddressWithColon(mac1), "", "", "ok", (short) 0, 0, 0, 0, "", "");
                                Alarms.addDevice(App.getContext(), d);
                            }
                            d.status = 1;
                            if (status == 1) {
                                d.status = status;
                            } else {
                                d.status = status;
                            }
                            Alarms.setDevice22(App.getContext(), d);
                        }
                        cursor.close();
                        db.close();

                        // Update the stored state of the current PlugO

                        if (mac != null) {
                            // This step runs only when the first step set mac, that is, for 546,
                            // 547 and 1110. For 291 the MAC lives in a local variable inside the
                            // switch. The Device takes the Alarms IP; status 0 or 2 counts as
                            // online, and only 0 counts as local.
                            DeviceList d = Alarms.getaaDevice(App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac));
                            Device device = Database.getDevice(TextUtil.formatMacAddress(mac));

                            if (device != null && d != null) {
                                device.setIp(d.ip);
                                device.setDeviceOnline(d.status == 0 || d.status == 2);
                                device.setIsLocally(d.status == 0 ? true : false);

                                // Only 546 and 547 messages carry "isOn". When present, it sets
                                // the switch state and marks the device online whatever its
                                // status.
                                if (message.getData().containsKey("isOn")) {
                                    device.setSwitchPlug(message.getData().getBoolean("isOn"));
                                    device.setDeviceOnline(true);
                                }


                                // The view hears only about devices left with status 1. It gets
                                // the Device with the flags set above, just before the Device is
                                // saved.
                                if (d.status == 1) {
                                    if (getView() != null) {
                                        getView().onDeviceStateChanged(device);
                                    }
                                }

                                Database.insertDevice(device);
                                // After a 1110 message with command 7 or 9, the device is queried
                                // again using the flags just set.
                                if (message.what == 1110) {
                                    new Bundle();
                                    Bundle buffer_123 = (Bundle) message.obj;
                                    int cmd = BufferAnalysis.Cmdjudgment(buffer_123.getByteArray("buffer"));
                                    if (cmd == 7 || cmd == 9) {
                                        sendInfoCmdPlug(device);
                                    }
                                }
                            }

                        }

                        // Step four handles 291 frames from tcpSocketCallback or Callback_2. For
                        // command codes 1, 2 and 3, the local parser is tried first with the MAC
                        // at bytes 48 to 53. If it returns nothing, the remote parser is used with
                        // the MAC at bytes 9 down to 4. "seton" and "lock" are copied to the
                        // Device and saved only when they differ, and then the plug's timers are
                        // rebuilt from Alarms.
                        switch (message.what) {

                            case 291:
                                new Bundle();
                                Bundle buffer_456 = (Bundle) message.obj;
                                int cmd = BufferAnalysis.Cmdjudgment(buffer_456.getByteArray("buffer"));
                                // 本地设备登录
                                if (cmd == 1) {
                                    Bundle user = BufferAnalysis.Local_state_query(buffer_456.getByteArray("buffer"), App.getContext());
                                    // When neither parser returns a bundle, the Device is still
                                    // looked up with the remote-layout MAC, and only updateTimers
                                    // runs.
                                    String mac1 = getMacFromByteBuffer(buffer_456.getByteArray("buffer"), message.what, false);


                                    if (user == null) {
                                        user = BufferAnalysis.Remote_state_query(buffer_456.getByteArray("buffer"), App.getContext());
                                        mac1 = getMacFromByteBuffer(buffer_456.getByteArray("buffer"), message.what, true);
                                    }

                                    // A null Device skips the state updates but not updateTimers.
                                    Device device = Database.getDevice(TextUtil.formatMacAddress(mac1));

                                    if (user != null && user.get("seton") != null) {
                                        Boolean a = (Boolean) user.get("seton");
                                        if (device != null) {
                                            if (a != device.isSwitchPlug()) {
                                                device.setSwitchPlug(a);
                                                Database.insertDevice(device);
                                            }
                                        }
                                    }

                                    if (user != null && user.get("lock") != null) {
                                        Boolean a = (Boolean) user.get("lock");
                                        if (device != null && a != device.isLock()) {
                                            device.setLock(a);
                                            Database.insertDevice(device);
                                        }
                                    }


                                    if (mac1 != null) {
                                        updateTimers(mac1);
                                    }

                                } else if (cmd == 2) {
                                    Bundle user = BufferAnalysis.Local_state_query(buffer_456.getByteArray("buffer"), App.getContext());
                                    String mac1 = getMacFromByteBuffer(buffer_456.getByteArray("buffer"), message.what, false);


                                    if (user == null) {
                                        user = BufferAnalysis.Remote_state_query(buffer_456.getByteArray("buffer"), App.getContext());
                                        mac1 = getMacFromByteBuffer(buffer_456.getByteArray("buffer"), message.what, true);

                                    }

                                    Device device = Database.getDevice(TextUtil.formatMacAddress(mac1));

                                    if (user != null && user.get("seton") != null) {
                                        Boolean a = (Boolean) user.get("seton");
                                        if (device != null) {
                                            if (a != device.isSwitchPlug()) {
                                                device.setSwitchPlug(a);
                                                Database.insertDevice(device);

                                            }
                                        }
                                    }

                                    if (user != null && user.get("lock") != null) {
                                        Boolean a = (Boolean) user.get("lock");
                                        if (device != null && a != device.isLock()) {
                                            device.setLock(a);
                                            Database.insertDevice(device);

                                        }
                                    }

                                    if (mac1 != null) {
                                        updateTimers(mac1);

                                    }

                                } else if (cmd == 3) {
                                    Bundle user = BufferAnalysis.Local_state_query(buffer_456.getByteArray("buffer"), App.getContext());
                                    String mac1 = getMacFromByteBuffer(buffer_456.getByteArray("buffer"), message.what, false);

                                    if (user == null) {
                                        user = BufferAnalysis.Remote_state_query(buffer_456.getByteArray("buffer"), App.getContext());
                                        mac1 = getMacFromByteBuffer(buffer_456.getByteArray("buffer"), message.what, true);


                                    }

                                    Device device = Database.getDevice(TextUtil.formatMacAddress(mac1));

                                    if (user != null) {
                                        // Command 3 also carries "rt" and "tp", which must be an
                                        // Integer and a Long for these casts to unbox. Power is
                                        // rt/1000 and consumption is tp/3,600,000/1000. Example:
                                        // rt 1500 gives 1.5, and tp 7,200,000,000 gives 2.0.
                                        int p = (int) user.get("rt");
                                        long tp = (long) user.get("tp");
                                        if (device != null) {
                                            device.setPower(p / 1000.00);
                                            device.setPowerConsumption(tp / 3600000.00 / 1000.00);
                                            Database.insertDevice(device);
                                        }
                                    }

                                    if (user != null && user.get("seton") != null) {
                                        Boolean a = (Boolean) user.get("seton");
                                        if (device != null && a != device.isSwitchPlug()) {
                                            device.setSwitchPlug(a);
                                            Database.insertDevice(device);
                                        }
                                    }


                                    if (user != null && user.get("lock") != null) {
                                        Boolean a = (Boolean) user.get("lock");
                                        if (device != null && a != device.isLock()) {
                                            device.setLock(a);
                                            Database.insertDevice(device);
                                        }
                                    }

                                    if (mac1 != null) {
                                        updateTimers(mac1);

                                    }


                                }


                                break;
                        }

                        // Returns the original message, which subscribe() discards.
                        return Observable.just(msg);
                    }).subscribe();
                }
            };
        }

        /**
         * Rebuilds the plug's WIFIPLUGO timers from the Alarms rows for its colon-form MAC and
         * replaces the plug's stored timers with them. Each row gives enabled when use is 1,
         * interval when both start and stop are enabled, and -1 for the hour and minute of a
         * disabled side. Example: start 07:00 enabled, stop disabled and days 127 give on 07:00,
         * off -1:-1, wkMode 255, repeating true and interval false.
         */
        private void updateTimers(String mac) {
            List<TimeList> timers = Alarms.GetAlarm(App.getContext(), App.getContext().getContentResolver(), TextUtil.formatMacAddressWithColon(mac));

            List<Timer> deviceTimers = new ArrayList<>();
            for (TimeList t : timers) {
                Alarms.getaaAlarm(App.getContext().getContentResolver(), t.getId());
                Timer timer = new Timer(TextUtil.formatMacAddress(mac), DeviceType.WIFIPLUGO.getDeviceTypeId(), false);
                // The timer ID is the row's idnumber, not its row ID. sendPlugTimer and
                // removePlugTimer send this idnumber back to the plug.
                timer.setId(t.getIdnumber());
                timer.setEnabled(t.getUse() == 1);
                timer.setInterval(t.isStartenabled() && t.isStopenabled());
                timer.setLabel(t.getLabel());
                timer.sethOn(t.getHour());
                timer.sethOff(t.getHour2());
                timer.setMinOn(t.getMinutes());
                timer.setMinOff(t.getMinutes2());
                if (!t.isStartenabled()) {
                    timer.setMinOn(-1);
                    timer.sethOn(-1);
                }
                if (!t.isStopenabled()) {
                    timer.setMinOff(-1);
                    timer.sethOff(-1);
                }

                // Converts the week mask to the stored form: 255 becomes 0 (not repeating), 127
                // becomes 255, and other masks stay as they are. This is the inverse of the
                // conversion in sendPlugTimer.
                int dayWeek = t.getDaysOfWeek();
                if (t.getDaysOfWeek() == 255) dayWeek = 0;
                if (t.getDaysOfWeek() == 127) dayWeek = 255;

                timer.setWkMode(dayWeek);
                timer.setRepeating(!(dayWeek == 0));

                deviceTimers.add(timer);
            }
            // The stored timers for the formatted MAC are replaced as a whole, so a reply with no
            // alarms leaves none stored.
            Database.removeTimers(TextUtil.formatMacAddress(mac));
            Database.insertList(deviceTimers);
            Device d = Database.getDevice(TextUtil.formatMacAddress(mac));
            if (getView() != null){
                // A pending enable change from setPlugTimerEnabled takes precedence. The view gets
                // that single change instead of the list, and the pending fields are cleared. The
                // loading dialog is hidden in both cases.
                if(lastDeviceChanged!=null && lastTimerChanged!=null) {
                    getView().hideTimerLoadingDialog();
                    getView().onTimerEnableChanged(lastTimerChanged, lastTimerChanged.isEnabled(), lastDeviceChanged);

                    lastDeviceChanged = null;
                    lastTimerChanged = null;
                }else {
                    getView().onTimersChanged(deviceTimers, d);
                    getView().hideTimerLoadingDialog();
                }
            }
        }

        /**
         * The plug's TCP link, opened on first use. The socket runs on its own thread, and write()
         * may run before the connection has finished opening.
         */
        private TCPSocketConnect_a plugConnection(Device plug) {
            // Looks the link up by the unformatted MAC. A new link uses the plug's current IP and
            // the plug port, runs on its own thread, and reports to tcpSocketCallback and
            // handlerPlugO. The address is fixed when the link is created, so an IP change saved
            // later on the Device does not reach an existing link.
            TCPSocketConnect_a c = plugConnect.get(plug.getMacAddress());
            if (c == null) {
                c = new TCPSocketConnect_a(tcpSocketCallback, handlerPlugO, App.getContext());
                c.setAddress(plug.getIp(), Constant.plugPort());
                new Thread(c).start();
                plugConnect.put(plug.getMacAddress(), c);
            }
            return c;
        }

        /**
         * Sends the status query for a WIFIPLUGO plug; its replies are handled on handlerPlugO.
         */
        private void sendInfoCmdPlug(Device dev) {
        
            CrashApplication cs = App.getInstance();

            TDO ppb = new CTDO();

            // The link is opened or reused even when the query goes through the service.
            TCPSocketConnect_a c = plugConnection(dev);
        
            byte[] cmd = null;

            // Online and local gives 0, online but not local gives 2, and offline gives 1, the
            // same rule as in sendPlugTimer. Only 0 sends on the TCP link.
            int cloudType = dev.isDeviceOnline()?dev.isLocally()?0:2:1;

            cmd = ppb.WriteQuerySwitchData(cloudType, TextUtil.formatMacAddressWithColon(dev.getMacAddress()), NetworkUtil.getMacAdress(App.getContext()));
            if (dev.isDeviceOnline() && dev.isLocally())
                c.write(cmd);
            else
                cs.sendCMD(cmd);
        }
    // endregion
}
