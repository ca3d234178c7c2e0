package com.dordeno.vivashow.library.commonutils;

/**
 * MD5 of a string as hex text; the digest is DigestUtils'.
 */
public class EncryptUtils {

    public static String encryptMD5ToString(String data) {
        return DigestUtils.md5(data);
    }
}
