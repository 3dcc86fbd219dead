// Stand-in for the IDE platform's SuspendingUpdateSession: updates actions and caches their presentations and children.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation

interface SuspendingUpdateSession {
  suspend fun presentation(action: AnAction): Presentation
}
