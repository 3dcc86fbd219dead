// Stand-in for the IDE platform's Separator: a separator between actions of a group.
package com.intellij.openapi.actionSystem

open class Separator : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {}
}
