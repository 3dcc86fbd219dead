// Stand-in for the IDE platform's IdeToolkit: the AWT toolkit of a headless host, here only its focus peer.
package com.intellij.platform.impl.toolkit

class IdeToolkit private constructor() {
  val keyboardFocusManagerPeer: IdeKeyboardFocusManagerPeer = IdeKeyboardFocusManagerPeer()

  companion object {
    private val instance = IdeToolkit()

    @JvmStatic
    fun getInstance(): IdeToolkit = instance
  }
}
