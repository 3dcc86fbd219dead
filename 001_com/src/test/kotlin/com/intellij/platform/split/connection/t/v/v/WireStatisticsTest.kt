/*
 * Expects that calling t twice with RdId(7) on a v built from m.PerEntity gives an object whose
 * rdid is that id, and the very same object both times.
 */
package com.intellij.platform.split.connection.t.v.v

import com.intellij.platform.split.connection.t.t.m
import com.jetbrains.rd.framework.RdId
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class WireStatisticsTest {
  @Test
  fun `an entity's statistics are created on first use and kept`() {
    val statistics = v(m.PerEntity)
    val entity = statistics.t(RdId(7))
    assertEquals(RdId(7), entity.rdid)
    assertSame(entity, statistics.t(RdId(7)))
  }
}
