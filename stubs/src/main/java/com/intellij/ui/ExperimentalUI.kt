// Stand-in for the IDE platform's ExperimentalUI switch: whether the new UI is on.
package com.intellij.ui

abstract class ExperimentalUI {
  /** Keeps the current new-UI value and re-applies the default look and feel (there is none to re-apply here). */
  open fun saveCurrentValueAndReapplyDefaultLaf() {}

  companion object {
    @Volatile
    private var newUI: Boolean = true

    private val instance = object : ExperimentalUI() {}

    @JvmStatic
    fun getInstance(): ExperimentalUI = instance

    @JvmStatic
    fun isNewUI(): Boolean = NewUiValue.overriddenValue ?: newUI

    @JvmStatic
    fun setNewUI(value: Boolean) {
      newUI = value
    }
  }
}
