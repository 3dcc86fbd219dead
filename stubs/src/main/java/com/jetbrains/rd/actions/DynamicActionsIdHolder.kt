// Stand-in for the rd platform's DynamicActionsIdHolder: ids for a client session's actions that have none registered.
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import java.util.WeakHashMap

class DynamicActionsIdHolder {
  private val ids = WeakHashMap<AnAction, String>()
  private var counter = 0

  @Synchronized
  fun getOrCreateId(action: AnAction): String = ids.getOrPut(action) { "dynamic.${++counter}" }
}
