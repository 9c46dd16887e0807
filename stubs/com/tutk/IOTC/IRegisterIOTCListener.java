// Stand-in for the TUTK IOTC SDK's IRegisterIOTCListener: the callbacks the app implements.
// The stand-in Camera calls receiveSessionInfo, receiveChannelInfo and, for the requests it answers,
// receiveIOCtrlData (no video).
package com.tutk.IOTC;

import android.graphics.Bitmap;

public interface IRegisterIOTCListener {
    void receiveFrameData(Camera camera, int avChannel, Bitmap bmp);

    void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
                                       int pFormat, byte[] frameInfo, boolean isIframe, int codecId);

    void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate,
                          int onlineNum, int frameCount, int incompleteFrameCount);

    void receiveSessionInfo(Camera camera, int resultCode);

    void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

    void receiveIOCtrlData(Camera camera, int avChannel, int type, byte[] data);
}
