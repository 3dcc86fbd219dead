// Stand-in for the IDE platform's CachedIntentions: the actions of one Alt+Enter menu, by kind, with their icons.
package com.intellij.codeInsight.intention.impl

import javax.swing.Icon

class CachedIntentions {
  val errorFixes: MutableSet<IntentionActionWithTextCaching> = LinkedHashSet()
  val inspectionFixes: MutableSet<IntentionActionWithTextCaching> = LinkedHashSet()
  val intentions: MutableSet<IntentionActionWithTextCaching> = LinkedHashSet()
  val gutters: MutableSet<IntentionActionWithTextCaching> = LinkedHashSet()
  val notifications: MutableSet<IntentionActionWithTextCaching> = LinkedHashSet()
  private val icons = HashMap<IntentionActionWithTextCaching, Icon>()

  /** Every action, errors first. */
  val allActions: List<IntentionActionWithTextCaching>
    get() = (errorFixes + inspectionFixes + intentions + gutters + notifications).toList()

  fun setIcon(action: IntentionActionWithTextCaching, icon: Icon) {
    icons[action] = icon
  }

  fun getIcon(action: IntentionActionWithTextCaching): Icon? = icons[action]
}
