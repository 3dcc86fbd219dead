package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

/** The status of a row of the port-forwarding tab and the icon it shows for it. */
class PortForwardingStatusProperty {
  val status: Property<PortForwardingStatus> = Property(PortForwardingStatus.Pending)

  /**
   * Starts with Pending's icon to match the initial status. The two properties are separate and
   * nothing here keeps them in step.
   */
  val icon: Property<Icon?> = Property(PortForwardingStatus.Pending.defaultIcon)
}
