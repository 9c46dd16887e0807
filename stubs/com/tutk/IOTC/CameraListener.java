// Stand-in for the TUTK IOTC SDK's CameraListener: the stand-in Camera never takes snapshots,
// so OnSnapshotComplete is never called.
package com.tutk.IOTC;

public interface CameraListener {
    void OnSnapshotComplete();
}
