// Stand-in for the rd platform's PortForwardingDataKeys: data keys of port-forwarding actions.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.actionSystem.DataKey

object PortForwardingDataKeys {
  @JvmField
  val SUGGESTION: DataKey<Suggestion> = DataKey.create("portForwarding.suggestion")
}
