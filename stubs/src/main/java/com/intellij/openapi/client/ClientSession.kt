// Stand-in for the IDE platform's ClientSession: the container of one client's per-client services.
// The members answer for the local client unless a remote session says otherwise.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.ComponentManager

interface ClientSession : ComponentManager {
  val clientId: ClientId get() = ClientId.localId

  /** A remote (guest or controller) client, not the host's own. */
  val isRemote: Boolean get() = false

  /** The host's own client. */
  val isOwner: Boolean get() = !isRemote

  /** The remote client that controls an unattended host. */
  val isController: Boolean get() = false

  /** The host's own client, in this process. */
  val isLocal: Boolean get() = !isRemote

  /** A remote client that is not the controller. */
  val isGuest: Boolean get() = isRemote && !isController
}
