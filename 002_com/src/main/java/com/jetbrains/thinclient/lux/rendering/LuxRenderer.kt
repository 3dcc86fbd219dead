/*
 * Turns each frame bitmap from the backend into an ARGB image, repaints the panel and tells
 * listeners the image size. Painting draws the last image at the origin. The first call to
 * updateRenderer subscribes to frames. Later calls only redisplay the current frame.
 */
package com.jetbrains.thinclient.lux.rendering

import com.jetbrains.rd.ide.model.LxBitmap
import com.jetbrains.rd.ide.model.LxGraphics
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent

/** Shows the frames the backend renders for a panel. */
internal class LuxRenderer(private val lifetime: Lifetime, private val panel: JComponent, private val graphics: LxGraphics) {
  val listeners: MutableList<LuxRendererListener> = CopyOnWriteArrayList()

  /**
   * Volatile, so draw and bitmapSizeInBytes see the image that show stored last.
   */
  @Volatile
  private var image: BufferedImage? = null
  private var subscribed = false

  /**
   * Counts four bytes per pixel, so a 100×50 frame gives 20000. Before any frame it is 0.
   */
  val bitmapSizeInBytes: Long
    get() = image?.let { it.width.toLong() * it.height * 4 } ?: 0

  /** Starts showing the backend's frames (once), and shows the latest one again. */
  fun updateRenderer() {
    if (!subscribed) {
      subscribed = true
      graphics.frame.advise(lifetime) { frame -> frame?.let(::show) }
    }
    else {
      graphics.frame.value?.let(::show)
    }
  }

  private fun show(frame: LxBitmap) {
    image = BufferedImage(frame.width, frame.height, BufferedImage.TYPE_INT_ARGB).also {
      // Copies pixels row by row with a scan width of frame.width, so pixels needs at least
      // width×height entries.
      it.setRGB(0, 0, frame.width, frame.height, frame.pixels, 0, frame.width)
    }
    panel.repaint()
    listeners.forEach { it.frameRendered(bitmapSizeInBytes) }
  }

  fun draw(g: Graphics2D) {
    image?.let { g.drawImage(it, 0, 0, null) }
  }
}
