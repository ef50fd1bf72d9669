/*
 * Exercises trade packet framing end to end: encode turns packets into one frame, each packet
 * being a 22-byte header plus body with its own checksum, and decode returns the packets or null
 * when a checksum or digest fails. Packets made with the data-only constructor come back padded to
 * 16-byte blocks, and their bodies are encrypted with the key set in setUp. One test builds such a
 * frame by hand, with a zlib-compressed block, to pin down the layout decode reads. The zlib code
 * is checked against java.util.zip, both through Decompressor and through a ZStream fed in small
 * steps.
 */
package com.android.dazhihui.trade.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.android.dazhihui.trade.protocol.zlib.ZStream;

public class TradePacketTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();
    // checksum, flag, type, serial, reserved, length, data length
    private static final int HEADER = 22;

    @Before
    public void setUp() {
        // TradePacket is driven only through static calls, so each test resets it first and then
        // sets the key that the hand-built frame also encrypts with.
        TradePacket.reset();
        TradePacket.setKey(KEY, 7);
    }

    @After
    public void tearDown() {
        TradePacket.reset();
    }

    /**
     * The default Deflater writes a full zlib stream with header and Adler-32 trailer; its output
     * is drained 64 bytes at a time until finished.
     */
    private static byte[] zlib(final byte[] data) {
        final Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buf = new byte[64];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        return out.toByteArray();
    }

    /**
     * Exactly n bytes of repeating "row k;" text with k cycling 0 to 6, so long inputs compress
     * well; n = 10 gives "row 0;row ".
     */
    private static byte[] text(final int n) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; sb.length() < n; ++i) {
            sb.append("row ").append(i % 7).append(';');
        }
        return sb.substring(0, n).getBytes();
    }

    @Test
    public void plainPacketRoundTrips() {
        final byte[] data = text(30);
        final TradePacket[] back = TradePacket.decode(TradePacket.encode(new TradePacket[] { new TradePacket(1, data) }));
        assertEquals(1, back.length);
        assertArrayEquals(data, back[0].getData());
    }

    @Test
    public void type12PacketRoundTripsWithAndWithoutPadding() {
        for (final int n : new int[] { 3, 20, 100 }) {
            final byte[] data = text(n);
            // Sizes 3, 20 and 100 cover less than one block, just over one and several; in each
            // case the body after the 22-byte header must be a multiple of 16.
            final byte[] frame = TradePacket.encode(new TradePacket[] { new TradePacket(data) });
            assertEquals(0, (frame.length - HEADER) % 16);
            assertArrayEquals(data, TradePacket.decode(frame)[0].getData());
        }
    }

    @Test
    public void brokenChecksumGivesNull() {
        final byte[] frame = TradePacket.encode(new TradePacket[] { new TradePacket(1, text(10)) });
        // Flipping one bit in the body leaves the stored checksum stale, so decode rejects the
        // whole frame.
        frame[HEADER + 2] ^= 1;
        assertNull(TradePacket.decode(frame));
    }

    @Test
    public void brokenDigestGivesNull() {
        final PacketBuffer frame = new PacketBuffer(TradePacket.encode(new TradePacket[] { new TradePacket(text(40)) }));
        final byte[] cipher = frame.bytesFrom(HEADER);
        // After the ciphertext is corrupted, the checksum is recomputed over bytes 4 onward, so
        // that check passes and only the digest inside the decrypted block can catch the change.
        cipher[20] ^= 1;
        frame.writeBytesAt(HEADER, cipher);
        frame.writeIntAt(0, PacketChecksum.compute(frame.bytesFrom(4)));
        assertNull(TradePacket.decode(frame.toByteArray()));
    }

    @Test
    public void eachOfSeveralPacketsHasItsOwnChecksum() {
        final byte[] a = text(5);
        final byte[] b = text(50);
        final byte[] frame = TradePacket.encode(new TradePacket[] { new TradePacket(1, a), new TradePacket(b) });
        final PacketBuffer in = new PacketBuffer(frame);
        // The frame's first int is the first packet's checksum, covering its header after the
        // checksum field plus its 5 data bytes: 22 - 4 + 5 = 23 bytes from offset 4.
        assertEquals(PacketChecksum.compute(in.bytesRange(4, HEADER - 4 + a.length)), in.readInt());
        final TradePacket[] back = TradePacket.decode(frame);
        assertEquals(2, back.length);
        assertArrayEquals(a, back[0].getData());
        assertArrayEquals(b, back[1].getData());
    }

    @Test
    public void decodeInflatesCompressedType12Block() {
        final byte[] raw = text(300);
        final byte[] packed = zlib(raw);
        final PacketBuffer block = new PacketBuffer();
        // The plaintext block is 16 bytes for the digest, then an int, a byte of 1, the raw and
        // packed lengths and the packed bytes. Padding makes the 13 bytes after the digest plus
        // the data fill whole 16-byte blocks: 13 + 50 needs (16 - 63 % 16) % 16 = 1 byte, and an
        // exact multiple needs 0 because of the outer % 16.
        block.writePadding(16);
        block.writeInt(1);
        block.writeByte(1);
        block.writeInt(raw.length);
        block.writeInt(packed.length);
        block.writeBytes(packed);
        block.writePadding((16 - (13 + packed.length) % 16) % 16);
        // The digest covers everything after the first 16 bytes, so it must be written back after
        // all other block writes.
        block.writeBytesAt(0, Digest.compute(block.bytesFrom(16)));
        final byte[] cipher = PacketCipher.encrypt(block.toByteArray(), KEY);
        final PacketBuffer frame = new PacketBuffer();
        frame.writePadding(4);
        // Header fields follow HEADER's order, with a byte of 12 as the type and the cipher length
        // in both length fields; the checksum at offset 0 is filled in last because it covers
        // bytes 4 onward.
        frame.writeByte(0);
        frame.writeByte(12);
        frame.writeInt(3);
        frame.writeInt(0);
        frame.writeInt(cipher.length);
        frame.writeInt(cipher.length);
        frame.writeBytes(cipher);
        frame.writeIntAt(0, PacketChecksum.compute(frame.bytesFrom(4)));
        assertArrayEquals(raw, TradePacket.decode(frame.toByteArray())[0].getData());
    }

    @Test
    public void decompressorInflatesZlibData() {
        final byte[] raw = text(5000);
        assertArrayEquals(raw, Decompressor.decompress(zlib(raw), raw.length));
        // Plain text is not a zlib stream, and decompress is expected to return null for it
        // instead of throwing.
        assertNull(Decompressor.decompress(text(40), 40));
    }

    @Test
    public void zstreamInflatesInSmallSteps() {
        final byte[] raw = text(3000);
        final ZStream z = new ZStream();
        // The asserted codes match zlib's: 0 is Z_OK, 1 Z_STREAM_END and -3 Z_DATA_ERROR.
        assertEquals(0, z.inflateInitDefault(false));
        z.nextIn = zlib(raw);
        z.availIn = z.nextIn.length;
        final byte[] out = new byte[raw.length];
        z.nextOut = out;
        int err;
        do {
            // Offering at most 100 output bytes per call makes inflate stop and resume many times,
            // so 3000 bytes take at least 30 calls; the loop ends at the first nonzero code, which
            // must be 1.
            z.availOut = Math.min(100, out.length - z.nextOutIndex);
            err = z.inflate(0);
        } while (err == 0);
        assertEquals(1, err);
        assertArrayEquals(raw, out);
        assertEquals(raw.length, z.totalOut);
        final java.util.zip.Adler32 adler = new java.util.zip.Adler32();
        adler.update(raw);
        // The adler field must hold the Adler-32 of the whole output, computed here with
        // java.util.zip.
        assertEquals(adler.getValue(), z.adler);

        final ZStream bad = new ZStream();
        bad.inflateInitDefault(false);
        // Twenty bytes of text are not a valid zlib stream, and the first inflate call must report
        // -3.
        bad.nextIn = text(20);
        bad.availIn = 20;
        bad.nextOut = new byte[50];
        bad.availOut = 50;
        assertEquals(-3, bad.inflate(0));
    }
}
