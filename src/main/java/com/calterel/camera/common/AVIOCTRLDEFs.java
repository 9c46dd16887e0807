package com.calterel.camera.common;

import com.tutk.IOTC.Packet;

/**
 * IOCTRL command types of the camera protocol and builders for the request data sent with them
 * through Camera.sendIOCtrl. Each reply type is its request type + 1. Ints are little-endian,
 * strings are NUL-padded byte fields; a request without arguments is 4 zero bytes.
 */
public class AVIOCTRLDEFs {

    /**
     * AUDIOSTOP is AUDIOSTART + 1 but is a request of its own, not a reply; the same holds for
     * SPEAKERSTOP.
     */
    public static final int IOTYPE_USER_IPCAM_AUDIOSTART = 0x0300;
    public static final int IOTYPE_USER_IPCAM_AUDIOSTOP = 0x0301;

    public static final int IOTYPE_USER_IPCAM_SETRECORD_REQ = 0x0310;
    public static final int IOTYPE_USER_IPCAM_SETRECORD_RESP = 0x0311;
    public static final int IOTYPE_USER_IPCAM_GETRECORD_REQ = 0x0312;
    public static final int IOTYPE_USER_IPCAM_GETRECORD_RESP = 0x0313;

    public static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ = 0x0320;

    public static final int IOTYPE_USER_IPCAM_SETMOTIONDETECT_REQ = 0x0324;
    public static final int IOTYPE_USER_IPCAM_SETMOTIONDETECT_RESP = 0x0325;
    public static final int IOTYPE_USER_IPCAM_GETMOTIONDETECT_REQ = 0x0326;
    public static final int IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP = 0x0327;

    /** 816, as CameraConnection sends it. */
    public static final int IOTYPE_USER_IPCAM_DEVINFO_REQ = 0x0330;
    public static final int IOTYPE_USER_IPCAM_DEVINFO_RESP = 0x0331;
    public static final int IOTYPE_USER_IPCAM_SETPASSWORD_REQ = 0x0332;
    public static final int IOTYPE_USER_IPCAM_SETPASSWORD_RESP = 0x0333;

    public static final int IOTYPE_USER_IPCAM_LISTWIFIAP_REQ = 0x0340;
    public static final int IOTYPE_USER_IPCAM_LISTWIFIAP_RESP = 0x0341;
    public static final int IOTYPE_USER_IPCAM_SETWIFI_REQ = 0x0342;
    public static final int IOTYPE_USER_IPCAM_SETWIFI_RESP = 0x0343;
    public static final int IOTYPE_USER_IPCAM_GETWIFI_REQ = 0x0344;
    public static final int IOTYPE_USER_IPCAM_GETWIFI_RESP = 0x0345;

    public static final int IOTYPE_USER_IPCAM_SPEAKERSTART = 0x0350;
    public static final int IOTYPE_USER_IPCAM_SPEAKERSTOP = 0x0351;

    public static final int IOTYPE_USER_IPCAM_SET_ENVIRONMENT_REQ = 0x0360;
    public static final int IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ = 0x0370;

    public static final int IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ = 0x0380;
    public static final int IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP = 0x0381;

    /** Its reply is 929 (0x03A1), which CameraSettingsActivity handles by number. */
    public static final int IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ = 0x03A0;
    /**
     * The EXT pair carries the longer SMsgAVIoctrlTimeZoneExt layout; its reply is still the
     * request + 1.
     */
    public static final int IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ_EXT = 0x03A2;
    public static final int IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP_EXT = 0x03A3;
    public static final int IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ = 0x03B0;
    public static final int IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP = 0x03B1;
    public static final int IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ_EXT = 0x03B2;
    public static final int IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP_EXT = 0x03B3;

    /**
     * PTZ lies outside the 0x03xx range and has no reply type listed here.
     */
    public static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 0x1001;

    // PTZ directions (SMsgAVIoctrlPtzCmd control)
    public static final int AVIOCTRL_PTZ_STOP = 0;
    public static final int AVIOCTRL_PTZ_UP = 1;
    public static final int AVIOCTRL_PTZ_DOWN = 2;
    public static final int AVIOCTRL_PTZ_LEFT = 3;
    public static final int AVIOCTRL_PTZ_LEFT_UP = 4;
    public static final int AVIOCTRL_PTZ_LEFT_DOWN = 5;
    public static final int AVIOCTRL_PTZ_RIGHT = 6;
    public static final int AVIOCTRL_PTZ_RIGHT_UP = 7;
    public static final int AVIOCTRL_PTZ_RIGHT_DOWN = 8;

    // Video modes (SMsgAVIoctrlSetVideoModeReq mode): one bit for the vertical flip, one for the
    // horizontal mirror
    public static final int AVIOCTRL_VIDEOMODE_NORMAL = 0;
    /**
     * The bits combine: FLIP | MIRROR = 3 applies both.
     */
    public static final int AVIOCTRL_VIDEOMODE_FLIP = 1;
    public static final int AVIOCTRL_VIDEOMODE_MIRROR = 2;

    /** The given ints one after the other, 4 little-endian bytes each. */
    static byte[] ints(int... values) {
        // Four bytes per value: ints(1, 0) gives 01 00 00 00 00 00 00 00.
        byte[] data = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(Packet.intToByteArray_Little(values[i]), 0, data, i * 4, 4);
        }
        return data;
    }

    /** Copies at most length bytes of src to data at offset; the rest of the field stays 0. */
    static void putBytes(byte[] data, int offset, byte[] src, int length) {
        // Math.min keeps the copy inside the field, so a longer source is cut. A source of the
        // full length leaves no NUL inside the field.
        System.arraycopy(src, 0, data, offset, Math.min(src.length, length));
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            // Every request without arguments sends these 4 zero bytes rather than empty data.
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlGetWifiReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlListWifiApReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** Preview image request: channel, 4 reserved bytes. */
    public static class SMsgAVIoctrlGetPreReq {
        public static byte[] parseContent(int channel) {
            // The trailing 0 fills the reserved int, so the data is 8 bytes like the other channel
            // requests.
            return ints(channel, 0);
        }
    }

    /** channel, 4 reserved bytes. */
    public static class SMsgAVIoctrlGetRecordReq {
        public static byte[] parseContent(int channel) {
            return ints(channel, 0);
        }
    }

    /** channel, record type; GETRECORD_RESP has the same layout. */
    public static class SMsgAVIoctrlSetRecordReq {
        public static byte[] parseContent(int channel, int recordType) {
            return ints(channel, recordType);
        }
    }

    /** channel, 4 reserved bytes. */
    public static class SMsgAVIoctrlGetMotionDetectReq {
        public static byte[] parseContent(int channel) {
            return ints(channel, 0);
        }
    }

    /** channel, sensitivity (0 off .. 100); GETMOTIONDETECT_RESP has the same layout. */
    public static class SMsgAVIoctrlSetMotionDetectReq {
        public static byte[] parseContent(int channel, int sensitivity) {
            // Sensitivity goes out as given; 0 turns detection off.
            return ints(channel, sensitivity);
        }
    }

    /** storage index, 4 reserved bytes. */
    public static class SMsgAVIoctrlFormatExtStorageReq {
        public static byte[] parseContent(int storage) {
            return ints(storage, 0);
        }
    }

    /** old password at 0 and new password at 32, 32 bytes each (longer ones are cut). */
    public static class SMsgAVIoctrlSetPasswdReq {
        public static byte[] parseContent(String oldPwd, String newPwd) {
            byte[] data = new byte[64];
            // A null password makes getBytes throw. Both fields are encoded with the platform
            // default charset.
            putBytes(data, 0, oldPwd.getBytes(), 32);
            putBytes(data, 32, newPwd.getBytes(), 32);
            return data;
        }
    }

    /**
     * ssid at 0 and password at 32, 32 bytes each, then mode at 64, enctype at 65 and 2 reserved
     * bytes: 68 in all. GETWIFI_RESP has the same layout, with the status at 66.
     */
    public static class SMsgAVIoctrlSetWifiReq {
        public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype) {
            // 68 = two 32-byte fields, then mode and enctype, then 2 reserved bytes that stay 0.
            byte[] data = new byte[68];
            putBytes(data, 0, ssid, 32);
            putBytes(data, 32, password, 32);
            // mode and enctype are raw bytes, as SWifiAp carries them from LISTWIFIAP_RESP.
            data[64] = mode;
            data[65] = enctype;
            return data;
        }
    }

    /**
     * One access point of LISTWIFIAP_RESP: ssid (32 bytes, NUL-padded, kept raw so SETWIFI sends
     * it back unchanged), mode, enctype and 2 reserved bytes.
     */
    public static class SWifiAp {
        /**
         * 32 ssid bytes + mode + enctype + 2 reserved = 36. SMsgAVIoctrlListWifiApResp steps
         * through the reply by this size.
         */
        public static final int SIZE = 36;

        public byte[] ssid;
        public byte mode;
        public byte enctype;

        public SWifiAp(byte[] ssid, byte mode, byte enctype) {
            this.ssid = ssid;
            this.mode = mode;
            this.enctype = enctype;
        }
    }

    /** The 268-byte time zone struct (see AVIOCTRLResponse.SMsgAVIoctrlTimeZone). */
    public static class SMsgAVIoctrlTimeZone {
        /** The get request: an empty struct whose cbSize is its size. */
        public static byte[] parseContent() {
            // cbSize 268 = three 4-byte ints plus the 256-byte zone field; the other fields go out
            // as 0.
            return parseContent(268, 0, 0, new byte[0]);
        }

        public static byte[] parseContent(int cbSize, int isSupportTimeZone, int gmtDiff, byte[] timeZone) {
            // Delegates, so the request builder and the reply parser share one layout.
            return AVIOCTRLResponse.SMsgAVIoctrlTimeZone.parseContent(cbSize, isSupportTimeZone, gmtDiff, timeZone);
        }
    }

    /**
     * The time zone struct followed by the local time (epoch seconds, as an int) at 268 and the
     * DST zone id at 272: 276 bytes.
     */
    public static class SMsgAVIoctrlTimeZoneExt {
        public static byte[] parseContent(int cbSize, int isSupportDst, int gmtDiff, byte[] timeZone,
                                          long localTime, int dstZoneId) {
            byte[] data = new byte[276];
            // Like the 268-byte builder, this throws when timeZone is longer than 256 bytes.
            System.arraycopy(SMsgAVIoctrlTimeZone.parseContent(cbSize, isSupportDst, gmtDiff, timeZone), 0, data, 0, 268);
            // The cast sends only the low 32 bits of localTime.
            System.arraycopy(ints((int) localTime, dstZoneId), 0, data, 268, 8);
            return data;
        }
    }

    /** Audio and speaker start/stop: channel, 4 reserved bytes. */
    public static class SMsgAVIoctrlAVStream {
        public static byte[] parseContent(int channel) {
            return ints(channel, 0);
        }
    }

    /** channel, quality (1 best .. 5 lowest). */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, int quality) {
            return ints(channel, quality);
        }
    }

    /** channel, environment mode (0 indoor 50 Hz, 1 indoor 60 Hz, 2 outdoor, 3 night). */
    public static class SMsgAVIoctrlSetEnvironmentReq {
        public static byte[] parseContent(int channel, int mode) {
            return ints(channel, mode);
        }
    }

    /** channel, video mode (AVIOCTRL_VIDEOMODE_* bits). */
    public static class SMsgAVIoctrlSetVideoModeReq {
        public static byte[] parseContent(int channel, int mode) {
            return ints(channel, mode);
        }
    }

    /** channel, direction (AVIOCTRL_PTZ_*), speed. */
    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(int channel, int control, int speed) {
            // Three ints, 12 bytes in all.
            return ints(channel, control, speed);
        }
    }
}
