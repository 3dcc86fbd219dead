// Stand-in for the IDE platform's ExperimentalUI switch: whether the new UI is on.
package com.intellij.ui

abstract class ExperimentalUI {
  companion object {
    @Volatile
    private var newUI: Boolean = true

    @JvmStatic
    fun isNewUI(): Boolean = NewUiValue.overriddenValue ?: newUI

    @JvmStatic
    fun setNewUI(value: Boolean) {
      newUI = value
    }
  }
}
