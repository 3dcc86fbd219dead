// Stand-in for the IDE platform's ModuleGroup: a named group of modules in the project view.
package com.intellij.ide.projectView.impl

import com.intellij.openapi.actionSystem.DataKey

data class ModuleGroup(val groupPath: List<String>) {
  companion object {
    @JvmField
    val ARRAY_DATA_KEY: DataKey<Array<out ModuleGroup>> = DataKey.create("moduleGroup.array")
  }
}
