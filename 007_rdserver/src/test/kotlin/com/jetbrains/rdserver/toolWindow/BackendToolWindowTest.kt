/*
 * Tests the client tool windows of BackendServerToolWindowManager. Registering a window for a
 * session binds it to a BeToolWindow model, and host calls such as show, hide and setAvailable
 * write the model's state. The first test walks one window through its states and checks that its
 * content is created only once. The second test registers the same id twice and checks that the
 * old registration's lifetime no longer affects the new window.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.ide.model.uiautomation.BeToolWindowTitle
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.openProject
import com.jetbrains.rdserver.remoteProjectSession
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackendToolWindowTest {
  private val app = ApplicationImpl.boot(unitTestMode = true)

  @AfterEach
  fun tearDown() = Disposer.dispose(app)

  @Test
  fun `client tool window is shown, activated, hidden and made unavailable through its model`() {
    val project = openProject("toolWindowProject")
    val session = remoteProjectSession(project)
    // The cast fails if the project's tool window manager is not the backend one.
    val manager = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager
    val model = BeToolWindow(BeToolWindowTitle("Terminal"), BeToolWindowPosition.Bottom, canCloseContents = true, sideTool = false)
    // Counts calls to the factory, to show when the content is created and how often.
    var contentsCreated = 0
    val factory = object : ToolWindowFactory {
      override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        contentsCreated++
      }
    }
    val lifetime = LifetimeDefinition()
    val toolWindow = manager.registerToolWindow("Terminal", session, model, factory, lifetime)

    // A newly registered window is not visible.
    assertFalse(toolWindow.isVisible)
    toolWindow.show(null)
    assertEquals(BeToolWindowState.Shown, model.state.valueOrNull)
    assertTrue(toolWindow.isVisible)
    // The first show creates the content once.
    assertEquals(1, contentsCreated)
    assertEquals("Terminal", toolWindow.stripeTitle)

    toolWindow.activate(null, true, true)
    assertTrue(toolWindow.isActive)

    toolWindow.hide(null)
    assertEquals(BeToolWindowState.Hidden, model.state.valueOrNull)
    assertFalse(toolWindow.isVisible)
    // Hiding keeps the content, so the count stays at 1.
    assertEquals(1, contentsCreated)

    // made unavailable from host code, the window hides for its client
    toolWindow.show(null)
    // Making a shown window unavailable writes Hidden to its model.
    toolWindow.setAvailable(false)
    assertEquals(BeToolWindowState.Hidden, model.state.valueOrNull)

    // Ending the registration lifetime disposes the window.
    lifetime.terminate()
    assertTrue(toolWindow.isDisposed)
  }

  @Test
  fun `a tool window registered again replaces the old one, whose lifetime then leaves the new one alone`() {
    val project = openProject("toolWindowProject")
    val session = remoteProjectSession(project)
    val manager = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager
    fun model() = BeToolWindow(BeToolWindowTitle("Terminal"), BeToolWindowPosition.Bottom, canCloseContents = true, sideTool = false)
    val oldLifetime = LifetimeDefinition()
    // A window can be registered with no content factory.
    val old = manager.registerToolWindow("Terminal", session, model(), null, oldLifetime)
    val current = manager.registerToolWindow("Terminal", session, model(), null, LifetimeDefinition())
    // Registering the same id again disposes the first window at once.
    assertTrue(old.isDisposed)

    // The old lifetime ends after the replacement, and the current window stays undisposed and can
    // still be shown.
    oldLifetime.terminate()
    assertFalse(current.isDisposed)
    current.show(null)
    assertTrue(current.isVisible)
  }
}
