// Stand-in for the rd UI model's BeToolWindow: a tool window as the client shows it.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty

class BeToolWindow(
  val title: BeToolWindowTitle,
  val position: BeToolWindowPosition,
  val canCloseContents: Boolean,
  val sideTool: Boolean,
) {
  val state: OptProperty<BeToolWindowState> = OptProperty()
}
