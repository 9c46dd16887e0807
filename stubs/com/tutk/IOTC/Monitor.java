// Stand-in for the TUTK IOTC SDK's Monitor: a SurfaceView that remembers the attached camera and
// draws nothing (the stand-in Camera delivers no video).
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class Monitor extends SurfaceView implements IMonitor {
    private Camera camera;
    private int avChannel = -1;
    private boolean dither;
    private boolean fixXY;

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attachCamera(Camera camera, int avChannel) {
        this.camera = camera;
        this.avChannel = avChannel;
    }

    @Override
    public void deattachCamera() {
        this.camera = null;
        this.avChannel = -1;
    }

    @Override
    public void cleanFrameQueue() {
    }

    @Override
    public void enableDither(boolean enable) {
        this.dither = enable;
    }

    public void setFixXY(boolean fixXY) {
        this.fixXY = fixXY;
    }
}
