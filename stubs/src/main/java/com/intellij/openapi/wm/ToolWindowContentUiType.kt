// Stand-in for the IDE platform's ToolWindowContentUiType: how a tool window shows several contents.
package com.intellij.openapi.wm

enum class ToolWindowContentUiType {
  /**
   * Only TABBED here, whereas the platform also has COMBO.
   */
  TABBED,
}
