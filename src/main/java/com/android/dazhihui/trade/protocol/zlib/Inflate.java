/*
 * Wraps an Inflater that reads from and writes into the ZStream's arrays, then moves the stream's
 * indexes, counts and adler on by what it used and produced. inflateInit must run first. inflate
 * returns 1 at the end of the data, 2 when a dictionary is needed, -3 on bad data with msg set, -5
 * when nothing moved, and 0 otherwise.
 */
package com.android.dazhihui.trade.protocol.zlib;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

// Inflates with java.util.zip.Inflater over the stream's nextIn / nextOut, returning zlib codes.
final class Inflate
{
    private Inflater inflater;

    // windowBits < 0 means raw deflate data with no zlib header
    int inflateInit(final ZStream z, final int windowBits) {
        // Window sizes outside 8 to 15, in either sign, return -2. The size itself is not passed
        // on to the Inflater.
        if (Math.abs(windowBits) < 8 || Math.abs(windowBits) > 15) {
            return -2;
        }
        this.inflater = new Inflater(windowBits < 0);
        z.msg = null;
        z.totalIn = 0;
        z.totalOut = 0;
        return 0;
    }

    int inflate(final ZStream z, final int flush) {
        if (this.inflater.finished()) {
            return 1;
        }
        if (z.availIn > 0) {
            this.inflater.setInput(z.nextIn, z.nextInIndex, z.availIn);
        }
        final int n;
        try {
            n = this.inflater.inflate(z.nextOut, z.nextOutIndex, z.availOut);
        } catch (DataFormatException e) {
            z.msg = e.getMessage();
            return -3;
        }
        // Input used is what was offered minus what the Inflater kept: with availIn 512 and 12
        // remaining, 500 were used.
        final int used = z.availIn - this.inflater.getRemaining();
        z.nextInIndex += used;
        z.availIn -= used;
        z.totalIn += used;
        z.nextOutIndex += n;
        z.availOut -= n;
        z.totalOut += n;
        z.adler = this.inflater.getAdler() & 0xFFFFFFFFL;
        if (this.inflater.finished()) {
            return 1;
        }
        if (this.inflater.needsDictionary()) {
            return 2;
        }
        // Neither input nor output moved, so the caller must supply more input.
        return (n == 0 && used == 0) ? -5 : 0;
    }
}
