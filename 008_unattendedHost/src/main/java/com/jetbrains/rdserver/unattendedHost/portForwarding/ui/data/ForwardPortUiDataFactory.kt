/*
 * Builds a port-forwarding row for a port, picking the row class from the port's configuration. It
 * resets the row from that port before returning it, so callers get a filled row.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime

/** Makes the row of the port-forwarding tab for a port. */
internal object ForwardPortUiDataFactory {
  fun createUiDataFromForwardedPort(lifetime: Lifetime, port: ForwardedPort): ForwardedPortUiData {
    // Every configuration that is not a per-client reversed forward, exposed ports included, gets
    // a DirectForwardedPortUiData.
    val uiData = if (isPerClientReversedForwardedPort(port.configuration)) ReverseForwardedPortUiData(lifetime, port)
                 else DirectForwardedPortUiData(lifetime, port)
    uiData.reset()
    return uiData
  }
}
