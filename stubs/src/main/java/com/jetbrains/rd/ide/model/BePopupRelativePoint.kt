// Stand-in for the rd IDE model's BePopupRelativePoint: a popup placed by one of its anchors at an anchor of a component.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.UIElementId

data class BePopupRelativePoint(val componentId: UIElementId, val componentAnchor: BeComponentAnchor, val popupAnchor: BeComponentAnchor)
