/*
 * Extends the platform tool-window manager with per-client proxies, keyed by the pair of client id
 * and tool-window id. registerToolWindow creates and initialises a proxy, replaces any earlier one
 * for the same key, and ties the proxy's disposal to the given lifetime. Show, hide, activate and
 * unregister look up the proxy of the current ClientId and change the state property of its model.
 * If the current client has no proxy for the id, activation falls back to the host's own manager,
 * while the other calls do nothing.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/**
 * Tool-window manager of a project on the host: besides the host's own tool windows it keeps, for each
 * client, the [BackendToolWindow] proxies of the tool windows the client shows, and drives their models.
 * Calls act on the tool windows of the current [ClientId].
 */
class BackendServerToolWindowManager(project: Project) : ToolWindowManagerImpl(project) {
  private class ClientToolWindow(val toolWindow: BackendToolWindow, val model: BeToolWindow)

  /**
   * Because the key pairs the client id with the tool-window id, two clients hold independent
   * proxies for the same tool window.
   */
  private val clientToolWindows = ConcurrentHashMap<Pair<ClientId, String>, ClientToolWindow>()

  fun registerToolWindow(
    id: String,
    session: ClientProjectSession,
    model: BeToolWindow,
    toolWindowFactory: ToolWindowFactory?,
    lifetime: Lifetime,
  ): BackendToolWindow {
    val key = session.clientId to id
    val toolWindow = BackendToolWindow(id, session, model, toolWindowFactory, lifetime)
    val clientToolWindow = ClientToolWindow(toolWindow, model)
    /**
     * A second registration for the same client and id disposes the proxy it replaces.
     */
    clientToolWindows.put(key, clientToolWindow)?.let { Disposer.dispose(it.toolWindow.disposable) }
    lifetime.onTermination {
      ClientId.withClientId(session.clientId) {
        // The two-argument remove succeeds only if this exact proxy is still mapped. An old
        // lifetime ending after a re-registration therefore leaves the newer proxy in place.
        if (clientToolWindows.remove(key, clientToolWindow)) Disposer.dispose(toolWindow.disposable)
      }
    }
    toolWindow.init()
    return toolWindow
  }

  private fun clientToolWindow(id: String): ClientToolWindow? = clientToolWindows[ClientId.current to id]

  fun isActiveToolWindow(id: String): Boolean = clientToolWindow(id)?.model?.state?.valueOrNull == BeToolWindowState.Active

  fun showToolWindow(id: String) {
    val clientToolWindow = clientToolWindow(id) ?: return
    clientToolWindow.toolWindow.createContentIfNeeded()
    // Showing never lowers an Active tool window to Shown. From Hidden, or from no state yet, the
    // tool window becomes Shown.
    if (clientToolWindow.model.state.valueOrNull != BeToolWindowState.Active) {
      clientToolWindow.model.state.set(BeToolWindowState.Shown)
    }
  }

  @Suppress("UNUSED_PARAMETER")
  fun hideToolWindow(id: String, hideSide: Boolean) {
    clientToolWindow(id)?.model?.state?.set(BeToolWindowState.Hidden)
  }

  override fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    // Without a proxy for the current client, the host's own tool window is activated instead.
    val clientToolWindow = clientToolWindow(id) ?: return super.activateToolWindow(id, runnable, autoFocusContents)
    clientToolWindow.toolWindow.createContentIfNeeded()
    clientToolWindow.model.state.set(BeToolWindowState.Active)
    // The runnable runs right after the state is set and does not wait for the client to react.
    runnable?.run()
  }

  fun unregisterToolWindow(id: String) {
    val clientToolWindow = clientToolWindows.remove(ClientId.current to id) ?: return
    Disposer.dispose(clientToolWindow.toolWindow.disposable)
  }

  /** The host's own tool window with this id. */
  fun getHostToolWindow(id: String): ToolWindow? = getToolWindow(id)
}
