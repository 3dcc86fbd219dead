// Stand-in for the IDE platform's EmptyAction: an action that does nothing.
package com.intellij.openapi.actionSystem

open class EmptyAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {}
}
