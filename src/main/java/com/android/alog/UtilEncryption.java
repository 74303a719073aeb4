/*
 * Decrypts stored log data with AES in CBC mode with PKCS5 padding, using the given key and IV
 * bytes.
 */
package com.android.alog;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC decryption of the stored logs; null when the data can't be decrypted.
 */
final class UtilEncryption {

    /**
     * Any GeneralSecurityException, such as a bad key length or bad padding, is logged and turned
     * into null, so callers check for null instead of catching.
     */
    static byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            DebugLog.errorLog("UtilEncryption", "decrypt", e);
            return null;
        }
    }

    private UtilEncryption() {
    }
}
