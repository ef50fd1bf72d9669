/*
 * Adapts a ZStream into an InputStream. Each read aims the stream's output at the caller's array
 * and keeps inflating. Whenever the inflater reports no progress, it refills its 512-byte buffer
 * from in, until output appears or the data ends.
 */
package com.android.dazhihui.trade.protocol.zlib;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

// Reads zlib data from in and returns it inflated through a ZStream.
public class ZInputStream extends InputStream
{
    private final InputStream in;
    private final ZStream z = new ZStream();
    private final byte[] buf = new byte[512];

    public ZInputStream(final InputStream in) {
        this.in = in;
        this.z.inflateInitDefault(false);
        this.z.nextIn = this.buf;
    }

    @Override
    public int read() throws IOException {
        final byte[] b = new byte[1];
        return (this.read(b, 0, 1) == -1) ? -1 : (b[0] & 0xFF);
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        this.z.nextOut = b;
        this.z.nextOutIndex = off;
        this.z.availOut = len;
        // Stops once any byte is produced, so a read may return fewer than len bytes.
        while (this.z.availOut == len && len > 0) {
            final int err = this.z.inflate(0);
            if (err == 1) {
                break;
            }
            if (err == -5) {
                final int n = this.in.read(this.buf, 0, this.buf.length);
                if (n == -1) {
                    // The source ending before the compressed data ends is an error, not -1.
                    throw new EOFException("Unexpected end of zlib data");
                }
                this.z.nextInIndex = 0;
                this.z.availIn = n;
            } else if (err != 0) {
                throw new IOException("Inflating: " + this.z.msg);
            }
        }
        final int n = len - this.z.availOut;
        // Returns -1 only when the data ended with nothing produced; a len of 0 returns 0.
        return (n == 0 && len > 0) ? -1 : n;
    }

    @Override
    public void close() throws IOException {
        this.in.close();
    }
}
