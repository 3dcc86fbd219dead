/*
 * Boots a unit-test application and checks that exactly one CwmHostBalloonIdsHolder is registered
 * among the balloon id holders. It also checks that its ids equal the DisplayId values in
 * declaration order.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.util.Disposer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CwmHostBalloonIdsHolderTest {
  @Test
  fun `the registered holder lists every host balloon id`() {
    val app = ApplicationImpl.boot(unitTestMode = true)
    try {
      // single() fails if no such holder or more than one is registered.
      val holder = BalloonIdsHolder.EP_NAME.extensionList.filterIsInstance<CwmHostBalloonIdsHolder>().single()
      assertEquals(CWMHostNotifications.DisplayId.entries.map { it.value }, holder.balloonIds)
    }
    finally {
      Disposer.dispose(app)
    }
  }
}
