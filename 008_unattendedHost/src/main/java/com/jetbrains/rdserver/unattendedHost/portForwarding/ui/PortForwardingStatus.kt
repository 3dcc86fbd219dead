package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.icons.AllIcons
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rdserver.SplitBackendBundle
import javax.swing.Icon

/** Whether a row's port is forwarded yet. */
sealed class PortForwardingStatus {
  object Success : PortForwardingStatus()

  /** Waiting for the listening side to get its port. */
  object Pending : PortForwardingStatus() {
    val defaultIcon: Icon get() = AllIcons.General.NotificationWarning

    fun getMessage(forwardedPort: ForwardedPort?): String =
      SplitBackendBundle.message("port.forwarding.pending", forwardedPort?.targetPortNumber ?: "")
  }

  class Error(val reason: String?) : PortForwardingStatus()
}
