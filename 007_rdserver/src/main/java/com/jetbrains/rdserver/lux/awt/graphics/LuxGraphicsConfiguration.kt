/*
 * Wraps a client screen model as an AWT graphics configuration with its own raster device that has
 * only this configuration. AWT code painting mirrored windows then sees the client's bounds and
 * scale. Equality follows the model, so two wrappers of the same screen count as one.
 */
package com.jetbrains.rdserver.lux.awt.graphics

import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import java.awt.GraphicsConfiguration
import java.awt.GraphicsDevice
import java.awt.Rectangle
import java.awt.geom.AffineTransform
import java.awt.image.ColorModel

/** A client screen as the graphics configuration of the mirrored windows on it. */
class LuxGraphicsConfiguration(val model: LxGraphicsConfiguration) : GraphicsConfiguration() {
  private val device = LuxGraphicsDevice(this)

  override fun getDevice(): GraphicsDevice = device

  override fun getColorModel(): ColorModel = ColorModel.getRGBdefault()

  override fun getColorModel(transparency: Int): ColorModel = ColorModel.getRGBdefault()

  /**
   * With a model scale of 2.0 this transform doubles both axes, so one logical pixel covers two
   * device pixels each way.
   */
  override fun getDefaultTransform(): AffineTransform = AffineTransform.getScaleInstance(model.scale, model.scale)

  override fun getNormalizingTransform(): AffineTransform = AffineTransform()

  override fun getBounds(): Rectangle = Rectangle(model.x, model.y, model.width, model.height)

  /**
   * Equality and hash both come from the model alone, so the two stay consistent for map keys.
   */
  override fun equals(other: Any?): Boolean = other is LuxGraphicsConfiguration && other.model == model

  override fun hashCode(): Int = model.hashCode()

  override fun toString(): String = "LuxGraphicsConfiguration($model)"

  private class LuxGraphicsDevice(private val configuration: LuxGraphicsConfiguration) : GraphicsDevice() {
    override fun getType(): Int = TYPE_RASTER_SCREEN

    override fun getIDstring(): String = "lux" + configuration.model.screenId

    override fun getConfigurations(): Array<GraphicsConfiguration> = arrayOf(configuration)

    override fun getDefaultConfiguration(): GraphicsConfiguration = configuration
  }
}
