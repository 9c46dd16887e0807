/*
 * Wraps one TUTK IOTC camera session: it connects with the stored UID and credentials, starts the
 * AV channel, attaches an IMonitor for display, and stops or disconnects on lifecycle calls.
 * Camera callbacks arrive through the IRegisterIOTCListener and CameraListener methods and are
 * filtered by camera, some also by playback channel. They are then handed to the Handler as
 * Messages or Runnables. handleMessage turns status codes into listener events, and the inner
 * fan-out listener repeats each event to every listener added with addCameraConnectionListener.
 * setMonitor must be called before onResume for video to be shown, and onResume should be paired
 * with onPause or onStop.
 */
package com.calterel.camera.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.easyn.MyCamera;
import com.calterel.services.models.easyn.StreamInfo;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecMonitor;
import com.tutk.IOTC.St_SInfo;

import java.util.ArrayList;
import java.util.List;

public class CameraConnection implements IRegisterIOTCListener, CameraListener {

    private static final int STS_SNAPSHOT_SCANED = 98;
    /**
     * Message code for stream-info messages; it shares the what field with session, channel and
     * IOCtrl codes, and handleMessage checks all of them in the same switch.
     */
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;

    /**
     * acc and pwd are passed to each camera.start call, so setPwd affects later starts but not the
     * MyCamera built in the constructor.
     */
    private String uid;
    private String acc;
    private String pwd;
    /**
     * Both start at -1 and the constructor sets them to 0; playbackChannel is the channel every
     * start, show, stop and frame filter uses, while cameraChannel is only stored and returned.
     */
    private int cameraChannel = -1;
    private int playbackChannel = -1;
    private int eventNotification;
    private DeviceType deviceType;
    private MyCamera camera;
    private IMonitor monitor;

    /**
     * Passed unchanged as the last two arguments of camera.startShow.
     */
    private boolean mIsSoftwareDecode = true;
    private boolean mIsSoftwareDecode2 = false;

    /**
     * Last known frame size, 0 until the first frame; it is updated from each Bitmap or from a
     * MediaCodecMonitor and copied into each StreamInfo.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Set only by setMonitor and never cleared here; onResume, onPause and reconnect use it to
     * decide whether to start or stop display.
     */
    private boolean isShow = false;
    private List<CameraConnectionListener> listeners = new ArrayList<>();

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * this object, which must therefore have one; every callback below hands its work to that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle bd = msg.getData();
            // Session messages carry no avChannel, so getInt yields 0; getByteArray yields null
            // for any message not from receiveIOCtrlData, and onIOCTrlResponse then receives that
            // null.
            int avChannel = bd.getInt("avChannel");
            byte[] data = bd.getByteArray("data");

            St_SInfo stSInfo = new St_SInfo();
            IOTCAPIs.IOTC_Session_Check(camera.getMSID(), stSInfo);

            if (cameraConnectionListener != null) {
                switch (msg.what) {
                    // connecting
                    case 1: {
                        // Reports connecting only while the session or the playback channel is
                        // still down, so a code 1 that arrives after both are up is ignored.
                        if (!camera.isSessionConnected() || !camera.isChannelConnected(playbackChannel)) {
                            cameraConnectionListener.onConnecting();
                        }
                        break;
                    }

                    // connected
                    case 2: {
                        // Requires a live session, a message for the playback channel, and that
                        // channel being up; a session message reads avChannel as 0, so with
                        // playbackChannel 0 it can pass too.
                        if (camera.isSessionConnected()) {
                            if (avChannel == playbackChannel) {
                                if (camera.isChannelConnected(playbackChannel)) {
                                    cameraConnectionListener.onConnected();
                                }
                            }
                        }
                        break;
                    }

                    // disconnected
                    case 3: {
                        cameraConnectionListener.onDisconnected();
                        break;
                    }

                    // unknown device
                    case 4: {
                        cameraConnectionListener.onUnknownDevice();
                        break;
                    }

                    // wrong password
                    case 5: {
                        cameraConnectionListener.onWrongPassword();
                        break;
                    }

                    // timeout
                    case 6: {
                        cameraConnectionListener.onConnectionTimeout();
                        break;
                    }

                    // connection failed
                    case 8: {
                        cameraConnectionListener.onConnectionFailed();
                        break;
                    }

                    case STS_CHANGE_CHANNEL_STREAMINFO: {
                        // The StreamInfo built in receiveFrameInfo travels in the Bundle as a
                        // Serializable.
                        StreamInfo streamInfo = (StreamInfo) bd.getSerializable("streamInfo");
                        cameraConnectionListener.onStreamInfo(streamInfo);
                        break;
                    }
                }

                // every message is also passed on as a response
                cameraConnectionListener.onIOCTrlResponse(msg.what, data);
            }
        }
    };

    /**
     * Fans each event out to the registered listeners in the order they were added; handleMessage
     * and the posted Runnables all call this one object, and it is never null, so their null
     * checks always pass.
     */
    private CameraConnectionListener cameraConnectionListener = new CameraConnectionListener() {

        @Override
        public void onConnecting() {
            for (CameraConnectionListener listener : listeners) {
                listener.onConnecting();
            }
        }

        @Override
        public void onConnected() {
            for (CameraConnectionListener listener : listeners) {
                listener.onConnected();
            }
        }

        @Override
        public void onDisconnected() {
            for (CameraConnectionListener listener : listeners) {
                listener.onDisconnected();
            }
        }

        @Override
        public void onConnectionFailed() {
            for (CameraConnectionListener listener : listeners) {
                listener.onConnectionFailed();
            }
        }

        @Override
        public void onConnectionTimeout() {
            for (CameraConnectionListener listener : listeners) {
                listener.onConnectionTimeout();
            }
        }

        @Override
        public void onWrongPassword() {
            for (CameraConnectionListener listener : listeners) {
                listener.onWrongPassword();
            }
        }

        @Override
        public void onUnknownDevice() {
            for (CameraConnectionListener listener : listeners) {
                listener.onUnknownDevice();
            }
        }

        @Override
        public void onSnapshotCompleted() {
            for (CameraConnectionListener listener : listeners) {
                listener.onSnapshotCompleted();
            }
        }

        @Override
        public void onStreamInfo(StreamInfo streamInfo) {
            for (CameraConnectionListener listener : listeners) {
                listener.onStreamInfo(streamInfo);
            }
        }

        @Override
        public void onReceivedFrame(int width, int height, Bitmap bmp) {
            for (CameraConnectionListener listener : listeners) {
                listener.onReceivedFrame(width, height, bmp);
            }
        }

        @Override
        public void onIOCTrlResponse(int type, byte[] data) {
            for (CameraConnectionListener listener : listeners) {
                listener.onIOCTrlResponse(type, data);
            }
        }
    };

    /**
     * Builds the MyCamera and registers this object for both callback kinds before the fields are
     * copied; nothing connects until connect, reconnect or onResume is called.
     */
    public CameraConnection(String uid, String acc, String pwd, DeviceType deviceType) {
        this.camera = getCamera(uid, acc, pwd);
        this.camera.registerIOTCListener(this);
        this.camera.SetCameraListener(this);

        this.uid = uid;
        this.acc = acc;
        this.pwd = pwd;
        this.deviceType = deviceType;
        this.eventNotification = 3;
        this.cameraChannel = 0;
        this.playbackChannel = 0;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getUid() {
        return uid;
    }

    public int getCameraChannel() {
        return cameraChannel;
    }

    public void setCameraChannel(int cameraChannel) {
        this.cameraChannel = cameraChannel;
    }

    public int getPlaybackChannel() {
        return playbackChannel;
    }

    public void setPlaybackChannel(int playbackChannel) {
        this.playbackChannel = playbackChannel;
    }

    public MyCamera getCamera() {
        return camera;
    }

    public boolean isPtzSupported() {
        return deviceType == DeviceType.CAMERA_200;
    }

    public boolean isAudioSupported() {
        return deviceType != DeviceType.CAMERA_300;
    }

    /**
     * Builds the camera from account and password alone; the UID is given later, to
     * camera.connect.
     */
    public static MyCamera getCamera(String uid, String acc, String pwd) {
        return new MyCamera(acc, pwd);
    }

    /**
     * Does nothing while a session is up; otherwise it opens the session with the UID and starts
     * the default AV channel with the stored credentials.
     */
    public void connect() {
        if (camera != null) {
            if (!camera.isSessionConnected()) {
                camera.connect(uid);
                camera.start(Camera.DEFAULT_AV_CHANNEL, acc, pwd);
            }
        }
    }

    /**
     * Speaking, listening, showing and the channel are stopped before disconnect, in that order.
     * The channel is started again by startShow() when a monitor was set, and here otherwise.
     */
    public void reconnect() {
        if (camera != null) {
            // A live session is left untouched, so only a dropped session is rebuilt.
            if (!camera.isSessionConnected()) {

                camera.stopSpeaking(playbackChannel);
                camera.stopListening(playbackChannel);
                camera.stopShow(playbackChannel);
                camera.stop(playbackChannel);
                camera.disconnect();

                camera.connect(uid);

                if (isShow) {
                    startShow();
                } else {
                    camera.start(playbackChannel, acc, pwd);
                }
            }
        }
    }

    public void onResume() {
        if (camera != null) {
            // Registers again the listener that onPause removed, before connecting, so connection
            // events reach the handler.
            camera.registerIOTCListener(this);
            if (!camera.isSessionConnected()) {
                camera.connect(uid);
                camera.start(Camera.DEFAULT_AV_CHANNEL, acc, pwd);
            }

            // These three requests go out on the default AV channel before display starts, and
            // only once a monitor has been set.
            if (isShow) {
                // device info request
                camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 816,
                        AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                // supported stream request
                camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 808,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                // audio out format request
                camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 810,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                startShow();
            }
        }
    }

    public void onPause() {
        if (camera != null) {
            // Unregisters first, so events raised while display and session shut down are not
            // handed to the listeners; onResume registers again.
            camera.unregisterIOTCListener(this);

            if (isShow) {
                camera.stopSpeaking(playbackChannel);
                camera.stopListening(playbackChannel);
                // Passing true closes the AV channel as well as the display.
                stopShow(true);
            }
            if (camera.isSessionConnected()) {
                camera.disconnect();
            }
        }
    }

    public void onStop() {
        if (camera != null) {
            // Unlike onPause, this leaves display and channel alone and only drops the session and
            // the listener.
            if (camera.isSessionConnected()) {
                camera.disconnect();
            }
            camera.unregisterIOTCListener(this);
        }
    }

    public void addCameraConnectionListener(CameraConnectionListener cameraConnectionListener) {
        // No duplicate check, so a listener added twice hears every event twice.
        this.listeners.add(cameraConnectionListener);
    }

    public void setMonitor(IMonitor monitor) {
        // The monitor is only stored here and turns on display handling; it is attached at the
        // next startShow.
        this.isShow = true;
        this.monitor = monitor;
    }

    public void startShow() {
        // The monitor is attached before the channel starts so frames have a target; the channel
        // is started only if not yet connected, so calling this on an open channel does not start
        // it again.
        attachCamera();
        if (!camera.isChannelConnected(playbackChannel)) {
            camera.start(playbackChannel, acc, pwd);
        }
        camera.startShow(playbackChannel, false, mIsSoftwareDecode, mIsSoftwareDecode2);

    }

    public void stopShow(boolean stop) {
        // With stop false the AV channel stays open and only display ends; with true it is also
        // closed if connected. The monitor is detached in both cases.
        camera.stopShow(playbackChannel);
        if (camera.isChannelConnected(playbackChannel) && stop) {
            camera.stop(playbackChannel);
        }
        deattachCamera();

    }

    public void attachCamera() {
        if (monitor != null) {
            // Queued frames are cleared before attaching, so a frame from an earlier channel or
            // session is not drawn; dithering follows the camera's mEnableDither.
            monitor.cleanFrameQueue();
            monitor.enableDither(camera.mEnableDither);
            monitor.attachCamera(camera, playbackChannel);
        }
    }

    public void deattachCamera() {
        if (monitor != null) {
            // Cleared again on detach, so no stale frame stays queued in the monitor.
            monitor.cleanFrameQueue();
            monitor.enableDither(camera.mEnableDither);
            monitor.deattachCamera();
        }
    }

    public void sendIOCtrl(int channel, int command, byte[] content) {
        // Without a connected session the command is dropped without any error.
        if (camera.isSessionConnected()) {
            camera.sendIOCtrl(channel, command, content);
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        // Frames from other cameras or channels are ignored; the stored size changes only when a
        // frame's size differs from it.
        if (this.camera == camera && avChannel == playbackChannel) {

            if (bmp.getWidth() != this.videoWidth
                    || bmp.getHeight() != this.videoHeight) {
                this.videoWidth = bmp.getWidth();
                this.videoHeight = bmp.getHeight();
            }

            // Posted to the handler, so listeners get frames on its thread like every other event.
            int width = videoWidth;
            int height = videoHeight;
            handler.post(() -> cameraConnectionListener.onReceivedFrame(width, height, bmp));
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf,
                                              int length, int pFormat, byte[] frameInfo, boolean isIframe, int codecId) {
        // Needs an exact class match, so a subclass of MediaCodecMonitor does not update the size;
        // here the size comes from the monitor, not from a Bitmap, and nothing is posted.
        if (monitor != null && monitor.getClass().equals(MediaCodecMonitor.class)) {
            videoWidth = ((MediaCodecMonitor) monitor).getVideoWidth();
            videoHeight = ((MediaCodecMonitor) monitor).getVideoHeight();
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                 int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {

        if (this.camera == camera && avChannel == playbackChannel) {

            // Pairs the counters with the last known frame size, which is 0 before any frame; it
            // goes through the handler so onStreamInfo runs on its thread.
            StreamInfo streamInfo = new StreamInfo();
            streamInfo.setVideoBitRate(bitRate);
            streamInfo.setVideoFrameRate(frameRate);
            streamInfo.setOnlineNumber(onlineNum);
            streamInfo.setVideoFrameCount(frameCount);
            streamInfo.setVideoIncompleteFrameCount(incompleteFrameCount);
            streamInfo.setVideoHeight(videoHeight);
            streamInfo.setVideoWidth(videoWidth);

            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);
            bd.putSerializable("streamInfo", streamInfo);

            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (this.camera == camera) {
            Bundle bd = new Bundle();

            Message msg = handler.obtainMessage();
            // The session result code becomes the message code, so it meets switch cases 1 to 8
            // directly; the Bundle stays empty.
            msg.what = resultCode;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

        // Only the playback channel's results are forwarded, with the channel attached so case 2
        // can check it.
        if (this.camera == camera && avChannel == playbackChannel) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int what, byte[] data) {

        if (this.camera == camera) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);
            bd.putByteArray("data", data);

            Message msg = handler.obtainMessage();
            // The IOCtrl type becomes the message code, and the payload travels in the Bundle for
            // onIOCTrlResponse.
            msg.what = what;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void OnSnapshotComplete() {
        if (cameraConnectionListener != null) {
            // Posted to the handler so onSnapshotCompleted runs on its thread like the other
            // events.
            handler.post(() -> cameraConnectionListener.onSnapshotCompleted());
        }
    }

    public SessionMode getSesssionMode() {
        // Maps session modes 0, 1 and 2 to P2P, RELAY and LAN; any other value, including a
        // negative one, gives NONE.
        switch (getCamera().getSessionMode()) {
            case 0:
                return SessionMode.P2P;
            case 1:
                return SessionMode.RELAY;
            case 2:
                return SessionMode.LAN;
        }

        return SessionMode.NONE;
    }

    public enum SessionMode {
        P2P,
        RELAY,
        LAN,
        NONE,
    }

    public interface CameraConnectionListener {

        void onConnecting();

        void onConnected();

        void onDisconnected();

        void onConnectionFailed();

        void onConnectionTimeout();

        void onWrongPassword();

        void onUnknownDevice();

        void onSnapshotCompleted();

        void onStreamInfo(StreamInfo streamInfo);

        void onReceivedFrame(int width, int height, Bitmap bitmap);

        void onIOCTrlResponse(int type, byte[] data);
    }

    /**
     * Every callback has an empty body, so a subclass overrides only the events it needs.
     */
    public static abstract class CameraConnectionAdapterListener implements CameraConnectionListener {

        public void onConnecting() {

        }

        public void onConnected() {

        }

        public void onDisconnected() {

        }

        public void onConnectionFailed() {

        }

        public void onConnectionTimeout() {

        }

        public void onWrongPassword() {

        }

        public void onUnknownDevice() {

        }

        public void onSnapshotCompleted() {

        }

        public void onStreamInfo(StreamInfo streamInfo) {

        }

        public void onReceivedFrame(int width, int height, Bitmap bitmap) {

        }

        public void onIOCTrlResponse(int type, byte[] data) {

        }
    }
}
