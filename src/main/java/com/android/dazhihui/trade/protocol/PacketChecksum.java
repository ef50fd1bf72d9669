/*
 * Returns the CRC-32 of a whole array as an int; sums above 0x7FFFFFFF come out negative after the
 * cast.
 */
package com.android.dazhihui.trade.protocol;

import java.util.zip.CRC32;

public class PacketChecksum {
    // CRC-32 of the bytes
    public static int compute(final byte[] data) {
        final CRC32 crc = new CRC32();
        crc.update(data, 0, data.length);
        return (int) crc.getValue();
    }
}
