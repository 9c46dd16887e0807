// Stand-in for the TUTK IOTC SDK's IMonitor: the view-side contract CameraConnection uses.
package com.tutk.IOTC;

public interface IMonitor {
    void attachCamera(Camera camera, int avChannel);

    void deattachCamera();

    void cleanFrameQueue();

    void enableDither(boolean enable);
}
