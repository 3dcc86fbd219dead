package com.jetbrains.thinclient.lux.rendering

/** Told when a LUX panel has shown a new frame. */
fun interface LuxRendererListener {
  /**
   * bitmapSizeInBytes is width × height × 4 of the frame just shown.
   */
  fun frameRendered(bitmapSizeInBytes: Long)
}
