// Stand-in for the rd UI DSL's BeControlSizes: common control sizes.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeDefault

object BeControlSizes {
  /** The size the control takes by itself. */
  val defaultSize: BeControlSize = BeControlSizeDefault
}
