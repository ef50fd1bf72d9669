/*
 * Encrypts or decrypts whole blocks with AES in ECB mode through javax.crypto. A bad key or data
 * length surfaces as an unchecked IllegalStateException that wraps the security exception.
 */
package com.android.dazhihui.trade.protocol;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// AES/ECB without padding: the data must already be a multiple of 16 bytes, the key 16, 24 or 32 bytes.
public class PacketCipher {
    public static byte[] encrypt(final byte[] data, final byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(final byte[] data, final byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(final int mode, final byte[] data, final byte[] key) {
        try {
            // A new Cipher is made on each call, so these static methods share no cipher state
            // between threads.
            final Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
