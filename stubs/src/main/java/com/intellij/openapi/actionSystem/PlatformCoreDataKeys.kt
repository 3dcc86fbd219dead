// Stand-in for the IDE platform's PlatformCoreDataKeys: data keys of the core platform.
package com.intellij.openapi.actionSystem

import java.awt.Component

object PlatformCoreDataKeys {
  @JvmField
  val CONTEXT_COMPONENT: DataKey<Component> = DataKey.create("contextComponent")
}
