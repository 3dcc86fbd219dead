// Stand-in for the IDE platform's ClientSession: the container of one client's per-client services.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.ComponentManager

interface ClientSession : ComponentManager {
  val clientId: ClientId

  /** A remote (guest or controller) client, not the host's own. */
  val isRemote: Boolean

  /** The host's own client. */
  val isOwner: Boolean

  /** The remote client that controls an unattended host. */
  val isController: Boolean
}
