/*
 * Holds the input and output buffer positions and running byte totals of a zlib-style stream, and
 * forwards inflate and deflate calls to whichever engine is present. inflateInit must run before
 * inflate, and a Deflate state must be present before deflate, readBuf or flushPending; without
 * the matching engine, inflate and deflate return -2. readBuf feeds input to the compressor and
 * keeps the Adler-32 value in adler up to date, and flushPending drains the compressor's pending
 * buffer into nextOut.
 */
package com.android.dazhihui.trade.protocol.zlib;

public final class ZStream
{
    public byte[] nextIn;
    public int nextInIndex;
    public int availIn;
    public long totalIn;
    public byte[] nextOut;
    public int nextOutIndex;
    public int availOut;
    public long totalOut;
    public String msg;
    Adler32 checksum;
    Deflate state;
    Inflate codec;
    public long adler;
    
    public ZStream() {
        this.checksum = new Adler32();
    }
    
    public int inflate(final int flush) {
        return (this.codec == null) ? -2 : this.codec.inflate(this, flush);
    }
    
    public int inflateInit(final int windowBits, final boolean noWrap) {
        this.codec = new Inflate();
        // Following the zlib convention, a negative window size selects raw data with no zlib
        // header or trailer checksum.
        return this.codec.inflateInit(this, noWrap ? (-windowBits) : windowBits);
    }
    
    public int inflateInitDefault(final boolean noWrap) {
        // 15 is zlib's largest window, 32 KB.
        return this.inflateInit(15, noWrap);
    }
    
    // Copies up to size input bytes into buf, updating the checksum unless the header is disabled.
    int readBuf(final byte[] buf, final int start, final int size) {
        int len = this.availIn;
        // Copies min(availIn, size) bytes: with 100 bytes available and size 64, it takes 64 and
        // leaves 36 for the next call.
        if (len > size) {
            len = size;
        }
        if (len == 0) {
            return 0;
        }
        this.availIn -= len;
        if (this.state.noHeader == 0) {
            this.adler = this.checksum.update(this.adler, this.nextIn, this.nextInIndex, len);
        }
        System.arraycopy(this.nextIn, this.nextInIndex, buf, start, len);
        this.nextInIndex += len;
        this.totalIn += len;
        return len;
    }
    
    // Moves pending deflate output into nextOut.
    void flushPending() {
        int length = this.state.pending;
        // Only as much pending output as fits in availOut is moved; the rest stays pending for a
        // later call.
        if (length > this.availOut) {
            length = this.availOut;
        }
        if (length == 0) {
            return;
        }
        if (this.state.pendingBuf.length <= this.state.pendingOut || this.nextOut.length <= this.nextOutIndex || this.state.pendingBuf.length < this.state.pendingOut + length || this.nextOut.length < this.nextOutIndex + length) {
            System.out.println(this.state.pendingBuf.length + ", " + this.state.pendingOut + ", " + this.nextOut.length + ", " + this.nextOutIndex + ", " + length);
            System.out.println("avail_out=" + this.availOut);
        }
        System.arraycopy(this.state.pendingBuf, this.state.pendingOut, this.nextOut, this.nextOutIndex, length);
        this.nextOutIndex += length;
        this.state.pendingOut += length;
        this.totalOut += length;
        this.availOut -= length;
        this.state.pending -= length;
        // Once the pending buffer is fully drained, its read offset restarts at 0.
        if (this.state.pending == 0) {
            this.state.pendingOut = 0;
        }
    }
    
    public int deflate(final int flush) {
        return (this.state == null) ? -2 : this.state.deflate(this, flush);
    }
}
