/*
 * Boots a unit-test application and updates the action registered as "CwmStartAction" with an
 * empty data context. It checks that the action is enabled and visible while the availability
 * service's property is true, and hidden once that property is set to false.
 */
package com.intellij.cwm.actions

import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CwmStartActionTest {
  @Test
  fun `the start action is shown only while the availability service allows it`() {
    val app = ApplicationImpl.boot(unitTestMode = true)
    try {
      // The !! fails the test with an exception if no action is registered under this id.
      val action = ActionManager.getInstance().getAction("CwmStartAction")!!
      // Each call updates the action on a new event and reads the enabled-and-visible flag of that
      // event's presentation.
      fun update() = AnActionEvent.createEvent(action, DataContext.EMPTY_CONTEXT, null, "", ActionUiKind.NONE, null)
        .also { action.update(it) }.presentation.isEnabledAndVisible
      assertTrue(update())
      service<CodeWithMeAvailabilityService>().available.set(false)
      assertFalse(update())
    }
    finally {
      // Disposing in finally shuts the booted application down even when an assertion fails.
      Disposer.dispose(app)
    }
  }
}
