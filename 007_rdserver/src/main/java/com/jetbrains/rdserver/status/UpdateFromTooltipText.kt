/*
 * Fetches the tooltip text of a widget presentation by suspending, passing through a possible
 * null.
 */
package com.jetbrains.rdserver.status

import com.intellij.openapi.wm.WidgetPresentation

internal class UpdateFromTooltipText(private val presentation: WidgetPresentation) {
  suspend fun getTooltipText(): String? {
    return presentation.getTooltipText()
  }
}
