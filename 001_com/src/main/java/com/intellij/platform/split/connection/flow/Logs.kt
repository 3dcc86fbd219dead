/*
 * Supplies the connection flow's logger through LogHolder and formats a state change as "previous
 * -> current".
 */
package com.intellij.platform.split.connection.flow

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.property.ConnectionGuard

internal object Logs {
  fun logger(): Logger = LogHolder.log
}

internal fun describeStateChange(previous: ConnectionGuard?, current: ConnectionGuard): String =
  "$previous -> $current"
