/*
 * Bridges the JDK's internal display-change notifications to a callback scoped to a lifetime.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
@file:JvmName("DisplayChangesKt")
package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import sun.awt.DisplayChangedListener
import sun.java2d.SunGraphicsEnvironment
import java.awt.GraphicsEnvironment

/** Calls [listener] when the displays or their settings change, while [lifetime] lasts. */
fun addDisplayChangeListener(lifetime: Lifetime, listener: () -> Unit) {
  // If the graphics environment is not a SunGraphicsEnvironment, nothing is registered and
  // listener never fires.
  val environment = GraphicsEnvironment.getLocalGraphicsEnvironment() as? SunGraphicsEnvironment ?: return
  val displayListener = object : DisplayChangedListener {
    override fun displayChanged() = listener()
    override fun paletteChanged() {}
  }
  environment.addDisplayChangedListener(displayListener)
  // Unregisters on termination so the environment keeps no listener after the lifetime ends.
  lifetime.onTermination { environment.removeDisplayChangedListener(displayListener) }
}
