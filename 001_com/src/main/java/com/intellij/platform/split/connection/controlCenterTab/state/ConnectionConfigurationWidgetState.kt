/*
 * Persisted settings of the connection-tuning tab, kept as BaseState properties. Each tunable
 * duration is stored as a number together with its unit, and the timeout defaults come from
 * TransportTimeouts in whole seconds.
 */
package com.intellij.platform.split.connection.controlCenterTab.state

import com.intellij.openapi.components.BaseState
import com.intellij.platform.split.connection.config.timeouts.TransportTimeouts
import kotlin.time.DurationUnit

/** The stored settings of the connection-tuning tab. */
class ConnectionConfigurationWidgetState : BaseState() {
  /**
   * Both injected ping delays start at 0 milliseconds.
   */
  val delayPingDirect: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty(0, DurationUnit.MILLISECONDS))
  val delayPingUi: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty(0, DurationUnit.MILLISECONDS))

  /**
   * Example: the 60-second CONNECTION_IDLE_TIMEOUT is stored as value 60 with unit SECONDS.
   */
  val connectionIdleTimeout: ConnectionConfigDurationStateProperty
    by property(ConnectionConfigDurationStateProperty(TransportTimeouts.CONNECTION_IDLE_TIMEOUT.inWholeSeconds, DurationUnit.SECONDS))
  val pingsInterval: ConnectionConfigDurationStateProperty
    by property(ConnectionConfigDurationStateProperty(TransportTimeouts.PINGS_INTERVAL.inWholeSeconds, DurationUnit.SECONDS))
  val transportLifetimeTerminationDelay: ConnectionConfigDurationStateProperty
    by property(ConnectionConfigDurationStateProperty(TransportTimeouts.TRANSPORT_LIFETIME_TERMINATION_DELAY.inWholeSeconds, DurationUnit.SECONDS))

  /**
   * Whether each panel of the tab is expanded; every panel starts expanded.
   */
  var pingPanelExpanded: Boolean by property(true)
  var connectionStatePanelExpanded: Boolean by property(true)
  var connectionConfigPanelExpanded: Boolean by property(true)
}
