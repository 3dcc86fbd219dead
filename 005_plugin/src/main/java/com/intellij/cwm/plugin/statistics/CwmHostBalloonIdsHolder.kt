/*
 * Reports to usage statistics, as balloon ids, the string value of every
 * CWMHostNotifications.DisplayId entry.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

internal class CwmHostBalloonIdsHolder : BalloonIdsHolder {
  /**
   * Recomputed on each read, so any added DisplayId entry is included automatically.
   */
  override val balloonIds: List<String>
    get() = CWMHostNotifications.DisplayId.values().map { it.value }
}
