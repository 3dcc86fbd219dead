// Stand-in for the IDE platform's TreeUIHelper: speed search in trees (here Swing's own first-letter search).
package com.intellij.ui

import javax.swing.JTree

class TreeUIHelper {
  /**
   * Empty here, unlike the platform, which installs speed search.
   */
  fun installTreeSpeedSearch(tree: JTree) {}

  companion object {
    private val instance = TreeUIHelper()

    @JvmStatic
    fun getInstance(): TreeUIHelper = instance
  }
}
