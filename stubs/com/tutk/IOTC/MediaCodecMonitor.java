// Stand-in for the TUTK IOTC SDK's MediaCodecMonitor: a Monitor that decodes nothing, so the video
// size stays 0x0.
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;

public class MediaCodecMonitor extends Monitor {

    public MediaCodecMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }
}
