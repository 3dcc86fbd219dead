package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.wm.impl.InternalDecorator
import java.awt.BorderLayout

/**
 * Frames the content of a [BackendToolWindow] on the backend.
 */
internal class BackendToolwindowHeaderDecorator(val toolWindow: BackendToolWindow) : InternalDecorator() {
  init {
    layout = BorderLayout()
  }
}
