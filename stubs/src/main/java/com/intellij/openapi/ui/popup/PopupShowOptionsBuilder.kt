// Stand-in for the IDE platform's PopupShowOptionsBuilder: where to show a popup (an owner and anchors, or a screen point).
// Nothing sets an owner or a point here, so a popup is shown at its defaults.
package com.intellij.openapi.ui.popup

import java.awt.Component

class PopupShowOptionsBuilder {
  enum class PopupAnchor { TopLeft, TopCenter, TopRight, CenterLeft, Center, CenterRight, BottomLeft, BottomCenter, BottomRight }

  class PopupShowOptions(val owner: Component?, val ownerAnchor: PopupAnchor?, val popupAnchor: PopupAnchor, val screenX: Int, val screenY: Int)

  fun build(): PopupShowOptions = PopupShowOptions(null, null, PopupAnchor.TopLeft, 0, 0)
}
