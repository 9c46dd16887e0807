// Stand-in for the TUTK IOTC SDK's Camera: no P2P network and no video here. connect() and
// start() succeed at once and are reported to the registered IRegisterIOTCListeners on the
// calling thread (receiveSessionInfo / receiveChannelInfo with CONNECTION_STATE_CONNECTED).
// sendIOCtrl is logged (tag "IOTCamera", type and hex bytes) and kept for sentIOCtrl(). The
// camera behind a UID keeps its password (the one its first channel was started with) and its
// motion detection sensitivity per channel, and answers these requests through the listeners'
// receiveIOCtrlData with the reply type request + 1, in the layouts the app's requests use
// (ints little-endian, strings NUL-padded):
//   0x0332 set password (old at 0, new at 32, 32 bytes each): int result, 1 if the old password
//          is the camera's, which then takes the new one, else 0;
//   0x0324 set motion detection (channel, sensitivity): int result 1, the sensitivity is kept;
//   0x0326 get motion detection (channel, reserved): channel, the kept sensitivity (0 at first).
// Other requests are not answered. SearchLAN finds nothing. Subclass it with the public no-arg
// constructor.
package com.tutk.IOTC;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera {
    private static final String TAG = "IOTCamera";

    // Result codes of receiveSessionInfo / receiveChannelInfo (CameraConnection switches on them).
    public static final int CONNECTION_STATE_NONE = 0;
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_DISCONNECTED = 3;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
    public static final int CONNECTION_STATE_TIMEOUT = 6;
    public static final int CONNECTION_STATE_UNSUPPORTED = 7;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;

    // Values of getSessionMode (CameraConnection maps 0/1/2 to P2P/RELAY/LAN).
    public static final int SESSION_MODE_P2P = 0;
    public static final int SESSION_MODE_RELAY = 1;
    public static final int SESSION_MODE_LAN = 2;

    public static final int DEFAULT_AV_CHANNEL = 0;

    /** One sendIOCtrl call, as kept for tests. */
    public static class IOCtrl {
        public final Camera camera;
        public final int avChannel;
        public final int type;
        public final byte[] data;

        IOCtrl(Camera camera, int avChannel, int type, byte[] data) {
            this.camera = camera;
            this.avChannel = avChannel;
            this.type = type;
            this.data = data;
        }
    }

    private static final List<IOCtrl> sentIOCtrl = new CopyOnWriteArrayList<>();
    private static int nextSessionId = 0;
    /** The cameras' own state, by UID: password; by UID and channel: motion sensitivity. */
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, Integer> sensitivities = new HashMap<>();

    public boolean mEnableDither = true;

    private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Integer> connectedChannels = new HashSet<>();
    private CameraListener cameraListener;
    private String uid;
    private int sessionId = -1;

    public Camera() {
    }

    // ---- SDK-wide ----

    public static void init() {
        Log.d(TAG, "init");
    }

    public static st_LanSearchInfo[] SearchLAN() {
        return new st_LanSearchInfo[0];
    }

    /** Test helper: every sendIOCtrl so far, from all cameras, oldest first (a copy). */
    public static List<IOCtrl> sentIOCtrl() {
        return new ArrayList<>(sentIOCtrl);
    }

    /** Test helper: forgets the recorded sendIOCtrl calls. */
    public static void clearSentIOCtrl() {
        sentIOCtrl.clear();
    }

    // ---- listeners ----

    public boolean registerIOTCListener(IRegisterIOTCListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        return listeners.add(listener);
    }

    public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
        return listeners.remove(listener);
    }

    public void SetCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }

    // ---- session ----

    public void connect(String uid) {
        this.uid = uid;
        synchronized (Camera.class) {
            sessionId = nextSessionId++;
        }
        Log.d(TAG, "connect " + uid + " sid=" + sessionId);
        for (IRegisterIOTCListener l : listeners) {
            l.receiveSessionInfo(this, CONNECTION_STATE_CONNECTED);
        }
    }

    public void disconnect() {
        Log.d(TAG, "disconnect " + uid);
        synchronized (connectedChannels) {
            connectedChannels.clear();
        }
        sessionId = -1;
    }

    public boolean isSessionConnected() {
        return sessionId >= 0;
    }

    public int getMSID() {
        return sessionId;
    }

    public int getSessionMode() {
        // This is always LAN while connected; the SDK reports the mode the session actually took.
        return isSessionConnected() ? SESSION_MODE_LAN : -1;
    }

    // ---- AV channels ----

    public void start(int avChannel, String account, String password) {
        synchronized (Camera.class) {
            if (uid != null && !passwords.containsKey(uid)) {
                passwords.put(uid, password);
            }
        }
        synchronized (connectedChannels) {
            connectedChannels.add(avChannel);
        }
        Log.d(TAG, "start " + uid + " channel=" + avChannel);
        // This always reports CONNECTED, even for a password other than the kept one; the SDK's
        // Camera reports CONNECTION_STATE_WRONG_PASSWORD on a refused login, from its own thread.
        for (IRegisterIOTCListener l : listeners) {
            l.receiveChannelInfo(this, avChannel, CONNECTION_STATE_CONNECTED);
        }
    }

    public void stop(int avChannel) {
        synchronized (connectedChannels) {
            connectedChannels.remove(avChannel);
        }
        Log.d(TAG, "stop " + uid + " channel=" + avChannel);
    }

    public boolean isChannelConnected(int avChannel) {
        synchronized (connectedChannels) {
            return connectedChannels.contains(avChannel);
        }
    }

    public void startShow(int avChannel, boolean reset, boolean softwareDecode, boolean softwareDecode2) {
        Log.d(TAG, "startShow " + uid + " channel=" + avChannel);
    }

    public void stopShow(int avChannel) {
    }

    public void stopSpeaking(int avChannel) {
    }

    public void stopListening(int avChannel) {
    }

    // Local recording of the shown video: there is no video here, so nothing is written.
    public void startRecording(String path) {
        Log.d(TAG, "startRecording " + uid + " path=" + path);
    }

    public void stopRecording() {
        Log.d(TAG, "stopRecording " + uid);
    }

    public void sendIOCtrl(int avChannel, int type, byte[] data) {
        byte[] copy = data == null ? new byte[0] : data.clone();
        sentIOCtrl.add(new IOCtrl(this, avChannel, type, copy));
        Log.i(TAG, "sendIOCtrl " + uid + " channel=" + avChannel + " type=" + type + " data=" + hex(copy));
        byte[] reply = answer(type, copy);
        if (reply != null) {
            // Replies arrive before sendIOCtrl returns, on the calling thread; the SDK delivers
            // them later on its receive thread.
            for (IRegisterIOTCListener l : listeners) {
                l.receiveIOCtrlData(this, avChannel, type + 1, reply);
            }
        }
    }

    /** The camera's reply to a request, computed from it and the camera's state; null for none. */
    private byte[] answer(int type, byte[] data) {
        synchronized (Camera.class) {
            switch (type) {
                case 0x0332: {
                    boolean applied = data.length >= 64 && text(data, 0, 32).equals(passwords.get(uid));
                    if (applied) {
                        passwords.put(uid, text(data, 32, 32));
                    }
                    return Packet.intToByteArray_Little(applied ? 1 : 0);
                }
                case 0x0324:
                    if (data.length < 8) {
                        return Packet.intToByteArray_Little(0);
                    }
                    sensitivities.put(uid + "/" + Packet.byteArrayToInt_Little(data, 0), Packet.byteArrayToInt_Little(data, 4));
                    return Packet.intToByteArray_Little(1);
                case 0x0326: {
                    int channel = data.length >= 4 ? Packet.byteArrayToInt_Little(data, 0) : 0;
                    Integer sensitivity = sensitivities.get(uid + "/" + channel);
                    byte[] reply = new byte[8];
                    System.arraycopy(Packet.intToByteArray_Little(channel), 0, reply, 0, 4);
                    System.arraycopy(Packet.intToByteArray_Little(sensitivity == null ? 0 : sensitivity), 0, reply, 4, 4);
                    return reply;
                }
                default:
                    return null;
            }
        }
    }

    private static String text(byte[] data, int offset, int length) {
        int end = offset;
        while (end < offset + length && data[end] != 0) {
            end++;
        }
        return new String(data, offset, end - offset);
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
