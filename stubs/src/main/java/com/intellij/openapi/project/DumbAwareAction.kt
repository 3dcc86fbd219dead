// Stand-in for the IDE platform's DumbAwareAction.
package com.intellij.openapi.project

import com.intellij.openapi.actionSystem.AnAction
import javax.swing.Icon

abstract class DumbAwareAction @JvmOverloads constructor(text: String? = null, description: String? = null, icon: Icon? = null)
  : AnAction(text, description, icon), DumbAware
