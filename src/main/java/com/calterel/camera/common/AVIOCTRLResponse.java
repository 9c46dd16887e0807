package com.calterel.camera.common;

import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Parsers for the camera's IOCTRL replies (the data of receiveIOCtrlData). Ints are little-endian,
 * strings are NUL-padded byte fields. Each reply mirrors the request it answers: the get replies
 * carry the fields of the matching set request, the set replies carry one int result (non-zero
 * means the camera applied the change).
 */
public class AVIOCTRLResponse {

    /**
     * Firmware version packed one part per byte, high byte first: 0x01020304 gives "1.2.3.4".
     */
    public static String getVersion(int version) {
        return String.format(Locale.US, "%d.%d.%d.%d", (version >>> 24) & 0xff, (version >>> 16) & 0xff,
                (version >>> 8) & 0xff, version & 0xff);
    }

    /**
     * Text of a NUL-padded field: the bytes from offset up to the first 0 or the end of the field
     * (or of the buffer, when it is shorter).
     */
    static String getString(byte[] buf, int offset, int length) {
        // Clamped to the buffer, so a short reply yields a shorter string instead of reading past
        // the end.
        int end = Math.min(buf.length, offset + length);
        int i = offset;
        while (i < end && buf[i] != 0) {
            i++;
        }
        // An offset at or past the end gives "". Bytes are decoded with the platform default
        // charset.
        return offset < end ? new String(buf, offset, i - offset) : "";
    }

    /**
     * The int at offset, or 0 when the reply is missing or too short to hold it.
     */
    static int getInt(byte[] buf, int offset) {
        // The int at offset 8 needs at least 12 bytes.
        return buf != null && buf.length >= offset + 4 ? Packet.byteArrayToInt_Little(buf, offset) : 0;
    }

    /**
     * One result int at offset 0; a missing or short reply counts as not applied.
     */
    static boolean getResult(byte[] buf) {
        // Any non-zero value counts as applied, not only 1.
        return getInt(buf, 0) != 0;
    }

    public static class SMsgAVIoctrlTimeZone {
        public int cbSize;
        public int isSupportTimeZone;
        public int gmtDiff;
        public String timeZone;

        public SMsgAVIoctrlTimeZone(int cbSize, int isSupportTimeZone, int gmtDiff,
                                    String timeZone) {
            this.cbSize = cbSize;
            this.isSupportTimeZone = isSupportTimeZone;
            this.gmtDiff = gmtDiff;
            this.timeZone = timeZone;
        }

        public static SMsgAVIoctrlTimeZone parseContent(byte[] buf) {
            int cbSize = Packet.byteArrayToInt_Little(buf, 8);
            cbSize = Packet.byteArrayToInt_Little(buf, 0);
            int nIsSupportTimeZone = Packet.byteArrayToInt_Little(buf, 4);
            int nGMTDiff = Packet.byteArrayToInt_Little(buf, 8);
            // The zone string ends at its first NUL within the 256-byte field.
            return new SMsgAVIoctrlTimeZone(cbSize, nIsSupportTimeZone, nGMTDiff, getString(buf, 12, 256));
        }

        /**
         * Layout is three little-endian ints at offsets 0, 4 and 8, then the zone string at offset
         * 12, for 268 bytes in total. A string longer than 256 bytes makes arraycopy throw.
         */
        public static byte[] parseContent(int cbSize, int nIsSupportTimeZone, int nGMTDiff,
                                          byte[] szTimeZoneString) {
            byte[] byteSensorAlarmInfo = new byte[4 * 3 + 256];

            System.arraycopy(Packet.intToByteArray_Little(cbSize), 0, byteSensorAlarmInfo, 0, 4);
            System.arraycopy(Packet.intToByteArray_Little(nIsSupportTimeZone), 0,
                    byteSensorAlarmInfo, 4, 4);
            System.arraycopy(Packet.intToByteArray_Little(nGMTDiff), 0, byteSensorAlarmInfo, 8, 4);
            // A shorter string leaves the rest of the field 0, which ends the string on the camera
            // side as well.
            System.arraycopy(szTimeZoneString, 0, byteSensorAlarmInfo, 12, szTimeZoneString.length);

            return byteSensorAlarmInfo;
        }

        @Override
        public String toString() {
            return "SMsgAVIoctrlTimeZone{cbSize=" + cbSize + ", isSupportTimeZone=" + isSupportTimeZone
                    + ", gmtDiff=" + gmtDiff + ", timeZone='" + timeZone + "'}";
        }
    }

    /** totalSize at 0 and freeSize at 4 (SD card, in MB), firmware version at 8. */
    public static class SMsgAVIoctrlDeviceInfoResp {
        public int totalSize;
        public int freeSize;
        public int version;

        public static SMsgAVIoctrlDeviceInfoResp parseContent(byte[] data) {
            SMsgAVIoctrlDeviceInfoResp response = new SMsgAVIoctrlDeviceInfoResp();
            // Any field the reply is too short for reads as 0.
            response.totalSize = getInt(data, 0);
            response.freeSize = getInt(data, 4);
            response.version = getInt(data, 8);
            return response;
        }

        @Override
        public String toString() {
            return "SMsgAVIoctrlDeviceInfoResp{totalSize=" + totalSize + ", freeSize=" + freeSize
                    + ", version=" + getVersion(version) + "}";
        }
    }

    /** channel at 0, sensitivity at 4 (0 off .. 100). */
    public static class SMsgAVIoctrlGetMotionDetectResp {
        public int channel;
        public int sensitivity;

        public static SMsgAVIoctrlGetMotionDetectResp parseContent(byte[] data) {
            SMsgAVIoctrlGetMotionDetectResp response = new SMsgAVIoctrlGetMotionDetectResp();
            response.channel = getInt(data, 0);
            response.sensitivity = getInt(data, 4);
            return response;
        }

        @Override
        public String toString() {
            return "SMsgAVIoctrlGetMotionDetectResp{channel=" + channel + ", sensitivity=" + sensitivity + "}";
        }
    }

    /** channel at 0, record type at 4. */
    public static class SMsgAVIoctrlGetRecordResp {
        public int channel;
        public int recordType;

        public static SMsgAVIoctrlGetRecordResp parseContent(byte[] data) {
            SMsgAVIoctrlGetRecordResp response = new SMsgAVIoctrlGetRecordResp();
            response.channel = getInt(data, 0);
            response.recordType = getInt(data, 4);
            return response;
        }

        @Override
        public String toString() {
            return "SMsgAVIoctrlGetRecordResp{channel=" + channel + ", recordType=" + recordType + "}";
        }
    }

    /** ssid at 0 (32 bytes), password at 32 (32 bytes), mode at 64, enctype at 65, status at 66. */
    public static class SMsgAVIoctrlGetWifiResp {
        public String ssid;
        public byte mode;
        public byte enctype;
        public byte status;

        public static SMsgAVIoctrlGetWifiResp parseContent(byte[] data) {
            SMsgAVIoctrlGetWifiResp response = new SMsgAVIoctrlGetWifiResp();
            // getString does not take null, so a missing reply is mapped to "" here.
            response.ssid = data == null ? "" : getString(data, 0, 32);
            // Index 66 needs 67 bytes. A shorter reply leaves mode, enctype and status at 0.
            if (data != null && data.length >= 67) {
                response.mode = data[64];
                response.enctype = data[65];
                response.status = data[66];
            }
            return response;
        }

        @Override
        public String toString() {
            return "SMsgAVIoctrlGetWifiResp{ssid='" + ssid + "', mode=" + mode + ", enctype=" + enctype
                    + ", status=" + status + "}";
        }
    }

    /** Number of access points at 0, then that many 36-byte AVIOCTRLDEFs.SWifiAp records. */
    public static class SMsgAVIoctrlListWifiApResp {
        public List<AVIOCTRLDEFs.SWifiAp> wifiApList = new ArrayList<>();

        public static SMsgAVIoctrlListWifiApResp parseContent(byte[] data) {
            SMsgAVIoctrlListWifiApResp response = new SMsgAVIoctrlListWifiApResp();
            int number = getInt(data, 0);
            // For null data, getInt returns 0 and the i < number test fails first, so data.length
            // is never read. A count larger than the records present stops at the last whole
            // record; a negative count reads none.
            for (int i = 0, offset = 4; i < number && offset + AVIOCTRLDEFs.SWifiAp.SIZE <= data.length;
                 i++, offset += AVIOCTRLDEFs.SWifiAp.SIZE) {
                // Copied raw, NUL padding included, so SETWIFI can send the ssid back byte for
                // byte.
                byte[] ssid = new byte[32];
                System.arraycopy(data, offset, ssid, 0, 32);
                // mode and enctype follow the 32 ssid bytes; the 2 reserved bytes are skipped.
                response.wifiApList.add(new AVIOCTRLDEFs.SWifiAp(ssid, data[offset + 32], data[offset + 33]));
            }
            return response;
        }

        @Override
        public String toString() {
            return "SMsgAVIoctrlListWifiApResp{number=" + wifiApList.size() + "}";
        }
    }

    public static class SMsgAVIoctrlSetPasswdResp {
        public boolean result;

        public static SMsgAVIoctrlSetPasswdResp parseContent(byte[] data) {
            SMsgAVIoctrlSetPasswdResp response = new SMsgAVIoctrlSetPasswdResp();
            // A missing or short reply parses as not applied.
            response.result = getResult(data);
            return response;
        }

        @Override
        public String toString() {
            return "SMsgAVIoctrlSetPasswdResp{result=" + result + "}";
        }
    }

    public static class SMsgAVIoctrlSetMotionDetectResp {
        public boolean result;

        public static SMsgAVIoctrlSetMotionDetectResp parseContent(byte[] data) {
            SMsgAVIoctrlSetMotionDetectResp response = new SMsgAVIoctrlSetMotionDetectResp();
            response.result = getResult(data);
            return response;
        }

        @Override
        public String toString() {
            return "SMsgAVIoctrlSetMotionDetectResp{result=" + result + "}";
        }
    }

    public static class SMsgAVIoctrlSetRecordResp {
        public boolean result;

        public static SMsgAVIoctrlSetRecordResp parseContent(byte[] data) {
            SMsgAVIoctrlSetRecordResp response = new SMsgAVIoctrlSetRecordResp();
            response.result = getResult(data);
            return response;
        }

        @Override
        public String toString() {
            return "SMsgAVIoctrlSetRecordResp{result=" + result + "}";
        }
    }

    public static class SMsgAVIoctrlSetWifiResp {
        public boolean result;

        public static SMsgAVIoctrlSetWifiResp parseContent(byte[] data) {
            SMsgAVIoctrlSetWifiResp response = new SMsgAVIoctrlSetWifiResp();
            response.result = getResult(data);
            return response;
        }

        @Override
        public String toString() {
            return "SMsgAVIoctrlSetWifiResp{result=" + result + "}";
        }
    }

    public static class SMsgAVIoctrlFormatExtStorageResp {
        public boolean result;

        public static SMsgAVIoctrlFormatExtStorageResp parseContent(byte[] data) {
            SMsgAVIoctrlFormatExtStorageResp response = new SMsgAVIoctrlFormatExtStorageResp();
            response.result = getResult(data);
            return response;
        }

        @Override
        public String toString() {
            return "SMsgAVIoctrlFormatExtStorageResp{result=" + result + "}";
        }
    }
}
