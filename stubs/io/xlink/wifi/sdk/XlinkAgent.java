// Stand-in for the XLink Wi-Fi SDK's XlinkAgent: no device cloud and no network here. Every call
// succeeds: start/login return 0 and report onStart(0)/onLogin(0); sends return a message id and
// are answered with code 0. Listener callbacks are posted to the main looper (never run inside
// the call). Sends are logged (tag "XlinkAgent", hex bytes) and kept for sentPipeData(); what a
// device reports reaches the listeners through pipeData().
// Scans find the devices listed in the system property xlink.scan
// ("productId/mac/deviceId,productId/mac/deviceId,..."; empty by default).
// A device stand-in attached for a device id (attach) gets the pipe data sent to that device and
// answers through pipeData and eventNotify, which reach the listeners as the SDK's callbacks do.
package io.xlink.wifi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import io.xlink.wifi.sdk.bean.EventNotify;
import io.xlink.wifi.sdk.listener.ConnectDeviceListener;
import io.xlink.wifi.sdk.listener.ScanDeviceListener;
import io.xlink.wifi.sdk.listener.SendPipeListener;
import io.xlink.wifi.sdk.listener.SetDeviceAccessKeyListener;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

public class XlinkAgent {
    private static final String TAG = "XlinkAgent";

    private static XlinkAgent instance;
    private static final List<byte[]> sentPipeData = new CopyOnWriteArrayList<>();
    private static final java.util.Map<Integer, Peer> peers = new java.util.concurrent.ConcurrentHashMap<>();

    /** A device behind the XLink cloud: gets the pipe data the app sends to it. */
    public interface Peer {
        void received(XDevice device, byte[] data);
    }

    private final List<XlinkNetListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextMessageId = new AtomicInteger(1);
    private volatile boolean connectedLocal;
    private volatile boolean connectedOuterNet;

    public static synchronized XlinkAgent getInstance() {
        if (instance == null) {
            instance = new XlinkAgent();
        }
        return instance;
    }

    /** Test helper: the payloads given to sendPipeData so far, oldest first (a copy). */
    public static List<byte[]> sentPipeData() {
        return new ArrayList<>(sentPipeData);
    }

    /** Test helper: forgets the sent payloads, attached devices, listeners and start/login state. */
    public static synchronized void reset() {
        sentPipeData.clear();
        peers.clear();
        instance = null;
    }

    /** Attaches a device stand-in for this device id (null detaches it). */
    public static void attach(int deviceId, Peer peer) {
        if (peer == null) {
            peers.remove(deviceId);
        } else {
            peers.put(deviceId, peer);
        }
    }

    /** A device sends pipe data to the app (sync: data it reports by itself). */
    public void pipeData(final XDevice device, final byte[] data, final boolean sync) {
        final short messageId = (short) nextMessageId.getAndIncrement();
        post(new Runnable() {
            @Override
            public void run() {
                for (XlinkNetListener l : listeners) {
                    if (sync) {
                        l.onRecvPipeSyncData(messageId, device, data.clone());
                    } else {
                        l.onRecvPipeData(messageId, device, data.clone());
                    }
                }
            }
        });
    }

    /** The cloud notifies the app of an event of a device. */
    public void eventNotify(final int fromId, final short messageType, final byte[] data) {
        post(new Runnable() {
            @Override
            public void run() {
                EventNotify event = new EventNotify();
                event.formId = fromId;
                event.messageType = messageType;
                event.notifyData = data;
                for (XlinkNetListener l : listeners) {
                    l.onEventNotify(event);
                }
            }
        });
    }

    // ---- configuration: recorded in the log only ----

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void debug(boolean debug) {
        Log.d(TAG, "debug " + debug);
    }

    public static void setCMServer(String host, int port) {
        Log.d(TAG, "setCMServer " + host + ":" + port);
    }

    public static void setTcpType(int type) {
        Log.d(TAG, "setTcpType " + type);
    }

    public static void setSSL(String keystore, String password) {
        Log.d(TAG, "setSSL " + keystore);
    }

    // ---- listeners ----

    public void addXlinkListener(XlinkNetListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(XlinkNetListener listener) {
        listeners.remove(listener);
    }

    // ---- connection ----

    public int start() {
        connectedLocal = true;
        Log.d(TAG, "start");
        post(new Runnable() {
            @Override
            public void run() {
                for (XlinkNetListener l : listeners) {
                    l.onStart(0);
                }
            }
        });
        return 0;
    }

    public int login(int appId, String auth) {
        connectedOuterNet = true;
        Log.d(TAG, "login appId=" + appId);
        post(new Runnable() {
            @Override
            public void run() {
                for (XlinkNetListener l : listeners) {
                    l.onLogin(0);
                }
            }
        });
        return 0;
    }

    public void stop() {
        connectedLocal = false;
        connectedOuterNet = false;
        Log.d(TAG, "stop");
    }

    public boolean isConnectedLocal() {
        return connectedLocal;
    }

    public boolean isConnectedOuterNet() {
        return connectedOuterNet;
    }

    // ---- devices ----

    public int scanDeviceByProductId(String productId, final ScanDeviceListener listener) {
        Log.d(TAG, "scanDeviceByProductId " + productId);
        String spec = System.getProperty("xlink.scan", "");
        for (String entry : spec.split(",")) {
            String[] parts = entry.trim().split("/");
            if (parts.length != 3 || !parts[0].equals(productId)) {
                continue;
            }
            int deviceId;
            try {
                deviceId = Integer.parseInt(parts[2].trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "xlink.scan: bad device id in " + entry);
                continue;
            }
            final XDevice device = new XDevice(parts[0], parts[1].trim(), deviceId);
            Log.d(TAG, "scan found " + device);
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGotDeviceByScan(device);
                    }
                });
            }
        }
        return 0;
    }

    public int initDevice(XDevice device) {
        Log.d(TAG, "initDevice " + device);
        return 0;
    }

    public int sendProbe(XDevice device) {
        Log.d(TAG, "sendProbe " + device);
        return 0;
    }

    public int setDeviceAccessKey(final XDevice device, int accessKey,
                                  final SetDeviceAccessKeyListener listener) {
        final int messageId = nextMessageId.getAndIncrement();
        if (device != null) {
            device.accessKey = accessKey;
        }
        Log.d(TAG, "setDeviceAccessKey " + device + " key=" + accessKey + " msgId=" + messageId);
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSetLocalDeviceAccessKey(device, 0, messageId);
                }
            });
        }
        return messageId;
    }

    public int connectDevice(final XDevice device, int accessKey, final ConnectDeviceListener listener) {
        if (device != null) {
            device.connectState = -1;
        }
        Log.d(TAG, "connectDevice " + device + " key=" + accessKey);
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectDevice(device, 0);
                }
            });
        }
        return 0;
    }

    public int sendPipeData(XDevice device, byte[] data, SendPipeListener listener) {
        return sendPipeData(device, data, 0, listener);
    }

    public int sendPipeData(final XDevice device, byte[] data, int timeout, final SendPipeListener listener) {
        final int messageId = nextMessageId.getAndIncrement();
        byte[] copy = data == null ? new byte[0] : data.clone();
        sentPipeData.add(copy);
        Log.i(TAG, "sendPipeData " + device + " msgId=" + messageId + " data=" + hex(copy));
        if (listener != null) {
            // The answer comes a looper turn later, after the work the app queued along with the
            // send (a device answers after the screen has shown what the app put up for the wait).
            post(new Runnable() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSendLocalPipeData(device, 0, messageId);
                        }
                    });
                }
            });
        }
        final Peer peer = device == null ? null : peers.get(device.getDeviceId());
        if (peer != null) {
            final byte[] received = copy.clone();
            post(new Runnable() {
                @Override
                public void run() {
                    peer.received(device, received);
                }
            });
        }
        return messageId;
    }

    // ---- JSON ----
    // Shape (the one NetModule builds and DBDevice stores):
    // {"protocol": <version>, "device": {"macAddress", "deviceID", "productID", "deviceName",
    //  "accessKey", "version"}}. A flat object with the inner keys is accepted too.

    public static XDevice JsonToDevice(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONObject d = json.optJSONObject("device");
        if (d == null) {
            d = json;
        }
        XDevice device = new XDevice();
        device.macAddress = d.optString("macAddress", null);
        device.deviceId = d.optInt("deviceID", 0);
        device.productId = d.optString("productID", null);
        device.deviceName = d.optString("deviceName", null);
        device.accessKey = d.optInt("accessKey", 0);
        device.version = d.optInt("version", json.optInt("protocol", 0));
        return device;
    }

    public static JSONObject deviceToJson(XDevice device) {
        if (device == null) {
            return null;
        }
        try {
            JSONObject d = new JSONObject();
            d.put("macAddress", device.macAddress);
            d.put("deviceID", device.deviceId);
            d.put("productID", device.productId);
            d.put("deviceName", device.deviceName);
            d.put("accessKey", device.accessKey);
            d.put("version", device.version);
            JSONObject json = new JSONObject();
            json.put("protocol", device.version);
            json.put("device", d);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    // ---- helpers ----

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
