// Stand-in for the IDE platform's PlatformCoreDataKeys: the context component, the selected item(s) and the module of a component.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.module.Module
import java.awt.Component

object PlatformCoreDataKeys {
  @JvmField val CONTEXT_COMPONENT: DataKey<Component> = DataKey.create("contextComponent")
  @JvmField val SELECTED_ITEM: DataKey<Any> = DataKey.create("selectedItem")
  @JvmField val SELECTED_ITEMS: DataKey<Array<out Any>> = DataKey.create("selectedItems")
  @JvmField val MODULE: DataKey<Module> = DataKey.create("module")
}
