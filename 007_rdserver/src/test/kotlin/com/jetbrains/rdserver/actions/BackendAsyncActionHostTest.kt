/*
 * Checks that a freshly created client session answers its client's async update request over the
 * protocol. The test registers an action whose update writes the request's place into the text and
 * disables it, sends an update request through asyncActionModel, and compares the returned
 * presentation. A request for an unregistered action id must yield null. Each test instance boots
 * its own unit-test application, and tearDown disposes it.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.asyncActionModel
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.openProject
import com.jetbrains.rdserver.remoteProjectSession
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class BackendAsyncActionHostTest {
  /**
   * JUnit makes a new instance for each test by default, so every test gets a fresh application
   * here.
   */
  private val app = ApplicationImpl.boot(unitTestMode = true)

  @AfterEach
  fun tearDown() = Disposer.dispose(app)

  @Test
  fun `a new client session answers its client's update request with the action's updated presentation`() = runBlocking {
    // The text embeds e.place, so the expected "Build in MainToolbar" shows that the request's
    // place reaches the update event.
    ActionManager.getInstance().registerAction("Test.Build", object : AnAction("Build") {
      override fun update(e: AnActionEvent) {
        e.presentation.text = "Build in ${e.place}"
        e.presentation.isEnabled = false
      }

      override fun actionPerformed(e: AnActionEvent) {}
    })
    val session = remoteProjectSession(openProject("asyncActionsProject")).appSession
    val model = session.protocol.asyncActionModel

    // The !! makes the test fail with a NullPointerException if the host answers null for a
    // registered action.
    val presentation = model.updateAction.startSuspending(AsyncActionUpdateRequest("Test.Build", "MainToolbar"))!!
    assertEquals("Build in MainToolbar", presentation.text)
    assertFalse(presentation.enabled)
    // An unknown action id is answered with null rather than with a failure.
    assertNull(model.updateAction.startSuspending(AsyncActionUpdateRequest("Test.Unknown", "MainToolbar")))
  }
}
