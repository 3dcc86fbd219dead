/*
 * Component container built from the application's own descriptors and coroutine scope; the
 * protocol extension property reaches the protocol by casting to this class.
 */
package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientAppSession
import com.intellij.serviceContainer.ComponentManagerImpl
import com.jetbrains.rd.framework.IProtocol

/** The frontend's session with the host application, over [protocol]. */
class FrontendClientAppSession(val protocol: IProtocol, application: ComponentManagerImpl) :
  ComponentManagerImpl(application.descriptors, application.getCoroutineScope()), ClientAppSession {
  /**
   * Always false: the session spans the application, not one project.
   */
  override val isProjectLevel: Boolean get() = false
}
