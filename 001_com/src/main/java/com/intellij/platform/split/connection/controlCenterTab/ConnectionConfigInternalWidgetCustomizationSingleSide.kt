/*
 * Extension point for the providers of a connection-tuning tab. Implementations registered under
 * EP_NAME report through isAvailable whether they apply to a project, and getControl builds the
 * tab's control bound to the given lifetime.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * A tab of the control center, provided by one side of the connection.
 */
interface ConnectionConfigInternalWidgetCustomizationSingleSide {
  fun isAvailable(project: Project): Boolean

  fun getControl(lifetime: Lifetime, project: Project): BeControl

  companion object {
    val EP_NAME: ExtensionPointName<ConnectionConfigInternalWidgetCustomizationSingleSide> =
      ExtensionPointName("com.intellij.connectionConfigInternalWidgetCustomization")
  }
}
