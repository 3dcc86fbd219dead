// Stand-in for the IDE platform's HintManager: the hints (tooltips, lookups) shown in editors.
package com.intellij.codeInsight.hint

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import java.util.concurrent.CopyOnWriteArrayList

@Service
class HintManager {
  private val hints = CopyOnWriteArrayList<Runnable>()

  /** Shows a hint; [hide] hides it. */
  fun addHint(hide: Runnable) {
    hints.add(hide)
  }

  fun hideAllHints() {
    val shown = hints.toList()
    hints.clear()
    shown.forEach { it.run() }
  }

  companion object {
    @JvmStatic
    fun getInstance(): HintManager = ApplicationManager.getApplication().getService(HintManager::class.java)
  }
}
