/*
 * Encrypts and decrypts byte arrays with single DES; the two static methods share only the fixed
 * iv, which decryption uses.
 */
package com.example.udp;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DES {

    public final static String ALGORITHM_DES = "DES/ECB/PKCS5Padding";

    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * ECB with PKCS5 padding always pads up to the next multiple of 8 bytes, e.g. 13 bytes give 16
     * and 16 give 24; DESKeySpec reads the first 8 key bytes.
     */
    public static byte[] encryptDES(byte[] src, byte[] key) throws Exception {
        DESKeySpec keySppec = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secureKey = keyFactory.generateSecret(keySppec);
        Cipher c = Cipher.getInstance(ALGORITHM_DES);
        c.init(Cipher.ENCRYPT_MODE, secureKey);
        return c.doFinal(src);
    }



    /**
     * Uses CBC with the fixed iv; doFinal throws if src is not a multiple of 8 bytes or its
     * padding does not check out.
     */
    public static byte[] decryptDES(byte[] src, byte[] key) throws Exception {

        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key2 = new SecretKeySpec(key, "DES");
        Cipher cipher2 = Cipher.getInstance("DES/CBC/PKCS5Padding");

        cipher2.init(Cipher.DECRYPT_MODE, key2, zeroIv);

        return cipher2.doFinal(src);
    }
}
