// Stand-in for the IDE platform's ExperimentalUI: the new-UI switch; there is no look-and-feel to re-apply here.
package com.intellij.ui

open class ExperimentalUI {
  open fun saveCurrentValueAndReapplyDefaultLaf() {}

  companion object {
    private val instance = ExperimentalUI()

    @JvmStatic
    fun getInstance(): ExperimentalUI = instance
  }
}
