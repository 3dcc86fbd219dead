package com.intellij.platform.split.connection.t.v.v

import com.intellij.platform.split.connection.t.t.m
import com.jetbrains.rd.framework.RdId
import java.util.concurrent.ConcurrentHashMap

/** The wire statistics of a connection, gathered as [mode] says. */
class v(private val mode: m) {
  /**
   * computeIfAbsent on a ConcurrentHashMap creates one t per RdId, even when first calls race, so
   * counts are never split.
   */
  private val entities = ConcurrentHashMap<RdId, t>()

  /**
   * The mode is fixed for this object's life.
   */
  fun t(): m = mode

  /** The statistics of one entity (gathered only per entity). */
  fun t(rdid: RdId): t = entities.computeIfAbsent(rdid) { com.intellij.platform.split.connection.t.v.v.t(it) }
}
