/*
 * Fetches the shortcut text of a widget presentation by suspending, passing through a possible
 * null.
 */
package com.jetbrains.rdserver.status

import com.intellij.openapi.wm.WidgetPresentation

internal class UpdateFromShortcutText(private val presentation: WidgetPresentation) {
  suspend fun getShortcutText(): String? {
    return presentation.getShortcutText()
  }
}
