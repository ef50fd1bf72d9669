/*
 * Expands a zlib-compressed byte array in one call, reading through a zlib input stream over an
 * in-memory copy of the input until the stream ends or the output buffer is full.
 */
package com.android.dazhihui.trade.protocol;

import java.io.ByteArrayInputStream;

import com.android.dazhihui.trade.protocol.zlib.ZInputStream;

public class Decompressor {
    // Inflates zlib data into a buffer twice the expected length; returns null on failure.
    public static byte[] decompress(final byte[] buf, final int length) {
        try {
            // With length 0 the buffer is empty, the loop never runs and an empty array is
            // returned; inflated output beyond 2 * length is not read.
            final byte[] buffer = new byte[2 * length];
            final ByteArrayInputStream in = new ByteArrayInputStream(buf);
            final ZInputStream zin = new ZInputStream(in);
            int total = 0;
            while (total < buffer.length) {
                final int read = zin.read(buffer, total, Math.min(1024, buffer.length - total));
                if (read == -1) {
                    break;
                }
                total += read;
            }
            final byte[] dst = new byte[total];
            System.arraycopy(buffer, 0, dst, 0, total);
            zin.close();
            in.close();
            return dst;
        } catch (Exception ex) {
            return null;
        }
    }
}
