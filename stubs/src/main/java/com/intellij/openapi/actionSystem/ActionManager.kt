// Stand-in for the IDE platform's ActionManager: the actions that the plugin descriptors register, by id.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.application.ApplicationManager
import com.intellij.serviceContainer.ComponentManagerImpl
import java.util.concurrent.ConcurrentHashMap

/**
 * Registering an id a second time silently replaces its action here, while the platform reports
 * that the id is already taken.
 */
class ActionManager {
  private val actions = ConcurrentHashMap<String, AnAction>()

  fun getAction(id: String): AnAction? {
    actions[id]?.let { return it }
    val app = ApplicationManager.getApplication() as ComponentManagerImpl
    val bean = app.descriptors.actions.lastOrNull { it.id == id } ?: return null
    return actions.computeIfAbsent(id) { app.instantiate(Class.forName(bean.className)) as AnAction }
  }

  fun getId(action: AnAction): String? = actions.entries.firstOrNull { it.value === action }?.key

  fun registerAction(id: String, action: AnAction) {
    actions[id] = action
  }

  companion object {
    @JvmStatic
    fun getInstance(): ActionManager = ApplicationManager.getApplication().getService(ActionManager::class.java)
  }
}
