/*
 * Wires the connection-tuning tab to this side's application-level wire registry, keyed by the
 * client id of the current session. getModel builds a Model that looks up its registry, stored
 * state and ping values on each access. The two drop actions act on the same client's entry. When
 * that client has no session, both pings read as a fixed 0.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.registry.ClientWireRegistry
import com.intellij.platform.split.connection.registry.ClientWireRegistryService
import com.intellij.platform.split.connection.wire.flow.logging.Connection
import com.intellij.util.application
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/**
 * The connection-tuning tab of this side: it works on the application's wire registry and the current client's wire.
 */
internal class ConnectionConfigInternalWidgetSingleSideTab : ConnectionConfigInternalWidgetTab() {
  override fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel = Model(lifetime, project)

  override fun dropTransport(project: Project) {
    // Ends only the transport of the client's session, and does nothing when the registry has no
    // session for the client.
    service<ClientWireRegistryService>().registry.findSession(currentClientId())?.dropTransport()
  }

  override fun dropWire(project: Project) {
    // Releases the client from the registry, rather than just the transport of its session.
    service<ClientWireRegistryService>().registry.releaseClient(currentClientId())
  }

  private class Model(lifetime: Lifetime, project: Project) : ConnectionConfigInternalWidgetModel(lifetime, project) {
    // Getters only: the base class reads these while it is being constructed.
    override val wireStorage: ClientWireRegistry
      get() = service<ClientWireRegistryService>().registry

    override fun getComponentState(): ConnectionConfigurationWidgetState = service<ConnectionConfigurationWidgetService>().state

    /**
     * With no session, a fresh Property(0) is returned; nothing else holds it, so that view stays
     * at 0.
     */
    override fun getDirectPings(project: Project): IPropertyView<Int> = currentConnection()?.directPing ?: Property(0)

    override fun getUiPings(project: Project): IPropertyView<Int> = currentConnection()?.uiPing ?: Property(0)

    private fun currentConnection(): Connection? = wireStorage.findSession(currentClientId())
  }
}

private fun currentClientId(): ClientId = ClientSessionsUtil.getCurrentSession(application).clientId
