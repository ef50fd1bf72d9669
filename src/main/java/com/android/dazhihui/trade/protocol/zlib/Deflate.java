/*
 * Compresses the input a ZStream offers through a Deflater and stages the output in pendingBuf,
 * which flushPending moves into the caller's output. The constructor registers itself as the
 * stream's state and resets adler to 1. deflate keeps going while output space remains, taking all
 * remaining input each time the Deflater asks for more.
 */
package com.android.dazhihui.trade.protocol.zlib;

import java.util.zip.Deflater;

// Deflates with java.util.zip.Deflater; output goes through pendingBuf to ZStream.flushPending.
final class Deflate
{
    private final Deflater deflater;
    int noHeader;
    byte[] pendingBuf = new byte[4096];
    int pending;
    int pendingOut;

    Deflate(final ZStream z, final int level, final boolean noWrap) {
        this.deflater = new Deflater(level, noWrap);
        this.noHeader = noWrap ? 1 : 0;
        z.state = this;
        z.adler = 1;
    }

    // flush: 0 none, 2 sync, 3 full, 4 finish; returns 1 once all output has been moved out.
    int deflate(final ZStream z, final int flush) {
        while (z.availOut > 0) {
            if (this.pending == 0) {
                if (this.deflater.needsInput()) {
                    final byte[] in = new byte[z.availIn];
                    this.deflater.setInput(in, 0, z.readBuf(in, 0, in.length));
                    // Finishing is signalled through finish() when the input is handed over, not
                    // through the flush mode.
                    if (flush == 4) {
                        this.deflater.finish();
                    }
                }
                // Only sync and full flush values pass through to the Deflater; 0 and 4 both
                // become NO_FLUSH.
                this.pending = this.deflater.deflate(this.pendingBuf, 0, this.pendingBuf.length, (flush == Deflater.SYNC_FLUSH || flush == Deflater.FULL_FLUSH) ? flush : Deflater.NO_FLUSH);
                if (this.pending == 0) {
                    // No output means the Deflater needs more input or is done, so the loop stops
                    // even if output space is left.
                    break;
                }
            }
            z.flushPending();
        }
        return (this.pending == 0 && this.deflater.finished()) ? 1 : 0;
    }
}
