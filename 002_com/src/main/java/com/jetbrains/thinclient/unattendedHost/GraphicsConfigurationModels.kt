@file:JvmName("GraphicsConfigurationModelsKt")
package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import java.awt.GraphicsConfiguration

/** The screen as the host lays panels out for it. */
fun GraphicsConfiguration.toModel(): LxGraphicsConfiguration {
  // This is -1 when the device is not among the current screens.
  val screenId = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.indexOf(device)
  // Only scaleX is sent; for example, 2.0 on a 200% display.
  return LxGraphicsConfiguration(screenId, bounds.x, bounds.y, bounds.width, bounds.height, defaultTransform.scaleX)
}
