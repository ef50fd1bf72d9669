package com.android.dazhihui.widget;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

/**
 * Decodes the whole stream eagerly in read(). Every frame is composited onto a full-canvas RGB_565
 * bitmap and stored with its delay in frames, so later frame access does no decoding.
 */
public class GifDecoder
{
  protected Bitmap lastFrame, currentFrame;
  /**
   * LZW tables are allocated once, on first use in decodeLzw, and reused for every frame.
   */
  protected byte[] suffix, pixelStack;
  protected short[] prefix;
  protected byte[] indexPixels;
  protected Vector frames;
  protected InputStream inputStream;

  /**
   * status 0 means no error. read() returns 1 for a format or read failure and 2 for a null
   * stream. loopCount stays 1 unless a NETSCAPE2.0 block sets it.
   */
  protected int status, width, height, frameCount, loopCount = 1;
  protected int[] globalColorTable, localColorTable, activeColorTable;
  protected int bgIndex, bgColor, lastBgColor;
  protected int pixelAspectRatio;
  protected boolean hasGlobalColorTable, hasLocalColorTable, interlaced;

  protected int frameLeft, frameTop, frameWidth, frameHeight;

  protected int currentFrameIndex = 0;

  protected int disposeLeft, disposeTop, disposeWidth, disposeHeight;

  /**
   * A sub-block length is a single byte, at most 255, so 256 bytes always hold one sub-block.
   */
  protected byte[] block = new byte[256];
  protected int blockSize = 0;

  protected int disposalMethod = 0;
  protected int lastDisposal = 0;
  protected boolean transparentFlag = false;
  protected int globalColorTableSize, localColorTableSize;
  protected int transparentIndex;
  protected int delay = 0;

  /**
   * Get the width of the overall image.
   *
   * @return Image width.
   */
  public int getWidth()
  {
    return width;
  }

  /**
   * Read GIF file from stream.
   *
   * @param is Containing GIF file.
   * @return Read status code (0 = no errors).
   */
  public int read(InputStream is)
  {
    // Clears frames and tables so one decoder instance can read another stream.
    reset();

    if (is != null)
    {
      inputStream = is;

      readHeader();

      if (!hasError())
      {
        readExtensions();

        if (frameCount < 0)
        {
          status = 1;
        }
      }
    }
    else
    {
      status = 2;
    }
    try
    {
      is.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return status;
  }

  /**
   * Get the image contents of one frame of the GIF image.
   *
   * @param n Desired frame index (0-based).
   * @return Bitmap of desired frame.
   */
  public Bitmap getFrame(int n)
  {
    Bitmap bitmap = null;

    // Any index out of range, including every index when nothing was decoded, returns null instead
    // of throwing.
    if ((n >= 0) && (n < frameCount))
    {
      bitmap = ((GifFrame) frames.elementAt(n)).bitmap;
    }
    return bitmap;
  }

  /**
   * Get the height of the overall image.
   *
   * @return Image height.
   */
  public int getHeight()
  {
    return height;
  }

  /**
   * Read color table as defined at local or global level.
   *
   * @param ncolors Number of colors to read.
   * @return Color table.
   */
  protected int[] readColorTable(int ncolors)
  {
    // Example: 256 colors need 768 bytes.
    int nbytes = 3 * ncolors;
    int[] tab = null;
    byte[] c = new byte[nbytes];
    int n = 0;
    try
    {
      // read() may return fewer bytes than asked, so it loops as readBlock does.
      int count;
      while (n < nbytes && (count = inputStream.read(c, n, nbytes - n)) != -1)
      {
        n += count;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // A short read, when the stream ends first, marks the decode as failed and returns a null
    // table.
    if (n < nbytes)
    {
      status = 1;
    }
    else
    {
      // Always 256 entries, so any byte-sized pixel index can be looked up. Unused entries stay 0,
      // which renderFrame treats as transparent.
      tab = new int[256];

      int i = 0;
      int j = 0;

      while (i < ncolors)
      {
        int r = c[j++] & 0xff;
        int g = c[j++] & 0xff;
        int b = c[j++] & 0xff;

        // Opaque ARGB. Example: r=0x12, g=0x34, b=0x56 gives 0xFF123456.
        tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
      }
    }
    return tab;
  }

  public Bitmap getFirstFrame()
  {
    return getFrame(0);
  }

  /**
   * Creates new frame image from current data (and previous frames as specified by their disposition
   * codes).
   */
  protected void renderFrame()
  {
    // expose destination image's pixels as int array
    int[] dest = new int[width * height];

    // fill in starting image contents based on last image's dispose code
    if (lastDisposal > 0)
    {
      // Disposal 3 restores the frame before the previous one. frameCount already includes the
      // frame being rendered, so rendering the fourth frame gives n = 2 and restores frame index
      // 1.
      if (lastDisposal == 3)
      {
        // use image before last
        int n = frameCount - 2;

        lastFrame = (n > 0) ? getFrame(n - 1) : null;
      }

      // With no frame to restore (first frame, or too few frames for disposal 3), the canvas
      // starts as all zeros.
      if (lastFrame != null)
      {
        lastFrame.getPixels(dest, 0, width, 0, 0, width, height);

        // copy pixels

        if (lastDisposal == 2)
        {
          // fill last image rect area with background color
          int c = 0;

          // With transparency the cleared area is 0, which shows black because RGB_565 has no
          // alpha.
          if (!transparentFlag)
          {
            c = lastBgColor;
          }

          // The cleared rectangle is clipped to the canvas height and, via min, to its right edge.
          for (int i = 0; (i < disposeHeight) && (disposeTop + i < height); i++)
          {
            int n1 = (disposeTop + i) * width + disposeLeft;
            int n2 = n1 + Math.min(disposeWidth, width - disposeLeft);

            for (int k = n1; k < n2; k++)
            {
              dest[k] = c;
            }
          }
        }
      }
    }

    // copy each source line to the appropriate place in the destination

    int pass = 1;
    // Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every 4th
    // from 2, every 2nd from 1. Example with height 10: 0,8,4,2,6,1,3,5,7,9.
    int inc = 8;
    int iline = 0;

    for (int i = 0; i < frameHeight; i++)
    {
      int line = i;

      if (interlaced)
      {
        while (iline >= frameHeight)
        {
          pass++;

          switch (pass)
          {
            case 2:
              iline = 4;
              break;
            case 3:
              iline = 2;
              inc = 4;
              break;
            case 4:
              iline = 1;
              inc = 2;
              break;
            default:
              break;
          }
        }

        line = iline;
        iline += inc;
      }

      line += frameTop;

      // Rows past the canvas bottom are dropped.
      if (line < height)
      {
        int k = line * width;
        int dx = k + frameLeft; // start of line in dest

        int dlim = dx + frameWidth; // end of line in dest

        // Clips the row at the canvas right edge.
        if ((k + width) < dlim)
        {
          dlim = k + width; // past dest edge

        }

        // The source offset uses the decode order i, not the display line, because indexPixels is
        // stored in stream order.
        int sx = i * frameWidth; // start of line in source

        while (dx < dlim)
        {
          // map color and insert in destination

          int index = ((int) indexPixels[sx++]) & 0xff;
          int c = activeColorTable[index];

          // 0 marks the transparent index or an unused table slot, so the pixel beneath from the
          // previous frame is kept.
          if (c != 0)
          {
            dest[dx] = c;
          }

          dx++;
        }
      }
    }

    currentFrame = Bitmap.createBitmap(dest, width, height, Bitmap.Config.RGB_565);
  }

  /**
   * Returns the next frame in the collection.
   *
   * @return Bitmap of the next frame.
   */
  public Bitmap nextFrame()
  {
    // Starts at index 0, so the first call returns frame 1. The index wraps to 0 after the last
    // frame and loopCount is not consulted.
    currentFrameIndex++;
    if (currentFrameIndex > frames.size() - 1)
    {
      currentFrameIndex = 0;
    }
    return ((GifFrame) frames.elementAt(currentFrameIndex)).bitmap;
  }

  /**
   * Get delay time (in ms) for current frame. Checked after nextFrame() call.
   *
   * @return Delay in ms.
   */
  public int getCurrentDelay()
  {
    return ((GifFrame) frames.elementAt(currentFrameIndex)).delay;
  }

  /**
   * Extracts image pixels into byte array "indexPixels".
   */
  protected void decodeLzw()
  {
    // Buffers grow only when a frame needs more and are kept for later frames.
    int pixelCount = frameWidth * frameHeight;
    if(indexPixels == null || indexPixels.length < pixelCount) {
    	indexPixels = new byte[pixelCount];
    }
    if(prefix == null) {
    	prefix = new short[4096];
    }
    if(suffix == null) {
    	suffix = new byte[4096];
    }
    if(pixelStack == null) {
    	pixelStack = new byte[4096+1];
    }

    // Initialize GIF data stream decoder
    int dataSize = readByte();
    // Sizes up to 11 keep clear within the 4096-entry tables. Example: dataSize 8 gives clear 256,
    // end 257, first free code 258, and 9-bit codes.
    if (dataSize < 0 || dataSize >= 12)
    {
      status = 1;
      return;
    }
    int clear = 1 << dataSize;
    int end_of_information = clear + 1;
    int available = clear + 2;
    int old_code = -1;
    int code_size = dataSize + 1;
    int code_mask = (1 << code_size) - 1;

    // Initialize prefix table
    for (int code = 0; code < clear; code++)
    {
      prefix[code] = 0;
      suffix[code] = (byte) code;
    }

    // Decode GIF pixel stream
    int datum = 0;
    int first = 0;
    int top = 0;
    int bits = 0;
    int bi = 0;

    int count = 0;
    int i = 0;

    while (i < pixelCount)
    {
      if (top == 0)
      {
        // Load bytes until there are enough bits for a code
        while (bits < code_size)
        {
          if (count == 0)
          {
            // Read a new data block

            count = readBlock();

            // At end of data, decoding stops and the remaining pixels are zeroed below.
            if (count <= 0)
            {
              break;
            }

            bi = 0;
          }

          // Codes are packed least significant bit first.
          datum += ((int) block[bi] & 0xff) << bits;
          bits += 8;
          bi++;
          count--;
        }

        if (bits < code_size)
        {
          break;
        }

        // Get the next code
        int code = datum & code_mask;

        datum >>= code_size;
        bits -= code_size;

        // Interpret the code
        if ((code > available) || (code == end_of_information))
        {
          break;
        }

        if (code == clear)
        {
          // Reset decoder
          code_size = dataSize + 1;
          code_mask = (1 << code_size) - 1;
          available = clear + 2;
          old_code = -1;
          continue;
        }

        // The first code after a clear is output directly and seeds old_code.
        if (old_code == -1)
        {
          pixelStack[top++] = suffix[code];
          old_code = code;
          first = code;
          continue;
        }

        int in_code = code;

        // A code not yet in the table means the previous string plus its own first character.
        if (code == available)
        {
          pixelStack[top++] = (byte) first;
          code = old_code;
        }

        // Walks the prefix chain pushing suffixes in reverse order. They are popped one per pixel
        // below.
        while (code > clear)
        {
          pixelStack[top++] = suffix[code];
          code = prefix[code];
        }

        first = ((int) suffix[code]) & 0xff;

        // Add a new string to the string table,

        if (available >= 4096)
        {
          break;
        }

        pixelStack[top++] = (byte) first;
        prefix[available] = (short) old_code;
        suffix[available] = (byte) first;
        available++;

        // When available reaches the next power of two, codes widen by one bit. Example: at 9
        // bits, available 512 gives mask 511+512=1023.
        if (((available & code_mask) == 0) && (available < 4096))
        {
          code_size++;
          code_mask += available;
        }

        old_code = in_code;
      }

      // Pop a pixel off the pixel stack.

      top--;

      indexPixels[i++] = pixelStack[top];
    }

    for (; i < pixelCount; i++)
    {
      indexPixels[i] = 0; // clear missing pixels
    }
  }

  /**
   * Returns true if an error was encountered during reading/decoding
   */
  protected boolean hasError()
  {
    return (status != 0);
  }

  /**
   * Initializes or re-initializes reader
   */
  public void reset()
  {
    status = 0;
    frameCount = 0;
    frames = new Vector();
    globalColorTable = null;
    localColorTable = null;
  }

  /**
   * Reads a single byte from the input stream.
   */
  protected int readByte()
  {
    // End of stream returns -1 and does not set status. Only an exception does.
    int currByte = 0;

    try
    {
      currByte = inputStream.read();
    }
    catch (Exception e)
    {
      status = 1;
    }

    return currByte;
  }

  /**
   * Reads next variable length block from input.
   *
   * @return number of bytes stored in "buffer"
   */
  protected int readBlock()
  {
    // A length byte of 0 ends a block sequence. -1 at end of stream also yields 0 bytes.
    blockSize = readByte();

    int n = 0;

    if (blockSize > 0)
    {
      try
      {
        int count = 0;

        // read() may return fewer bytes than asked, so it loops until the block is full or the
        // stream ends.
        while (n < blockSize)
        {
          count = inputStream.read(block, n, blockSize - n);

          if (count == -1)
          {
            break;
          }

          n += count;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (n < blockSize)
      {
        status = 1;
      }
    }

    return n;
  }

  /**
   * Reads the content blocks of the GIF file up to the terminator.
   */
  protected void readExtensions()
  {
    boolean done = false;

    // Stops at the trailer 0x3B or at the first error.
    while (!done && !hasError())
    {
      int code = readByte();

      switch (code)
      {
        case 0: // block separator - ignore
          break;

        case 0x21: // extension introducer
          int n = readByte();

          switch (n)
          {
            case 0xF9: // graphics control extension
              readGraphicControl();
              break;

            case 0xFF: // application extension
              readBlock();

              String app = "";

              // The application identifier is the first 11 bytes of the sub-block.
              for (int i = 0; i < 11; i++)
              {
                app += (char) block[i];
              }
              if (app.equals("NETSCAPE2.0"))
              {
                readLoopExtension();
              }

              else
              {
                skipBlocks(); // skip unknown
              }

              break;

            default:
              // skip unknown extension
              skipBlocks();
              break;
          }
          break;

        case 0x2C: // image separator
          readImageDescriptor();
          break;

        case 0x3B: // terminator
          done = true;
          break;

        // Any other byte fails the whole decode.
        default:
          status = 1;
          break;
      }
    }
  }

  /**
   * Reads a graphic control extension block.
   */
  protected void readGraphicControl()
  {
    readByte(); // read 4 byte gce block

    int packed = readByte(); // packed fields

    // Disposal method is bits 2-4 of the packed byte.
    disposalMethod = (packed & 0x1c) >> 2; // disposal method

    if (disposalMethod == 0)
    {
      // 0 is treated as 1, so the next frame composites over this one.
      disposalMethod = 1; // elect to keep old image
    }

    transparentFlag = ((packed & 1) != 0);

    // Stored in hundredths of a second. Example: 5 gives 50 ms.
    delay = (readShort()) * 10; // delay time

    transparentIndex = readByte();

    readByte(); // block terminator
  }

  /**
   * Reads GIF file header information.
   */
  protected void readHeader()
  {
    String id = "";

    // Only the "GIF" prefix is checked. The 3-byte version is ignored.
    for (int i = 0; i < 6; i++)
    {
      id += (char) readByte();
    }

    if (!id.startsWith("GIF"))
    {
      status = 1;
    }
    else
    {
      readLogicalScreen();

      if (hasGlobalColorTable && !hasError())
      {
        globalColorTable = readColorTable(globalColorTableSize);
        if (globalColorTable != null && bgIndex >= 0 && bgIndex < 256)
        {
          bgColor = globalColorTable[bgIndex];
        }
      }
    }
  }

  /**
   * Reads next frame image.
   */
  protected void readImageDescriptor()
  {
    int transp = 0;

    frameLeft = readShort(); // (sub)image position & size

    frameTop = readShort();

    frameWidth = readShort();
    frameHeight = readShort();

    // readShort yields -1 at end of stream, so a negative value means truncated input. The long
    // product keeps width*height allocations from overflowing int.
    if (frameLeft < 0 || frameTop < 0 || frameWidth < 0 || frameHeight < 0
        || (long) frameWidth * frameHeight > Integer.MAX_VALUE)
    {
      status = 1;
      return;
    }

    int packed = readByte();

    hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table

    interlaced = (packed & 0x40) != 0; // 2 - interlace

    // 3 - sort flag
    // 4-5 - reserved
    localColorTableSize = 2 << (packed & 7); // 6-8 - local color table size

    if (hasLocalColorTable)
    {
      localColorTable = readColorTable(localColorTableSize);
      activeColorTable = localColorTable;
    }
    else
    {
      activeColorTable = globalColorTable;

      if (bgIndex == transparentIndex)
      {
        bgColor = 0;
      }
    }

    if (transparentFlag && (transparentIndex < 0 || transparentIndex >= 256))
    {
      transparentFlag = false;
    }

    // The transparent entry is set to 0 only while rendering. It is restored after rendering
    // because a global table is shared with later frames.
    if (transparentFlag && activeColorTable != null)
    {
      transp = activeColorTable[transparentIndex];
      activeColorTable[transparentIndex] = 0;
    }

    if (activeColorTable == null)
    {
      status = 1;
    }

    if (hasError())
    {
      return;
    }

    decodeLzw();

    skipBlocks();

    if (hasError())
    {
      return;
    }

    // Must be incremented before renderFrame, which uses it for disposal 3.
    frameCount++;
    currentFrame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

    renderFrame();

    frames.addElement(new GifFrame(this, currentFrame, delay));

    if (transparentFlag)
    {
      activeColorTable[transparentIndex] = transp;
    }

    // Records this frame's disposal and rectangle for the next frame.
    resetFrameState();
  }

  /**
   * Reads Logical Screen Descriptor.
   */
  protected void readLogicalScreen()
  {
    // logical screen size
    width = readShort();
    height = readShort();

    if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE)
    {
      status = 1;
    }

    // packed fields
    int packed = readByte();

    hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color
    // table flag
    // 2-4 : color
    // resolution
    // 5 : gct sort flag
    globalColorTableSize = 2 << (packed & 7); // 6-8 : gct size
    bgIndex = readByte(); // background color index
    pixelAspectRatio = readByte(); // pixel aspect ratio
  }

  /**
   * Reads Netscape extension to obtain iteration count.
   */
  protected void readLoopExtension()
  {
    do
    {
      readBlock();

      // Sub-block id 1 carries a little-endian loop count. Example: block bytes 1, 5, 0 give 5.
      if (block[0] == 1)
      {
        // loop count sub-block
        int b1 = ((int) block[1]) & 0xff;
        int b2 = ((int) block[2]) & 0xff;

        loopCount = (b2 << 8) | b1;
      }
    } while ((blockSize > 0) && !hasError());
  }

  /**
   * Reads next 16-bit value, LSB first
   */
  protected int readShort()
  {
    // read 16-bit value, LSB first
    return readByte() | (readByte() << 8);
  }

  /**
   * Resets frame state for reading next image.
   */
  protected void resetFrameState()
  {
    lastDisposal = disposalMethod;
    disposeLeft = frameLeft;
    disposeTop = frameTop;
    disposeWidth = frameWidth;
    disposeHeight = frameHeight;
    lastFrame = currentFrame;
    lastBgColor = bgColor;

    // Graphics control values apply to one image only, so they are cleared before the next one.
    disposalMethod = 0;
    transparentFlag = false;
    delay = 0;
    localColorTable = null;
  }

  /**
   * Skips variable length blocks up to and including next zero length block.
   */
  protected void skipBlocks()
  {
    do
    {
      readBlock();
    } while ((blockSize > 0) && !hasError());
  }
}
