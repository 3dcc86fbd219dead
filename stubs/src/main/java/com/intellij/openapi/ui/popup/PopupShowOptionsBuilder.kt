// Stand-in for the IDE platform's PopupShowOptionsBuilder: where to show a popup (an owner and anchors, or a screen point).
package com.intellij.openapi.ui.popup

import java.awt.Component

class PopupShowOptionsBuilder {
  private var owner: Component? = null
  private var ownerAnchor: PopupAnchor? = null
  private var popupAnchor: PopupAnchor = PopupAnchor.TopLeft
  private var screenX = 0
  private var screenY = 0

  enum class PopupAnchor { TopLeft, TopCenter, TopRight, CenterLeft, Center, CenterRight, BottomLeft, BottomCenter, BottomRight }

  class PopupShowOptions(val owner: Component?, val ownerAnchor: PopupAnchor?, val popupAnchor: PopupAnchor, val screenX: Int, val screenY: Int)

  fun build(): PopupShowOptions = PopupShowOptions(owner, ownerAnchor, popupAnchor, screenX, screenY)
}
