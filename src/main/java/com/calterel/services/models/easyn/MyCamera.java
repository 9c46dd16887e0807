package com.calterel.services.models.easyn;

import android.graphics.Bitmap;

import com.calterel.camera.common.AVIOCTRLDEFs;
import com.calterel.camera.common.AVIOCTRLResponse;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's TUTK camera: a Camera that keeps the account and password it is opened with.
 */
public class MyCamera extends Camera {

    /**
     * Fixed at construction; a different login needs a new MyCamera.
     */
    private final String acc;
    private final String pwd;

    /**
     * Per AV channel: whether its SD card can be formatted, from the last device info reply (a card
     * with a total size of 0 is absent). Channels not reported yet count as supported.
     */
    private final Map<Integer, Boolean> sdCardFormatSupported = new ConcurrentHashMap<>();

    public MyCamera(String acc, String pwd) {
        super();
        this.acc = acc;
        this.pwd = pwd;
        // Registered in the constructor, so device info replies are captured from the first
        // connection on. Only receiveIOCtrlData does anything here.
        registerIOTCListener(new IRegisterIOTCListener() {
            @Override
            public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
            }

            @Override
            public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
                                                      int pFormat, byte[] frameInfo, boolean isIframe, int codecId) {
            }

            @Override
            public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate,
                                         int onlineNum, int frameCount, int incompleteFrameCount) {
            }

            @Override
            public void receiveSessionInfo(Camera camera, int resultCode) {
            }

            @Override
            public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
            }

            @Override
            public void receiveIOCtrlData(Camera camera, int avChannel, int type, byte[] data) {
                // Other IO control replies are ignored.
                if (type == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_RESP) {
                    // Each reply overwrites the channel's entry: totalSize 0 stores false, any
                    // positive size stores true.
                    sdCardFormatSupported.put(avChannel,
                            AVIOCTRLResponse.SMsgAVIoctrlDeviceInfoResp.parseContent(data).totalSize > 0);
                }
            }
        });
    }

    /**
     * Initialises the TUTK library; call once before any camera is created.
     */
    public static void init() {
        // Static: it initialises the library, not this camera.
        Camera.init();
    }

    public boolean getSDCardFormatSupported(int avChannel) {
        Boolean supported = sdCardFormatSupported.get(avChannel);
        // No entry yet for the channel returns true, so formatting is offered until a reply says
        // otherwise.
        return supported == null || supported;
    }
}
