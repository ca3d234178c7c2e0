/*
 * Computes MD5 digests as lowercase hexadecimal strings, either of a string's bytes or of a file's
 * contents. Both overloads feed bytes into a MessageDigest and share toHexString for the output,
 * so each result is 32 characters for the 16-byte MD5 digest.
 */
package com.selterel.vivalite.retrofit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    private static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
        // getBytes uses the platform default charset, so non-ASCII input can hash differently
        // across devices.
        md5.update(str.getBytes());
        byte[] bs = md5.digest();
        return toHexString(bs);
    }
    
    private static String toHexString(byte[] bs) {
        if (bs == null) {
            return "";
        }
        int len = bs.length;
        char[] chars = new char[len * 2];
        int bits = 0;
        for (int idx = 0; idx < len; idx++) {
            byte b = bs[idx];
            // The mask removes the sign extension of negative bytes: byte 0xAB (-85) >> 4 is -6,
            // and & 0xf gives 10, so 'a', then -85 & 0xf gives 'b'.
            chars[bits++] = hexDigits[b >> 4 & 0xf];
            chars[bits++] = hexDigits[b & 0xf];
        }
        return new String(chars);
    }

    public static String md5(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("MD5");
                int len = 0;
                byte[] buff = new byte[1024];
                // read returns -1 at end of stream, and only positive counts are hashed.
                do {
                    len = fis.read(buff);
                    if (len > 0) {
                        md.update(buff, 0, len);
                    }
                } while (len != -1);
                fis.skip(0);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            } finally {
                // The stream is closed before the digest is taken.
                fis.close();
            }
            return toHexString(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
