// Stand-in for the IDE platform's ActionToolbar: a toolbar of actions.
package com.intellij.openapi.actionSystem

import javax.swing.JComponent

interface ActionToolbar {
  val component: JComponent
}
