/*
 * Builds and parses the framed packets of the trade protocol, where each packet is a checksummed
 * header plus a body, and a type 12 body is also wrapped in a padded block with a digest and then
 * encrypted. The session key, the send counter and the last received serial are static, so every
 * packet and every call shares them. setKey must run before type 12 bodies are encoded or decoded,
 * and reset clears all three. decode records each incoming serial, and encode stamps that serial
 * on the packets it sends next. decode expands compressed bodies through Decompressor, at the
 * outer level when flag is nonzero and inside the decrypted block when its compression byte is
 * nonzero.
 */
package com.android.dazhihui.trade.protocol;

import java.security.SecureRandom;
import java.util.Random;
import java.util.Vector;

public class TradePacket {
    private static int lastSerial;
    private static byte[] key;
    private static int counter;
    private static final Random random;
    private int reserved;
    private int serial;
    private int length;
    private byte[] data;
    private int flag;
    private int type;

    static {
        TradePacket.counter = 0;
        TradePacket.lastSerial = 0;
        random = new SecureRandom();
    }

    /**
     * Used by decode, which fills every field from the frame.
     */
    private TradePacket() {
    }

    public TradePacket(final int type, final byte[] data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Defaults to type 12, so encode encrypts the body.
     */
    public TradePacket(final byte[] data) {
        this(12, data);
    }

    public static void reset() {
        TradePacket.key = null;
        TradePacket.counter = 0;
        TradePacket.lastSerial = 0;
    }

    public static void setKey(final byte[] key, final int count) {
        TradePacket.key = key;
        TradePacket.counter = count;
    }

    /**
     * Compares only the first first.length bytes, so second must be at least that long; any extra
     * trailing bytes in second are ignored.
     */
    public static boolean equalBytes(final byte[] first, final byte[] second) {
        for (int i = 0; i < first.length; ++i) {
            if (first[i] != second[i]) {
                return false;
            }
        }
        return true;
    }

    public static byte[] randomBytes(final int count) {
        final byte[] bytes = new byte[count];
        for (int i = 0; i < count; ++i) {
            bytes[i] = (byte) (Math.abs(TradePacket.random.nextInt()) % 256);
        }
        return bytes;
    }

    /**
     * The result is always exactly size bytes: longer strings are cut, and shorter ones are
     * followed by zero bytes.
     */
    public static byte[] encodeString(final String s, final int size) {
        final byte[] bytes = PacketBuffer.stringToBytes(s);
        final byte[] field = new byte[size];
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, size));
        return field;
    }

    // Serializes the packets; type 12 bodies get a digest header and are encrypted with the session key.
    public static byte[] encode(final TradePacket[] packets) {
        final PacketBuffer out = new PacketBuffer();
        // The counter rises once per encode call, not once per packet, so every type 12 packet in
        // one frame carries the same value.
        ++TradePacket.counter;
        for (int i = 0; i < packets.length; ++i) {
            final TradePacket tradePacket = packets[i];
            if (tradePacket.type == 12) {
                final byte[] data = tradePacket.data;
                final PacketBuffer block = new PacketBuffer();
                block.writePadding(16);
                block.writeInt(TradePacket.counter);
                block.writeByte(0);
                block.writeInt(data.length);
                block.writeInt(data.length);
                block.writeBytes(data);
                // 13 is the inner header after the digest: the counter int, the compression byte
                // and two length ints. For a 20-byte body, 33 is padded by 15 to 48, and with the
                // 16-byte digest the block is 64 bytes.
                final int length = data.length + 13;
                // Pad the block to a multiple of 16 bytes
                if (length % 16 != 0) {
                    block.writePadding((1 + length / 16) * 16 - length);
                }
                // The digest covers everything after its own 16-byte slot and is written into the
                // slot reserved at the start of the block.
                block.writeBytesAt(0, Digest.compute(block.bytesFrom(16)));
                tradePacket.data = PacketCipher.encrypt(block.toByteArray(), TradePacket.key);
            }
            tradePacket.serial = TradePacket.lastSerial;
            tradePacket.length = tradePacket.data.length;
            final int start = out.position();
            out.writePadding(4);
            out.writeByte(tradePacket.flag);
            out.writeByte(tradePacket.type);
            out.writeInt(tradePacket.serial);
            out.writeInt(tradePacket.reserved);
            out.writeInt(tradePacket.length);
            out.writeInt(tradePacket.data.length);
            out.writeBytes(tradePacket.data);
            // bytesFrom(start + 4) spans only this packet's header and body, because this packet
            // is the last thing written so far; it matches the range decode sums.
            out.writeIntAt(start, PacketChecksum.compute(out.bytesFrom(start + 4)));
        }
        return out.toByteArray();
    }

    // Parses packets, returning null when a checksum or digest does not match.
    public static TradePacket[] decode(final byte[] frame) {
        final PacketBuffer in = new PacketBuffer(frame);
        final Vector<TradePacket> packets = new Vector<TradePacket>(1);
        do {
            final TradePacket tradePacket = new TradePacket();
            // A frame must hold at least one packet, because the do-while reads one before it
            // checks hasMore.
            final int checksum = in.readInt();
            final int start = in.position();
            tradePacket.flag = in.readByte();
            tradePacket.type = in.readByte();
            tradePacket.serial = in.readInt();
            tradePacket.reserved = in.readInt();
            tradePacket.length = in.readInt();
            tradePacket.data = in.readBytes(in.readInt());
            // A mismatch discards the whole frame, including any packets already parsed.
            if (PacketChecksum.compute(in.bytesRange(start, in.position() - start)) != checksum) {
                return null;
            }
            // The serial is stored before the inner digest is checked, so encode echoes the last
            // packet read even when that packet's digest later fails.
            TradePacket.lastSerial = tradePacket.serial;
            if (tradePacket.flag != 0) {
                tradePacket.data = Decompressor.decompress(tradePacket.data, tradePacket.length);
            }
            if (tradePacket.type == 12) {
                tradePacket.data = PacketCipher.decrypt(tradePacket.data, TradePacket.key);
                final PacketBuffer block = new PacketBuffer(tradePacket.data);
                if (!equalBytes(block.readBytes(16), Digest.compute(block.bytesFrom(16)))) {
                    return null;
                }
                // Skips the sender's counter; the padding after the body is never read.
                block.readInt();
                final int compressed = block.readByte();
                final int rawLength = block.readInt();
                tradePacket.data = block.readBytes(block.readInt());
                if (compressed != 0) {
                    tradePacket.data = Decompressor.decompress(tradePacket.data, rawLength);
                }
            }
            packets.addElement(tradePacket);
        } while (in.hasMore());
        final TradePacket[] result = new TradePacket[packets.size()];
        for (int i = 0; i < result.length; ++i) {
            result[i] = packets.elementAt(i);
        }
        return result;
    }

    // Returns a random id, normally of eight digits
    public static int randomId() {
        // Example: 123456789 becomes 3456789 after the modulo, then 13456789 after adding
        // 10000000.
        int id = Math.abs(TradePacket.random.nextInt());
        if (id >= 10000000) {
            id %= 10000000;
        }
        if (id <= 10000000) {
            id += 10000000;
        }
        return id;
    }

    public byte[] getData() {
        return this.data;
    }
}
