/*
 * Encrypts and decrypts text and bytes with AES, and every method gets a fresh Cipher from cipher,
 * so no cipher state is shared between calls. The text methods add UTF-8 and Base64 handling and
 * turn any failure into null. The byte methods pass their exceptions on to the caller.
 */
package com.calvivik.m.data.middle;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helpers for the text exchanged with the product services: AES/CBC/PKCS5Padding, the key is
 * the MD5 of the given key text, the IV its first 16 bytes reversed; the cipher text travels as
 * Base64 (NO_WRAP).
 */
public class Security {

    public static String AESEncrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String AESDecrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            // Any failure, including bad Base64, a wrong key or bad padding, lands in the catch
            // and yields null.
            byte[] in = Base64.decode(content, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike AESEncrypt, there is no Base64 step, and exceptions propagate to the caller.
     */
    static byte[] encryptBytes(byte[] data, String key) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    static byte[] decryptBytes(byte[] data, String key) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // The MD5 digest is 16 bytes long, so the key is AES-128.
        byte[] k = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes("UTF-8"));
        byte[] iv = new byte[16];
        // The IV mirrors the key: iv[0] is k[15] and iv[15] is k[0].
        for (int i = 0; i < 16; i++) {
            iv[i] = k[15 - i];
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
