// Stand-in for the IDE platform's IntentionActionWithTextCaching: an intention of the Alt+Enter menu with its text taken
// once, its option (submenu) actions and the offset it fixes.
package com.intellij.codeInsight.intention.impl

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.actionSystem.ShortcutSet

class IntentionActionWithTextCaching(val action: IntentionAction, val optionActions: List<IntentionAction> = emptyList(), val fixOffset: Int = -1) {
  val text: String = action.text

  companion object {
    /** The stand-in IDE has no keymap: no intention has a shortcut. */
    @JvmStatic
    fun getShortcutSet(action: IntentionAction): ShortcutSet? = null
  }
}
