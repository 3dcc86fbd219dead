// Stand-in for the IDE platform's IdeMouseInfoPeer: where the (client's) mouse is over the backend windows.
package com.intellij.platform.impl.toolkit

import java.awt.Component
import java.awt.Window
import java.awt.event.MouseEvent

object IdeMouseInfoPeer {
  @Volatile
  private var componentUnderCursor: Component? = null

  @JvmStatic
  fun getComponentUnderCursor(): Component? = componentUnderCursor

  /** Notes the component under the mouse after [event] in [target]. */
  @JvmStatic
  fun processMouseEvent(event: MouseEvent, target: Window) {
    componentUnderCursor = if (event.id == MouseEvent.MOUSE_EXITED) null else event.component
  }
}
