package com.calterel.camera.common;

import com.tutk.IOTC.Packet;

public class Responses {

    public static class SMsgAVIoctrlTimeZone {
        public int cbSize;
        public int nIsSupportTimeZone;
        public int nGMTDiff;
        public byte[] szTimeZoneString;

        public SMsgAVIoctrlTimeZone(int cbSize, int nIsSupportTimeZone, int nGMTDiff,
                                    byte[] szTimeZoneString) {
            this.cbSize = cbSize;
            this.nIsSupportTimeZone = nIsSupportTimeZone;
            this.nGMTDiff = nGMTDiff;
            this.szTimeZoneString = szTimeZoneString;
        }

        public static void parseContent(byte[] buf) {
            int cbSize = Packet.byteArrayToInt_Little(buf, 8);
            cbSize = Packet.byteArrayToInt_Little(buf, 8);
            int nIsSupportTimeZone = buf[buf.length - 4];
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
            System.arraycopy(szTimeZoneString, 0, byteSensorAlarmInfo, 12, szTimeZoneString.length);

            return byteSensorAlarmInfo;
        }
    }
}
