/*
 * Watches the icon flow of an icon widget presentation and forwards each new icon to the protocol
 * models through a fresh ToProtocolIconCollector. The invoke call suspends for as long as the flow
 * keeps emitting.
 */
package com.jetbrains.rdserver.status

import com.intellij.openapi.wm.IconWidgetPresentation
import com.intellij.openapi.wm.WidgetPresentation
import com.jetbrains.rd.ide.model.PredefinedWidgetModel
import com.jetbrains.rd.ide.model.WidgetPresentationModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ToProtocolWidgetCollector(
  private val presentation: WidgetPresentation,
  private val presentationModel: WidgetPresentationModel,
  private val widgetModel: PredefinedWidgetModel,
) {
  suspend fun invoke(scope: CoroutineScope) {
    // This cast throws ClassCastException unless the presentation is an IconWidgetPresentation.
    val widgetPresentation = presentation as IconWidgetPresentation

    // Only the latest distinct icon is pushed to the protocol model
    widgetPresentation.icon().distinctUntilChanged().collectLatest { icon ->
      ToProtocolIconCollector(presentationModel, widgetModel)(icon)
    }
  }
}
