@file:JvmName("GraphicsConfigurationModelsKt")
package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import com.jetbrains.rd.ide.model.LxRect
import java.awt.GraphicsConfiguration

/** The screen as the host lays panels out for it. */
fun GraphicsConfiguration.toModel(): LxGraphicsConfiguration =
  LxGraphicsConfiguration(bounds.let { LxRect(it.x, it.y, it.width, it.height) }, defaultTransform.scaleX, defaultTransform.scaleY)
