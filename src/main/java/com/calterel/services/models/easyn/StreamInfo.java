/*
 * Plain fields with getters and setters and no logic; being Serializable without a declared
 * serialVersionUID, its id is computed from the class shape, so adding or renaming fields changes
 * it.
 */
package com.calterel.services.models.easyn;

import java.io.Serializable;

/**
 * Stream statistics of one AV channel, as reported by the SDK's receiveFrameInfo, with the last
 * decoded frame size. Serializable so CameraConnection can pass it in a Bundle.
 */
public class StreamInfo implements Serializable {
    /**
     * A long because receiveFrameInfo passes the bit rate as a long; the other counters arrive as
     * ints.
     */
    private long videoBitRate;
    private int videoFrameRate;
    /**
     * Set from receiveFrameInfo's onlineNum.
     */
    private int onlineNumber;
    private int videoFrameCount;
    /**
     * Read against videoFrameCount, e.g. 3 of 60 frames gives a 5% share of incomplete frames.
     */
    private int videoIncompleteFrameCount;
    /**
     * Not reported by receiveFrameInfo; width and height stay 0 until set from a decoded frame.
     */
    private int videoWidth;
    private int videoHeight;

    public long getVideoBitRate() {
        return videoBitRate;
    }

    public void setVideoBitRate(long videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public int getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }

    public int getVideoFrameCount() {
        return videoFrameCount;
    }

    public void setVideoFrameCount(int videoFrameCount) {
        this.videoFrameCount = videoFrameCount;
    }

    public int getVideoIncompleteFrameCount() {
        return videoIncompleteFrameCount;
    }

    public void setVideoIncompleteFrameCount(int videoIncompleteFrameCount) {
        this.videoIncompleteFrameCount = videoIncompleteFrameCount;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
