// Stand-in for the IDE platform's JBPopupListener: told before a popup is shown and after it is closed.
package com.intellij.openapi.ui.popup

interface JBPopupListener {
  fun beforeShown(event: LightweightWindowEvent) {}

  fun onClosed(event: LightweightWindowEvent) {}
}
