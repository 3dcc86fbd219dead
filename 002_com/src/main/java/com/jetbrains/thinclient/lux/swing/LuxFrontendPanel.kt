package com.jetbrains.thinclient.lux.swing

import com.jetbrains.thinclient.lux.adapter.LuxFrontendPanelAdapter
import java.awt.Graphics
import javax.swing.JPanel

/** A panel whose content the backend lays out and renders; [adapter] ties it to its model. */
internal class LuxFrontendPanel(val luxId: String) : JPanel(null) {
  /** Told about the signals between the panel and its model, for diagnostics. */
  interface LuxComponentSignalListener {
    fun signalReceived(signalName: String, value: Any?)

    fun signalSent(signalName: String, value: Any?)
  }

  /**
   * Null until the panel is bound; until then painting and the listeners leave the model alone.
   */
  var adapter: LuxFrontendPanelAdapter? = null

  override fun paintComponent(g: Graphics) {
    // The background is painted first, and the adapter draws on top of it.
    super.paintComponent(g)
    adapter?.paintComponent(g)
  }
}
