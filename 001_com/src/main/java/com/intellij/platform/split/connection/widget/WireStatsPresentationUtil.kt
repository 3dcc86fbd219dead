package com.intellij.platform.split.connection.widget

import com.intellij.platform.split.connection.metrics.TransferStatistics

/**
 * Every call updates each wire's statistics before reading its speeds, so showing the text also
 * refreshes the statistics.
 */
object WireStatsPresentationUtil {
  /** One line per wire: its name and its current write and read speeds. */
  fun getWireStatsPresentableText(wires: Map<String, TransferStatistics>): String =
    wires.entries.joinToString("\n") { (name, statistics) ->
      statistics.update()
      "$name: ↑ ${formatSpeed(statistics.getWriteSpeed())} ↓ ${formatSpeed(statistics.getReadSpeed())}"
    }

  /**
   * Integer division by 1024: 1536 B/s shows as "1 KB/s", while 1023 B/s shows as "1023 B/s".
   */
  private fun formatSpeed(bytesPerSecond: Long): String =
    if (bytesPerSecond >= 1024) "${bytesPerSecond / 1024} KB/s" else "$bytesPerSecond B/s"
}
