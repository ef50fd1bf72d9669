package com.android.dazhihui.trade.protocol.zlib;

final class Adler32
{
    private static final int BASE = 65521;

    // Continues the Adler-32 sum adler over len bytes of buf from index.
    long update(final long adler, final byte[] buf, final int index, final int len) {
        long s1 = adler & 0xFFFF;
        long s2 = (adler >>> 16) & 0xFFFF;
        for (int i = index; i < index + len; ++i) {
            s1 = (s1 + (buf[i] & 0xFF)) % BASE;
            s2 = (s2 + s1) % BASE;
        }
        return (s2 << 16) | s1;
    }
}
