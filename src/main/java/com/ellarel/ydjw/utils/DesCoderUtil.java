/*
 * Encrypts and decrypts strings with DES in CBC mode and PKCS5 padding, wrapping the ciphertext in
 * Base64 without line breaks. encryptStr and decryptStr take the key from the shared static field
 * as UTF-8 bytes and pass it with the fixed IV to the private byte-level routines, so a string
 * decrypts only under the key that encrypted it. getMD5 is a separate digest helper.
 */
package com.ellarel.ydjw.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCoderUtil {
    //解密向量
    private static byte[] iv = {1, -1, 1, -1, 1, -1, 1, -1};

    //DES加密密钥
    private static String key = "DES_KEY_PLACEHOLDER";

    public static String getKey() {
        return key;
    }

    /**
     * Replaces the key process-wide for all later encryptStr and decryptStr calls.
     */
    public static void setKey(String key) {
        DesCoderUtil.key = key;
    }

    /**
     * 获取MD5摘要
     * @param str 待计算字节
     * @return	MD5摘要，失败时为null
     */
    public static byte[] getMD5(byte[] str){
        byte md[] = null;
        try {
            // 获取MD5算法
            MessageDigest messageDigest =
                    MessageDigest.getInstance("MD5");
            messageDigest.update(str);
            // MD5 always yields 16 bytes; md stays null only if an exception was caught.
            md = messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md;
    }

    /**
     * des加密算法
     * @param encryptString 待加密字符
     * @param encryptKey   密钥
     * @return
     */
    private static byte[] encryptByte(byte[] encryptString, byte[] encryptKey) {
        try {
            //获得cipher
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            //设置DES秘钥
            DESKeySpec desKey = new DESKeySpec(encryptKey);
            //创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // DESKeySpec uses the first 8 key bytes and throws when there are fewer than 8; any
            // such failure ends in the RuntimeException below.
            SecretKey secretKey = keyFactory.generateSecret(desKey);
            //设置初始化向量
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            //执行操作
            byte[] encryptedData = cipher.doFinal(encryptString);
            // PKCS5 padding rounds up to the next multiple of 8 bytes: 5 input bytes give 8, and
            // exactly 8 give 16.
            return encryptedData;
        } catch (Exception e) {
            // Every failure is rethrown unchecked, so callers get an exception rather than a null
            // result.
            throw new RuntimeException(e);
        }
    }

    /**
     * des解密算法
     * @param decryptString 待解密字符
     * @param decryptKey   密钥
     * @return
     */
    private static byte[] decryptByte(byte[] decryptString, byte[] decryptKey) {
        try {
            //获得cipher
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            //设置DES秘钥
            DESKeySpec desKey = new DESKeySpec(decryptKey);
            //创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKey);
            //设置初始化向量
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            // A wrong key or damaged ciphertext usually fails the padding check here and surfaces
            // as a RuntimeException.
            byte[] decryptedData = cipher.doFinal(decryptString);
            return decryptedData;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 加密，对des加密算法加封装接口
     * @param encryptStr 待加密字符
     * @return	加密字符串
     */
    public static String encryptStr(String encryptStr) {
        // An 8-character ASCII input gives 16 cipher bytes, which Base64 turns into 24 characters.
        try {
            //获得DES秘钥
            byte[] encryptKey = key.getBytes("utf-8");
            //DES加密
            byte[] DESEncryptString = encryptByte(encryptStr.getBytes("utf-8"), encryptKey);
            //BASE64编码
            return Base64.encodeToString(DESEncryptString, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 解密
     * @param decryptString 待解密字符创
     * @return	解密字符串
     */
    public static String decryptStr(String decryptString) {
        try {
            byte[] decryptKey = key.getBytes("utf-8");
            // Invalid Base64 input also throws inside the try and is wrapped like any decryption
            // failure.
            byte[] decodedBytes = decryptByte(Base64.decode(decryptString, Base64.NO_WRAP), decryptKey);
            return new String(decodedBytes, "utf-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
