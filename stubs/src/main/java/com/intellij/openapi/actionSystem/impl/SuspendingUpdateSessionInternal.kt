// Stand-in for the IDE platform's internal view of an update session: its cached values, by action and kind.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction

interface SuspendingUpdateSessionInternal : SuspendingUpdateSession {
  /** Calls [visitor] for each cached value with its action and the kind of value (presentation or children). */
  fun visitCaches(visitor: (action: AnAction, key: String, value: Any) -> Unit)
}
