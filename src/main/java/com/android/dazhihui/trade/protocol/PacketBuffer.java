/*
 * Builds and parses packet bytes. Writes advance pos and go through ensure, which grows the array
 * and raises count, the logical length; reads advance the same pos and stop at count. There is no
 * rewind, so to parse bytes just written, wrap toByteArray() in a new PacketBuffer.
 */
package com.android.dazhihui.trade.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

// Growable byte buffer with one cursor for writes and reads; ints are little-endian.
public class PacketBuffer {
    private byte[] buf;
    private int count;
    private int pos;

    public PacketBuffer() {
        this.buf = new byte[64];
    }

    /**
     * Wraps data as is, with pos at 0, for reading. A write past its end replaces the array with a
     * larger copy.
     */
    public PacketBuffer(final byte[] data) {
        this.buf = data;
        this.count = data.length;
    }

    public static byte[] stringToBytes(final String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private void ensure(final int size) {
        if (size > this.buf.length) {
            // Grows to at least double the size, so 64 bytes become 128 when 65 are needed, but
            // goes straight to size when that is larger.
            this.buf = Arrays.copyOf(this.buf, Math.max(size, 2 * this.buf.length));
        }
        // count only rises, so overwriting earlier bytes never shortens the logical length.
        this.count = Math.max(this.count, size);
    }

    public void writeByte(final int b) {
        ensure(this.pos + 1);
        this.buf[this.pos++] = (byte) b;
    }

    public void writeInt(final int v) {
        ensure(this.pos + 4);
        writeIntAt(this.pos, v);
        this.pos += 4;
    }

    /**
     * No ensure and no count update here: offset plus 4 must already fit inside the array and
     * inside count to be read back.
     */
    public void writeIntAt(final int offset, final int v) {
        for (int i = 0; i < 4; ++i) {
            // Least significant byte first: 0x12345678 is stored as 78 56 34 12.
            this.buf[offset + i] = (byte) (v >>> (8 * i));
        }
    }

    public void writeBytes(final byte[] bytes) {
        ensure(this.pos + bytes.length);
        writeBytesAt(this.pos, bytes);
        this.pos += bytes.length;
    }

    public void writeBytesAt(final int offset, final byte[] bytes) {
        System.arraycopy(bytes, 0, this.buf, offset, bytes.length);
    }

    // Writes count zero bytes
    public void writePadding(final int count) {
        writeBytes(new byte[count]);
    }

    public int readByte() {
        return readBytes(1)[0] & 0xFF;
    }

    public int readInt() {
        final byte[] b = readBytes(4);
        // Reassembles the little-endian order, and the top byte's shift sets the sign: FF FF FF FF
        // reads as -1.
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    public byte[] readBytes(final int length) {
        final byte[] b = bytesRange(this.pos, length);
        this.pos += length;
        return b;
    }

    public int position() {
        return this.pos;
    }

    public boolean hasMore() {
        return this.pos < this.count;
    }

    public byte[] bytesRange(final int start, final int length) {
        // Bounds use count, not the array length, so spare capacity left by growth is never
        // readable.
        if (start < 0 || length < 0 || start + length > this.count) {
            throw new IndexOutOfBoundsException("range " + start + "+" + length + " of " + this.count);
        }
        return Arrays.copyOfRange(this.buf, start, start + length);
    }

    public byte[] bytesFrom(final int start) {
        return bytesRange(start, this.count - start);
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(this.buf, this.count);
    }
}
