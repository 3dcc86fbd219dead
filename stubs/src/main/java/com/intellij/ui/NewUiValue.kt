// Stand-in for the IDE platform's NewUiValue: a new-UI value that overrides the setting for one session.
package com.intellij.ui

object NewUiValue {
  @Volatile
  internal var overriddenValue: Boolean? = null

  @JvmStatic
  fun overrideNewUiForOneRemDevSession(newUi: Boolean) {
    overriddenValue = newUi
  }
}
