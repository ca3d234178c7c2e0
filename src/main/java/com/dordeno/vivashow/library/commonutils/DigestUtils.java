/*
 * Converts numeric ids to short text codes and back, builds prefixed MD5 hex digests of tokens and
 * files, and turns dotted version strings into integers. Id encoding writes the number in
 * positional notation over the characters of hexDigits. digest2uid reverses that encoding, and
 * deviceDigest2uid first drops the two-character prefix that getIOSDuidDigest or
 * getAndroidDuidDigest adds. The token digests all go through md5(String), each with its own
 * two-letter prefix, and every method is static with no shared state besides the alphabet.
 */
package com.dordeno.vivashow.library.commonutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * ID序列化工具(包括普通用户，作者，专辑等ID)
 *
 */
public abstract class DigestUtils {

    /**
     * The constructor is private and the class is abstract, so the class can't be instantiated.
     */
    private DigestUtils() {
        super();
    }

    /**
     * Digit alphabet for id codes: a character's index is its digit value, and the string length
     * is the base.
     */
    private static final String hexDigits = "Xz75qh84fogl9abCdeIjk2nPr3s6T1Umv0wy";

    /**
     * 根据用户ID获取PUID
     */
    public static String getPuidDigest(long uid) {
        // PUID, VUID, TUID and AUID all use the same encoding, so equal numbers give equal codes
        // across these kinds.
        return uid2digest(uid);
    }

    /***
     * 根据作者ID获取VUID
     */
    public static String getVuidDigest(long uid) {
        return uid2digest(uid);
    }

    /***
     * 根据专辑ID获取TUID
     */
    public static String getTuidDigest(long uid) {
        return uid2digest(uid);
    }

    /**
     * 获取应用ID获取AUID
     */
    public static String getAuidDigest(long aid) {
        return uid2digest(aid);
    }

    /**
     * 获取IOS用户的UID
     */
    public static String getIOSDuidDigest(long uid) {
        // deviceDigest2uid strips this two-character prefix before decoding.
        return "DI" + uid2digest(uid);
    }

    /**
     * 获取Android 用户的UId
     */
    public static String getAndroidDuidDigest(long uid) {
        return "DA" + uid2digest(uid);
    }

    /**
     * 获取登录令牌
     */
    public static String getAccesstokenDigest(String token) {
        // The result is the prefix followed by 32 lowercase hex characters.
        return "AT" + md5(token);
    }

    /**
     * 获取设备令牌
     */
    public static String getDeviceAccesstokenDigest(String dtoken) {
        return "DT" + md5(dtoken);
    }

    /**
     * 获取上传令牌的加密md5
     */
    public static String getUploadtokenDigest(String uploadToken) {
        return "UT" + md5(uploadToken);
    }

    /**
     * Takes the least significant digit first and prepends each one, so the most significant ends
     * up leftmost; uid 0 skips the loop and gives the empty string, which digest2uid maps back to
     * 0.
     */
    public static String uid2digest(long uid) {
        String idDigest = "";

        while (uid != 0) {
            int i = (int) (uid % hexDigits.length());
            int j = (i + 1);
            idDigest = hexDigits.substring(i, j) + idDigest;
            uid = uid / hexDigits.length();
        }

        return idDigest;
    }

    public static long digest2uid(String digest) {
        if (digest == null || digest.length() == 0) {
            return 0;
        }

        // 忽略大小写
        String flags = hexDigits.toLowerCase();
        // Both sides are lowered, so decoding accepts any letter case.
        String digestLC = digest.toLowerCase();

        int len, i;
        long sum = 0;

        len = digestLC.length();

        for (i = 0; i < len; i++) {
            int j = flags.indexOf(digestLC.substring(i, i + 1));
            // Adds each character's index times the base raised to its distance from the right
            // end.
            sum += (long) Math.pow(flags.length(), len - 1 - i) * j;
        }
        return sum;
    }

    /**
     * 获取uid
     */
    public static long deviceDigest2uid(String digest) {
        // A string of two characters or fewer holds at most the prefix, so it returns 0; the
        // prefix's content is never checked.
        if (digest == null || digest.length() <= 2) {
            return 0;
        }
        return digest2uid(digest.substring(2));
    } // end Method

    public static String md5(String str) {
        // 十六进制下数字到字符的映射数组
        final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // 使用指定的字节数组更新摘要
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently on different systems.
            mdInst.update(str.getBytes());
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // >> binds tighter than &, so this takes the high nibble, and the mask drops the
                // sign-extension bits of negative bytes.
                buf[k++] = hexDigits[byte0 >> 4 & 15];
                buf[k++] = hexDigits[byte0 & 15];
            }
            return new String(buf);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    } // end Method

    public static String md5(File file) throws IOException {
        // The stream is opened before the try, so if opening fails there is nothing for the
        // finally block to close.
        final FileInputStream stream = new FileInputStream(file);
        // 十六进制下数字到字符的映射数组
        final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // 使用指定的字节数组更新摘要
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int bytesRead;
            // Reads 1024-byte chunks until read returns -1 and feeds only the bytes actually read.
            do {
                bytesRead = stream.read(buffer);
                if (bytesRead > 0) {
                    mdInst.update(buffer, 0, bytesRead);
                }
            } while (bytesRead != -1);

            stream.skip(0);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                buf[k++] = hexDigits[byte0 >> 4 & 15];
                buf[k++] = hexDigits[byte0 & 15];
            }
            return new String(buf);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            stream.close();
        }
    }

    /***
     * 将版本号转换成版本码，默认给小版本预留了4位（最大值=9999）
     * 解析失败时返回已经累加的部分
     */
    public static int calculateVersionDigest(String version) {
        // Holds the running total, so a parse failure returns the parts already added; for
        // example, "1.x.3" returns 100000000.
        int vFirst = 0;
        try {
            String[] subV = version.split("\\.");
            if (subV.length == 1) {
                // A single part "3" gives 300000000, and a non-numeric single part returns 0.
                return (int) (Integer.parseInt(subV[0]) * Math.pow(10000, 2));
            }
            if (subV.length == 2) {
                vFirst = (int) (Integer.parseInt(subV[0]) * Math.pow(10000, 2));
                return (int) (vFirst + Integer.parseInt(subV[1]) * Math.pow(10000, 1));
            }

            // With three or more parts the result is major*10^8 + minor*10^4 + patch, so "1.2.3"
            // gives 100020003; any parts past the third are ignored.
            vFirst = (int) (Integer.parseInt(subV[0]) * Math.pow(10000, 2));
            vFirst = (int) (vFirst + Integer.parseInt(subV[1]) * Math.pow(10000, 1));
            vFirst = (int) (vFirst + Integer.parseInt(subV[2]) * Math.pow(10000, 0));
            return vFirst;
        } catch (NumberFormatException e) {
            return vFirst;
        }
    }


    /**
     * Keeps only the major and minor parts, so "1.2.3" gives "1.2"; fewer than two parts throws a
     * bare Exception.
     */
    public static String getVersionFrontTwo(String version) throws Exception {
        String subV[] = version.split("\\.");
        if (subV == null || subV.length < 2) {
            throw new Exception();
        }
        return subV[0] + "." + subV[1];
    }

    /**
     * 获取加密的longid
     */
    public static long getPuidVer2Long(long userId, int type) {

        // For a positive type, this is its number of digits minus one.
        int typeCount = (int) (Math.log10(type));

        // Packs three values: typeCount is the last digit, type sits above it, and userId above
        // that; userId 7 with type 12 gives 7000 + 120 + 1 = 7121.
        return (long) (userId * Math.pow(10, 2 + typeCount) + type * 10 + typeCount);
    }

    /**
     * Prints the decodes of two device codes and the encoding of 3910 as a manual check.
     */
    public static void main(String[] args) {
        long l = deviceDigest2uid("DA5Xn");

        System.out.println(l);

        System.out.println(uid2digest(3910));

        System.out.println(deviceDigest2uid("DAhah"));
    }
}
