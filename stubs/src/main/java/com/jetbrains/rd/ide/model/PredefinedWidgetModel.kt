// Stand-in for the rd IDE model's PredefinedWidgetModel: a status-bar widget of the client.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

class PredefinedWidgetModel(val id: String) {
  val presentation: Property<WidgetPresentationModel?> = Property(null)
}
