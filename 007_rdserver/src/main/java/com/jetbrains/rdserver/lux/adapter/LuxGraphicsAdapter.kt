package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rdserver.lux.services.LuxHostConnection
import java.awt.Color
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image

/**
 * Collects what a mirrored window paints and sends it over [connection] on [flush].
 */
interface LuxGraphicsAdapter {
  /**
   * Flushed operations go to this connection's client.
   */
  val connection: LuxHostConnection

  /** The image the window is painted into, if the connection keeps one. */
  val backBuffer: Image?

  var color: Color?

  fun createGraphics(): Graphics2D?

  fun getFontMetrics(font: Font): FontMetrics?

  fun setBackground(color: Color)

  fun setFont(font: Font)

  /**
   * Mirrored windows get a LuxGraphicsConfiguration describing a client screen.
   */
  fun setGraphicsConfiguration(gc: GraphicsConfiguration)

  /** The number of draw operations collected since the last flush. */
  fun drawOperationsCollected(): Int

  /** Sends the collected draw operations to the client. */
  fun flush()

  /** Drops the collected draw operations. */
  fun clear()

  /**
   * After this the adapter should not be flushed or drawn to again.
   */
  fun dispose()
}
