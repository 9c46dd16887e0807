// Stand-in for the TUTK IOTC SDK's St_SInfo: session info filled by IOTCAPIs.IOTC_Session_Check.
// The app only creates it; the stand-in fills the session mode.
package com.tutk.IOTC;

public class St_SInfo {
    public byte Mode;

    public St_SInfo() {
    }
}
