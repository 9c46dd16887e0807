/*
 * Appends timestamped debug lines to a text file at a path the caller gives. The public methods
 * either decode a command buffer into two 6-byte MAC addresses and a 16-bit length, or put a fixed
 * label before a time string the caller supplies. Each then passes its message to writeTotext,
 * which adds the current time and appends the line through writeFile. No state is kept between
 * calls: every write opens, writes and closes the file.
 */
package com.brirevel.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Debug_a
{
    /**
     * "SSSS" pads the milliseconds to four digits, so 42 ms prints as 0042.
     */
    private static final String DATE_TYPE = "yyyy-MM-dd HH-mm-ss-SSSS";

    /**
     * data must hold at least 38 bytes, or the indexing below throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void outputSendCmdInfo(byte[] data, String path)
    {
        // phone MAC is at bytes 8-13, device MAC at bytes 16-21
        byte p0 = data[8];
        byte p1 = data[9];
        byte p2 = data[10];
        byte p3 = data[11];
        byte p4 = data[12];
        byte p5 = data[13];
        byte[] phoneMac = {p0, p1, p2, p3, p4, p5};
        // Each byte is sign-extended to int here, and the casts back to byte restore the same
        // values, so deviceMac equals data[16..21].
        int d0 = data[16];
        int d1 = data[17];
        int d2 = data[18];
        int d3 = data[19];
        int d4 = data[20];
        int d5 = data[21];
        byte[] deviceMac = new byte[6];
        deviceMac[0] = ((byte)d0);
        deviceMac[1] = ((byte)d1);
        deviceMac[2] = ((byte)d2);
        deviceMac[3] = ((byte)d3);
        deviceMac[4] = ((byte)d4);
        deviceMac[5] = ((byte)d5);
        // The length is little-endian (TDO.remotehead): data[36] is its low byte.
        byte lengthHigh = data[37];
        byte lengthLow = data[36];
        String phoneLabel = "手机mac:";
        String deviceLabel = ",设备mac:";
        String lengthLabel = ",指令长度：";
        // The inner parentheses make the length a number before it is joined to the string. For
        // example, low 0x2C and high 0x01 give 44 + 256 = 300, and the masks stop negative bytes
        // from sign-extending.
        String message = phoneLabel + getMacString(phoneMac) + deviceLabel +getMacString(deviceMac) +
                lengthLabel+((lengthLow & 0xff) + ((lengthHigh << 8) & 0xff00));
        writeTotext(message, path);
    }

    public static void outputGetReturnTime(String time, String path) {
        String prefix = "数据返回 ";
        String message = prefix + time;
        writeTotext(message, path);
    }

    public static void outputConnTime(String time, String path) {
        String prefix = "连接建立成功 ";
        String message = prefix + time;
        writeTotext(message, path);
    }

    public static void outputDisConnTime(String time, String path) {
        String prefix = "连接断开 ";
        String message = prefix + time;
        writeTotext(message, path);
    }

    /**
     * An IOException is only printed, so the caller never learns that the write failed.
     */
    private static void writeTotext(String text, String path) {
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TYPE);
        String timestamp = dateFormat.format(now);
        String line = timestamp + " " + text + "\n";
        try
        {
            writeFile(new File(path), line, true);
            return;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void writeFile(File file, String content, boolean append)
            throws IOException
    {
        // path needs a directory part, since getParentFile() returns null for a bare file name.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        if (!file.exists())
            file.createNewFile();
        FileWriter writer = null;
        try
        {
            // append true adds to the end of the file and false truncates it; both branches below
            // write the same content.
            writer = new FileWriter(file, append);
            if (append)
                writer.write(content);
            else
                writer.write(content);
            writer.flush();
        }
        catch (FileNotFoundException e) {
            throw e;
        }
        finally {
            // The finally block closes the writer even when the write throws.
            if (writer != null)
                writer.close();
        }
    }

    /**
     * An empty array throws at the last-byte step, so mac needs at least one byte.
     */
    private static String getMacString(byte[] mac)
    {
        if (mac == null)
            return null;
        StringBuilder builder = new StringBuilder("");
        int value = 0;
        for (int j = 0; j < mac.length - 1; j++)
        {
            // Masking with 0xFF maps negative bytes to 0–255, so that 0xFF prints as "ff". Values
            // under 16 get a leading zero, e.g. 0x0A becomes "0a".
            value = mac[j] & 0xFF;
            if (value < 16)
                builder.append("0" + Integer.toHexString(value));
            else
                builder.append(Integer.toHexString(value));
            builder.append(":");
        }
        value = mac[(mac.length - 1)] & 0xFF;
        if (value < 16)
            builder.append("0" + Integer.toHexString(value));
        else
            builder.append(Integer.toHexString(value));
        return builder.toString();
    }
}
