// Stand-in for the IDE platform's Separator: the line between groups of actions in a menu.
package com.intellij.openapi.actionSystem

class Separator : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
  }
}
