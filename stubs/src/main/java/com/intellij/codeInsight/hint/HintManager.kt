// Stand-in for the IDE platform's HintManager. The stand-in IDE shows no editor hints, so there is none to hide.
package com.intellij.codeInsight.hint

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service

@Service
class HintManager {
  fun hideAllHints() {}

  companion object {
    @JvmStatic
    fun getInstance(): HintManager = ApplicationManager.getApplication().getService(HintManager::class.java)
  }
}
