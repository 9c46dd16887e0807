/*
 * Builds the byte buffers of a UDP exchange and sends them. Each builder fills a fixed-size array
 * field by field, writing ints little-endian through little_intToByte, and udpsend ships a
 * finished buffer as one datagram. headdata yields a 56-byte header that holds the password's hex
 * MD5 masked with the random key; Login and remotehead yield 40-byte bodies and System_onoff a
 * 72-byte one. Instances hold no fields, so any TDO serves, and MD5 is the only helper that
 * changes its argument.
 */
package com.example.udp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TDO {

    /**
     * Opens a new DatagramSocket on an ephemeral port for each call, sends the whole buffer as one
     * datagram and closes the socket; exceptions from opening the socket, resolving remoteIP and
     * sending are caught and printed, not passed to the caller.
     */
    public void udpsend(byte[] bybuf, String remoteIP, int remotePort) {

        DatagramSocket ds = null;
        InetAddress ipTarget = null;

        try {
            ds = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        try {
            ipTarget = InetAddress.getByName(remoteIP);
        } catch (UnknownHostException eUnknownHost) {
            eUnknownHost.printStackTrace();
        }
        DatagramPacket dp = new DatagramPacket(bybuf, bybuf.length, ipTarget, remotePort);
        try {
            ds.send(dp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ds.close();
    }

    /**
     * Expects up to six colon-separated hex parts, e.g. "0a:ff:00:11:22:33" gives 0x0A, then 0xFF
     * stored as -1, and so on. Fewer parts leave trailing zero bytes, a seventh part throws
     * ArrayIndexOutOfBoundsException, and non-hex text throws NumberFormatException.
     */
    public byte[] getMacBytes(String remoteMac) {
        byte[] mac = new byte[6];
        String[] macAddress = remoteMac.split(":");
        byte[] byIP = new byte[6];
        for (int i = 0; i < macAddress.length; i++) {
            mac[i] = (byte) Integer.parseInt(macAddress[i], 16);
            byIP[i] = bytetoint(mac[i]);
        }
        return byIP;
    }


    public byte bytetoint(byte b) {
        int bb = Integer.valueOf((int) b);
        if (bb < 0) {
            b = (byte) (bb & 0xff);
        }
        return b;
    }

    /**
     * Left-pads a one-character string with "0", e.g. "a" becomes "0a"; strings of any other
     * length, the empty string included, come back unchanged.
     */
    public String concat(String str) {
        String s;
        if (str.length() == 1) {
            s = "0" + str;
        } else
            s = str;
        return s;
    }

    /**
     * Lays out a 40-byte body: cmdid at 0, broadcastMac from 4, remoteName from 12 and pwd from
     * 20, then timestamp, tonetp and old_cmdid at 28, 32 and 36, all ints little-endian. Each of
     * the three arrays must be at most 8 bytes to stay inside its slot, and shorter ones leave
     * zeros.
     */
    public byte[] remotehead(int cmdid, byte[] broadcastMac, byte[] remoteName, byte[] pwd, int timestamp, int tonetp, int old_cmdid) {
        byte[] cmdBody = new byte[40];
        TDO remode = new TDO();
        byte[] cid = little_intToByte(cmdid, 4);
        for (int z = 0; z < cid.length; z++)
            cmdBody[z] = cid[z];
        for (int i = 0; i < broadcastMac.length; i++)
            cmdBody[i + 4] = broadcastMac[i];
        for (int i = 0; i < remoteName.length; i++)
            cmdBody[i + 12] = remoteName[i];

        for (int q = 0; q < pwd.length; q++)
            cmdBody[q + 20] = pwd[q];

        // little-endian
        byte[] ct = new byte[4];// four

        ct = little_intToByte(timestamp, 4);

        for (int i = 0; i < ct.length; i++)

            cmdBody[i + 28] = ct[i];

        byte[] tn = new byte[4];// four

        tn = little_intToByte(tonetp, 4);

        for (int i = 0; i < tn.length; i++)

            cmdBody[i + 32] = tn[i];

        byte[] cn = new byte[4];// four

        cn = little_intToByte(old_cmdid, 4);

        for (int i = 0; i < cn.length; i++)

            cmdBody[i + 36] = cn[i];

        return cmdBody;

    }

    /**
     * Builds a 40-byte body: the password's bytes in the platform default charset, zero-padded to
     * 32, then key and timestamp little-endian at 32 and 36. A password that encodes to more than
     * 32 bytes throws ArrayIndexOutOfBoundsException.
     */
    public byte[] Login(String inPwd, int key, int timestamp) {

        byte buffer[] = new byte[40];// body

        byte[] pwdsize = new byte[32];

        for (int j = 0; j < pwdsize.length; j++) {

            pwdsize[j] = 0;

        }

        byte[] pwdbyte = inPwd.getBytes();

        for (int i = 0; i < pwdbyte.length; i++) {

            pwdsize[i] = pwdbyte[i];

        }

        for (int k = 0; k < pwdsize.length; k++) {

            buffer[k] = pwdsize[k];

        }

        byte[] key_ = new byte[4];

        key_ = little_intToByte(key, 4);

        for (int i = 0; i < key_.length; i++) {

            buffer[i + 32] = key_[i];

        }

        byte[] ts = new byte[4];

        ts = little_intToByte(timestamp, 4);

        for (int i = 0; i < ts.length; i++) {

            buffer[i + 36] = ts[i];

        }

        return buffer;

    }

    /**
     * Builds a 56-byte header: the four single bytes at 0 to 3, seq and randkey little-endian at 4
     * and 8, two fixed byte pairs at 12, the masked password hash at 16 to 47, and token
     * zero-padded into 48 to 55; a token longer than 8 bytes throws.
     */
    public byte[] headdata(byte interverson, byte devicetype, byte optcode, byte cmdcode, int seq,
                           int randkey, String Pwd, byte[] token) {

        byte[] head = new byte[40 + 16];

        byte[] pwdMD5 = new byte[16 + 16];

        byte[] randKey = new byte[16 + 16];

        byte[] mtoken = new byte[8];
        TDO tdo = new TDO();

        head[0] = interverson;

        head[1] = devicetype;

        head[2] = optcode;

        head[3] = cmdcode;

        for (int i = 0; i < pwdMD5.length; i++) {

            pwdMD5[i] = 0;

        }

        for (int j = 0; j < mtoken.length; j++) {

            mtoken[j] = 0;

        }

        // seq first

        byte[] ct = new byte[4];// four

        ct = little_intToByte(seq, 4);

        for (int i = 0; i < ct.length; i++) {

            head[i + 4] = ct[i];
        }

        // then key

        byte[] rk = new byte[4];// four

        rk = little_intToByte(randkey, 4);

        for (int i = 0; i < rk.length; i++) {

            head[i + 8] = rk[i];
        }

        // first

        head[12] = 0x5c;
        head[13] = 0x6c;

        // second

        head[14] = 0x5c;
        head[15] = 0x6c;

        // MD5 32 byte default

        String md5str = tdo.GetMD5(Pwd);
        // GetMD5 yields 32 lowercase hex characters, so their ASCII bytes fill the 32-byte hash
        // field exactly.
        byte[] buffer = md5str.getBytes();// 32

        byte[] temp = new byte[16 + 16];

        // The mask is randkey's four little-endian bytes followed by 28 zeros, so the XOR changes
        // only the first four hash characters; e.g. randkey 1 turns a leading 'a' (0x61) into
        // 0x60.
        for (int i = 0; i < temp.length; i++) {

            temp[i] = 0;

            if (i < rk.length) {

                temp[i] = rk[i];

            }

        }

        // MD5 XORs buffer in place and returns that same array.
        pwdMD5 = tdo.MD5(buffer, temp);

        for (int i = 0; i < 32; i++) {

            head[i + 16] = pwdMD5[i];

        }

        // mtoken

        for (int j = 0; j < token.length; j++) {

            mtoken[j] = token[j];

        }
        for (int i = 0; i < mtoken.length; i++) {

            head[i + 48] = mtoken[i];

        }

        return head;

    }

    /**
     * Builds a 72-byte body: Mac_ as 8 little-endian bytes, then seven little-endian ints from
     * newonoff to reserve at offsets 8 through 32, token bytes 0 to 31 at 36 to 67, and cmdid at
     * 68. token must hold at least 32 bytes or the copy throws.
     */
    public byte[] System_onoff(long Mac_,
                               int newonoff,// newonoff_ 4byte
                               int newlock,// newlock_ 4byte
                               int current,// current_ 4byte
                               int powerRealTime,// powerRealTime_ 4byte

                               int powerTotal,// powerTotal_ 4byte

                               int qcaTime,// qcaTime_ 4byte
                               int reserve, byte[] token
            , int cmdid
    ) {

        byte[] Content = new byte[64 + 8];
        TDO tdo = new TDO();

        byte[] Mac = longToByte(Mac_);// 8byte

        byte[] newonoff_ = new byte[4];

        newonoff_ = little_intToByte(newonoff, 4);

        byte[] newlock_ = new byte[4];

        newlock_ = little_intToByte(newlock, 4);

        byte[] current_ = new byte[4];

        current_ = little_intToByte(current, 4);

        byte[] powerRealTime_ = new byte[4];

        powerRealTime_ = little_intToByte(powerRealTime, 4);

        byte[] powerTotal_ = new byte[4];

        powerTotal_ = little_intToByte(powerTotal, 4);
        byte[] qcaTime_ = new byte[4];
        qcaTime_ = little_intToByte(qcaTime, 4);
        byte[] reserve_ = new byte[4];
        reserve_ = little_intToByte(reserve, 4);
        byte[] cmdid_ = little_intToByte(cmdid, 4);
        for (int i = 0; i < Content.length; i++) {
            if (i < 8) {
                Content[i] = Mac[i];
            } else if (i >= 8 && i < 12) {
                Content[i] = newonoff_[i - 8];
            } else if (i >= 12 && i < 16) {
                Content[i] = newlock_[i - 12];
            } else if (i >= 16 && i < 20) {
                Content[i] = current_[i - 16];
            } else if (i >= 20 && i < 24) {
                Content[i] = powerRealTime_[i - 20];
            } else if (i >= 24 && i < 28) {
                Content[i] = powerTotal_[i - 24];
            } else if (i >= 28 && i < 32) {
                Content[i] = qcaTime_[i - 28];
            } else if (i >= 32 && i < 36) {
                Content[i] = reserve_[i - 32];
            } else if (i >= 36 && i < 68) {
                Content[i] = token[i - 36];
            } else {
                Content[i] = cmdid_[i - 68];
            }
        }
        return Content;
    }

    /**
     * Writes i least significant byte first, the same as little_intToByte(i, 4); e.g. 0x12345678
     * gives 78 56 34 12.
     */
    public byte[] intToByte(int i) {

        byte[] abyte0 = new byte[4];


        abyte0[3] = (byte) ((0xff000000 & i) >> 24); //24~31
        abyte0[2] = (byte) ((0xff0000 & i) >> 16); //16~23
        abyte0[1] = (byte) ((0xff00 & i) >> 8); //8~15
        abyte0[0] = (byte) (0xff & i); //0~7

        return abyte0;

    }

    /**
     * Inverse of intToByte over the first four bytes; masking after each shift removes sign
     * extension, so byte 0x80 adds 128, not -128.
     */
    public int bytesToInt(byte[] byte_buff) {
        int ans = 0;
        ans += ((int) byte_buff[0]) & 0xff;
        ans += ((int) byte_buff[1] << 8) & 0xff00;
        ans += ((int) byte_buff[2] << 16) & 0xff0000;
        ans += ((int) byte_buff[3] << 24) & 0xff000000;
        return ans;
    }

    /**
     * Size 1 or 2 keeps only the low one or two bytes, e.g. 258 with size 2 gives {0x02, 0x01};
     * any other size writes four bytes, so such a size must be at least 4.
     */
    public static byte[] little_intToByte(int arg, int size) {
        int len = size;
        byte[] bb = new byte[len];
        if (len == 1) {
            bb[0] = (byte) (arg & 0xff);
        } else if (len == 2) {
            bb[0] = (byte) (arg & 0xff);
            bb[1] = (byte) ((arg & 0xff00) >> 8);
        } else {
            bb[0] = (byte) (arg & 0xff);
            bb[1] = (byte) ((arg & 0xff00) >> 8);
            bb[2] = (byte) ((arg & 0xff0000) >> 16);
            bb[3] = (byte) ((arg & 0xff000000) >> 24);
        }

        return bb;
    }

    /**
     * A length-1 or length-2 buffer reads as an unsigned value of at most 255 or 65535. Any other
     * length reads the first four bytes as a signed int, so it must be at least 4.
     */
    public static int little_bytesToInt(byte[] buffer) {
        int values = 0;
        int len = buffer.length;
        if (len == 1) {
            values = buffer[0] & 0xff;
        } else if (len == 2) {
            values = (buffer[0] & 0xff) | ((buffer[1] << 8) & 0xff00);
        } else {
            values = (buffer[0] & 0xff) | ((buffer[1] << 8) & 0xff00)
                    | ((buffer[2] << 16) & 0xff0000)
                    | ((buffer[3] << 24) & 0xff000000);
        }
        return values;
    }


    /**
     * Writes the low byte first; e.g. -2 gives {0xFE, 0xFF}.
     */
    public byte[] ShortToByte(short number) {
        byte[] long_buffer = new byte[2];
        int values = number;
        long_buffer[0] = (byte) (values & 0xff);
        long_buffer[1] = (byte) ((values >> 8) & 0xff);

        return long_buffer;

    }

    public short BytesToShort(byte[] buffer) {
        int values = 0;
        // Casting back to short restores the sign, so {0xFE, 0xFF} gives 0xFFFE and then -2.
        values = buffer[0] & 0xff | (buffer[1] << 8) & 0xff00;
        return (short) values;
    }

    public static byte[] longToByte(long number) {
        long temp = number;
        byte[] b = new byte[8];
        // Takes the low byte, then shifts right eight bits; the arithmetic shift keeps a negative
        // number's sign bits in the upper bytes, e.g. -1 gives eight 0xFF bytes.
        for (int i = 0; i < b.length; i++) {
            b[i] = new Long(temp & 0xff).byteValue();
            temp = temp >> 8;
        }
        return b;
    }

    /**
     * Inverse of longToByte over the first eight bytes of b.
     */
    public static long byteToLong(byte[] b) {
        long s = 0;
        long s0 = b[0] & 0xff;
        long s1 = b[1] & 0xff;
        long s2 = b[2] & 0xff;
        long s3 = b[3] & 0xff;
        long s4 = b[4] & 0xff;
        long s5 = b[5] & 0xff;
        long s6 = b[6] & 0xff;
        long s7 = b[7] & 0xff;
        s1 <<= 8;
        s2 <<= 16;
        s3 <<= 24;
        s4 <<= 8 * 4;
        s5 <<= 8 * 5;
        s6 <<= 8 * 6;
        s7 <<= 8 * 7;
        s = s0 | s1 | s2 | s3 | s4 | s5 | s6 | s7;
        return s;
    }


    /**
     * XORs the first 32 bytes of md5 with xorString in place and returns md5 itself; both arrays
     * need at least 32 bytes, and applying the same mask twice restores the input.
     */
    public byte[] MD5(byte[] md5, byte[] xorString) {

        for (int i = 0; i < 32; i++) {
            md5[i] ^= xorString[i];
        }
        return md5;
    }

    private String getMD5Str(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();

            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            // If no MD5 provider exists, the whole JVM ends with status -1 and nothing is
            // returned.
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }

        // middle 16 hex characters of the digest, upper case
        return md5StrBuff.substring(8, 24).toString().toUpperCase();

    }


    public String GetMD5(String main_string) {

        MessageDigest messageDigest;


        // 1.使用指定的算法生成一个MessageDigest对象
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get an empty string when MD5 is unavailable.
            return "";
        }

        // 获得待加密字符串的char[]表示
        char[] data = main_string.toCharArray();
        // 准备新的byte数组
        byte[] buf = new byte[data.length];
        // 将char[]转换成byte[]
        for (int i = 0; i < buf.length; i++) {
            // Keeps only the low 8 bits of each char, so characters up to U+00FF hash as their
            // Latin-1 byte and higher ones are truncated.
            buf[i] = (byte) data[i];
        }

        byte[] digest = messageDigest.digest(buf);

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < digest.length; i++) {


            // Pads values below 0x10 with a leading zero so that every byte gives two digits, e.g.
            // 0x0A gives "0a", and the result always has 32 characters.
            if ((digest[i] & 0xff) < 0x10) {
                sb.append("0");
            }

            sb.append(Integer.toHexString(digest[i] & 0xff));
        }
        return sb.toString();
    }

}
