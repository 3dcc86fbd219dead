// Stand-in for the rd IDE model's WidgetPresentationModel: what the client shows for a status-bar widget.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

class WidgetPresentationModel {
  val icon: Property<IconModel?> = Property(null)
}
