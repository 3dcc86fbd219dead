// Stand-in for the IDE platform's WidgetPresentation: the texts a status-bar widget shows.
package com.intellij.openapi.wm

interface WidgetPresentation {
  suspend fun getTooltipText(): String? = null

  suspend fun getShortcutText(): String? = null
}
