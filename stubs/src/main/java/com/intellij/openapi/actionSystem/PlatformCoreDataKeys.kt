// Stand-in for the IDE platform's PlatformCoreDataKeys: the selected item(s) of a component.
package com.intellij.openapi.actionSystem

object PlatformCoreDataKeys {
  @JvmField val SELECTED_ITEM: DataKey<Any> = DataKey.create("selectedItem")
  @JvmField val SELECTED_ITEMS: DataKey<Array<out Any>> = DataKey.create("selectedItems")
}
