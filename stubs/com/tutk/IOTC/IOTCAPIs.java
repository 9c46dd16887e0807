// Stand-in for the TUTK IOTC SDK's IOTCAPIs: no P2P stack here. IOTC_Session_Check accepts the
// session ids the stand-in Camera hands out (>= 0) and reports them as LAN sessions.
package com.tutk.IOTC;

public class IOTCAPIs {
    public static int IOTC_Session_Check(int sessionId, St_SInfo info) {
        if (sessionId < 0) {
            return -1;
        }
        if (info != null) {
            info.Mode = (byte) Camera.SESSION_MODE_LAN;
        }
        return 0;
    }
}
