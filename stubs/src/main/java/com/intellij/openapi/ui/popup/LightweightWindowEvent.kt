// Stand-in for the IDE platform's LightweightWindowEvent: a popup or balloon was shown or closed.
package com.intellij.openapi.ui.popup

class LightweightWindowEvent @JvmOverloads constructor(val window: LightweightWindow, val isOk: Boolean = false) {
  constructor(popup: JBPopup) : this(popup as LightweightWindow)
}
