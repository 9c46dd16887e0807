// Stand-in for the TUTK IOTC SDK's st_LanSearchInfo: one LAN search hit. Camera.SearchLAN
// (stand-in) finds nothing, so none are created by the stand-in itself.
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID;
    public byte[] IP;
    public int port;

    public st_LanSearchInfo() {
    }
}
