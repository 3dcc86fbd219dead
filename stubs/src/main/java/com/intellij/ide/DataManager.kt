// Stand-in for the IDE platform's DataManager: the data context of a component, read from the components
// up its parent chain that provide data.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import java.awt.Component
import javax.swing.JComponent

@Service
class DataManager {
  fun getDataContext(component: Component?): DataContext = DataContext { dataId ->
    if (dataId == PlatformCoreDataKeys.CONTEXT_COMPONENT.name) return@DataContext component
    generateSequence(component) { it.parent }.firstNotNullOfOrNull { (it as? JComponent)?.getClientProperty(dataId) }
  }

  companion object {
    @JvmStatic
    fun getInstance(): DataManager = ApplicationManager.getApplication().getService(DataManager::class.java)
  }
}
