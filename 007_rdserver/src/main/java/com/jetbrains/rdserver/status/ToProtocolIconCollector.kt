/*
 * Pushes a Swing icon into the protocol widget models by switching to the EDT and calling
 * applyIconToWidget with the presentation and widget models held by the instance.
 */
package com.jetbrains.rdserver.status

import com.intellij.openapi.application.EDT
import com.jetbrains.rd.ide.model.PredefinedWidgetModel
import com.jetbrains.rd.ide.model.WidgetPresentationModel
import javax.swing.Icon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ToProtocolIconCollector(
  private val presentationModel: WidgetPresentationModel,
  private val widgetModel: PredefinedWidgetModel,
) {
  /**
   * Being an operator invoke, an instance is called like a function, and the caller suspends until
   * the icon has been applied on the EDT.
   */
  suspend operator fun invoke(icon: Icon) {
    withContext(Dispatchers.EDT) {
      applyIconToWidget(presentationModel = presentationModel, icon = icon, widgetModel = widgetModel)
    }
  }
}
