package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.Disposable
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData

/**
 * The rows of the host's port-forwarding tab, by kind of port, kept in sync with the port events of the client
 * sessions by a [PortForwardingTabStateUpdater].
 */
class PortForwardingTabState : Disposable {
  private val lifetime = LifetimeDefinition()

  internal val directForwardPorts = ViewableList<ForwardedPortUiData>()
  internal val reverseForwardPorts = ViewableList<ForwardedPortUiData>()
  internal val exposedPorts = ViewableList<ForwardedPortUiData>()

  /** Set while the tab forwards the ports its rows were edited for; their port events do not add rows again. */
  @Volatile
  var isSaving: Boolean = false

  init {
    // The connection has this as its parent, so disposing the tab unsubscribes. The updater's work
    // ends with lifetime, which dispose terminates.
    application.messageBus.connect(this).subscribe(PerClientPortListener.TOPIC, PortForwardingTabStateUpdater(lifetime, this))
  }

  internal fun addForwardedPort(uiData: ForwardedPortUiData) {
    rowsOf(uiData).add(uiData)
  }

  internal fun removeForwardedPort(uiData: ForwardedPortUiData) {
    rowsOf(uiData).remove(uiData)
  }

  private fun rowsOf(uiData: ForwardedPortUiData): ViewableList<ForwardedPortUiData> {
    // The list is picked from the row's current port each time. A row with no port yet is filed as
    // direct, so its port must not change kind between adding and removing the row.
    val configuration = uiData.forwardedPortProperty.value?.configuration ?: return directForwardPorts
    return when {
      // Reversed is checked before exposed, so a configuration that is both goes to the reverse
      // list.
      isPerClientReversedForwardedPort(configuration) -> reverseForwardPorts
      isExposedPort(configuration) -> exposedPorts
      else -> directForwardPorts
    }
  }

  override fun dispose() {
    lifetime.terminate()
  }
}
