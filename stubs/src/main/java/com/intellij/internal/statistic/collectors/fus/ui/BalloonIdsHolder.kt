// Stand-in for the IDE platform's BalloonIdsHolder: an extension listing the balloon ids that usage
// statistics may record.
package com.intellij.internal.statistic.collectors.fus.ui

import com.intellij.openapi.extensions.ExtensionPointName

interface BalloonIdsHolder {
  val balloonIds: List<String>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<BalloonIdsHolder> = ExtensionPointName("com.intellij.statistics.balloonIdsHolder")
  }
}
