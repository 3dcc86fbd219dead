/*
 * Keeps each wire's TransferStatistics in a concurrent map keyed by wire name and hands out sorted
 * snapshots of it; the one instance comes from the service container.
 */
package com.intellij.platform.split.connection.widget

import com.intellij.openapi.components.service
import com.intellij.platform.split.connection.metrics.TransferStatistics
import java.util.concurrent.ConcurrentHashMap

/**
 * The transfer statistics of the open wires, by wire name.
 */
class WireStatsRegistryService {
  private val wires = ConcurrentHashMap<String, TransferStatistics>()

  /**
   * Each read copies the map into a new sorted map, so names come out in string order ("b", "a"
   * gives "a", "b") and later changes do not show in it.
   */
  val registeredWires: Map<String, TransferStatistics>
    get() = wires.toSortedMap()

  companion object {
    fun getInstance(): WireStatsRegistryService = service()
  }
}
