// Stand-in for the rd IDE model's BeUiModel: the popups and balloons a client shows.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.ViewableMap

class BeUiModel {
  val activePopups: ViewableMap<Int, BeAbstractPopup> = ViewableMap()
  val beBalloons: ViewableMap<Int, BeBalloon> = ViewableMap()
}
