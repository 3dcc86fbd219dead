/*
 * Maps the row fields of ForwardedPortUiData onto a direct forward. The target columns edit the
 * remote port text and the counterpart columns edit the local port text. The host port is
 * therefore the one forwarded, and the client port is only the preferred number for the listening
 * socket.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rdserver.SplitBackendBundle

/**
 * A row for a host port made reachable on the client (or exposed under a URL): the target is the host's port,
 * the counterpart the client's.
 */
internal class DirectForwardedPortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort?) : ForwardedPortUiData(lifetime, forwardedPort) {
  override val name: String get() = nameProperty.value

  override val targetPortPrefix: String get() = SplitBackendBundle.message("port.forwarding.host.port")
  /**
   * The target is the remote port text, the counterpart the local one; ReverseForwardedPortUiData
   * binds them the other way round.
   */
  override val targetPortValueProperty: IProperty<String> get() = remotePortValueProperty
  override val counterpartPortPrefix: String get() = SplitBackendBundle.message("port.forwarding.client.port")
  override val counterpartPortValueProperty: IProperty<String> get() = localPortValueProperty

  /**
   * A row is read-only when its flag is set or its port's configuration is exposed. With no port
   * or no configuration, the let gives null, which is not true, so only the flag counts.
   */
  override val isReadOnly: Boolean get() = isReadOnlyProperty.value || forwardedPortProperty.value?.configuration?.let(::isExposedPort) == true

  /**
   * Of the two controls the caller passes, the target column gets the remote port text box and the
   * counterpart column the local port grid.
   */
  override fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = remotePortTextBox

  override fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = localPortUrl

  /**
   * Both numbers are read from the current texts, so a row edited but not saved already reports
   * its new ports.
   */
  override val portToForwardOrNull: Int? get() = getValidPortNumberOrNull(targetPortValueProperty.value)
  override val preferedServerSocketPortNumberOrNull: Int? get() = getValidPortNumberOrNull(counterpartPortValueProperty.value)

  /**
   * Only the counterpart text is refilled from the port: counterpart 8080 gives "8080", and a null
   * counterpart gives an empty text.
   */
  override fun onReset(forwardedPort: ForwardedPort) {
    counterpartPortValueProperty.set(forwardedPort.counterpartPortNumber?.toString() ?: "")
  }
}
