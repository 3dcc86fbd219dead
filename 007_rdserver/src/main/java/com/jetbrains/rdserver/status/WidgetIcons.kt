package com.jetbrains.rdserver.status

import com.jetbrains.rd.ide.model.PredefinedWidgetModel
import com.jetbrains.rd.ide.model.WidgetPresentationModel
import com.jetbrains.rd.ui.icons.toModel
import javax.swing.Icon

/**
 * Puts the icon into the presentation model and shows that presentation on the client's widget.
 */
internal fun applyIconToWidget(presentationModel: WidgetPresentationModel, icon: Icon, widgetModel: PredefinedWidgetModel) {
  presentationModel.icon.set(icon.toModel())
  // Set after the icon, so the widget receives a presentation that already holds the new icon.
  widgetModel.presentation.set(presentationModel)
}
