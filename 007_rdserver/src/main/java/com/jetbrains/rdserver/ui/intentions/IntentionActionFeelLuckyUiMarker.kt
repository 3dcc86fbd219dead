package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.IntentionAction
import com.jetbrains.rdserver.ui.feelLuckUi.FeelLuckyUiMarker

/** The marker of a client choosing an intention from the Alt+Enter menu. */
class IntentionActionFeelLuckyUiMarker private constructor(val action: IntentionAction) : FeelLuckyUiMarker {
  companion object {
    /**
     * The only way to create a marker; every call gives a new one, even for the same action.
     */
    fun createToken(action: IntentionAction): IntentionActionFeelLuckyUiMarker = IntentionActionFeelLuckyUiMarker(action)
  }
}
