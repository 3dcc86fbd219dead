// Stand-in for the IDE platform's IconManager. The stand-in IDE draws no icons: activation is remembered only.
package com.intellij.ui

object IconManager {
  @Volatile
  var isActivated: Boolean = false
    private set

  @JvmStatic
  fun activate(impl: Any?) {
    isActivated = true
  }
}
