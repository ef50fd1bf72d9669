/*
 * Tests GifDecoder against GIF bytes built at run time with ImageIO, so no image file is needed.
 * The gif helper writes three 4x2 frames with their own delays and a looping application
 * extension. The tests check the frame count, pixels, delays and frame cycling, and a stream that
 * returns short reads. They also check the statuses read returns for truncated, non-GIF and null
 * input.
 */
package com.android.dazhihui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

	/** A 4x2 animation: red|blue halves for 100 ms, green for 250 ms, white for 500 ms, looping forever.
	 * ImageIO writes frames interlaced, so the 2-row frames take the empty interlace passes. */
	private static byte[] gif() throws Exception {
		// Each column gets the colour at x modulo the frame's array length, so frame 0 has two red
		// then two blue columns, and frames 1 and 2 are a single colour.
		int[][] colours = { { 0xff0000, 0xff0000, 0x0000ff, 0x0000ff }, { 0x00ff00 }, { 0xffffff } };
		// Delays are in hundredths of a second, the GIF unit, so 10, 25 and 50 come back from the
		// decoder as 100, 250 and 500 ms.
		int[] delays = { 10, 25, 50 };
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);
		// Writing a sequence puts all three frames into one file.
		writer.prepareWriteSequence(null);
		for (int f = 0; f < 3; f++) {
			BufferedImage img = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 4; x++)
				for (int y = 0; y < 2; y++)
					img.setRGB(x, y, colours[f][x % colours[f].length]);
			// The default metadata for this image type is edited as a tree in its native format
			// and then set back.
			IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), null);
			String format = meta.getNativeMetadataFormatName();
			IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
			IIOMetadataNode gce = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
			// Disposal none leaves each frame in place when the next is drawn.
			gce.setAttribute("disposalMethod", "none");
			gce.setAttribute("delayTime", String.valueOf(delays[f]));
			IIOMetadataNode apps = new IIOMetadataNode("ApplicationExtensions");
			IIOMetadataNode app = new IIOMetadataNode("ApplicationExtension");
			app.setAttribute("applicationID", "NETSCAPE");
			app.setAttribute("authenticationCode", "2.0");
			// The NETSCAPE 2.0 sub-block 1 with a loop count of 0 means the animation repeats
			// without end.
			app.setUserObject(new byte[] { 1, 0, 0 });
			apps.appendChild(app);
			root.appendChild(apps);
			meta.setFromTree(format, root);
			writer.writeToSequence(new IIOImage(img, null, meta), null);
		}
		writer.endWriteSequence();
		ios.close();
		return out.toByteArray();
	}

	@Test
	public void decodesFramesDelaysAndColours() throws Exception {
		GifDecoder decoder = new GifDecoder();
		// A status of 0 from read means the whole file decoded.
		assertEquals(0, decoder.read(new ByteArrayInputStream(gif())));
		assertEquals(4, decoder.getWidth());
		// There are only three frames, so index 3 gives null.
		assertNull(decoder.getFrame(3));
		// Pixels come back as opaque ARGB: (1,1) lies in the red half and (2,0) in the blue half.
		assertEquals(0xffff0000, decoder.getFrame(0).getPixel(1, 1));
		assertEquals(0xff0000ff, decoder.getFrame(0).getPixel(2, 0));
		assertEquals(0xff00ff00, decoder.getFrame(1).getPixel(3, 1));
		assertEquals(0xffffffff, decoder.getFrame(2).getPixel(0, 0));
		// The current frame starts at 0; nextFrame advances it and wraps from the last frame back
		// to frame 0.
		assertEquals(100, decoder.getCurrentDelay());
		decoder.nextFrame();
		assertEquals(250, decoder.getCurrentDelay());
		assertEquals(decoder.getFrame(2), decoder.nextFrame());
		assertEquals(500, decoder.getCurrentDelay());
		assertEquals(decoder.getFrame(0), decoder.nextFrame());

		// a stream that hands out two bytes a read, as a network stream may
		assertEquals(0, decoder.read(new FilterInputStream(new ByteArrayInputStream(gif())) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Caps every bulk read at two bytes, so the decoder has to keep reading until a
				// block is whole.
				return super.read(b, off, Math.min(len, 2));
			}
		}));
		assertEquals(0xff00ff00, decoder.getFrame(1).getPixel(3, 1));
	}

	@Test
	public void brokenInputGivesTheErrorStatus() throws Exception {
		byte[] good = gif();
		GifDecoder decoder = new GifDecoder();
		// Half the file and all but its last byte both give status 1, as does a PNG signature.
		assertEquals(1, decoder.read(new ByteArrayInputStream(Arrays.copyOf(good, good.length / 2))));
		assertEquals(1, decoder.read(new ByteArrayInputStream(Arrays.copyOf(good, good.length - 1))));
		assertEquals(1, decoder.read(new ByteArrayInputStream("\u0089PNG not a gif".getBytes("ISO-8859-1"))));
		// After a failed read, no frames are left.
		assertNull(decoder.getFrame(0));
		// A null stream gives its own status, 2.
		assertEquals(2, decoder.read(null));
	}
}
