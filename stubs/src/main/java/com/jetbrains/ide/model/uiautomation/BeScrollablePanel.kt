// Stand-in for the rd UI-automation model's BeScrollablePanel: a panel that scrolls its content.
package com.jetbrains.ide.model.uiautomation

class BeScrollablePanel(val content: BeControl, val policy: BeScrollbarPolicy) : BeControl() {
  override val children: List<BeControl> get() = listOf(content)
}
