// Stand-in for the IDE platform's ToolWindowType: how a tool window is laid out.
package com.intellij.openapi.wm

enum class ToolWindowType {
  /**
   * Only DOCKED here, whereas the platform also has floating, sliding and windowed types.
   */
  DOCKED,
}
