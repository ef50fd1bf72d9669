/*
 * Holds one decoded GIF frame bitmap and its delay in milliseconds, paired with the decoder that
 * made it.
 */
package com.android.dazhihui.widget;

import android.graphics.Bitmap;

class GifFrame
{
  final GifDecoder owner;
  public Bitmap bitmap;
  public int delay;

  public GifFrame(GifDecoder decoder, Bitmap bitmap, int delay)
  {
    this.owner = decoder;
    this.bitmap = bitmap;
    this.delay = delay;
  }
}
