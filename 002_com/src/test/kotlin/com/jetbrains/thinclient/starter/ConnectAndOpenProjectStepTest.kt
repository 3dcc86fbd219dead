/*
 * Checks that the starter registered as thinClient clears its flag for storing the new-UI choice
 * in the step it runs before connecting.
 */
package com.jetbrains.thinclient.starter

import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConnectAndOpenProjectStepTest {
  @Test
  fun `the registered frontend starter's step before connecting keeps the new-UI choice`() {
    val app = ApplicationImpl.boot(unitTestMode = true)
    try {
      // findStarter looks the starter up by command name, and the cast fails unless the registered
      // starter extends ThinClientStarterBase.
      val starter = ApplicationStarter.findStarter("thinClient") as ThinClientStarterBase
      assertTrue(starter.needsToStoreNewUiInStart)
      runBlocking { starter.connectAndOpenProjectStep() }
      assertFalse(starter.needsToStoreNewUiInStart)
    }
    finally {
      Disposer.dispose(app)
    }
  }
}
