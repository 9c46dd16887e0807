package pipe.util;

/**
 * Helpers for XLink pipe frames.
 */
public class XlinkUtils {

    /**
     * The low 8 bits of the value as an 8-character binary string, most significant bit first.
     * Works for a byte passed directly or widened to int: (byte) 0xAA and (int) (byte) 0xAA both
     * give "10101010".
     */
    public static String getBinString(int value) {
        // OR-ing in 0x100 forces a ninth bit so that leading zeros survive, and substring(1) drops
        // it again. For example, 5 gives "100000101" and then "00000101".
        return Integer.toBinaryString((value & 0xFF) | 0x100).substring(1);
    }
}
