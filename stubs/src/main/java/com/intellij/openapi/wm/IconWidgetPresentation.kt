// Stand-in for the IDE platform's IconWidgetPresentation: a status-bar widget shown as an icon.
package com.intellij.openapi.wm

import javax.swing.Icon
import kotlinx.coroutines.flow.Flow

interface IconWidgetPresentation : WidgetPresentation {
  fun icon(): Flow<Icon>
}
