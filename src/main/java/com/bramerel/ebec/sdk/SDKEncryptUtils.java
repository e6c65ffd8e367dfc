package com.bramerel.ebec.sdk;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of sensitive request fields (the password).
 */
public class SDKEncryptUtils {

    /**
     * AES/CBC/PKCS5Padding with a 16-character key and IV (UTF-8 bytes); the result is Base64
     * without line breaks.
     */
    public static String encrypt(String plain, String key, String iv) {
        try {
            Charset utf8 = Charset.forName("UTF-8");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(utf8), "AES"),
                    new IvParameterSpec(iv.getBytes(utf8)));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(utf8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }
}
