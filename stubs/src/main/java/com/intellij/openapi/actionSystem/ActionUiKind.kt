// Stand-in for the IDE platform's ActionUiKind: where an action is shown.
package com.intellij.openapi.actionSystem

interface ActionUiKind {
  companion object {
    @JvmField
    val NONE: ActionUiKind = object : ActionUiKind {}
  }
}
