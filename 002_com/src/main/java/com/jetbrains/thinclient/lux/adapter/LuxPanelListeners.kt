package com.jetbrains.thinclient.lux.adapter

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener

/** Reports the panel's size and position to its model when it is resized or moved. */
internal class LuxPanelResizeListener(private val panel: LuxFrontendPanel) : ComponentAdapter() {
  override fun componentResized(e: ComponentEvent) {
    // Size is reported even while hidden; nothing happens before an adapter is set.
    panel.adapter?.updateSizeForModel()
  }

  override fun componentMoved(e: ComponentEvent) {
    // Moves are reported only while the panel is on screen.
    if (panel.isShowing) panel.adapter?.updatePositionForModel()
  }
}

/** Reports the panel's position when it is put into another parent and shown, while [lifetime] lasts. */
internal class LuxPanelParentListener(private val lifetime: Lifetime, private val panel: LuxFrontendPanel) : HierarchyListener {
  override fun hierarchyChanged(e: HierarchyEvent) {
    // Once lifetime has ended, events are ignored. Of the hierarchy changes, only a new parent
    // counts; showing or hiding alone is skipped.
    if (lifetime.isNotAlive || e.changeFlags and HierarchyEvent.PARENT_CHANGED.toLong() == 0L) return
    if (panel.isShowing) panel.adapter?.updatePositionForModel()
  }
}
