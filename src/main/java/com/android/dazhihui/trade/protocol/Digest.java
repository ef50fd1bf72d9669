/*
 * Computes an MD5 digest. A missing MD5 provider becomes an unchecked IllegalStateException, so
 * callers handle no checked exception.
 */
package com.android.dazhihui.trade.protocol;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {
    // 16-byte MD5 digest of the bytes
    public static byte[] compute(final byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
